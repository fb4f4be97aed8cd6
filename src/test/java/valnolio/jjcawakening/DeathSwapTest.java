/*
 * Kills Sukuna entities from the host mod and checks which deaths replace the body with a
 * Shibuya-form entity, and what that entity gets: position, health, invulnerability, stun, gear,
 * sounds, server particles and client effects. One killer client joins before all tests and leaves
 * after them. The kill helpers arm it through its main hand and persistent data, then spawn, equip
 * and kill a Sukuna. Each helper finds any new entity by comparing entity lists and checks that
 * the death was either swapped or recorded in SukunaEntityDiesProcedure.HANDLED. Spawned entities
 * are discarded before the helper returns, so tests do not see each other's bodies.
 */
package valnolio.jjcawakening;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.entity.FushiguroMegumiShibuyaEntity;
import net.mcreator.jujutsucraft.entity.ItadoriYujiShibuyaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.SukunaEntityDiesProcedure;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

import valnolio.jjcawakening.init.Particles;
import valnolio.jjcawakening.init.Sounds;

class DeathSwapTest {
    private static final IntegratedServer server = Host.SERVER;
    /**
     * Shared by every test, so each kill overwrites the held item, skill and attack left by the
     * one before.
     */
    private static IntegratedServer.Client killer;

    @BeforeAll
    static void join() {
        killer = server.join("death-swap-killer");
    }

    @AfterAll
    static void leave() {
        server.leave(killer);
        server.tick();
    }

    /** Arms the killer, spawns a Sukuna of the type and kills it; returns the entity that took its place, or null. */
    private static Entity kill(EntityType<? extends LivingEntity> type, Item held, double skill, boolean attack) {
        // The default chest piece is the Sukuna body chestplate, which the gear test expects to be
        // dropped from the copy.
        return kill(type, held, skill, attack, JujutsucraftModItems.SUKUNA_BODY_CHESTPLATE.get());
    }

    private static Entity kill(EntityType<? extends LivingEntity> type, Item held, double skill, boolean attack, Item chest) {
        // A null item selects the empty stack constant f_41583_ instead of building a new stack.
        killer.player.m_8061_(EquipmentSlot.MAINHAND, held == null ? ItemStack.f_41583_ : new ItemStack(held));
        // Skill and attack feed the swap rule, as the tests show. Without a weapon, skill 2800 and
        // 2849 swap but 2850 does not. With the sword at skill 5, only attack true swaps.
        killer.player.getPersistentData().m_128347_("skill", skill);
        killer.player.getPersistentData().m_128379_("attack", attack);
        // This snapshot is how the replacement is found: any entity present afterwards but not
        // now.
        List<Entity> before = server.overworld().entities();
        LivingEntity sukuna = server.spawn(type, 4, 0, 2);
        // The 90 set here is the fourth value the first test expects from the replacement's
        // m_146908_().
        sukuna.m_146922_(90);
        // Helmets on the legs and feet slots and a stack of three swords let the gear test check
        // copying slot by slot and the cut to a count of one.
        sukuna.m_8061_(EquipmentSlot.HEAD, new ItemStack(JujutsucraftModItems.MAHORAGA_BODY_HELMET.get()));
        sukuna.m_8061_(EquipmentSlot.CHEST, new ItemStack(chest));
        sukuna.m_8061_(EquipmentSlot.LEGS, new ItemStack(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()));
        sukuna.m_8061_(EquipmentSlot.FEET, new ItemStack(JujutsucraftModItems.MAHORAGA_BODY_HELMET.get()));
        sukuna.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(JujutsucraftModItems.EXECUTIONERS_SWORD.get(), 3));
        server.kill(sukuna, killer.player);
        // The dead Sukuna is excluded, since it may still be in the level list when it has not
        // been swapped.
        Entity swapped = server.overworld().entities().stream().filter(e -> !before.contains(e) && e != sukuna).findFirst().orElse(null);
        // List.remove returns whether the Sukuna was recorded. The next assert requires that to be
        // true exactly when no replacement appeared.
        boolean handled = SukunaEntityDiesProcedure.HANDLED.remove(sukuna);
        assertEquals(swapped == null, handled);
        // The Sukuna's m_213877_() must be true exactly when a replacement was found.
        assertEquals(swapped != null, sukuna.m_213877_());
        sukuna.m_146870_();
        if (swapped != null) swapped.m_146870_();
        return swapped;
    }

    @Test
    void killedSukunaGivesWayToItadoriWithStunSoundParticlesAndClientEffects() {
        // All four counters are global or per level, so the test compares only what the swap adds
        // after these baselines.
        var sounds = server.overworld().sounds;
        int soundsBefore = sounds.size();
        int sentBefore = server.overworld().sentParticles.size();
        int shakesBefore = ScreenshakeHandler.INSTANCES.size();
        int clientBefore = killer.level().particles.size();

        LivingEntity itadori = assertInstanceOf(ItadoriYujiShibuyaEntity.class,
                kill(JujutsucraftModEntities.SUKUNA.get(), JujutsucraftModItems.EXECUTIONERS_SWORD.get(), 0, false));
        // The replacement takes the Sukuna's position (4, 0, 2) and the 90 set in kill.
        assertEquals(List.of(4.0, 0.0, 2.0, 90.0), List.of(itadori.m_20185_(), itadori.m_20186_(), itadori.m_20189_(), (double) itadori.m_146908_()));
        assertEquals(itadori.m_21233_(), itadori.m_21223_());
        assertEquals(40, itadori.f_19802_);
        var stun = itadori.m_21124_(JujutsucraftModMobEffects.STUN.get());
        // The stun lasts 60 with amplifier 1, and its third flag is false.
        assertEquals(List.of(60, 1, false), List.of(stun.m_19557_(), stun.m_19564_(), stun.m_19572_()));
        assertTrue(sounds.subList(soundsBefore, sounds.size()).stream().anyMatch(s -> s.sound() == Sounds.SUKUNA_DISINTEGRATE.get()));
        // The swap sends exactly two server particle packets, with counts 10 and 16 in that order.
        assertEquals(List.of(10, 16), server.overworld().sentParticles.subList(sentBefore, sentBefore + 2).stream().map(p -> p.count()).toList());

        assertEquals(shakesBefore + 1, ScreenshakeHandler.INSTANCES.size());
        // Removes, by index, the one shake the swap added.
        ScreenshakeHandler.INSTANCES.remove(shakesBefore);
        var added = killer.level().particles.subList(clientBefore, killer.level().particles.size()).stream()
                .map(p -> ((WorldParticleOptions) p.options()).type).toList();
        // The killer's client receives one ring, forty pixel and sixteen smoke particles.
        assertEquals(List.of(1, 40, 16), List.of(
                (int) added.stream().filter(t -> t == Particles.RING_PARTICLE.get()).count(),
                (int) added.stream().filter(t -> t == Particles.PIXEL_PARTICLE.get()).count(),
                (int) added.stream().filter(t -> t == Particles.SMOKE_PARTICLE.get()).count()));
    }

    @Test
    void onlyQualifyingDeathsSwapAndMegumiFormsBecomeFushiguro() {
        Item sword = JujutsucraftModItems.EXECUTIONERS_SWORD.get();
        // Both Megumi-based forms give a Fushiguro, not an Itadori.
        assertInstanceOf(FushiguroMegumiShibuyaEntity.class, kill(JujutsucraftModEntities.SUKUNA_FUSHIGURO.get(), sword, 0, false));
        assertInstanceOf(FushiguroMegumiShibuyaEntity.class, kill(JujutsucraftModEntities.SUKUNA_PERFECT.get(), sword, 0, false));
        var sukuna = JujutsucraftModEntities.SUKUNA.get();
        assertNotNull(kill(sukuna, null, 2800, false));
        assertNotNull(kill(sukuna, null, 2849, false));
        // 2849 swaps and 2850 does not, so the cut-off lies between them.
        assertNull(kill(sukuna, null, 2850, false));
        assertNull(kill(sukuna, sword, 5, false));
        assertNotNull(kill(sukuna, sword, 5, true));

        // A null source, a living Sukuna and a non-Sukuna death leave the host mod's handling to run.
        LivingEntity sourceless = server.spawn(sukuna, 6, 0, 6);
        server.kill(sourceless, null);
        LivingEntity alive = server.spawn(sukuna, 6, 0, 6);
        SukunaEntityDiesProcedure.execute(server.overworld(), alive, killer.player);
        LivingEntity other = server.spawn(JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get(), 6, 0, 6);
        other.m_21153_(0);
        SukunaEntityDiesProcedure.execute(server.overworld(), other, killer.player);
        // The three deaths must be the last three entries of HANDLED, in the order they happened.
        assertEquals(List.of(sourceless, alive, other), SukunaEntityDiesProcedure.HANDLED.subList(SukunaEntityDiesProcedure.HANDLED.size() - 3, SukunaEntityDiesProcedure.HANDLED.size()));
        // Cleans HANDLED and the level so later kills start from the same state.
        SukunaEntityDiesProcedure.HANDLED.removeAll(List.of(sourceless, alive, other));
        List.of(sourceless, alive, other).forEach(Entity::m_146870_);
    }

    @Test
    void gearIsCopiedWithoutTheBodyChestplateAndHandsCutToOne() {
        Item sword = JujutsucraftModItems.EXECUTIONERS_SWORD.get();
        LivingEntity itadori = (LivingEntity) kill(JujutsucraftModEntities.SUKUNA.get(), sword, 0, false);
        assertSame(JujutsucraftModItems.MAHORAGA_BODY_HELMET.get(), itadori.m_6844_(EquipmentSlot.HEAD).m_41720_());
        // The body chestplate is not carried over, so the chest slot is empty.
        assertTrue(itadori.m_6844_(EquipmentSlot.CHEST).m_41619_());
        assertSame(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get(), itadori.m_6844_(EquipmentSlot.LEGS).m_41720_());
        assertSame(JujutsucraftModItems.MAHORAGA_BODY_HELMET.get(), itadori.m_6844_(EquipmentSlot.FEET).m_41720_());
        assertSame(sword, itadori.m_21205_().m_41720_());
        // Three swords in the Sukuna's hand become one in the replacement's.
        assertEquals(1, itadori.m_21205_().m_41613_());
        assertTrue(itadori.m_21206_().m_41619_());

        LivingEntity other = (LivingEntity) kill(JujutsucraftModEntities.SUKUNA.get(), sword, 0, false, sword);
        // Any other chest item, such as the sword used here, is copied.
        assertSame(sword, other.m_6844_(EquipmentSlot.CHEST).m_41720_());
    }
}
