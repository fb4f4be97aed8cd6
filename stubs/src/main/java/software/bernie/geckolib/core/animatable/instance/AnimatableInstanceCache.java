// Stand-in for GeckoLib's AnimatableInstanceCache: one AnimatableManager per instance id of an
// animatable, made on first use.
package software.bernie.geckolib.core.animatable.instance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager> managers = new ConcurrentHashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    public AnimatableManager getManagerForId(long instanceId) {
        return managers.computeIfAbsent(instanceId, id -> new AnimatableManager(animatable));
    }
}
