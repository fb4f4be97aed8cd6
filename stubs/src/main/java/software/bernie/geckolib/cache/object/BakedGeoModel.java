// Stand-in for GeckoLib's BakedGeoModel: the bone tree baked from a geo json.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

/**
 * GeckoLib's record also carries model properties; this one holds only bones.
 */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) {
        return find(topLevelBones, name);
    }

    private static Optional<GeoBone> find(List<GeoBone> bones, String name) {
        for (GeoBone bone : bones) {
            Optional<GeoBone> found = bone.getName().equals(name) ? Optional.of(bone) : find(bone.getChildBones(), name);
            if (found.isPresent()) return found;
        }
        return Optional.empty();
    }
}
