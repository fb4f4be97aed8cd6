// Stand-in for GeckoLib's GeoBone: a named bone with its pivot (1/16 block), rotation (radians),
// cubes and children, and where the last frame drew it.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3d;

/**
 * Unlike GeckoLib's bone, this one has no position offset, scale or hidden flag, and only its Y
 * rotation can be set.
 */
public class GeoBone {
    private final String name;
    private final float pivotX, pivotY, pivotZ;
    private final float restRotX, restRotY, restRotZ;
    private float rotX, rotY, rotZ;
    private final List<GeoCube> cubes;
    private final List<GeoBone> children = new ArrayList<>();
    private final Matrix4f localSpaceMatrix = new Matrix4f();
    private final Vector3d worldPosition = new Vector3d();

    public GeoBone(String name, float pivotX, float pivotY, float pivotZ, float rotX, float rotY, float rotZ, List<GeoCube> cubes) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.restRotX = this.rotX = rotX;
        this.restRotY = this.rotY = rotY;
        this.restRotZ = this.rotZ = rotZ;
        this.cubes = cubes;
    }

    public String getName() {
        return name;
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void resetRotation() {
        rotX = restRotX;
        rotY = restRotY;
        rotZ = restRotZ;
    }

    /** The bone's pivot frame relative to the entity's position, in blocks. */
    public Matrix4f getLocalSpaceMatrix() {
        return localSpaceMatrix;
    }

    /** The bone's pivot in the world. */
    public Vector3d getWorldPosition() {
        return worldPosition;
    }

    public void updateMatrices(Matrix4f localSpace, double entityX, double entityY, double entityZ) {
        localSpaceMatrix.set(localSpace);
        // The world pivot adds the matrix translation to the entity position: (10, 64, 5) plus (0,
        // 1.5, 0) gives (10, 65.5, 5).
        worldPosition.set(entityX + localSpace.m30(), entityY + localSpace.m31(), entityZ + localSpace.m32());
    }
}
