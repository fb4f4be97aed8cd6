// Stand-in for Minecraft's Level: one side's entities on a flat floor, its game time, and a record of
// the sounds played and particles added in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * The stub level keeps one side's entities in a map keyed by entity id and records each sound and
 * particle instead of sending or showing it.
 */
public abstract class Level implements LevelAccessor {
    /** isClientSide */
    public final boolean f_46443_;
    public final ResourceLocation dimension;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RandomSource random = RandomSource.m_216327_();
    public long gameTime;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();

    protected Level(boolean clientSide, ResourceLocation dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    @Override
    public boolean m_5776_() { return f_46443_; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    /** getRandom */
    public RandomSource m_213780_() { return random; }
    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public List<Entity> entities() { return new ArrayList<>(entities.values()); }

    /** getEntity(id) */
    public Entity m_6815_(int id) { return entities.get(id); }

    /** getPlayerByUUID */
    public Player m_46003_(UUID uuid) {
        for (Entity e : entities.values()) if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        // Always true here, where the game returns false for an entity it refuses, such as one
        // whose UUID is already taken.
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /** getEntitiesOfClass with a filter: entities whose box meets the given one */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            // The box is rebuilt from the entity's position, width and height, where the game
            // reads each entity's own bounding box.
            double hw = e.m_20205_() / 2;
            AABB own = new AABB(e.m_20185_() - hw, e.m_20186_(), e.m_20189_() - hw,
                    e.m_20185_() + hw, e.m_20186_() + e.m_20206_(), e.m_20189_() + hw);
            if (type.isInstance(e) && own.m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** playSound */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player is ignored and the sound is only recorded, where the game sends it to
        // nearby players other than that one.
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    /** broadcastEntityEvent: the server level hands it to the clients' copies */
    public void m_7605_(Entity entity, byte id) { }

    /** addParticle */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new AddedParticle(options, x, y, z, vx, vy, vz));
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    public record AddedParticle(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
    }
}
