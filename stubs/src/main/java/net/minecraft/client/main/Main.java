// Stand-in for Minecraft's client entry point: starts the stand-in host the way the game starts - boot, a
// player joins, some ticks and frames - and prints what the host recorded.
package net.minecraft.client.main;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;

public class Main {
    /**
     * Reads nothing from args, unlike the game's launcher, which parses its options; it boots the
     * host and prints what was registered instead of opening a window.
     */
    public static void main(String[] args) {
        IntegratedServer server = IntegratedServer.boot();
        System.out.println("Mods: " + ModLoader.MODS.keySet());
        System.out.println("Items: " + ForgeRegistries.ITEMS.getKeys());
        System.out.println("Entity types: " + ForgeRegistries.ENTITY_TYPES.getKeys());
        System.out.println("Sounds: " + ForgeRegistries.SOUND_EVENTS.getKeys());
        System.out.println("Particle types: " + ForgeRegistries.PARTICLE_TYPES.getKeys());
        System.out.println("Key mappings: " + Minecraft.KEY_MAPPINGS.stream().map(k -> k.m_90860_() + "=" + k.keyCode).toList());
        System.out.println("Entity renderers: " + ModLoader.RENDERERS.providers.size());
        System.out.println("Particle providers: " + Minecraft.PARTICLE_ENGINE.providers.size());
        System.out.println("Shaders: " + ModLoader.shaders.shaders.stream().map(s -> s.m_173365_()).toList());

        IntegratedServer.Client client = server.join("Player");
        server.tick(40);
        IntegratedServer.Frame frame = null;
        for (int i = 0; i < 3; i++) frame = server.frame(client, i / 3F);
        Map<String, Integer> vertices = new TreeMap<>();
        for (MultiBufferSource.BufferSource.Batch batch : frame.batches()) {
            vertices.merge(batch.type().toString(), batch.vertices().size(), Integer::sum);
        }
        System.out.println("Last frame's vertices by render type: " + vertices);
        System.out.println("Last frame's GUI draws: " + frame.gui().size() + ", camera " + frame.yaw() + "/" + frame.pitch() + "/" + frame.roll());
        System.out.println("Server sounds: " + server.overworld().sounds.size() + ", client sounds: " + client.sounds.size());
        System.out.println("Client particles: " + client.level().particles.size() + ", screenshakes: " + ScreenshakeHandler.INSTANCES.size());
        System.out.println("Action bar: " + client.localPlayer().actionBar);
        System.out.println("Player data (server): " + client.player.getPersistentData() + ", (client): " + client.localPlayer().getPersistentData());
    }
}
