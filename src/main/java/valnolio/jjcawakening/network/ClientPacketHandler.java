/*
 * Applies server-sent cosmetic and effect data on the client. handleSyncCosmetic copies Sukuna
 * marking state into the target entity's persistent data, mirrors the mode into the client config
 * for the local player, and starts a screenshake when a marking or disassemble animation begins.
 * handleMahoragaFlash stamps the entity with the current game time. handleSukunaTransition plays a
 * one-shot burst of screenshake, a ring and rising particles at given coordinates. Every handler
 * returns without effect when no client level is loaded.
 */
package valnolio.jjcawakening.network;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import valnolio.jjcawakening.Config;
import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.init.ParticleRenderTypes;
import valnolio.jjcawakening.init.Particles;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

/**
 * Client-side packet handling.
 */
public class ClientPacketHandler {

    /**
     * An entity id that is not found, or that belongs to a non-living entity, is ignored without
     * error.
     */
    @SuppressWarnings("deprecation")
    public static void handleSyncCosmetic(int entityId, int mode, boolean flagSukuna,
                                           boolean hasPrev, int matTicks, int maxMatTicks,
                                           int disTicks, int maxDisTicks) {
        if (Minecraft.m_91087_().f_91073_ != null) {
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            if (entity instanceof LivingEntity le) {
                CompoundTag tag = le.getPersistentData();
                tag.m_128405_("SukunaCosmeticMode", mode);
                tag.m_128379_("FlagSukuna", flagSukuna);
                // FlagSukuna is written first and then removed when both flags are false, so the
                // key is present only while the effect is active or was active before.
                if (!flagSukuna && !hasPrev) tag.m_128473_("FlagSukuna");
                tag.m_128379_("SukunaHasEffectPrev", hasPrev);

                if (le == Minecraft.m_91087_().f_91074_) {
                    // Only the local player's own mode goes into the config, and it is saved only
                    // when the value changed, so repeated syncs of the same mode do not write the
                    // config file each time.
                    if (Config.SUKUNA_MARKING_MODE.get() != mode) {
                        Config.SUKUNA_MARKING_MODE.set(mode);
                        Config.CLIENT_SPEC.save();
                    }
                }

                // Presence is read before this packet's values are stored, so it reflects whether
                // an animation was already running on this client.
                boolean wasMat = tag.m_128441_("SukunaMatTicks");
                boolean wasDis = tag.m_128441_("SukunaDisTicks");

                // Marking animation
                if (matTicks >= 0) {
                    tag.m_128405_("SukunaMatTicks", matTicks);
                    tag.m_128405_("SukunaMaxMatTicks", maxMatTicks);
                    // The shake fires only when the animation is new here and starts at tick 0.
                    // Packets with matTicks 0 and then 1 shake once, because the key exists by the
                    // second packet. A first packet arriving at tick 5, such as after joining
                    // mid-animation, gives no shake.
                    if (!wasMat && matTicks == 0) {
                        ScreenshakeHandler.addScreenshake(
                                new PositionedScreenshakeInstance(20, new Vec3(le.m_20185_(), le.m_20186_(), le.m_20189_()), 8.0f, 24.0f)
                                        .setIntensity(0.4f, 0.2f, 0.0f)
                                        .setEasing(Easing.EXPO_OUT, Easing.SINE_OUT)
                        );
                    }
                } else {
                    // A negative tick count, which the sender uses for no animation, clears both
                    // keys, so the next start at tick 0 counts as new again.
                    tag.m_128473_("SukunaMatTicks");
                    tag.m_128473_("SukunaMaxMatTicks");
                }

                // Disassemble animation
                if (disTicks >= 0) {
                    tag.m_128405_("SukunaDisTicks", disTicks);
                    tag.m_128405_("SukunaMaxDisTicks", maxDisTicks);
                    // Same start detection as the marking shake, with slightly lower intensity.
                    if (!wasDis && disTicks == 0) {
                        ScreenshakeHandler.addScreenshake(
                                new PositionedScreenshakeInstance(20, new Vec3(le.m_20185_(), le.m_20186_(), le.m_20189_()), 8.0f, 24.0f)
                                        .setIntensity(0.35f, 0.15f, 0.0f)
                                        .setEasing(Easing.EXPO_OUT, Easing.SINE_OUT)
                        );
                    }
                } else {
                    tag.m_128473_("SukunaDisTicks");
                    tag.m_128473_("SukunaMaxDisTicks");
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static void handleMahoragaFlash(int entityId) {
        if (Minecraft.m_91087_().f_91073_ != null) {
            Entity e = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            if (e != null) {
                // Overwrites any earlier stamp, so a repeated flash restarts from the newest game
                // time. Any entity type is accepted, not only living ones.
                e.getPersistentData().m_128356_("MahoragaFlashStartTick",
                        e.m_9236_().m_46467_());
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static void handleSukunaTransition(int entityId, double x, double y, double z,
                                                float width, float height) {
        Minecraft mc = Minecraft.m_91087_();
        // The shake, ring and particles all need the client level, so nothing plays without one.
        if (mc.f_91073_ == null) return;

        // A longer shake (25 ticks) with larger distance arguments than the 20-tick marking
        // shakes.
        ScreenshakeHandler.addScreenshake(
                new PositionedScreenshakeInstance(25, new Vec3(x, y, z), 10.0f, 32.0f)
                        .setIntensity(0.4f, 0.15f, 0.0f)
                        .setEasing(Easing.EXPO_OUT, Easing.SINE_OUT)
        );

        // The ring grows from 0.2 to 2.8 times the given width while fading out. For a width of
        // 0.6, it ends at a scale of 1.68. It spawns 0.15 above the base so it sits just over the
        // ground.
        WorldParticleBuilder.create(Particles.RING_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.9f, 0).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.2f, width * 2.8f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(
                        VFXHelper.SUKUNA_PRIMARY,
                        VFXHelper.SUKUNA_SECONDARY).build())
                .setLifetime(18)
                .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(mc.f_91073_, x, y + 0.15, z);

        RandomSource rand = mc.f_91073_.m_213780_();
        for (int i = 0; i < 40; i++) {
            // The 40 sparks spread over a box 1.2 times the width, centred on x and z, and over
            // the full height from y upward.
            double px = x + (rand.m_188500_() - 0.5) * width * 1.2;
            double py = y + rand.m_188500_() * height;
            double pz = z + (rand.m_188500_() - 0.5) * width * 1.2;
            double mx = (rand.m_188500_() - 0.5) * 0.18;
            // Upward speed is 0.08 to 0.30 per tick, and sideways drift is at most 0.09 each way,
            // so the sparks rise more than they scatter.
            double my = 0.08 + rand.m_188500_() * 0.22;
            double mz = (rand.m_188500_() - 0.5) * 0.18;
            // About half the sparks start in a fixed gold colour and the rest in the primary
            // colour, all fading to the secondary colour. Lifetimes are 20 to 34 ticks.
            Color startColor = rand.m_188499_() ? new Color(255, 210, 60) : VFXHelper.SUKUNA_PRIMARY;
            Color endColor = VFXHelper.SUKUNA_SECONDARY;

            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.06f, 0).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(rand, 0.2f, 0.8f).build())
                    .setLifetime(20 + rand.m_188503_(15))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(mc.f_91073_, px, py, pz);
        }

        // The smoke layer plays only when its particle type is available. Otherwise only the ring
        // and sparks appear.
        if (Particles.SMOKE_PARTICLE.isPresent()) {
            for (int i = 0; i < 16; i++) {
                // The smoke uses a tighter spread (0.7 times the width, up to 0.8 of the height)
                // and slower drift than the sparks.
                double px = x + (rand.m_188500_() - 0.5) * width * 0.7;
                double py = y + rand.m_188500_() * height * 0.8;
                double pz = z + (rand.m_188500_() - 0.5) * width * 0.7;
                double mx = (rand.m_188500_() - 0.5) * 0.05;
                double my = 0.04 + rand.m_188500_() * 0.07;
                double mz = (rand.m_188500_() - 0.5) * 0.05;

                WorldParticleBuilder.create(Particles.SMOKE_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.65f, 0).setEasing(Easing.QUAD_OUT).build())
                        .setScaleData(GenericParticleData.create(0.12f, 0.35f, 0f).setEasing(Easing.QUARTIC_OUT, Easing.SINE_IN).build())
                        .setColorData(ColorParticleData.create(
                                new Color(55, 30, 20),
                                new Color(15, 10, 10)).build())
                        .setSpinData(SpinParticleData.createRandomDirection(rand, 0.05f, 0.2f).build())
                        .setLifetime(24 + rand.m_188503_(16))
                        .setMotion(mx, my, mz)
                        .setRenderType(LodestoneWorldParticleRenderType.TRANSPARENT)
                        .enableNoClip()
                        .spawn(mc.f_91073_, px, py, pz);
            }
        }
    }
}
