/*
 * Drives the shared test host through the Sukuna effect on the local player and two Sukuna
 * entities. Adding the effect starts a 40-tick materialize animation, counted in SukunaMatTicks in
 * persistent data on server and client copies. Removal or expiry starts a disintegrate animation.
 * Each phase is checked through the sounds, particles, screenshakes and render batches the host
 * records. The other tests cover the 20-tick guard after spawning, refreshes, flag polling, a
 * data-pack opt-out, the face and body overlays, the clipping uniforms and the reset after the
 * animation, and which render formats are swapped to the clipped type. Each test removes what it
 * spawned and leaves with its client. Where a test snapshots ScreenshakeHandler.INSTANCES, it
 * drops the shakes it added, because that list is static.
 */
package valnolio.jjcawakening;

import static net.mcreator.jujutsucraft.init.JujutsucraftModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

import valnolio.jjcawakening.init.Particles;
import valnolio.jjcawakening.init.RenderTypes;
import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.client.UpdateCosmeticC2SPacket;

class SukunaTransformationTest {
    private static final IntegratedServer SERVER = Host.SERVER;
    private static final MobEffect EFFECT = JujutsucraftModMobEffects.SUKUNA_EFFECT.get();
    /**
     * Counter of materialize ticks: it is present and 0 right after the effect is added and one
     * higher after each tick. It is removed on the tick after it reaches 40.
     */
    private static final String MAT = "SukunaMatTicks";
    private static final String FACE = "jjcawaken:textures/vfx/sukuna.png";

    /** Sounds of the given name played at the entity's place, at the mod's volume and pitch. */
    private static long played(String sound, Entity at) {
        // Compares x and z exactly, and volume and pitch as exact floats; y is not checked. The
        // entity must not have moved along x or z since the sound played.
        return SERVER.overworld().sounds.stream().filter(s -> s.sound().m_11660_().toString().equals("jjcawaken:" + sound)
                && s.x() == at.m_20185_() && s.z() == at.m_20189_() && s.volume() == 0.4f && s.pitch() == 0.9f).count();
    }

    /**
     * Keeps the particles added since index from, that is, by the ticks run after from was read,
     * that lie within one block of the entity in x and z; height is ignored. from must not exceed
     * the list's current size.
     */
    private static List<Level.AddedParticle> particlesAt(IntegratedServer.Client client, int from, Entity at) {
        var all = client.level().particles;
        return all.subList(from, all.size()).stream().filter(p -> Math.abs(p.x() - at.m_20185_()) < 1 && Math.abs(p.z() - at.m_20189_()) < 1).toList();
    }

    /**
     * Reads the persistent data of the client copy, so the assertions see what was synced and not
     * the server entity.
     */
    private static CompoundTag clientData(IntegratedServer.Client client, Entity entity) {
        return client.copyOf(entity).getPersistentData();
    }

    @Test
    void effectMaterializesThenRemovalAndExpiryDisintegrate() {
        var client = SERVER.join("sukuna-transform");
        // The three entities stand two blocks apart on x, at 48, 50 and 52, so the one-block
        // particle filter keeps each one's particles separate.
        SERVER.teleport(client, 50, 0, 0);
        var geo = SERVER.spawn(SUKUNA.get(), 52, 0, 0);
        var replaced = SERVER.spawn(SUKUNA_FUSHIGURO.get(), 48, 0, 0);
        List<LivingEntity> all = List.of(client.player, geo, replaced);
        // Twenty-one ticks take every entity past the 20-tick window in which adding the effect
        // only syncs.
        SERVER.tick(21);
        SERVER.frame(client, 0);
        var shakes = new ArrayList<>(ScreenshakeHandler.INSTANCES);
        SERVER.addEffect(client.player, EFFECT, 1000);
        // The 60-tick effect lets this entity expire on its own later. The player's effect is
        // removed by hand, and the third entity keeps its effect.
        SERVER.addEffect(geo, EFFECT, 60);
        SERVER.addEffect(replaced, EFFECT, 1000);
        for (LivingEntity e : all) {
            assertEquals(1, played("sukuna_materialize", e));
            assertEquals(0, clientData(client, e).m_128451_(MAT));
            assertTrue(clientData(client, e).m_128441_(MAT));
        }
        // One new screenshake per entity, counted against the snapshot taken before the effects
        // were added.
        assertEquals(3, ScreenshakeHandler.INSTANCES.stream().filter(s -> !shakes.contains(s)).count());

        int geoMost = 0;
        for (int t = 0; t < 40; t++) {
            int from = client.level().particles.size();
            SERVER.tick();
            for (LivingEntity e : all) {
                // Loop pass t leaves the counter at t + 1 on both the server and the client.
                assertEquals(t + 1, e.getPersistentData().m_128451_(MAT));
                assertEquals(t + 1, clientData(client, e).m_128451_(MAT));
            }
            // The player's width 0.6 gives 2 * 10 plane pixels and 2 * 4 sparks on the line moving down.
            double clip = 2.3 - 2.5 * t / 40;
            var mine = particlesAt(client, from, client.player);
            assertEquals(28, mine.size());
            for (var p : mine) {
                assertSame(Particles.PIXEL_PARTICLE.get(), ((WorldParticleOptions) p.options()).type);
                // Each pixel must lie between 0.31 below and 0.03 above the line for its tick.
                assertTrue(p.y() < clip + 0.03 && p.y() > clip - 0.31, t + ": " + p.y());
            }
            // This entity only needs at least the player's count, not an exact number.
            assertTrue(particlesAt(client, from, replaced).size() >= 28);
            geoMost = Math.max(geoMost, particlesAt(client, from, geo).size());
        }
        assertEquals(38, geoMost, "bone embers while the line passes the bones");
        // Tick 41 ends the animation, and the counter key is gone on both sides.
        SERVER.tick();
        for (LivingEntity e : all) {
            assertFalse(e.getPersistentData().m_128441_(MAT));
            assertFalse(clientData(client, e).m_128441_(MAT));
        }

        SERVER.removeEffect(client.player, EFFECT);
        // The 60-tick effect was added 41 ticks ago, which leaves 19 ticks, so the 30-tick limit
        // is enough. The loop stops as soon as the effect expires.
        for (int t = 0; t < 30 && geo.m_21023_(EFFECT); t++) SERVER.tick();
        assertFalse(geo.m_21023_(EFFECT));
        int from = client.level().particles.size();
        // One tick after the removal, the player gives 24 disintegrate particles.
        SERVER.tick();
        assertEquals(24, particlesAt(client, from, client.player).size());
        for (LivingEntity e : List.of(client.player, geo)) {
            assertEquals(1, played("sukuna_disintegrate", e));
            assertTrue(clientData(client, e).m_128441_("SukunaDisTicks"));
        }
        // This entity never lost its effect, so it has no disintegrate sound.
        assertEquals(0, played("sukuna_disintegrate", replaced));
        geo.m_146870_();
        replaced.m_146870_();
        SERVER.leave(client);
        ScreenshakeHandler.INSTANCES.removeIf(s -> !shakes.contains(s));
    }

    @Test
    void guardRefreshPollingAndOptOut() {
        var client = SERVER.join("sukuna-rules");
        // Spawned one tick before the others, so after the 20 ticks below it is 21 ticks old and
        // they are 20.
        var old = SERVER.spawn(SUKUNA_PERFECT.get(), 80, 0, 0);
        SERVER.tick();
        var young = SERVER.spawn(SUKUNA_PERFECT.get(), 82, 0, 0);
        var flagged = SERVER.spawn(SUKUNA_PERFECT.get(), 84, 0, 0);
        var optedOut = SERVER.spawn(FUSHIGURO_MEGUMI_SHIBUYA.get(), 86, 0, 0);
        SERVER.tick(20);
        var shakes = new ArrayList<>(ScreenshakeHandler.INSTANCES);

        // Past tick 20 the effect starts the animation; at tick 20 it is only synced.
        SERVER.addEffect(old, EFFECT, 1000);
        SERVER.addEffect(young, EFFECT, 1000);
        // So old animates and plays the sound, while young only gets the synced
        // SukunaHasEffectPrev flag.
        assertEquals(1, played("sukuna_materialize", old));
        assertEquals(0, played("sukuna_materialize", young));
        assertFalse(young.getPersistentData().m_128441_(MAT));
        assertTrue(clientData(client, young).m_128471_("SukunaHasEffectPrev"));
        assertFalse(clientData(client, young).m_128441_(MAT));

        // A refresh keeps the running animation; an effect added after a removal starts anew.
        SERVER.tick(5);
        SERVER.addEffect(old, EFFECT, 1000);
        assertEquals(1, played("sukuna_materialize", old));
        assertEquals(5, old.getPersistentData().m_128451_(MAT));
        SERVER.removeEffect(old, EFFECT);
        SERVER.addEffect(old, EFFECT, 1000);
        assertEquals(2, played("sukuna_materialize", old));
        assertEquals(0, old.getPersistentData().m_128451_(MAT));

        // A flag set without any effect is caught by the tick polling.
        flagged.getPersistentData().m_128379_("FlagSukuna", true);
        // One tick after the flag is set, the sound has played and the synced counter is already
        // 1, against 0 right after an effect is added.
        SERVER.tick();
        assertEquals(1, played("sukuna_materialize", flagged));
        assertEquals(1, clientData(client, flagged).m_128451_(MAT));

        // The data-pack tag opts an entity type out of everything.
        SERVER.addEffect(optedOut, EFFECT, 1000);
        SERVER.tick();
        SERVER.removeEffect(optedOut, EFFECT);
        // No key at all is left on the server entity, and no sound is found at its x.
        assertTrue(optedOut.getPersistentData().m_128456_());
        assertFalse(clientData(client, optedOut).m_128471_("SukunaHasEffectPrev") || clientData(client, optedOut).m_128441_(MAT));
        assertEquals(0, SERVER.overworld().sounds.stream().filter(s -> s.x() == optedOut.m_20185_()).count());

        List.of(old, young, flagged, optedOut).forEach(Entity::m_146870_);
        SERVER.leave(client);
        ScreenshakeHandler.INSTANCES.removeIf(s -> !shakes.contains(s));
    }

    @Test
    void activeSukunaDrawsTheFaceAndInModeOneTheBody() {
        // The mode read here is written back and saved at the end of the test.
        int mode = Config.SUKUNA_MARKING_MODE.get();
        var client = SERVER.join("sukuna-overlay");
        SERVER.teleport(client, 60, 0, 0);
        var geo = SERVER.spawn(SUKUNA.get(), 62, 0, 0);
        var replaced = SERVER.spawn(SUKUNA_FUSHIGURO.get(), 58, 0, 0);
        // The replaced entity gets cosmetic mode 1 directly in its data; the player asks for it
        // through the client-to-server packet.
        replaced.getPersistentData().m_128405_("SukunaCosmeticMode", 1);
        SERVER.inClient(client, () -> NetworkPacket.sendToServer(new UpdateCosmeticC2SPacket(1)));
        // In their first 20 ticks the effect only syncs, so Sukuna is active without an animation.
        for (LivingEntity e : List.of(client.player, geo, replaced)) SERVER.addEffect(e, EFFECT, 1000);

        var batches = SERVER.frame(client, 0).batches();
        // Vertex y is relative to the eye, so adding the eye height gives the height above the
        // player's feet at y 0.
        float eye = client.localPlayer().m_20192_();
        var face = batches.stream().filter(b -> FACE.equals(String.valueOf(b.textures()[0]))).toList();
        var body = batches.stream().filter(b -> "jjcawaken:textures/vfx/sukuna_body.png".equals(String.valueOf(b.textures()[0]))).toList();
        // One face quad on the player's head and on each GeckoLib head bone; the body over the player and the replaced entity.
        assertEquals(1, face.size());
        // Twelve vertices make three quads of four in one batch, and each must sit between 1.49
        // and 2.01 above the feet.
        assertEquals(12, face.get(0).vertices().size());
        face.get(0).vertices().forEach(v -> assertTrue(v.y + eye > 1.49 && v.y + eye < 2.01, "face at " + (v.y + eye)));
        assertEquals(1, body.size());
        // 6 * 24 + 2 * 24 = 192 body vertices, all in a single batch.
        assertEquals(6 * 24 + 2 * 24, body.get(0).vertices().size());
        // With no animation running, the face is not drawn on a clipped type.
        assertFalse(face.get(0).type().toString().contains("clipped"));
        // The face pass hands the buffer source back on the bone's own type, as the game's shared buffer needs.
        LivingEntity geoCopy = client.copyOf(geo);
        var renderer = (GeoRenderer<GeoAnimatable>) client.minecraft.m_91290_().m_114382_(geoCopy);
        var head = renderer.getGeoModel().getBakedModel(renderer.getGeoModel().getModelResource((GeoAnimatable) geoCopy, renderer)).getBone("head");
        // A type made up for the test, so the last request can be matched by identity.
        RenderType given = RenderType.m_110458_(new ResourceLocation("jjcawaken", "bone"));
        List<RenderType> asked = new ArrayList<>();
        // Every layer is run on the head bone with a buffer source that records each type asked
        // for and hands out a fresh BufferBuilder.
        SERVER.inClient(client, () -> renderer.getRenderLayers().forEach(l -> l.renderForBone(new PoseStack(), (GeoAnimatable) geoCopy,
                head.orElseThrow(), given, t -> { asked.add(t); return new BufferBuilder(); }, null, 0, 0, 0)));
        assertSame(given, asked.get(asked.size() - 1));

        geo.m_146870_();
        replaced.m_146870_();
        SERVER.leave(client);
        // Puts back the mode read at the start and saves the client config.
        Config.SUKUNA_MARKING_MODE.set(mode);
        Config.CLIENT_SPEC.save();
    }

    @Test
    void animationsClipEntitiesOverlaysAndTheHandThenTheFrameResets() {
        var client = SERVER.join("sukuna-clip");
        SERVER.teleport(client, 70, 0, 0);
        var geo = SERVER.spawn(SUKUNA.get(), 72, 0, 0);
        var replaced = SERVER.spawn(SUKUNA_FUSHIGURO.get(), 68, 0, 0);
        List<LivingEntity> all = List.of(client.player, geo, replaced);
        float eye = client.localPlayer().m_20192_();
        // This goes past the 20-tick window, so adding the effect starts the animation.
        SERVER.tick(21);
        all.forEach(e -> SERVER.addEffect(e, EFFECT, 1000));
        // Two ticks plus partial tick 1 in the frame give 3/40, and 2.3 - 2.5 * 3 / 40 = 2.1125.
        SERVER.tick(2);
        // Materializing at 3/40: the line comes down from 2.3 to 2.1125, fading in (0.5).
        assertClipped(SERVER.frame(client, 1), 2.1125f - eye, -1.275f, 0.5f);
        SERVER.tick(40);
        all.forEach(e -> SERVER.removeEffect(e, EFFECT));
        // Thirty-five ticks plus partial tick 1 give 36/40, and -0.2 + 2.5 * 36 / 40 = 2.05.
        SERVER.tick(35);
        // Disintegrating at 36/40: the line goes up from -0.2 to 2.05, fading out (2/3).
        assertClipped(SERVER.frame(client, 1), 2.05f - eye, -1.2f, 2 / 3f);
        // While an animation runs, the frame leaves the root matrix set.
        assertNotNull(RenderTypes.currentRootMatrix);

        // Ten more ticks, 45 in all, end the disintegration, so the next frame finds the shared
        // clipping state back at these values.
        SERVER.tick(10);
        SERVER.frame(client, 0);
        assertNull(RenderTypes.currentRootMatrix);
        assertEquals(new Vector4f(0, 1, 0, -1000), RenderTypes.currentClippingPlane);
        assertEquals(0, RenderTypes.currentClippingWidth);
        geo.m_146870_();
        replaced.m_146870_();
        SERVER.leave(client);
    }

    /** Every draw is clipped: bodies and overlays at the entity line, the hand at its own, all in Sukuna orange. */
    private static void assertClipped(IntegratedServer.Frame frame, float line, float handPlane, float fade) {
        int faces = 0, hands = 0;
        for (var batch : frame.batches()) {
            String texture = String.valueOf(batch.textures()[0]);
            // Any texture in the mod's namespace counts as an overlay.
            boolean overlay = texture.startsWith("jjcawaken:");
            // The hand is told apart from the body by the player skin texture and its 24 vertices.
            boolean hand = texture.contains("steve") && batch.vertices().size() == 24;
            assertEquals("jjcawaken_clipped", batch.type().toString(), texture);
            assertSame(RenderTypes.CLIPPED_SHADER_INSTANCE, batch.shader());
            // The plane is (0, 1, 0, w), where w is the negated entity line or the hand's own
            // value. At 3/40 with eye height e, w = e - 2.1125.
            assertArrayEquals(new float[] {0, 1, 0, hand ? handPlane : -line}, batch.uniforms().get("ClippingPlane"), 1e-4f);
            // Orange with alpha 0.9 times the fade, which gives 0.45 at a fade of 0.5.
            assertArrayEquals(new float[] {1, 140 / 255f, 0, 0.9f * fade}, batch.uniforms().get("ClippingColor"), 1e-4f);
            // Overlays keep a width of 0.35, and the rest shrink with the fade, to 0.175 at 0.5.
            assertEquals(overlay ? 0.35f : 0.35f * fade, batch.uniforms().get("ClippingWidth")[0], 1e-4f);
            assertEquals(overlay ? 1 : 0, batch.uniforms().get("OverlayMode")[0]);
            faces += overlay ? 1 : 0;
            hands += hand ? 1 : 0;
        }
        // Three overlay batches and one hand batch per frame.
        assertEquals(3, faces);
        assertEquals(1, hands);
    }

    @Test
    void onlyFormatsWithNormalsAndLightmapAreSwapped() {
        var client = SERVER.join("sukuna-format");
        SERVER.teleport(client, 90, 0, 0);
        SERVER.tick(21);
        var shakes = new ArrayList<>(ScreenshakeHandler.INSTANCES);
        SERVER.addEffect(client.player, EFFECT, 1000);
        // One tick into the animation, so clipping is active for the frame below.
        SERVER.tick();
        RenderType entity = RenderType.m_110488_(new ResourceLocation("jjcawaken", "format_test"));
        RenderType particle = LodestoneRenderTypeRegistry.ADDITIVE_PARTICLE;
        RenderType own = RenderTypes.getVisualDamageRenderType(entity, 0, false, new Vector4f(1));
        var renderer = (PlayerRenderer) client.minecraft.m_91290_().m_114382_(client.localPlayer());
        // An extra layer writes a single vertex into each of the three types in order, and the
        // test picks those draws out as the one-vertex batches.
        renderer.m_115326_(new RenderLayer<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>>(renderer) {
            @Override
            public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player, float limbSwing,
                                float limbSwingAmount, float partialTick, float age, float headYaw, float headPitch) {
                for (RenderType type : List.of(entity, particle, own)) buffers.m_6299_(type).m_5483_(0, 0, 0).m_5752_();
            }
        });
        var drawn = SERVER.frame(client, 0).batches().stream().filter(b -> b.vertices().size() == 1).toList();
        assertEquals(3, drawn.size());
        // The entity type is swapped to the clipped one but keeps its texture, while the particle
        // type and the mod's own type are drawn unchanged.
        assertEquals("jjcawaken_clipped", drawn.get(0).type().toString());
        assertEquals(new ResourceLocation("jjcawaken", "format_test"), drawn.get(0).textures()[0]);
        assertSame(particle, drawn.get(1).type());
        assertSame(own, drawn.get(2).type());
        SERVER.leave(client);
        ScreenshakeHandler.INSTANCES.removeIf(s -> !shakes.contains(s));
    }
}
