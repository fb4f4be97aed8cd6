// Stand-in for GeckoLib's GeoQuad: one face of a cube, four vertices counter-clockwise seen from
// outside, starting at the top right, with its outward normal.
package software.bernie.geckolib.cache.object;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public record GeoQuad(GeoVertex[] vertices, Vector3f normal, Direction direction) {
}
