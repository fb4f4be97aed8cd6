// Stand-in for Minecraft's ServerLevel: the integrated server's level; records the particle bursts it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(ResourceLocation dimension) {
        super(false, dimension);
    }

    /**
     * addFreshEntity, with Forge's item hook: a dropped stack whose item has a custom entity is replaced
     * by the entity that createEntity returns, when it returns one.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity instanceof ItemEntity item && !item.m_32055_().m_41619_() && item.m_32055_().m_41720_().hasCustomEntity(item.m_32055_())) {
            Entity custom = item.m_32055_().m_41720_().createEntity(this, item, item.m_32055_());
            if (custom != null) {
                item.m_146870_();
                return m_7967_(custom);
            }
        }
        return super.m_7967_(entity);
    }

    /** sendParticles */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(options, x, y, z, count, dx, dy, dz, speed));
        return count;
    }

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {
    }
}
