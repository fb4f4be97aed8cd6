package valnolio.jjcawakening;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import valnolio.jjcawakening.init.ModEntities;
import valnolio.jjcawakening.init.ModItems;
import valnolio.jjcawakening.init.Particles;
import valnolio.jjcawakening.init.Sounds;
import valnolio.jjcawakening.network.NetworkPacket;

/**
 * The mod's entry point: hooks the deferred registers to the mod bus, registers the client config
 * and the network channel.
 */
@Mod("jjcawaken")
public class JJCAwakening {
    public JJCAwakening() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        Sounds.register(modEventBus);
        Particles.register(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
        NetworkPacket.register();
    }
}
