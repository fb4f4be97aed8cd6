// Stand-in for the host mod's Mahoraga GeckoLib model: its geo json holds head and wheel2 bones.
package net.mcreator.jujutsucraft.entity.model;

import net.mcreator.jujutsucraft.client.HostGeoModel;
import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;

public class EightHandledSwordDivergentSilaDivineGeneralMahoragaModel extends HostGeoModel<EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity> {
    public EightHandledSwordDivergentSilaDivineGeneralMahoragaModel() {
        super("mahoraga");
    }
}
