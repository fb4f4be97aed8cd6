// Stand-in for Lodestone's ShaderHolder: a named shader, null until Lodestone loads it.
package team.lodestar.lodestone.systems.rendering.shader;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class ShaderHolder implements Supplier<ShaderInstance> {
    public final ResourceLocation location;
    public final VertexFormat format;
    public ShaderInstance instance;

    public ShaderHolder(ResourceLocation location, VertexFormat format) {
        this.location = location;
        this.format = format;
    }

    public Supplier<ShaderInstance> getInstance() {
        return this;
    }

    @Override
    public ShaderInstance get() {
        return instance;
    }
}
