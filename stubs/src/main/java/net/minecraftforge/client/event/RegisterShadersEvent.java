// Stand-in for Forge's RegisterShadersEvent: each registered shader is handed to its callback.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider provider;
    public final List<ShaderInstance> shaders = new ArrayList<>();

    public RegisterShadersEvent(ResourceProvider provider) {
        this.provider = provider;
    }

    public ResourceProvider getResourceProvider() {
        return provider;
    }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        shaders.add(shader);
        // The callback runs at once here; Forge runs it only after the event.
        onLoaded.accept(shader);
    }
}
