/*
 * Runs a timed transformation animation on living entities tied to the jujutsucraft:sukuna_effect
 * mob effect. The three effect events and a per-tick check spot when the effect starts or stops,
 * record the last seen state under NBT_SUKUNA_PREV in the entity's persistent data, and call
 * startMaterialization or startDisintegration, which write a tick counter and its maximum into
 * that same data. onLivingTick then advances whichever counter is present once per tick, spawning
 * particles along a moving clip height where m_5776_() is true and sending SyncCosmeticS2CPacket
 * when a phase ends where it is false. The query and progress methods read the same counters, or
 * defer to IMaterializing or IDisintegrating when the entity implements them.
 */
package valnolio.jjcawakening.handler;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import valnolio.jjcawakening.api.IDisintegrating;
import valnolio.jjcawakening.api.IMaterializing;
import valnolio.jjcawakening.client.vfx.DisintegrationVFX;
import valnolio.jjcawakening.client.vfx.MaterializationVFX;
import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.init.Sounds;
import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.server.SyncCosmeticS2CPacket;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

@Mod.EventBusSubscriber(modid = "jjcawaken", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SukunaTransformationHandler {

    /**
     * Persistent-data keys shared by every method here; the tick loop runs a phase only while its
     * counter key passes m_128441_, and the MAX key sets that phase's length.
     */
    public static final String NBT_MAT_TICKS = "SukunaMatTicks";
    public static final String NBT_MAX_MAT_TICKS = "SukunaMaxMatTicks";
    public static final String NBT_DIS_TICKS = "SukunaDisTicks";
    public static final String NBT_MAX_DIS_TICKS = "SukunaMaxDisTicks";
    /**
     * Last effect state seen for the entity, used to detect on/off edges so a transition starts
     * its animation once rather than every tick.
     */
    public static final String NBT_SUKUNA_PREV = "SukunaHasEffectPrev";

    /**
     * A null location, which the registry lookup below can return for an unregistered effect,
     * yields false.
     */
    public static boolean isSukunaEffect(ResourceLocation loc) {
        return loc != null && loc.m_135827_().equals("jujutsucraft") && loc.m_135815_().equals("sukuna_effect");
    }

    public static boolean isSukunaEffectInstance(MobEffect effect) {
        if (effect == null) return false;
        ResourceLocation loc = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return isSukunaEffect(loc);
    }

    /**
     * Starts a 40-tick materialization: the counter is seeded at 0 and the maximum at 40, while
     * the disintegration keys are passed to m_128473_.
     */
    public static void startMaterialization(LivingEntity entity) {
        if (entity == null) return;

        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        CompoundTag tag = entity.getPersistentData();
        tag.m_128405_(NBT_MAT_TICKS, 0);
        tag.m_128405_(NBT_MAX_MAT_TICKS, 40);
        tag.m_128473_(NBT_DIS_TICKS);
        tag.m_128473_(NBT_MAX_DIS_TICKS);
        // Setting the flag here keeps the edge check in onLivingTick from seeing a fresh
        // on-transition and calling this again on the next tick.
        tag.m_128379_(NBT_SUKUNA_PREV, true);

        Level level = entity.m_9236_();
        // Where m_5776_() is false this plays the sound at the entity (volume 0.4, pitch 0.9) and
        // syncs tracking players plus the entity; otherwise it adds a 20-tick positioned screen
        // shake with distance arguments 8 and 24.
        if (!level.m_5776_()) {
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    Sounds.SUKUNA_MATERIALIZE.get(), SoundSource.PLAYERS, 0.4f, 0.9f);
            NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
        } else {
            ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(20,
                    new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
                    8, 24).setIntensity(0.4f, 0.2f, 0).setEasing(Easing.EXPO_OUT, Easing.SINE_OUT));
        }
    }

    /**
     * Mirror of startMaterialization for the 40-tick disintegration, with the flag set to false
     * and a slightly weaker shake (0.35 to 0.15).
     */
    public static void startDisintegration(LivingEntity entity) {
        if (entity == null) return;

        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        CompoundTag tag = entity.getPersistentData();
        tag.m_128405_(NBT_DIS_TICKS, 0);
        tag.m_128405_(NBT_MAX_DIS_TICKS, 40);
        tag.m_128473_(NBT_MAT_TICKS);
        tag.m_128473_(NBT_MAX_MAT_TICKS);
        tag.m_128379_(NBT_SUKUNA_PREV, false);

        tag.m_128379_("FlagSukuna", false);
        tag.m_128473_("FlagSukuna");

        Level level = entity.m_9236_();
        if (!level.m_5776_()) {
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    Sounds.SUKUNA_DISINTEGRATE.get(), SoundSource.PLAYERS, 0.4f, 0.9f);
            NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
        } else {
            ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(20,
                    new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
                    8, 24).setIntensity(0.35f, 0.15f, 0).setEasing(Easing.EXPO_OUT, Easing.SINE_OUT));
        }
    }

    /**
     * True if the entity reports materializing itself, else if the stored counter lies in [0,
     * max); with max 40 a counter of 40 already reads false, one tick before onLivingTick drops
     * the keys.
     */
    public static boolean isSukunaMaterializing(LivingEntity entity) {
        if (entity == null) return false;
        
        if (VFXHelper.hasNoSukunaVisuals(entity)) return false;

        if (entity instanceof IMaterializing mat && mat.isMaterializing()) return true;
        CompoundTag tag = entity.getPersistentData();
        if (tag.m_128441_(NBT_MAT_TICKS)) {
            int ticks = tag.m_128451_(NBT_MAT_TICKS);
            int maxTicks = tag.m_128451_(NBT_MAX_MAT_TICKS);
            // A stored maximum of zero or less falls back to 40, the length the start methods
            // write.
            if (maxTicks <= 0) maxTicks = 40;
            return ticks >= 0 && ticks < maxTicks;
        }
        return false;
    }

    /**
     * Same test as isSukunaMaterializing, applied to the disintegration counter and
     * IDisintegrating.
     */
    public static boolean isSukunaDisintegrating(LivingEntity entity) {
        if (entity == null) return false;

        if (VFXHelper.hasNoSukunaVisuals(entity)) return false;

        if (entity instanceof IDisintegrating dis && dis.isDisintegrating()) return true;
        CompoundTag tag = entity.getPersistentData();
        if (tag.m_128441_(NBT_DIS_TICKS)) {
            int ticks = tag.m_128451_(NBT_DIS_TICKS);
            int maxTicks = tag.m_128451_(NBT_MAX_DIS_TICKS);
            if (maxTicks <= 0) maxTicks = 40;
            return ticks >= 0 && ticks < maxTicks;
        }
        return false;
    }

    /**
     * Linear progress (ticks + partialTick) / maxTicks capped at 1; for example ticks 10,
     * partialTick 0.5 and max 40 give 10.5 / 40 = 0.2625. Unlike the query methods, this skips the
     * hasNoSukunaVisuals and null checks.
     */
    public static float getSukunaMatProgress(LivingEntity entity, float partialTick) {
        if (entity instanceof IMaterializing mat) {
            return mat.getEasedSummonProgress(partialTick);
        }
        CompoundTag tag = entity.getPersistentData();
        int ticks = tag.m_128451_(NBT_MAT_TICKS);
        int maxTicks = tag.m_128451_(NBT_MAX_MAT_TICKS);
        if (maxTicks <= 0) maxTicks = 40;
        return Math.min(1.0f, (ticks + partialTick) / maxTicks);
    }

    /**
     * Disintegration counterpart of getSukunaMatProgress, with the same formula and cap.
     */
    public static float getSukunaDisProgress(LivingEntity entity, float partialTick) {
        if (entity instanceof IDisintegrating dis) {
            return dis.getEasedDisintegrateProgress(partialTick);
        }
        CompoundTag tag = entity.getPersistentData();
        int ticks = tag.m_128451_(NBT_DIS_TICKS);
        int maxTicks = tag.m_128451_(NBT_MAX_DIS_TICKS);
        if (maxTicks <= 0) maxTicks = 40;
        return Math.min(1.0f, (ticks + partialTick) / maxTicks);
    }


    /**
     * Starts materialization when the Sukuna effect is newly applied, using NBT_SUKUNA_PREV to
     * ignore reapplications.
     */
    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        LivingEntity entity = event.getEntity();
        // Only the side where m_5776_() is false decides transitions; the other side learns of
        // them through the sync packet.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        
        if (!isSukunaEffectInstance(event.getEffectInstance().m_19544_())) return;
        
        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        // An old instance on the event, or a flag already set by the tick check, means the effect
        // was already on, so no second materialization starts.
        boolean isAlreadyActive = event.getOldEffectInstance() != null || entity.getPersistentData().m_128471_(NBT_SUKUNA_PREV);
        entity.getPersistentData().m_128379_(NBT_SUKUNA_PREV, true);

        if (!isAlreadyActive) {
            // When f_19797_ is 20 or less, no animation plays and only the cosmetic state is
            // synced.
            if (entity.f_19797_ > 20) {
                startMaterialization(entity);
            } else {
                NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
            }
        }
    }

    /**
     * Unlike onEffectAdded, this does not consult the previous flag, so each removal past the
     * f_19797_ threshold restarts disintegration from tick 0.
     */
    @SubscribeEvent
    public static void onEffectRemove(MobEffectEvent.Remove event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;
        
        if (!isSukunaEffectInstance(event.getEffect())) return;
        
        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        entity.getPersistentData().m_128379_(NBT_SUKUNA_PREV, false);

        if (entity.f_19797_ > 20) {
            startDisintegration(entity);
        } else {
            NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
        }
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;
        
        // Expired events may carry no instance, so that case is filtered out before the registry
        // lookup.
        if (event.getEffectInstance() == null || !isSukunaEffectInstance(event.getEffectInstance().m_19544_())) return;
        
        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        entity.getPersistentData().m_128379_(NBT_SUKUNA_PREV, false);

        if (entity.f_19797_ > 20) {
            startDisintegration(entity);
        } else {
            NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
        }
    }

    /**
     * Runs on both sides: edge detection happens only where m_5776_() is false, while counter
     * advancement runs everywhere on each side's own copy of the data.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null) return;
        
        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        CompoundTag tag = entity.getPersistentData();

        if (!entity.m_9236_().m_5776_()) {
            // Catches effect changes that did not pass through the three event handlers, by
            // comparing VFXHelper.isSukunaActive with the stored flag.
            boolean hasSukuna = VFXHelper.isSukunaActive(entity);
            boolean prevSukuna = tag.m_128471_(NBT_SUKUNA_PREV);

            if (hasSukuna && !prevSukuna) {
                tag.m_128379_(NBT_SUKUNA_PREV, true);
                if (entity.f_19797_ > 20) {
                    // A materialization counter already present is left running rather than reset.
                    if (!tag.m_128441_(NBT_MAT_TICKS)) {
                        startMaterialization(entity);
                    }
                } else {
                    NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
                }
            } else if (!hasSukuna && prevSukuna) {
                tag.m_128379_(NBT_SUKUNA_PREV, false);
                if (entity.f_19797_ > 20) {
                    if (!tag.m_128441_(NBT_DIS_TICKS)) {
                        startDisintegration(entity);
                    }
                } else {
                    NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
                }
            }
        }

        // This runs after the edge check, so a phase started in this same call already moves from
        // 0 to 1 here.
        if (tag.m_128441_(NBT_MAT_TICKS)) {
            int ticks = tag.m_128451_(NBT_MAT_TICKS);
            int maxTicks = tag.m_128451_(NBT_MAX_MAT_TICKS);
            if (maxTicks <= 0) maxTicks = 40;

            // With max 40 the counter is written as 1 through 40 over 40 calls, and the 41st call
            // takes the else branch and ends the phase.
            if (ticks < maxTicks) {
                tag.m_128405_(NBT_MAT_TICKS, ticks + 1);

                if (entity.m_9236_().m_5776_()) {
                    // Since ticks is below maxTicks and the partial tick is below 1, progress
                    // stays under 1 here.
                    float progress = (ticks + Minecraft.m_91087_().m_91296_()) / maxTicks;
                    float minY = -0.2f;
                    float maxY = entity.m_20206_() + 0.5f;
                    // The clip line sweeps down from 0.5 above the entity's m_20206_() height to
                    // 0.2 below its base; with height 1.8 it sits at y+2.3 at progress 0, at
                    // y+1.05 at 0.5, and near y−0.2 at the end.
                    double clipY = entity.m_20186_() + maxY - (maxY - minY) * progress;

                    Color color = VFXHelper.getPrimaryAuraColor(entity);
                    MaterializationVFX.spawnSukunaTransformParticles(entity, clipY, progress, color);
                }
            } else {
                tag.m_128473_(NBT_MAT_TICKS);
                tag.m_128473_(NBT_MAX_MAT_TICKS);
                if (!entity.m_9236_().m_5776_()) {
                    // The final sync tells tracking clients the materialization has finished.
                    NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
                }
            }
        }

        if (tag.m_128441_(NBT_DIS_TICKS)) {
            int ticks = tag.m_128451_(NBT_DIS_TICKS);
            int maxTicks = tag.m_128451_(NBT_MAX_DIS_TICKS);
            if (maxTicks <= 0) maxTicks = 40;

            if (ticks < maxTicks) {
                tag.m_128405_(NBT_DIS_TICKS, ticks + 1);

                if (entity.m_9236_().m_5776_()) {
                    float progress = (ticks + Minecraft.m_91087_().m_91296_()) / maxTicks;
                    float minY = -0.2f;
                    float maxY = entity.m_20206_() + 0.5f;
                    // Reverse sweep: the clip line rises from y−0.2 toward y + height + 0.5, so
                    // with height 1.8 it is at y+1.05 halfway through.
                    double clipY = entity.m_20186_() + minY + (maxY - minY) * progress;

                    Color color = VFXHelper.getPrimaryAuraColor(entity);
                    DisintegrationVFX.spawnSukunaDisintegrateParticles(entity, clipY, progress, color);
                }
            } else {
                // Ends disintegration the same way materialization ends, with a sync where
                // m_5776_() is false.
                tag.m_128473_(NBT_DIS_TICKS);
                tag.m_128473_(NBT_MAX_DIS_TICKS);
                if (!entity.m_9236_().m_5776_()) {
                    NetworkPacket.sendToTrackingAndSelf(entity, SyncCosmeticS2CPacket.createForEntity(entity));
                }
            }
        }
    }


}
