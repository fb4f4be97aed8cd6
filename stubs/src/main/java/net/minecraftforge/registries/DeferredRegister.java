// Stand-in for Forge's DeferredRegister: entries named now and made when the registry's event runs on
// the mod bus it was registered to.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    /**
     * Unlike Forge, a repeated name or a call after the registry event is not rejected; both
     * entries are kept.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.put(object, supplier);
        return object;
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getForgeRegistry() != registry) return;
            entries.forEach((object, supplier) -> {
                T value = supplier.get();
                registry.register(object.getId(), value);
                ((RegistryObject<T>) object).value = value;
            });
        });
    }
}
