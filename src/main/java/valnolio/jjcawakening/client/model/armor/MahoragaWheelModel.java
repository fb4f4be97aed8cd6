package valnolio.jjcawakening.client.model.armor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Geo model for the wheel. Model and animation files come from the jjcawaken namespace, the
 * texture from jujutsucraft.
 */
public class MahoragaWheelModel<T extends GeoAnimatable> extends GeoModel<T> {

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return new ResourceLocation("jjcawaken", "geo/item/mahoraga.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return new ResourceLocation("jujutsucraft", "textures/entities/mahoraga_wheel.png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return new ResourceLocation("jjcawaken", "animations/empty.json");
    }

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
    }

    /**
     * Central rotation logic for Mahoraga's Wheel.
     * Supports multi-step rotation from sound events (counts).
     */
    public static void animateWheel(Entity entity, GeoBone wheelBone) {
        // A null entity or bone leaves the bone untouched.
        if (entity == null || wheelBone == null) return;

        CompoundTag entityTag = entity.getPersistentData();
        
        // Listen for rotation trigger (supports single or multi-step via count)
        int triggerCount = entityTag.m_128451_("MahoragaSoundTriggerCount");
        // The count takes priority over the boolean flag. If both are set, the flag stays set and
        // adds its own 90 degrees on a later call.
        if (triggerCount > 0) {
            entityTag.m_128405_("MahoragaSoundTriggerCount", 0);
            float currentTarget = entityTag.m_128457_("MahoragaTargetRot");
            // Each count adds a quarter turn, so a count of 3 moves the target by 270 degrees at
            // once.
            entityTag.m_128350_("MahoragaTargetRot", currentTarget + (90f * triggerCount));
        } else if (entityTag.m_128471_("MahoragaSoundTrigger")) {
            // Single-step trigger flag
            entityTag.m_128379_("MahoragaSoundTrigger", false);
            float currentTarget = entityTag.m_128457_("MahoragaTargetRot");
            entityTag.m_128350_("MahoragaTargetRot", currentTarget + 90f);
        }

        // Smoothly interpolate visual rotation to reach the target
        float targetRot = entityTag.m_128457_("MahoragaTargetRot");
        float visualRot = entityTag.m_128457_("MahoragaVisualRot");
        float velocity = entityTag.m_128457_("MahoragaRotVelocity");

        // Velocity eases toward a fraction of the remaining distance
        float diff = targetRot - visualRot;

        // Only update tags while there is something to move
        if (Math.abs(diff) > 0.01f || Math.abs(velocity) > 0.01f) {
            // Example starting at rest with 90 degrees to go: target velocity is 16.2, velocity
            // becomes 5.67, and the wheel turns 5.67 degrees this call.
            float targetVelocity = diff * 0.18f; // Catch up rate
            velocity += (targetVelocity - velocity) * 0.35f; // Velocity smoothing
            visualRot += velocity;
            
            // Only snap when REALLY close to avoid "pluck" at the end
            if (Math.abs(targetRot - visualRot) < 0.1f && Math.abs(velocity) < 0.1f) {
                visualRot = targetRot;
                velocity = 0f;
            }
            entityTag.m_128350_("MahoragaVisualRot", visualRot);
            entityTag.m_128350_("MahoragaRotVelocity", velocity);
        }

        // The tags hold degrees and the bone takes radians.
        wheelBone.setRotY((float) Math.toRadians(visualRot));
    }
}
