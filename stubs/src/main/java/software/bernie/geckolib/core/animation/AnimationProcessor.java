// Stand-in for GeckoLib's AnimationProcessor: the bones of the active baked model by name, reset
// to their rest pose before each frame's animation.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new HashMap<>();
    private BakedGeoModel model;

    public void setActiveModel(BakedGeoModel model) {
        if (this.model == model) return;
        this.model = model;
        bones.clear();
        register(model.topLevelBones());
    }

    private void register(List<GeoBone> list) {
        for (GeoBone bone : list) {
            bones.put(bone.getName(), bone);
            register(bone.getChildBones());
        }
    }

    public GeoBone getBone(String name) {
        return bones.get(name);
    }

    public void resetBones() {
        bones.values().forEach(GeoBone::resetRotation);
    }
}
