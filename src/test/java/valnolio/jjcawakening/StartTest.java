/*
 * Boots the shared test host and checks in one pass that the mod took effect: its entry in the mod
 * list, the cube's item and entity ids, five sounds, six particle providers, its four shaders in
 * order and a key mapping. It then joins a client, spawns the cube, and checks the renderer chosen
 * for the client's copy, a single SukunaFaceLayer on the player renderer, and that a jujutsucraft
 * helmet is a GeckoLib item. The cube is removed and the client leaves at the end, because
 * Host.SERVER is also used by the other test class.
 */
package valnolio.jjcawakening;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoItem;

import valnolio.jjcawakening.client.layer.sukuna.SukunaFaceLayer;
import valnolio.jjcawakening.client.renderer.entity.GodCubeEntityRenderer;
import valnolio.jjcawakening.init.ModEntities;

class StartTest {
    /**
     * Every id below is in the jjcawaken namespace, the same key the mod list is read with.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("jjcawaken", path);
    }

    @Test
    void bootLoadsTheModWithItsRegistriesClientSetupAndMixins() {
        IntegratedServer server = Host.SERVER;
        assertTrue(ModLoader.MODS.get("jjcawaken") instanceof JJCAwakening);
        assertTrue(ForgeRegistries.ITEMS.containsKey(id("god_cube")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(id("god_cube")));
        for (String sound : List.of("materialize", "disintegrate", "sukuna_materialize", "sukuna_disintegrate", "god_cube_impact")) {
            assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(id(sound)), sound);
        }
        for (String particle : List.of("pixel", "smoke", "ring", "star", "circle", "ground_crack")) {
            // A particle passes only if the client engine holds a provider for its registered
            // type, so registration alone does not satisfy it; the name is the failure message.
            assertTrue(Minecraft.PARTICLE_ENGINE.providers.containsKey(ForgeRegistries.PARTICLE_TYPES.getValue(id(particle))), particle);
        }
        // Only names in the mod's namespace are kept, and they must come in exactly this order.
        assertEquals(List.of("jjcawaken:rendertype_clipped", "jjcawaken:rendertype_visual_damage", "jjcawaken:rendertype_god_cube",
                "jjcawaken:particle_clipped"), ModLoader.shaders.shaders.stream().map(s -> s.m_173365_())
                .filter(name -> name.startsWith("jjcawaken:")).toList());
        assertTrue(Minecraft.KEY_MAPPINGS.stream().anyMatch(k -> k.keyCode == 86 && k.m_90860_().equals("key.jjcawaken.cosmetic_menu")));

        IntegratedServer.Client client = server.join("start");
        var cube = server.spawn(ModEntities.GOD_CUBE.get(), 3, 0, 0);
        var dispatcher = client.minecraft.m_91290_();
        // The lookup uses the client's copy of the spawned cube, not the server entity.
        assertInstanceOf(GodCubeEntityRenderer.class, dispatcher.m_114382_(client.copyOf(cube)));
        var playerRenderer = (LivingEntityRenderer<?, ?>) dispatcher.m_114382_(client.localPlayer());
        // Counting instead of just finding one catches a layer that was added twice.
        assertEquals(1, playerRenderer.layers().stream().filter(l -> l instanceof SukunaFaceLayer).count());
        assertInstanceOf(GeoItem.class, JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get());
        cube.m_146870_();
        server.leave(client);
    }
}
