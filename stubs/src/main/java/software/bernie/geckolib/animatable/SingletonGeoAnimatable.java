// Stand-in for GeckoLib's SingletonGeoAnimatable: an animatable with one instance (items), kept in
// the registry of synced animatables by class name.
package software.bernie.geckolib.animatable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    Map<String, GeoAnimatable> SYNCED_ANIMATABLES = new ConcurrentHashMap<>();

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED_ANIMATABLES.put(animatable.getClass().getName(), animatable);
    }
}
