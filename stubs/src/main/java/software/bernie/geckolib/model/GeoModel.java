// Stand-in for GeckoLib's GeoModel: names an animatable's geo json, texture and animations, bakes
// the geo json (read from assets/<namespace>/<path> on the class path) and poses its bones each frame.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new ConcurrentHashMap<>();
    // Per face: the corners (bit 4 = high x, 2 = high y, 1 = high z) top right, top left, bottom
    // left, bottom right as seen from outside, and the outward normal.
    private static final Direction[] FACES = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
    private static final int[][] CORNERS = {{5, 1, 0, 4}, {3, 7, 6, 2}, {2, 6, 4, 0}, {7, 3, 1, 5}, {3, 2, 0, 1}, {6, 7, 5, 4}};
    private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public ResourceLocation getModelResource(T animatable, GeoRenderer<T> renderer) {
        return getModelResource(animatable);
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // On the first request for a location, this stub reads and bakes the geo json itself from
        // the class path. GeckoLib instead looks the model up in the cache it fills on resource
        // reload, and throws if the model is missing.
        BakedGeoModel model = MODELS.computeIfAbsent(location, GeoModel::bake);
        processor.setActiveModel(model);
        return model;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /**
     * GeckoLib ticks the animatable's controllers here and applies their keyframe animations
     * before setCustomAnimations. This stub only resets the bones and then calls
     * setCustomAnimations, so no animation from getAnimationResource is played.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        processor.resetBones();
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    // Bedrock geometry is mirrored in x: x coordinates change sign, and so do rotations about y and z.
    private static BakedGeoModel bake(ResourceLocation location) {
        JsonObject geometry;
        try (InputStreamReader reader = new InputStreamReader(ResourceProvider.CLASS_PATH.m_215593_(location).m_215507_(), StandardCharsets.UTF_8)) {
            geometry = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject description = geometry.getAsJsonObject("description");
        float textureWidth = description.get("texture_width").getAsFloat();
        float textureHeight = description.get("texture_height").getAsFloat();
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            float[] pivot = floats(json, "pivot");
            float[] rotation = floats(json, "rotation");
            List<GeoCube> cubes = new ArrayList<>();
            if (json.has("cubes")) {
                for (JsonElement cube : json.getAsJsonArray("cubes")) cubes.add(bakeCube(cube.getAsJsonObject(), textureWidth, textureHeight));
            }
            String name = json.get("name").getAsString();
            bones.put(name, new GeoBone(name, -pivot[0], pivot[1], pivot[2], (float) Math.toRadians(rotation[0]),
                    (float) -Math.toRadians(rotation[1]), (float) -Math.toRadians(rotation[2]), cubes));
        }
        List<GeoBone> topLevel = new ArrayList<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            GeoBone bone = bones.get(json.get("name").getAsString());
            GeoBone parent = json.has("parent") ? bones.get(json.get("parent").getAsString()) : null;
            (parent == null ? topLevel : parent.getChildBones()).add(bone);
        }
        return new BakedGeoModel(topLevel);
    }

    private static GeoCube bakeCube(JsonObject json, float textureWidth, float textureHeight) {
        float[] origin = floats(json, "origin");
        float[] size = floats(json, "size");
        float inflate = json.has("inflate") ? json.get("inflate").getAsFloat() : 0;
        float[] low = {-origin[0] - size[0] - inflate, origin[1] - inflate, origin[2] - inflate};
        float[] high = {-origin[0] + inflate, origin[1] + size[1] + inflate, origin[2] + size[2] + inflate};
        Matrix4f transform = new Matrix4f().scale(1 / 16f);
        Quaternionf rotation = new Quaternionf();
        if (json.has("rotation")) {
            float[] pivot = floats(json, "pivot");
            float[] angles = floats(json, "rotation");
            rotation.rotationZYX((float) -Math.toRadians(angles[2]), (float) -Math.toRadians(angles[1]), (float) Math.toRadians(angles[0]));
            transform.translate(-pivot[0], pivot[1], pivot[2]).rotate(rotation).translate(pivot[0], -pivot[1], -pivot[2]);
        }
        float[][] uvs = faceUvs(json.get("uv"), size);
        GeoQuad[] quads = new GeoQuad[6];
        for (int face = 0; face < 6; face++) {
            float[] uv = uvs[face];
            if (uv == null) continue;
            float u0 = uv[0] / textureWidth, v0 = uv[1] / textureHeight;
            float u1 = (uv[0] + uv[2]) / textureWidth, v1 = (uv[1] + uv[3]) / textureHeight;
            float[][] texture = {{u1, v0}, {u0, v0}, {u0, v1}, {u1, v1}};
            GeoVertex[] vertices = new GeoVertex[4];
            for (int i = 0; i < 4; i++) {
                int corner = CORNERS[face][i];
                Vector3f position = new Vector3f((corner & 4) != 0 ? high[0] : low[0], (corner & 2) != 0 ? high[1] : low[1], (corner & 1) != 0 ? high[2] : low[2]);
                vertices[i] = new GeoVertex(transform.transformPosition(position), texture[i][0], texture[i][1]);
            }
            quads[face] = new GeoQuad(vertices, rotation.transform(new Vector3f(NORMALS[face])), FACES[face]);
        }
        return new GeoCube(quads);
    }

    // Each face's uv rectangle {u, v, width, height} in texture pixels, in FACES order. A box uv
    // [u, v] lays the faces out as a skin does: the right (east) side, front (north), left (west)
    // and back (south) in a row under the top and bottom.
    private static float[][] faceUvs(JsonElement uv, float[] size) {
        float w = size[0], h = size[1], d = size[2];
        if (uv.isJsonArray()) {
            float u = uv.getAsJsonArray().get(0).getAsFloat(), v = uv.getAsJsonArray().get(1).getAsFloat();
            return new float[][] {{u + d + w, v, w, d}, {u + d, v, w, d}, {u + d, v + d, w, h}, {u + 2 * d + w, v + d, w, h}, {u + d + w, v + d, d, h}, {u, v + d, d, h}};
        }
        float[][] uvs = new float[6][];
        for (int i = 0; i < 6; i++) {
            JsonObject face = uv.getAsJsonObject().getAsJsonObject(FACES[i].name().toLowerCase());
            if (face == null) continue;
            float[] start = floats(face, "uv");
            float[] extent = floats(face, "uv_size");
            uvs[i] = new float[] {start[0], start[1], extent[0], extent[1]};
        }
        return uvs;
    }

    private static float[] floats(JsonObject json, String key) {
        JsonArray array = json.getAsJsonArray(key);
        float[] values = new float[3];
        for (int i = 0; array != null && i < array.size(); i++) values[i] = array.get(i).getAsFloat();
        return values;
    }
}
