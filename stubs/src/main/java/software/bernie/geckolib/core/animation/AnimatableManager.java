// Stand-in for GeckoLib's AnimatableManager: made per animatable instance, it has the animatable
// register its controllers.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager {
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar());
    }

    public static class ControllerRegistrar {
    }
}
