// Stand-in for GeckoLib's GeoCube: a baked cube, its six faces (null where the json gives a face no uv).
package software.bernie.geckolib.cache.object;

public record GeoCube(GeoQuad[] quads) {
}
