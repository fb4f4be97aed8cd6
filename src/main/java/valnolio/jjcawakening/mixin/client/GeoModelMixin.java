/*
 * Adds a step to the end of GeckoLib's handleAnimations for every GeoModel. When the model has a
 * bone named wheel2, the bone is passed to MahoragaWheelModel.animateWheel together with an
 * entity. The entity comes from the animation state's ENTITY data ticket, or from the animatable
 * itself when that ticket is empty and the animatable is an Entity. Models lacking a processor,
 * the bone or an entity are skipped.
 */
package valnolio.jjcawakening.mixin.client;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import valnolio.jjcawakening.client.model.armor.MahoragaWheelModel;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * remap is false because the targeted members belong to GeckoLib, not to Minecraft's remapped
 * names.
 */
@Mixin(value = GeoModel.class, remap = false)
public abstract class GeoModelMixin<T extends GeoAnimatable> {

    @Shadow
    public abstract AnimationProcessor<T> getAnimationProcessor();

    // INJECT AT TAIL: Animate "wheel2" on any GeckoLib model that has it
    @Inject(method = "handleAnimations", at = @At("TAIL"))
    private void jjcawaken$universalWheelAnimation(T animatable, long instanceId, AnimationState<T> animationState, CallbackInfo ci) {
        AnimationProcessor<T> processor = this.getAnimationProcessor();
        if (processor == null) return;

        GeoBone wheelBone = (GeoBone) processor.getBone("wheel2");
        if (wheelBone == null) return; 

        // Get entity via DataTicket, falling back to the animatable itself
        Entity entity = animationState.getData(DataTickets.ENTITY);
        if (entity == null && animatable instanceof Entity ent) {
            entity = ent;
        }

        // This is reached when the animatable is not an Entity and no ENTITY ticket was set.
        if (entity == null) return;

        MahoragaWheelModel.animateWheel(entity, wheelBone);
    }
}
