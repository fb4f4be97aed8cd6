/*
 * Intercepts Sukuna's death procedure at its start and, for certain killing blows, replaces the
 * death with a transition to the Shibuya counterpart at the same spot. The new entity is created,
 * placed, finalized, healed, stunned and given copies of Sukuna's equipment before it is added to
 * the server level. A sound, particles and a sync packet follow, then Sukuna is removed and the
 * original procedure is cancelled. In every other case the method returns without cancelling, so
 * the original death logic runs unchanged.
 */
package valnolio.jjcawakening.mixin;

import net.mcreator.jujutsucraft.entity.SukunaEntity;
import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.SukunaEntityDiesProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import valnolio.jjcawakening.init.Sounds;
import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.server.SyncSukunaTransitionS2CPacket;

@Mixin(value = SukunaEntityDiesProcedure.class, remap = false)
public class SukunaEntityDiesProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(LevelAccessor world, Entity entity, Entity sourceentity, CallbackInfo ci) {
        // Both entities are needed to read the weapon and skill data. Without either, the original
        // procedure runs as usual.
        if (entity == null || sourceentity == null) return;

        // When only Sukuna should die, replace him with the Shibuya entity and skip the original method.
        boolean dieOnlySukuna = false;

        if (!entity.m_6084_()) {
            // A non-living source keeps this default stack, so for it only the skill-range test
            // below can select the transition.
            ItemStack mainHandItem = ItemStack.f_41583_;
            if (sourceentity instanceof LivingEntity livingSource) {
                mainHandItem = livingSource.m_21205_();
            }

            if (mainHandItem.m_150930_(JujutsucraftModItems.EXECUTIONERS_SWORD.get())) {
                // With the executioner's sword, the transition applies when skill is not above
                // zero (zero or negative) or the attack flag is set. Skill 5 with attack false
                // does not qualify.
                if (!(sourceentity.getPersistentData().m_128459_("skill") > 0.0D) || sourceentity.getPersistentData().m_128471_("attack")) {
                    dieOnlySukuna = true;
                }
            }

            // Independent of the weapon, skill values from 2800 up to but not including 2850
            // qualify: 2800 and 2849.9 do, 2850 does not.
            if (sourceentity.getPersistentData().m_128459_("skill") >= 2800.0D && sourceentity.getPersistentData().m_128459_("skill") < 2850.0D) {
                dieOnlySukuna = true;
            }
        }

        if (dieOnlySukuna) {
            boolean isItadori = entity instanceof SukunaEntity;
            boolean isMegumi = entity instanceof SukunaFushiguroEntity || entity instanceof SukunaPerfectEntity;
            // Other entity types fall through without cancelling even when the flag is set, so
            // their original death logic still runs.
            if (isItadori || isMegumi) {
                // Spawn the Shibuya entity at the same location.
                if (world instanceof ServerLevel serverLevel) {
                    EntityType<?> targetType = isItadori
                            ? JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get()
                            : JujutsucraftModEntities.FUSHIGURO_MEGUMI_SHIBUYA.get();

                    Entity entityinstance = targetType.m_20615_(serverLevel);
                    // Creation can yield null. In that case nothing is spawned, yet Sukuna is
                    // still removed and the procedure cancelled below.
                    if (entityinstance != null) {
                        // 1. Set position and rotation on entity, including previous/old positions
                        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
                        float yRot = entity.m_146908_(), xRot = entity.m_146909_();
                        // Setting the old coordinates to the same point keeps rendering from
                        // interpolating between earlier coordinates and the new spot.
                        entityinstance.m_7678_(x, y, z, yRot, xRot);
                        entityinstance.m_6034_(x, y, z);
                        entityinstance.f_19854_ = x; entityinstance.f_19855_ = y; entityinstance.f_19856_ = z;
                        entityinstance.f_19790_ = x; entityinstance.f_19791_ = y; entityinstance.f_19792_ = z;
                        entityinstance.m_20256_(entity.m_20184_());
                        entityinstance.m_6853_(entity.m_20096_());
                        entityinstance.f_19789_ = entity.f_19789_;

                        if (entityinstance instanceof Mob mob) {
                            // Finalizing uses the local difficulty at Sukuna's block position and
                            // the summoned spawn type, with no group data or tag.
                            mob.m_6518_(serverLevel, serverLevel.m_6436_(BlockPos.m_274561_(x, y, z)), MobSpawnType.MOB_SUMMONED, null, null);
                        }

                        // Position and rotation re-set after finalizeSpawn (which can override them)
                        entityinstance.m_7678_(x, y, z, yRot, xRot);
                        entityinstance.m_6034_(x, y, z);
                        entityinstance.f_19854_ = x; entityinstance.f_19855_ = y; entityinstance.f_19856_ = z;
                        entityinstance.f_19790_ = x; entityinstance.f_19791_ = y; entityinstance.f_19792_ = z;
                        entityinstance.m_146922_(yRot); entityinstance.m_146926_(xRot);
                        entityinstance.f_19859_ = yRot; entityinstance.f_19860_ = xRot;

                        // 2. Full HP, brief invulnerability, no fire
                        if (entityinstance instanceof LivingEntity livingTarget) {
                            livingTarget.m_21153_(livingTarget.m_21233_());
                            // 40 ticks is two seconds at 20 ticks per second.
                            livingTarget.f_19802_ = 40;
                            livingTarget.m_20095_();
                            livingTarget.f_20919_ = 0;

                            // Rotation: match Sukuna
                            if (entity instanceof LivingEntity livingSukuna) {
                                livingTarget.f_20883_ = livingSukuna.f_20883_;
                                // Current and previous body yaw both take Sukuna's current value,
                                // so there is no turn to interpolate on the first tick. The head
                                // angles below follow the same pattern.
                                livingTarget.f_20884_ = livingSukuna.f_20883_;
                                livingTarget.m_5616_(livingSukuna.m_6080_());
                                livingTarget.f_20885_ = livingSukuna.m_6080_();
                                livingTarget.f_20886_ = livingSukuna.m_6080_();
                            } else {
                                livingTarget.f_20883_ = yRot; livingTarget.f_20884_ = yRot;
                                livingTarget.m_5616_(yRot); livingTarget.f_20885_ = yRot; livingTarget.f_20886_ = yRot;
                            }

                            // Stun effect
                            if (!livingTarget.m_9236_().m_5776_()) {
                                livingTarget.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.STUN.get(), 60, 1, false, false));
                            }

                            // 3. Transfer equipment from Sukuna
                            if (entity instanceof LivingEntity livingSukuna) {
                                // Each stack is copied, so Sukuna's items are not shared with the
                                // new entity. Armour keeps its full count.
                                livingTarget.m_8061_(EquipmentSlot.HEAD, livingSukuna.m_6844_(EquipmentSlot.HEAD).m_41777_());
                                var chest = livingSukuna.m_6844_(EquipmentSlot.CHEST).m_41777_();
                                // The Sukuna body chestplate is not carried over. The chest slot
                                // gets the default stack instead.
                                if (chest.m_150930_(JujutsucraftModItems.SUKUNA_BODY_CHESTPLATE.get())) chest = ItemStack.f_41583_;
                                livingTarget.m_8061_(EquipmentSlot.CHEST, chest);
                                livingTarget.m_8061_(EquipmentSlot.LEGS, livingSukuna.m_6844_(EquipmentSlot.LEGS).m_41777_());
                                livingTarget.m_8061_(EquipmentSlot.FEET, livingSukuna.m_6844_(EquipmentSlot.FEET).m_41777_());
                                // Held items are cut to a count of one, so a main-hand stack of 16
                                // arrives as a single item. An empty stack is copied as it is.
                                var mainHand = livingSukuna.m_21205_().m_41777_(); if (!mainHand.m_41619_()) mainHand.m_41764_(1);
                                livingTarget.m_21008_(InteractionHand.MAIN_HAND, mainHand);
                                var offHand = livingSukuna.m_21206_().m_41777_(); if (!offHand.m_41619_()) offHand.m_41764_(1);
                                livingTarget.m_21008_(InteractionHand.OFF_HAND, offHand);
                            }

                            // 4. Mark player inventory as changed
                            if (livingTarget instanceof Player player) {
                                player.m_150109_().m_6596_();
                            }
                        }

                        // 5. Spawn into world
                        serverLevel.m_7967_(entityinstance);

                        // 6. Sound + particles
                        float w = entity.m_20205_(), h = entity.m_20206_();
                        serverLevel.m_6263_(null, x, y, z, Sounds.SUKUNA_DISINTEGRATE.get(), SoundSource.PLAYERS, 1f, 0.95f);
                        serverLevel.m_8767_(ParticleTypes.f_123759_, x, y + h * 0.5, z, 10, w * 0.3, h * 0.3, w * 0.3, 0.05);
                        serverLevel.m_8767_(ParticleTypes.f_123745_, x, y + h * 0.5, z, 16, w * 0.25, h * 0.35, w * 0.25, 0.08);

                        // 7. Sync the transition to tracking clients
                        NetworkPacket.sendToTrackingAndSelf(entityinstance, new SyncSukunaTransitionS2CPacket(
                                entityinstance.m_19879_(), x, y, z, w, h));
                    }
                }

                // Remove Sukuna
                if (!entity.m_9236_().m_5776_()) {
                    entity.m_146870_();
                }

                // Cancelling skips the original death procedure for these two types. This happens
                // even when the level was not a server level and no replacement was spawned.
                ci.cancel();
            }
        }
    }
}
