// Stand-in for the host mod's main class: registers its registries and runs its held-item procedure on each
// player's main-hand stack every server tick.
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModSounds;
import net.mcreator.jujutsucraft.procedures.SetAttributeMainhandProcedure;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Hooks the four registers to the mod bus and, on each living tick of a Player whose m_5776_ is
 * false, runs SetAttributeMainhandProcedure on its m_21205_ stack.
 */
@Mod("jujutsucraft")
public class JujutsucraftMod {
    public JujutsucraftMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        JujutsucraftModEntities.REGISTRY.register(bus);
        JujutsucraftModItems.REGISTRY.register(bus);
        JujutsucraftModMobEffects.REGISTRY.register(bus);
        JujutsucraftModSounds.REGISTRY.register(bus);
        MinecraftForge.EVENT_BUS.addListener(LivingEvent.LivingTickEvent.class, event -> {
            if (event.getEntity() instanceof Player player && !player.m_9236_().m_5776_()) {
                SetAttributeMainhandProcedure.execute(player.m_21205_());
            }
        });
    }
}
