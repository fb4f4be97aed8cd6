// Stand-in for the host mod's Mahoraga mob.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A HostGeoMob adding nothing of its own.
 */
public class EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity extends HostGeoMob {
    public EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity(EntityType<EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity> type, Level level) {
        super(type, level);
    }
}
