// Stand-in for the host mod's Mahoraga GeckoLib model: its geo json holds head and wheel2 bones.
package net.mcreator.jujutsucraft.entity.model;

import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class EightHandledSwordDivergentSilaDivineGeneralMahoragaModel extends GeoModel<EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity> {
    @Override
    public ResourceLocation getModelResource(EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity animatable) {
        return new ResourceLocation("jujutsucraft", "geo/mahoraga.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity animatable) {
        return new ResourceLocation("jujutsucraft", "textures/entities/mahoraga.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity animatable) {
        return new ResourceLocation("jujutsucraft", "animations/mahoraga.animation.json");
    }
}
