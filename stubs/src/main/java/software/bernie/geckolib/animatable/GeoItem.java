// Stand-in for GeckoLib's GeoItem: marks an item as a GeckoLib animatable.
package software.bernie.geckolib.animatable;

public interface GeoItem extends SingletonGeoAnimatable {
}
