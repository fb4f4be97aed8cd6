// Stand-in for Minecraft's ShaderInstance: reads shaders/core/<name>.json and keeps a Uniform for each
// uniform it declares. Nothing is compiled: there is no GPU.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private static final AbstractUniform DUMMY = new AbstractUniform();
    private final String name;
    public final JsonObject json;
    public final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.toString();
        ResourceLocation file = new ResourceLocation(location.m_135827_(), "shaders/core/" + location.m_135815_() + ".json");
        try (var in = new InputStreamReader(provider.m_215593_(file).m_215507_(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        if (json.has("uniforms")) {
            for (JsonElement e : json.getAsJsonArray("uniforms")) {
                JsonObject u = e.getAsJsonObject();
                uniforms.put(u.get("name").getAsString(), new Uniform(u.get("name").getAsString(), u.get("count").getAsInt()));
            }
        }
    }

    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException {
        this(provider, new ResourceLocation(name), format);
    }

    /** getName */
    public String m_173365_() { return name; }
    /** getUniform: null when the shader does not declare it */
    public Uniform m_173348_(String name) { return uniforms.get(name); }

    /** A copy of every uniform's current values, by name: what a draw records. */
    public Map<String, float[]> uniformValues() {
        Map<String, float[]> values = new HashMap<>();
        uniforms.forEach((name, u) -> values.put(name, u.values.clone()));
        return values;
    }

    /** safeGetUniform */
    public AbstractUniform m_173356_(String name) {
        Uniform u = uniforms.get(name);
        return u == null ? DUMMY : u;
    }
}
