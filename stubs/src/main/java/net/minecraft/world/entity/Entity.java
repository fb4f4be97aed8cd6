// Stand-in for Minecraft's Entity (with Forge's persistent data): position, motion, rotation, ticking on a
// flat floor at y = 0, synched data, saving and removal.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    /** tickCount */
    public int f_19797_;
    /** xo, yo, zo */
    public double f_19854_, f_19855_, f_19856_;
    /** xOld, yOld, zOld */
    public double f_19790_, f_19791_, f_19792_;
    /** yRotO, xRotO */
    public float f_19859_, f_19860_;
    /** fallDistance */
    public float f_19789_;
    /** noPhysics */
    public boolean f_19794_;
    /** invulnerableTime */
    public int f_19802_;
    /** horizontalCollision, verticalCollision */
    public boolean f_19862_, f_19863_;
    /** stuckSpeedMultiplier */
    protected Vec3 f_19865_ = Vec3.f_82478_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();
    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);
    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);
    /** getAddEntityPacket */
    public abstract Packet<ClientGamePacketListener> m_5654_();

    /** getPersistentData (Forge) */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() { return f_19804_; }
    /** getId */
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** level */
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    /** getX, getY, getZ */
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /** getBbWidth, getBbHeight */
    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }
    /** getEyeHeight */
    public float m_20192_() { return m_20206_() * 0.85F; }

    /** getEyePosition(partialTick) */
    public Vec3 m_20299_(float partialTick) {
        return new Vec3(f_19854_ + (x - f_19854_) * partialTick, f_19855_ + (y - f_19855_) * partialTick + m_20192_(),
                f_19856_ + (z - f_19856_) * partialTick);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        // The game's setPos also moves the bounding box and updates the chunk position, but here
        // only the three coordinates are stored.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** getYRot, getXRot, setYRot, setXRot */
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float v) { yRot = v; }
    public void m_146926_(float v) { xRot = v; }
    /** getYHeadRot, setYHeadRot */
    public float m_6080_() { return 0; }
    public void m_5616_(float v) { }
    /** getDeltaMovement, setDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    /** onGround, setOnGround */
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean v) { onGround = v; }
    /** isInWater: the flat world holds no water */
    public boolean m_20069_() { return false; }
    /** clearFire */
    public void m_20095_() { }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /** move: moves by the vector, stopping on the floor at y = 0 */
    public void m_6478_(MoverType type, Vec3 move) {
        double ny = y + move.f_82480_;
        // Vertical collision is only a landing on the floor at y = 0, and horizontal collision is
        // always false, while the game collides with the level's blocks and entities.
        f_19863_ = ny <= 0 && move.f_82480_ < 0;
        f_19862_ = false;
        if (f_19863_) {
            ny = 0;
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        }
        if (move.f_82480_ < 0 && !f_19863_) f_19789_ -= (float) move.f_82480_;
        m_6034_(x + move.f_82479_, ny, z + move.f_82481_);
        onGround = ny <= 0;
        if (onGround) f_19789_ = 0;
    }

    /** baseTick-level work each tick: old positions and the tick count */
    public void m_8119_() {
        // In the game the level records the old position and rotation and raises the tick count
        // before it calls tick. Here tick does that itself, and none of baseTick's fire, water or
        // portal work happens.
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
    }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }
    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }
    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /** remove */
    public void m_142687_(RemovalReason reason) { removalReason = reason; }
    /** handleEntityEvent: a client copy's answer to the server's broadcastEntityEvent */
    public void m_7822_(byte id) { }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) { return m_213877_(); }
    /** interact */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /** playerTouch */
    public void m_6123_(Player player) { }
    /** isPickable */
    public boolean m_6087_() { return false; }
    /** isAttackable */
    public boolean m_6063_() { return true; }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, rotation and UUID go into flat keys, with the UUID as a string, and motion is
        // not saved. The game writes Pos, Motion and Rotation lists and stores the UUID as an int
        // array, so these tags do not match saved game data.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128359_("UUID", uuid.toString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        uuid = UUID.fromString(tag.m_128461_("UUID"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
