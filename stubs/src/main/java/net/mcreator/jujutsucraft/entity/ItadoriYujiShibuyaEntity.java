// Stand-in for the host mod's ItadoriYujiShibuyaEntity: the Shibuya form a Sukuna death can swap to.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItadoriYujiShibuyaEntity extends HostGeoMob {
    public ItadoriYujiShibuyaEntity(EntityType<ItadoriYujiShibuyaEntity> type, Level level) {
        super(type, level);
    }
}
