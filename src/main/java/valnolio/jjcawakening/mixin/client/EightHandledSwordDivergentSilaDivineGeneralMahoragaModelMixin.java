/*
 * Overrides the Mahoraga entity model's custom-animation hook so that, after the inherited step
 * runs, the bone named wheel2 is passed with the entity to MahoragaWheelModel.animateWheel on each
 * call.
 */
package valnolio.jjcawakening.mixin.client;

import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.entity.model.EightHandledSwordDivergentSilaDivineGeneralMahoragaModel;

import org.spongepowered.asm.mixin.Mixin;

import valnolio.jjcawakening.client.model.armor.MahoragaWheelModel;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Mixin for Mahoraga entity - animates wheel2
 */
@Mixin(EightHandledSwordDivergentSilaDivineGeneralMahoragaModel.class)
public abstract class EightHandledSwordDivergentSilaDivineGeneralMahoragaModelMixin
        extends GeoModel<EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity> {

    @Override
    public void setCustomAnimations(EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity animatable,
                                    long instanceId,
                                    AnimationState<EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity> animationState) {
        // The inherited implementation runs first, and the wheel is adjusted only after it.
        super.setCustomAnimations(animatable, instanceId, animationState);

        GeoBone wheelBone = (GeoBone) this.getAnimationProcessor().getBone("wheel2");
        // getBone returns null when the model has no wheel2 bone, and then the bone is left as the
        // inherited step set it.
        if (wheelBone != null) {
            MahoragaWheelModel.animateWheel(animatable, wheelBone);
        }
    }
}
