/*
 * Tests the Mahoraga wheel's client visuals: a fading flash when completed adaptations rise on a
 * worn wheel helmet, a quarter turn of the wheel per GACON sound close enough, and the GeckoLib
 * armor renderer with its flash layer. drawn collects the vertices of a frame's batches by texture
 * and render-type name. wheel, angle and turned then convert the last cube's vertices into degrees
 * turned. Each test registers its clean-up, which runs after it.
 */
package valnolio.jjcawakening;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModSounds;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.server.IntegratedServer.Client;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

import valnolio.jjcawakening.client.layer.mahoraga.MahoragaWheelFlashLayer;
import valnolio.jjcawakening.client.renderer.armor.MahoragaWheelRenderer;

class MahoragaTest {
    private static final IntegratedServer S = Host.SERVER;
    private static final String MOB_TEXTURE = "jujutsucraft:textures/entities/mahoraga.png";
    private static final String HELMET_TEXTURE = "jujutsucraft:textures/entities/mahoraga_wheel.png";
    private static final String WHITE = "minecraft:textures/block/white_concrete.png";
    /**
     * JUnit creates a new instance for each test method by default, so this list holds only the
     * current test's clean-up.
     */
    private final List<Runnable> cleanup = new ArrayList<>();

    private Client join(String name) {
        Client c = S.join(name);
        // Leaving is queued here so that a failing assertion still removes the client.
        cleanup.add(() -> S.leave(c));
        return c;
    }

    @AfterEach
    void cleanUp() {
        cleanup.forEach(Runnable::run);
    }

    private static List<Vertex> drawn(Client c, String texture, String type) {
        List<Vertex> vertices = new ArrayList<>();
        // A batch is matched on its first texture's string and on a type string starting with
        // "RenderType[" plus the name plus a colon.
        S.frame(c, 0).batches().stream().filter(b -> String.valueOf(b.textures()[0]).equals(texture)
                && b.type().toString().startsWith("RenderType[" + type + ":")).forEach(b -> vertices.addAll(b.vertices()));
        return vertices;
    }

    /** The last 24 vertices drawn with the texture: the wheel2 cube, drawn after its parents. */
    private static List<Vertex> wheel(Client c, String texture) {
        // Fewer than 24 matching vertices makes subList throw, which fails the test when the wheel
        // is not drawn.
        List<Vertex> v = drawn(c, texture, "entity_translucent");
        return v.subList(v.size() - 24, v.size());
    }

    /** Degrees one wheel corner has turned about the wheel's centre between two draws. */
    private static long turned(List<Vertex> from, List<Vertex> to) {
        // The difference is folded into 0..180 with the direction dropped. For example, −270°
        // gives 90, and 350° gives 10.
        double a = Math.toDegrees(angle(to) - angle(from));
        return Math.round(Math.abs(((a % 360) + 540) % 360 - 180));
    }

    private static double angle(List<Vertex> w) {
        double cx = w.stream().mapToDouble(v -> v.x).average().orElseThrow();
        double cz = w.stream().mapToDouble(v -> v.z).average().orElseThrow();
        // The first vertex's angle in the x–z plane is measured around the mean of all 24
        // vertices.
        return Math.atan2(w.get(0).z - cz, w.get(0).x - cx);
    }

    private static List<Vertex> settle(Client c, String texture) {
        // Forty frames give the turn time to finish easing before the wheel is read.
        for (int i = 0; i < 40; i++) S.frame(c, 0);
        return wheel(c, texture);
    }

    private static void gacon(double x, double z) {
        S.playSound(S.overworld(), x, 0, z, JujutsucraftModSounds.GACON.get());
    }

    private static ItemStack wear(Client c, Item item, CompoundTag tag) {
        ItemStack stack = new ItemStack(item);
        // The tag may be null; wheel tests pass null for a helmet with no adaptation values.
        stack.m_41751_(tag);
        c.player.m_8061_(EquipmentSlot.HEAD, stack);
        // The sync lets the client see the new head item before the next frame or tick.
        S.sync();
        return stack;
    }

    private static CompoundTag tag(String key, double value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_(key, value);
        return tag;
    }

    private static int brightness(List<Vertex> flash) {
        // The low byte of the packed vertex colour falls as the flash fades; the flash test also
        // checks that the top byte starts at 255.
        return flash.get(0).color & 255;
    }

    @Test
    void aRiseInCompletedAdaptationsFlashesTheWornWheelForFifteenTicks() {
        Client c = join("mahoraga-flash");
        ItemStack helmet = wear(c, JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get(), tag("skillDismantle", 50));
        S.tick(5);
        assertTrue(drawn(c, WHITE, "eyes").isEmpty());
        // Raising skillDismantle from 50 to 100 starts the flash. It then shows 24 vertices, is
        // dimmer but not zero five ticks later, and is gone ten ticks after that.
        helmet.m_41783_().m_128347_("skillDismantle", 100);
        S.tick(5);
        List<Vertex> flash = drawn(c, WHITE, "eyes");
        assertEquals(24, flash.size());
        assertEquals(255, flash.get(0).color >>> 24);
        S.tick(5);
        List<Vertex> dimmer = drawn(c, WHITE, "eyes");
        assertTrue(brightness(dimmer) < brightness(flash) && brightness(dimmer) > 0, brightness(flash) + " then " + brightness(dimmer));
        S.tick(10);
        assertTrue(drawn(c, WHITE, "eyes").isEmpty());
    }

    @Test
    void gaconNearTheMahoragaTurnsItsWheelAQuarterPerSound() {
        Client c = join("mahoraga-turn");
        var mob = S.spawn(JujutsucraftModEntities.EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA.get(), 0, 0, 4);
        // The mob is inserted at the front so it is removed before the client leaves.
        cleanup.add(0, mob::m_146870_);
        List<Vertex> rest = wheel(c, MOB_TEXTURE);
        // A sound 8 blocks from the mob at z 4 turns nothing. At 1 block it turns the wheel 90°,
        // and a further close sound brings it to 180°, so turns add up.
        gacon(0, 12);
        assertEquals(0, turned(rest, settle(c, MOB_TEXTURE)));
        gacon(0, 5);
        assertEquals(90, turned(rest, settle(c, MOB_TEXTURE)));
        gacon(1, 4);
        assertEquals(180, turned(rest, settle(c, MOB_TEXTURE)));
    }

    @Test
    void theWheelHelmetIsDrawnByItsGeckoLibRendererWithTheFlashLayer() {
        Client c = join("mahoraga-helmet");
        assertTrue(drawn(c, HELMET_TEXTURE, "entity_translucent").isEmpty());
        ItemStack helmet = wear(c, JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get(), null);
        // Once the helmet is worn, 48 vertices use the helmet texture, and none did before.
        assertEquals(48, drawn(c, HELMET_TEXTURE, "entity_translucent").size());
        assertNotNull(((GeoItem) helmet.m_41720_()).getAnimatableInstanceCache());
        var renderer = IClientItemExtensions.of(helmet).getHumanoidArmorModel(c.localPlayer(), helmet, EquipmentSlot.HEAD, null);
        assertInstanceOf(MahoragaWheelRenderer.class, renderer);
        assertTrue(((GeoArmorRenderer<?>) renderer).getRenderLayers().stream().anyMatch(l -> l instanceof MahoragaWheelFlashLayer));
    }

    @Test
    void onlyARiseInCompletedAdaptationsOnAWheelHelmetFlashes() {
        Client c = join("mahoraga-rules");
        ItemStack helmet = wear(c, JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get(), tag("skillA", 100));
        // Each change is made on the helmet's tag and given five ticks. The cases show which keys,
        // types and values count as a new completed adaptation: skillB at 99.9 does not,
        // magicDamageSource counts at 10 but not 9.5, a string "100" does not, power 500 does not,
        // and removing skillA does not, while putting it back does.
        Consumer<Consumer<CompoundTag>> none = change -> assertFalse(flashes(c, helmet, change));
        Consumer<Consumer<CompoundTag>> one = change -> assertTrue(flashes(c, helmet, change));
        none.accept(t -> { });
        none.accept(t -> t.m_128347_("skillB", 99.9));
        none.accept(t -> t.m_128347_("magicDamageSource", 9.5));
        one.accept(t -> t.m_128347_("magicDamageSource", 10));
        one.accept(t -> t.m_128405_("sources.fire", 12));
        one.accept(t -> t.m_128405_("domainX", 100));
        one.accept(t -> t.m_128350_("toLiving", 150));
        none.accept(t -> t.m_128359_("skillC", "100"));
        none.accept(t -> t.m_128347_("power", 500));
        none.accept(t -> t.m_128473_("skillA"));
        one.accept(t -> t.m_128347_("skillA", 100));
        S.tick(); // off the five-tick beat: the rise shows only on the next tick divisible by 5
        helmet.m_41783_().m_128347_("skillD", 100);
        long start = startTick(c);
        int age = -1;
        // age holds the tick count read before the tick on which the start tick changed. The cap
        // of 100 stops the loop if it never changes.
        while (startTick(c) == start && age < 100) {
            age = c.player.f_19797_;
            S.tick();
        }
        assertEquals(0, age % 5);
        // The same keys on a head item that is not the wheel helmet never flash.
        ItemStack other = wear(c, JujutsucraftModItems.EXECUTIONERS_SWORD.get(), tag("skillA", 0));
        none.accept(t -> { });
        none.accept(t -> other.m_41783_().m_128347_("skillA", 100));
    }

    private static long startTick(Client c) {
        return c.localPlayer().getPersistentData().m_128454_("MahoragaFlashStartTick");
    }

    private static boolean flashes(Client c, ItemStack helmet, Consumer<CompoundTag> change) {
        long before = startTick(c);
        change.accept(helmet.m_41783_());
        // Five ticks always include one tick divisible by 5, which is the only tick on which a
        // rise is picked up.
        S.tick(5);
        return startTick(c) != before;
    }

    @Test
    void theWheelEasesSmoothlyOntoItsTargetAndStays() {
        Client c = join("mahoraga-ease");
        wear(c, JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get(), null);
        List<Vertex> rest = wheel(c, HELMET_TEXTURE);
        // A sound one block away turns the worn wheel.
        gacon(0, 1);
        List<Long> turns = new ArrayList<>();
        // Each call to wheel draws a new frame, so this records 40 consecutive frames of easing.
        // The first step stays under 15°, the first ten keep growing, none passes 95°, and the
        // last two rest at 90°.
        for (int i = 0; i < 40; i++) turns.add(turned(rest, wheel(c, HELMET_TEXTURE)));
        assertTrue(turns.get(0) > 0 && turns.get(0) < 15, turns.toString());
        for (int i = 1; i < 10; i++) assertTrue(turns.get(i) > turns.get(i - 1), turns.toString());
        assertTrue(turns.stream().allMatch(t -> t <= 95), turns.toString());
        assertEquals(List.of(90L, 90L), turns.subList(38, 40), turns.toString());
    }
}
