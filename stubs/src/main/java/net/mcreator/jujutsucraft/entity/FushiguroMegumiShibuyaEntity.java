// Stand-in for the host mod's FushiguroMegumiShibuyaEntity: the Shibuya form a Sukuna death can swap to.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FushiguroMegumiShibuyaEntity extends HostGeoMob {
    public FushiguroMegumiShibuyaEntity(EntityType<FushiguroMegumiShibuyaEntity> type, Level level) {
        super(type, level);
    }
}
