/*
 * Adds GeckoLib's GeoItem support to MahoragaWheelItem.Helmet. Each helmet item instance gets its
 * own animatable cache and, at the end of its constructor, registers itself as a synced singleton
 * animatable. No animation controllers are registered, so nothing is animated through the cache.
 */
package valnolio.jjcawakening.mixin;

import net.mcreator.jujutsucraft.item.MahoragaWheelItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

@Mixin(MahoragaWheelItem.Helmet.class)
public abstract class MahoragaWheelItemHelmetMixin implements GeoItem {
    /**
     * The cache is built in a field initializer, so it already exists when the injected code at
     * the constructor's tail runs.
     */
    @Unique
    private final AnimatableInstanceCache jjcawaken$cache = GeckoLibUtil.createInstanceCache(this);

    @Inject(method = "<init>", at = @At("TAIL"))
    private void jjcawaken$onInit(CallbackInfo ci) {
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return jjcawaken$cache;
    }
}
