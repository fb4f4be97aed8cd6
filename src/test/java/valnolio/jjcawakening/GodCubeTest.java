/*
 * Exercises the god cube on one shared booted server: its item keeps fixed values; a dropped cube
 * falls and strikes with a blast, a sound, smoke and screen shake; holding use on it channels it
 * back into an inventory; and a nearby cube drives a client overlay and a dedicated render type.
 * The helpers feed the tests. cubes() lists live cube entities, dropCube adds exactly one, and
 * fall returns the peak height and last speed that the impact assertions put into their expected
 * formulas. Each test joins its own client at its own x coordinate and removes its cubes and
 * leaves at the end, because entities, blasts, shakes and sounds outlive a single test.
 */
package valnolio.jjcawakening;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.SetAttributeMainhandProcedure;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.server.IntegratedServer.Client;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.client.ClientTickCounter;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

import valnolio.jjcawakening.client.gui.GodCubeOverlayHandler;
import valnolio.jjcawakening.entity.GodCubeEntity;
import valnolio.jjcawakening.init.ModEntities;
import valnolio.jjcawakening.init.ModItems;
import valnolio.jjcawakening.init.Particles;
import valnolio.jjcawakening.init.RenderTypes;

class GodCubeTest {
    /**
     * Every test class shares this server, so tests compare snapshots taken before and after an
     * action rather than absolute counts.
     */
    private static final IntegratedServer SERVER = Host.SERVER;

    /**
     * Cubes for which m_213877_ is true are left out. The list comes from toList and cannot be
     * changed, which is why dropCube copies it before calling removeAll.
     */
    private static List<GodCubeEntity> cubes() {
        return SERVER.overworld().entities().stream().filter(e -> e instanceof GodCubeEntity && !e.m_213877_())
                .map(GodCubeEntity.class::cast).toList();
    }

    /**
     * The assertion fails when Language.get returns the key itself, so a missing translation
     * cannot pass as the expected text.
     */
    private static String lang(String key) {
        assertNotEquals(key, Language.get(key), key);
        return Language.get(key);
    }

    /**
     * These are the values the cube item must keep. Tests call this after a tick, after
     * SetAttributeMainhandProcedure and after CursePower is changed to 5, to show the values stay
     * or come back.
     */
    private static void assertFixed(ItemStack stack) {
        assertTrue(stack.m_150930_(ModItems.GOD_CUBE.get()));
        assertEquals(9999.0, stack.m_41783_().m_128459_("CursePower"));
        assertEquals(1.1, stack.m_41783_().m_128459_("Power"));
        assertEquals(1.1, stack.m_41783_().m_128459_("Weight"));
    }

    /** The player is given a cube and drops it, as the drop key does. */
    private static GodCubeEntity dropCube(Client client) {
        // The tick lets the given stack settle in the hand before it is read and dropped.
        SERVER.give(client, ModItems.GOD_CUBE.get(), 1);
        SERVER.tick();
        ItemStack held = client.player.m_21205_();
        // The before list is kept so a cube already in the world is never mistaken for the new
        // one. Exactly one cube must appear.
        List<GodCubeEntity> before = cubes();
        SERVER.dropSelected(client);
        List<GodCubeEntity> after = new ArrayList<>(cubes());
        after.removeAll(before);
        assertEquals(1, after.size());
        // The entity carries a different stack object from the one that was held, but m_150942_
        // must still judge the two equal.
        assertNotSame(held, after.get(0).getItem());
        assertTrue(ItemStack.m_150942_(held, after.get(0).getItem()));
        return after.get(0);
    }

    /** Ticks until the cube lands; returns {highest y, speed before the landing tick}. */
    private static double[] fall(GodCubeEntity cube, double top) {
        // The speed is read before each tick, so the returned value is the speed on the last tick
        // before m_20096_ turned true. If the cube is already down, the loop never runs, and the
        // result is the given top with speed 0.
        double speed = 0;
        while (!cube.m_20096_()) {
            speed = cube.m_20184_().m_82553_();
            SERVER.tick();
            top = Math.max(top, cube.m_20186_());
        }
        return new double[] {top, speed};
    }

    private static BlockDestroyAllDirectionProcedure.Blast firstBlast(GodCubeEntity cube) {
        // orElseThrow makes the test fail if the landing recorded no blast for this cube.
        return BlockDestroyAllDirectionProcedure.BLASTS.stream().filter(b -> b.entity() == cube).findFirst().orElseThrow();
    }

    private static MultiBufferSource.BufferSource.Batch cubeBatch(IntegratedServer.Frame frame) {
        // The test fails when no batch in the frame used GOD_CUBE_RENDER_TYPE, that is, when the
        // cube was not drawn through its own type.
        return frame.batches().stream().filter(b -> b.type() == RenderTypes.GOD_CUBE_RENDER_TYPE).findFirst().orElseThrow();
    }

    private static Vec3 centre(MultiBufferSource.BufferSource.Batch batch) {
        // Each vertex is divided by 24, so the result is the mean only for a 24-vertex batch,
        // which the callers assert. For example, corners at ±0.5 around (3, 0.15, 0) average back
        // to (3, 0.15, 0).
        double x = 0, y = 0, z = 0;
        for (var v : batch.vertices()) {
            x += v.x / 24;
            y += v.y / 24;
            z += v.z / 24;
        }
        return new Vec3(x, y, z);
    }

    /** A GUI pass of the client with no world loaded. */
    private static GuiGraphics noWorldGui(Client client) {
        // The 427 by 240 size matches the corners asserted for the distortion quad in the overlay
        // test.
        GuiGraphics gui = new GuiGraphics(427, 240);
        var level = client.minecraft.f_91073_;
        // The level is cleared only inside the client call and is put back afterwards. The overlay
        // handler therefore sees one GUI pass with no world, which tests use to reset its fade
        // state.
        SERVER.inClient(client, () -> {
            client.minecraft.f_91073_ = null;
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, 0));
        });
        client.minecraft.f_91073_ = level;
        return gui;
    }

    private static int dimAlpha(IntegratedServer.Frame frame) {
        // This gives the top byte of the first fill colour; for example, 0x80000000 gives 128. A
        // frame with no fill gives 0, which is the reading for a fully faded overlay.
        return frame.gui().stream().filter(d -> d.kind().equals("fill")).mapToInt(d -> d.color() >>> 24).findFirst().orElse(0);
    }

    @Test
    void givenCubeKeepsItsFixedValuesShowsItsTooltipAndDrawsInHand() {
        Client client = SERVER.join("godcube-item");
        // Each test works at its own x, 1000 here, so cubes from other tests stay out of range.
        SERVER.teleport(client, 1000, 0, 0);
        int cubes = cubes().size();
        SERVER.give(client, ModItems.GOD_CUBE.get(), 1);
        // Giving the item into an inventory must not spawn a cube entity.
        assertEquals(cubes, cubes().size());
        SERVER.tick();
        ItemStack held = client.player.m_21205_();
        assertFixed(held);
        SetAttributeMainhandProcedure.execute(held);
        assertFixed(held);

        List<Component> tooltip = new ArrayList<>();
        held.m_41720_().m_7373_(held, client.player.m_9236_(), tooltip, TooltipFlag.f_256752_);
        assertEquals(List.of(lang("item.jjcawaken.god_cube.desc_1"), lang("item.jjcawaken.god_cube.desc_2"),
                lang("item.jjcawaken.god_cube.desc_3")), tooltip.stream().map(Component::getString).toList());
        // The item lifespan is Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, held.m_41720_().getEntityLifespan(held, client.player.m_9236_()));
        // The held cube is drawn in the first-person frame as one 24-vertex batch.
        assertEquals(24, cubeBatch(SERVER.frame(client, 0)).vertices().size());

        // After f_35977_ is changed and CursePower is lowered to 5, one tick must restore the
        // fixed values on the same stack.
        client.player.m_150109_().f_35977_ = 1;
        held.m_41783_().m_128347_("CursePower", 5);
        SERVER.tick();
        assertFixed(held);

        // With a full inventory the give drops the rest as a plain item: no cube appears.
        Collections.fill(client.player.m_150109_().f_35974_, new ItemStack(JujutsucraftModItems.EXECUTIONERS_SWORD.get()));
        // The total entity count rises by exactly one while the cube count stays the same, so the
        // overflow arrives as a plain item entity.
        int items = SERVER.overworld().entities().size();
        SERVER.give(client, ModItems.GOD_CUBE.get(), 1);
        assertEquals(cubes, cubes().size());
        assertEquals(items + 1, SERVER.overworld().entities().size());
        // Those item entities are removed so that later counts on the shared world are not
        // affected.
        SERVER.overworld().entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(ModItems.GOD_CUBE.get()))
                .forEach(e -> e.m_146870_());
        SERVER.leave(client);
    }

    @Test
    void droppedCubeFallsSpinsStrikesSavesAndOnlyTaggedDamageRemovesIt() {
        Client client = SERVER.join("godcube-fall");
        // The drop starts at y 17, which is why the measured peak h must be above 17.
        SERVER.teleport(client, 1100, 17, 0);
        // This snapshot of the shake list lets the test isolate the shakes this impact adds.
        List<PositionedScreenshakeInstance> shakes = new ArrayList<>(ScreenshakeHandler.INSTANCES);
        GodCubeEntity cube = dropCube(client);
        ItemStack item = cube.getItem();
        assertFixed(item);
        assertTrue(client.player.m_150109_().m_36056_().m_41619_());
        // The 20-tick pickup delay matches the 20 ticks during which channelling shows no progress
        // in the channel test.
        assertEquals(20, cube.m_20240_(new CompoundTag()).m_128451_("PickupDelay"));
        float yaw = cube.m_146908_(), pitch = cube.m_146909_();
        double top = cube.m_20186_();
        // After five airborne ticks, both yaw and pitch must have changed, showing the cube spins.
        // The peak is tracked in case the cube rises first.
        for (int i = 0; i < 5; i++) {
            SERVER.tick();
            top = Math.max(top, cube.m_20186_());
        }
        assertNotEquals(yaw, cube.m_146908_());
        assertNotEquals(pitch, cube.m_146909_());
        // Saving and reloading mid-air must give back identical data.
        assertEquals(cube.m_20240_(new CompoundTag()), SERVER.saveAndLoad(cube).m_20240_(new CompoundTag()));

        double[] fall = fall(cube, top);
        double h = fall[0], speed = fall[1];
        assertTrue(h > 17);
        var blast = firstBlast(cube);
        // Worked example with h 20 and speed 1: range 1.5 + 4.472·0.35 + 0.8 = 3.865 (under the
        // 4.5 cap), damage 35, knockback 1 + 4.472·0.15 ≈ 1.671.
        assertEquals(Math.min(4.5, 1.5 + Math.sqrt(h) * 0.35 + speed * 0.8), blast.range(), 1e-9);
        assertEquals(15 + h, blast.damage(), 1e-9);
        assertEquals(1 + Math.sqrt(h) * 0.15, blast.knockback(), 1e-9);
        // The last impact sound at the cube's x is used, so earlier impacts on the shared world
        // are skipped.
        var sound = SERVER.overworld().sounds.stream().filter(s -> s.sound().toString().equals("jjcawaken:god_cube_impact")
                && s.x() == cube.m_20185_()).reduce((a, b) -> b).orElseThrow();
        assertEquals(1.2 + Math.sqrt(h) * 0.08, sound.volume(), 1e-4);
        // The pitch window falls with height and bottoms out at h 30. At h 20, low is 0.8, so the
        // pitch must lie between 0.8 and 1.0.
        double low = 0.9 - Math.min(0.15, h * 0.005);
        assertTrue(sound.pitch() >= low - 1e-4 && sound.pitch() <= low + 0.2 + 1e-4, "pitch " + sound.pitch());
        assertTrue(client.sounds.stream().anyMatch(s -> s.location().toString().equals("jjcawaken:god_cube_impact")));

        long smoke = client.level().particles.stream().filter(p -> p.options() instanceof WorldParticleOptions o
                && o.type == Particles.SMOKE_PARTICLE.get()).count();
        // The smoke count is clamped to 14..38. At h 20 and speed 0.5: 16 + 5 + 13.42 = 34.42,
        // which truncates to 34.
        assertEquals((int) Math.max(14, Math.min(38, 16 + speed * 10 + Math.sqrt(h) * 3)), smoke);
        List<PositionedScreenshakeInstance> added = new ArrayList<>(ScreenshakeHandler.INSTANCES);
        added.removeAll(shakes);
        // Every added shake has one duration. At h 20: 10 + 6.71 = 16.71, which truncates to 16.
        // The cap of 22 is reached at h 64.
        assertEquals(Set.of((int) Math.min(22, 10 + Math.sqrt(h) * 1.5)), added.stream().map(s -> s.duration).collect(Collectors.toSet()));
        // The shakes are removed so the next test's snapshot starts clean.
        ScreenshakeHandler.INSTANCES.removeAll(added);

        SERVER.tick(3);
        // Three more ticks at rest must not record a second blast, and the data must still survive
        // a save and reload.
        assertEquals(1, BlockDestroyAllDirectionProcedure.BLASTS.stream().filter(b -> b.entity() == cube).count());
        assertEquals(cube.m_20240_(new CompoundTag()), SERVER.saveAndLoad(cube).m_20240_(new CompoundTag()));
        // PLAYER_ATTACK damage of 100 is refused and the cube stays, while GENERIC_KILL damage of
        // 1 is accepted and removes it.
        assertFalse(SERVER.hurt(cube, IntegratedServer.PLAYER_ATTACK, client.player, 100));
        assertFalse(cube.m_213877_());
        assertTrue(SERVER.hurt(cube, IntegratedServer.GENERIC_KILL, null, 1));
        assertTrue(cube.m_213877_());
        SERVER.leave(client);
    }

    @Test
    void impactRangeAndKnockbackAreCappedDamageIsNotAndOnlyFallsOverThreeBlocksShake() {
        Client client = SERVER.join("godcube-impact");
        SERVER.teleport(client, 1150, 0, 0);
        List<PositionedScreenshakeInstance> shakes = new ArrayList<>(ScreenshakeHandler.INSTANCES);
        // A spawn at y 1 passed to fall with top 1 makes h 1. That gives damage 16, knockback 1.15
        // and range 1.85 + 0.8·speed.
        GodCubeEntity low = SERVER.spawn(ModEntities.GOD_CUBE.get(), 1150, 1, 3);
        double speed = fall(low, 1)[1];
        var blast = firstBlast(low);
        assertEquals(1.5 + 0.35 + speed * 0.8, blast.range(), 1e-9);
        assertEquals(16, blast.damage(), 1e-9);
        assertEquals(1.15, blast.knockback(), 1e-9);
        // The one-block fall adds no screen shake.
        assertTrue(shakes.containsAll(ScreenshakeHandler.INSTANCES));

        GodCubeEntity high = SERVER.spawn(ModEntities.GOD_CUBE.get(), 1150, 50, -3);
        fall(high, 50);
        blast = firstBlast(high);
        // From y 50, 1.5 + 2.47 plus the speed term passes the range cap, so range is 4.5. Damage
        // is the uncapped 15 + 50. Knockback 1 + 1.06 is capped to 2.
        assertEquals(4.5, blast.range(), 1e-9);
        assertEquals(65, blast.damage(), 1e-9);
        assertEquals(2, blast.knockback(), 1e-9);
        List<PositionedScreenshakeInstance> added = new ArrayList<>(ScreenshakeHandler.INSTANCES);
        added.removeAll(shakes);
        assertFalse(added.isEmpty());
        ScreenshakeHandler.INSTANCES.removeAll(added);
        low.m_146870_();
        high.m_146870_();
        SERVER.leave(client);
    }

    private static String bar(int ticks) {
        // filled is the tick count halved and rounded, out of 10 cells. Tick 1 gives 1 cell, tick
        // 3 gives 2 (1.5 rounds up), and tick 20 fills all 10.
        int filled = (int) Math.round(ticks / 2.0);
        return "§5[ §d" + "■".repeat(filled) + "§8" + "□".repeat(10 - filled) + " §5] §f"
                + lang("jjcawaken.message.god_cube.communing");
    }

    private static List<String> barsSince(Client client, int from) {
        // Callers take the action-bar size before acting, so this returns only the messages added
        // since then.
        var bars = client.localPlayer().actionBar;
        return bars.subList(from, bars.size()).stream().map(Component::getString).toList();
    }

    @Test
    void holdingUseForTwentyTicksTakesTheCubeIntoTheInventory() {
        Client client = SERVER.join("godcube-take");
        SERVER.teleport(client, 1200, 0, 0);
        GodCubeEntity cube = dropCube(client);
        // These 20 ticks wait out the pickup delay so channelling counts from the first use tick.
        SERVER.tick(20);
        int bars = client.localPlayer().actionBar.size(), sounds = client.sounds.size();
        SERVER.startUsing(client, cube);
        SERVER.tick(20);
        SERVER.stopUsing(client);
        // The expected output is 20 growing bars, one per tick, followed by an empty message that
        // clears the bar once the cube is taken.
        List<String> expected = new ArrayList<>(IntStream.rangeClosed(1, 20).mapToObj(GodCubeTest::bar).toList());
        expected.add("");
        assertEquals(expected, barsSince(client, bars).subList(0, 21));
        assertTrue(cube.m_213877_());
        // The cube is gone both by its own flag and by lookup of its id in the world.
        assertNull(SERVER.overworld().m_6815_(cube.m_19879_()));
        assertFixed(client.player.m_150109_().m_36056_());
        assertEquals(List.of("minecraft:entity.item.pickup", "minecraft:vanilla_11852"), client.sounds
                .subList(sounds, client.sounds.size()).stream().map(s -> s.location().toString()).toList());
        SERVER.leave(client);
    }

    @Test
    void channelPassesDuringTheDelayMovesToATakerAndCancelsOnWalkingOffLettingGoOrAFullInventory() {
        Client a = SERVER.join("godcube-channel-a"), b = SERVER.join("godcube-channel-b");
        SERVER.teleport(a, 1300, 0, 0);
        SERVER.teleport(b, 1300, 0, 1);
        GodCubeEntity cube = dropCube(a);
        int aBars = a.localPlayer().actionBar.size();
        SERVER.startUsing(a, cube);
        // While the pickup delay runs, using the cube shows no bar. The bars start counting only
        // from tick 21.
        SERVER.tick(20);
        assertEquals(List.of(), barsSince(a, aBars));
        SERVER.tick(3);
        assertEquals(List.of(bar(1), bar(2), bar(3)), barsSince(a, aBars));

        SERVER.stopUsing(a);
        aBars = a.localPlayer().actionBar.size();
        int bBars = b.localPlayer().actionBar.size();
        SERVER.startUsing(b, cube);
        SERVER.tick(2);
        // When a lets go and b starts, a gets a single clearing message and b restarts at bar 1,
        // so progress does not pass to the new taker.
        assertEquals(List.of(""), barsSince(a, aBars));
        assertEquals(List.of(bar(1), bar(2)), barsSince(b, bBars));

        // Moving b to 7 blocks along x ends the channel on the next tick with a clearing message,
        // and the tick count drops to 0.
        SERVER.teleport(b, cube.m_20185_() + 7, 0, cube.m_20189_());
        SERVER.tick();
        assertEquals(List.of(bar(1), bar(2), ""), barsSince(b, bBars));
        assertEquals(0, cube.getChannelingTicks());
        SERVER.stopUsing(b);

        SERVER.teleport(b, cube.m_20185_() + 2, 0, cube.m_20189_());
        bBars = b.localPlayer().actionBar.size();
        SERVER.startUsing(b, cube);
        SERVER.tick(2);
        // Letting go likewise clears the bar and resets the count after one tick.
        SERVER.stopUsing(b);
        SERVER.tick();
        assertEquals(List.of(bar(1), bar(2), ""), barsSince(b, bBars));
        assertEquals(0, cube.getChannelingTicks());

        // With every slot filled, 21 ticks of use leave the cube in the world, play no sound and
        // put no cube in the inventory.
        Collections.fill(b.player.m_150109_().f_35974_, new ItemStack(JujutsucraftModItems.EXECUTIONERS_SWORD.get()));
        int sounds = b.sounds.size();
        SERVER.startUsing(b, cube);
        SERVER.tick(21);
        SERVER.stopUsing(b);
        assertFalse(cube.m_213877_());
        assertEquals(sounds, b.sounds.size());
        assertTrue(b.player.m_150109_().f_35974_.stream().noneMatch(s -> s.m_150930_(ModItems.GOD_CUBE.get())));

        cube.m_146870_();
        SERVER.leave(a);
        SERVER.leave(b);
    }

    @Test
    void nearACubeTheOverlayAndSwayFadeInThenOutAndResetWithNoWorld() {
        Client client = SERVER.join("godcube-near");
        SERVER.teleport(client, 1400, 0, 0);
        SERVER.tick();
        // The cube is spawned two blocks from the player.
        GodCubeEntity cube = SERVER.spawn(ModEntities.GOD_CUBE.get(), 1402, 0, 0);
        assertEquals(List.of(), noWorldGui(client).draws);
        float yaw = client.localPlayer().m_146908_(), pitch = client.localPlayer().m_146909_();
        int first = 0, dim = 0;
        IntegratedServer.Frame frame = null;
        // Over 30 frames the dim alpha never drops, starting under 10 and ending above 50, so the
        // overlay fades in frame by frame.
        for (int i = 0; i < 30; i++) {
            frame = SERVER.frame(client, 0);
            assertTrue(dimAlpha(frame) >= dim);
            dim = dimAlpha(frame);
            if (i == 0) first = dim;
        }
        assertTrue(dim > 50 && first < 10, first + " " + dim);
        assertEquals(List.of("fill", "gradient", "gradient", "text", "text", "text"), frame.gui().stream().map(GuiGraphics.Draw::kind).toList());
        assertEquals(List.of(lang("jjcawaken.god_cube.whisper.title"), lang("jjcawaken.god_cube.whisper.line1"),
                lang("jjcawaken.god_cube.whisper.line2")), frame.gui().stream().filter(d -> d.text() != null).map(GuiGraphics.Draw::text).toList());
        assertNotEquals(yaw, frame.yaw());
        assertNotEquals(pitch, frame.pitch());
        assertNotEquals(0, frame.roll());
        // The distortion quad covers the screen, drawn from the screen copy with Lodestone's shader.
        assertEquals(1, frame.draws().size());
        BufferUploader.Draw distortion = frame.draws().get(0);
        assertSame(LodestoneShaderRegistry.DISTORTED_TEXTURE.get(), distortion.shader());
        // Intensity is 320 − 292·alpha, so it runs from 320 at alpha 0 down to 28 at alpha 1.
        assertEquals(320 - 292 * GodCubeOverlayHandler.getProximityAlpha(), distortion.uniforms().get("Intensity")[0], 1e-3f);
        assertEquals(ClientTickCounter.getTotal(), distortion.uniforms().get("GameTime")[0]);
        // The sampled texture id differs from the one m_91385_ reports, so the quad reads a copy
        // of the screen and not the live target.
        assertTrue(distortion.textures()[0] instanceof Integer id && id != client.minecraft.m_91385_().m_83975_());
        assertEquals(List.of(0f, 240f, 427f, 240f, 427f, 0f, 0f, 0f), distortion.buffer().vertices().stream().flatMap(v -> Stream.of(v.x, v.y)).toList());
        // Blend on and depth writes off apply to the quad only; the render system state is back to
        // blend off and depth mask on afterwards.
        assertTrue(distortion.blend() && !distortion.depthMask() && !RenderSystem.blend && RenderSystem.depthMask);

        // At 12 blocks away the alpha never rises over 80 frames. The overlay, the distortion and
        // the yaw sway all end fully gone.
        SERVER.teleport(client, 1412, 0, 0);
        SERVER.tick();
        for (int i = 0; i < 80; i++) {
            frame = SERVER.frame(client, 0);
            assertTrue(dimAlpha(frame) <= dim);
            dim = dimAlpha(frame);
        }
        assertEquals(List.of(), frame.gui());
        assertEquals(List.of(), frame.draws());
        assertEquals(yaw, frame.yaw());

        SERVER.teleport(client, 1400, 0, 0);
        SERVER.tick();
        SERVER.frame(client, 0);
        SERVER.frame(client, 0);
        // A pass with no world in the middle of a fade resets it, so the next frame starts again
        // at the first frame's alpha.
        assertEquals(List.of(), noWorldGui(client).draws);
        assertEquals(first, dimAlpha(SERVER.frame(client, 0)));
        // The final pass with no world leaves the handler reset for later tests.
        noWorldGui(client);
        cube.m_146870_();
        SERVER.leave(client);
    }

    @Test
    void overlayReachesEightBlocksFromTheEyesNotTheWholeSearchBox() {
        Client client = SERVER.join("godcube-reach");
        SERVER.teleport(client, 1450, 0, 0);
        SERVER.tick();
        noWorldGui(client);
        // Horizontally, this cube is about 7.87 blocks off (√(49 + 12.96)) and the near one about
        // 7.62 (√(49 + 9)). The eye's height above the cube adds enough to put only the first past
        // eight.
        GodCubeEntity far = SERVER.spawn(ModEntities.GOD_CUBE.get(), 1457, 0, 3.6);
        for (int i = 0; i < 10; i++) {
            IntegratedServer.Frame frame = SERVER.frame(client, 0);
            assertEquals(List.of(), frame.gui());
            assertEquals(0, frame.roll());
        }
        far.m_146870_();
        GodCubeEntity near = SERVER.spawn(ModEntities.GOD_CUBE.get(), 1457, 0, 3);
        // Ten frames give the fade time to rise above zero.
        for (int i = 0; i < 10; i++) SERVER.frame(client, 0);
        assertTrue(dimAlpha(SERVER.frame(client, 0)) > 0);
        noWorldGui(client);
        near.m_146870_();
        SERVER.leave(client);
    }

    @Test
    void cubeDrawsThroughTheGodCubeTypeAndFloatsAndShakesWhileChanneling() {
        Client client = SERVER.join("godcube-draw");
        SERVER.teleport(client, 1500, 0, 0);
        GodCubeEntity cube = SERVER.spawn(ModEntities.GOD_CUBE.get(), 1503, 0, 0);
        SERVER.tick(10);
        // The frame is drawn at partial tick 0.5, and the eye position is taken at the same
        // partial tick.
        var batch = cubeBatch(SERVER.frame(client, 0.5F));
        assertEquals(24, batch.vertices().size());
        assertEquals(RenderTypes.GOD_CUBE_SHADER_INSTANCE, batch.shader());
        assertEquals(ClientTickCounter.getTotal(), batch.uniforms().get("GameTime")[0]);
        assertEquals(15, batch.uniforms().get("EndPortalLayers")[0]);
        assertEquals(List.of(RenderTypes.END_PORTAL_LOCATION, RenderTypes.END_PORTAL_LOCATION), Arrays.asList(batch.textures()).subList(0, 2));
        Vec3 eye = client.localPlayer().m_20299_(0.5F);
        // Vertices are relative to the eye, and at rest the cube's centre sits 0.15 above its
        // position.
        Vec3 rest = new Vec3(cube.m_20185_() - eye.f_82479_, cube.m_20186_() + 0.15 - eye.f_82480_, cube.m_20189_() - eye.f_82481_);
        assertTrue(centre(batch).m_82520_(-rest.f_82479_, -rest.f_82480_, -rest.f_82481_).m_82553_() < 1e-4);

        SERVER.startUsing(client, cube);
        SERVER.tick(5);
        // After five ticks of channelling, the centre moves off its rest point, but by less than
        // 0.05.
        double offset = centre(cubeBatch(SERVER.frame(client, 0.5F))).m_82520_(-rest.f_82479_, -rest.f_82480_, -rest.f_82481_).m_82553_();
        assertTrue(offset > 1e-4 && offset < 0.05, "offset " + offset);
        SERVER.stopUsing(client);
        noWorldGui(client);
        cube.m_146870_();
        SERVER.leave(client);
    }
}
