/*
 * Spawns client-side fire-coloured pixel particles for dissolving living entities through
 * Lodestone's WorldParticleBuilder. spawnSukunaDisintegrateParticles finds the entity's GeckoLib
 * baked model through its renderer and passes it to spawnDisintegrationParticles. That method
 * places particles around a horizontal clip height, either at bone positions or at VFXHelper
 * surface points, and turns local offsets into world positions with rotateY.
 * spawnMogamiBackDissolveParticles works on its own, scattering particles in a sheet behind the
 * entity. Every entry point returns early under the same guard, and every particle loop draws from
 * the same three palette colours.
 */
package valnolio.jjcawakening.client.vfx;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import valnolio.jjcawakening.init.ParticleRenderTypes;
import valnolio.jjcawakening.init.Particles;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;

/**
 * Unified disintegration particle system
 */
public class DisintegrationVFX {

    /**
     * Fire color palette for disintegration particles
     */
    private static final Color FIRE_ORANGE = new Color(255, 140, 0);
    /**
     * Start colours come from BRIGHT_FIRE or FIRE_ORANGE and end colours from FIRE_ORANGE or
     * DARK_FIRE, so a particle never shifts toward a brighter tone over its life.
     */
    private static final Color BRIGHT_FIRE = new Color(255, 210, 60);
    private static final Color DARK_FIRE = new Color(180, 35, 0);

    /**
     * Rotate a vector around the Y axis by the given angle
     */
    private static Vec3 rotateY(Vec3 vec, float yaw) {
        // The angle is negated before the rotation. With yaw 90, cos is 0 and sin is -1, so x
        // takes the old z and z takes minus the old x, and (1, 0, 0) becomes (0, 0, -1). The
        // vertical component passes through untouched.
        double rad = Math.toRadians(-yaw);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        double x = vec.f_82479_ * cos - vec.f_82481_ * sin;
        double z = vec.f_82479_ * sin + vec.f_82481_ * cos;
        return new Vec3(x, vec.f_82480_, z);
    }

    /**
     * Spawns disintegration particles for Sukuna's death animation
     * This version looks up the entity's GeckoLib model from its renderer
     *
     * @param entity  The entity dissolving
     * @param clipY   Y level where disintegration starts
     */
    public static void spawnSukunaDisintegrateParticles(LivingEntity entity, double clipY, float progress, Color color) {
        // Nothing is spawned when m_9236_() is null, when its f_46443_ flag is false, or when
        // m_91104_() reports true. The callee repeats the same guard.
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_()) return;

        // Get the base model and call the reusable function
        BakedGeoModel foundModel = null;
        // The renderer decides how the model is found. A GeoEntityRenderer also needs the entity
        // itself to be GeoAnimatable to resolve the model resource, while a
        // GeoReplacedEntityRenderer supplies its own animatable. Any other renderer leaves
        // foundModel null, which sends the spawner to VFXHelper surface points.
        EntityRenderer<?> renderer = Minecraft.m_91087_().m_91290_().m_114382_(entity);

        if (renderer instanceof GeoEntityRenderer<?> geo && entity instanceof GeoAnimatable animatable) {
            GeoModel modelProvider = geo.getGeoModel();
            foundModel = modelProvider.getBakedModel(modelProvider.getModelResource(animatable));
        } else if (renderer instanceof GeoReplacedEntityRenderer<?, ?> geoRep) {
            GeoModel modelProvider = geoRep.getGeoModel();
            foundModel = modelProvider.getBakedModel(modelProvider.getModelResource(geoRep.getAnimatable()));
        }

        // The multiplier is fixed at 2 here, which doubles every spawn count in the shared
        // spawner.
        spawnDisintegrationParticles(entity, foundModel, clipY, 2, color);
    }

    /**
     * Universal disintegration particle spawner
     * Uses the BakedGeoModel's actual bone structure for accurate particle placement
     * Particles are confined to the model shape with glowing fire colors
     *
     * @param entity          The entity being disintegrated
     * @param model           The baked geo model (used for exact bone selection and shape)
     * @param clipY           Y level where disintegration starts
     * @param spawnMultiplier Scale factor for particle count
     */
    public static void spawnDisintegrationParticles(LivingEntity entity, BakedGeoModel model, double clipY, int spawnMultiplier, Color color) {
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = entity.m_217043_();
        double w = entity.m_20205_();
        // Height is floored at 0.1 so that relY / h below cannot divide by zero, and hRatio is
        // then clamped to 0..1. Example: base 64, clipY 65.2 and height 1.8 give relY 1.2 and an
        // hRatio of about 0.667, which is what getSurfacePoint receives.
        double h = Math.max(0.1, entity.m_20206_());
        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());
        // lerpClipY is shifted by the same amount as the base. Subtracting lerpY again at each
        // particle therefore makes localClipY equal to clipY - m_20186_(), the same value as relY.
        double lerpClipY = lerpY + (clipY - entity.m_20186_());
        // Adding pt keeps the burn wave in getBurnWaveOffset moving between ticks instead of
        // stepping once per tick.
        double gameTime = entity.m_9236_().m_46467_() + pt;
        double relY = clipY - entity.m_20186_();
        double hRatio = Math.min(1.0, Math.max(0.0, relY / h));
        List<GeoBone> activeBones = new ArrayList<>();
        if (model != null) {
            // The collected bones feed all three loops. An empty list sends the first two loops to
            // surface points and skips the third loop entirely.
            VFXHelper.collectDisintegratingBones(model.topLevelBones(), activeBones, clipY);
        }
        // Counts scale with width and are truncated to int. Width 1.0 with multiplier 2 gives 30
        // plane particles and 10 embers. A width under 0.2 makes 5 * w less than 1 and yields no
        // embers at all.
        int planeSpawns = spawnMultiplier * (int) (15 * w);
        for (int i = 0; i < planeSpawns; i++) {
            double localX, localZ;
            if (model != null && !activeBones.isEmpty()) {
                GeoBone bone = activeBones.get(random.m_188503_(activeBones.size()));
                Matrix4f localMatrix = bone.getLocalSpaceMatrix();
                // Transforming the origin picks out the translation part of the bone's local-space
                // matrix, which is the bone's position in model space. Only its x and z are used,
                // each nudged by a centred jitter scaled 0.1, because the height comes from the
                // clip plane.
                Vector4f localOffset = localMatrix.transform(new Vector4f(0, 0, 0, 1));
                localX = localOffset.x() + (random.m_188500_() - 0.5) * 0.1;
                localZ = localOffset.z() + (random.m_188500_() - 0.5) * 0.1;
            } else {
                // Without bones, VFXHelper derives a horizontal point from width and hRatio, and
                // its two components are used as x and z.
                Vec2 surface = VFXHelper.getSurfacePoint(w, hRatio, random);
                localX = surface.f_82470_;
                localZ = surface.f_82471_;
            }
            double localClipY = lerpClipY - lerpY;
            double wave = VFXHelper.getBurnWaveOffset(localX, localClipY, localZ, gameTime);
            // Each particle sits on the clip plane lowered by the wave offset, plus a small
            // vertical jitter, so the burning edge ripples instead of forming a flat ring.
            double localY = localClipY - wave + (random.m_188500_() - 0.5) * 0.05;
            // Rotating by f_20883_ turns the model-space offset to the entity's facing before it
            // is added to lerpX, lerpY and lerpZ.
            Vec3 rotatedOffset = rotateY(new Vec3(localX, localY, localZ), entity.f_20883_);
            double rx = lerpX + rotatedOffset.f_82479_;
            double ry = lerpY + rotatedOffset.f_82480_;
            double rz = lerpZ + rotatedOffset.f_82481_;

            // Motion pushes particles outward along the horizontal direction from the centre to
            // the spawn point, with a small centred side jitter. Vertical motion has a base of
            // 0.07 and adds a random share scaled 0.15.
            Vec3 norm = new Vec3(rotatedOffset.f_82479_, 0, rotatedOffset.f_82481_).m_82541_();
            double mx = norm.f_82479_ * (0.04 + random.m_188500_() * 0.05) + (random.m_188500_() - 0.5) * 0.03;
            double mz = norm.f_82481_ * (0.04 + random.m_188500_() * 0.05) + (random.m_188500_() - 0.5) * 0.03;
            double my = 0.07 + random.m_188500_() * 0.15;

            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            // Plane particles start at 0.9 opacity and size 0.045, and both fade to 0. Full-bright
            // lighting keeps them glowing regardless of surrounding light, and no-clip lets them
            // pass through blocks.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.045f, 0).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                    .setLifetime(20 + random.m_188503_(20))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), rx, ry, rz);
        }
        // Embers reuse the plane placement but differ in look and motion. They are half the size
        // and start fully opaque with EXPO_IN easing, so they stay bright until late. They also
        // spin faster, move outward and upward with larger base speeds, and have a shorter base
        // lifetime.
        int emberSpawns = spawnMultiplier * (int) (5 * w);
        for (int i = 0; i < emberSpawns; i++) {
            double localX, localZ;
            if (model != null && !activeBones.isEmpty()) {
                GeoBone bone = activeBones.get(random.m_188503_(activeBones.size()));
                Matrix4f localMatrix = bone.getLocalSpaceMatrix();
                Vector4f localOffset = localMatrix.transform(new Vector4f(0, 0, 0, 1));
                localX = localOffset.x() + (random.m_188500_() - 0.5) * 0.1;
                localZ = localOffset.z() + (random.m_188500_() - 0.5) * 0.1;
            } else {
                Vec2 surface = VFXHelper.getSurfacePoint(w, hRatio, random);
                localX = surface.f_82470_;
                localZ = surface.f_82471_;
            }
            double localClipY = lerpClipY - lerpY;
            double wave = VFXHelper.getBurnWaveOffset(localX, localClipY, localZ, gameTime);
            double localY = localClipY - wave + (random.m_188500_() - 0.5) * 0.04;
            Vec3 rotatedOffset = rotateY(new Vec3(localX, localY, localZ), entity.f_20883_);
            double rx = lerpX + rotatedOffset.f_82479_;
            double ry = lerpY + rotatedOffset.f_82480_;
            double rz = lerpZ + rotatedOffset.f_82481_;

            Vec3 norm = new Vec3(rotatedOffset.f_82479_, 0, rotatedOffset.f_82481_).m_82541_();
            double mx = norm.f_82479_ * (0.06 + random.m_188500_() * 0.06) + (random.m_188500_() - 0.5) * 0.04;
            double mz = norm.f_82481_ * (0.06 + random.m_188500_() * 0.06) + (random.m_188500_() - 0.5) * 0.04;
            double my = 0.12 + random.m_188500_() * 0.18;

            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0).setEasing(Easing.EXPO_IN).build())
                    .setScaleData(GenericParticleData.create(0.022f, 0).setEasing(Easing.EXPO_IN).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 1.0f).build())
                    .setLifetime(8 + random.m_188503_(10))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), rx, ry, rz);
        }
        // Bone sparks appear only when bones were collected. Their count ignores width at 3 per
        // multiplier, so spawnSukunaDisintegrateParticles produces 6 per call.
        if (model != null && !activeBones.isEmpty()) {
            int boneSpawns = spawnMultiplier * 3;
            for (int i = 0; i < boneSpawns; i++) {
                GeoBone bone = activeBones.get(random.m_188503_(activeBones.size()));
                Matrix4f localMatrix = bone.getLocalSpaceMatrix();
                Vector4f localOffset = localMatrix.transform(new Vector4f(0, 0, 0, 1));
                // Unlike the plane loops, this keeps the bone's own height, so sparks rise from
                // the bone positions themselves. They are scattered on all three axes with a wider
                // jitter scaled 0.2, and their motion has no outward bias.
                Vec3 rotatedOffset = rotateY(new Vec3(localOffset.x(), localOffset.y(), localOffset.z()), entity.f_20883_);
                double worldX = lerpX + rotatedOffset.f_82479_;
                double worldY = lerpY + rotatedOffset.f_82480_;
                double worldZ = lerpZ + rotatedOffset.f_82481_;

                double rx = worldX + (random.m_188500_() - 0.5) * 0.2;
                double ry = worldY + (random.m_188500_() - 0.5) * 0.2;
                double rz = worldZ + (random.m_188500_() - 0.5) * 0.2;
                double mx = (random.m_188500_() - 0.5) * 0.07;
                double my = 0.13 + random.m_188500_() * 0.12;
                double mz = (random.m_188500_() - 0.5) * 0.07;

                Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
                Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

                WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.8f, 0).setEasing(Easing.SINE_IN_OUT).build())
                        .setScaleData(GenericParticleData.create(0.03f, 0).setEasing(Easing.CUBIC_IN_OUT).build())
                        .setColorData(ColorParticleData.create(startColor, endColor).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.3f).build())
                        .setLifetime(25 + random.m_188503_(15))
                        .setMotion(mx, my, mz)
                        .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(entity.m_9236_(), rx, ry, rz);
            }
        }
    }

    /**
     * Spawn fire-colored pixel particles drifting away from Mogami's back
     */
    public static void spawnMogamiBackDissolveParticles(LivingEntity entity, BakedGeoModel model, int spawnMultiplier, Color color) {
        // Uses the same early-return guard as the other entry points.
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = entity.m_217043_();
        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());

        // Unlike the rotateY callers, this blends the yaw between f_20884_ and f_20883_ by pt,
        // then converts it with the degrees-to-radians factor.
        float yaw = Mth.m_14189_(pt, entity.f_20884_, entity.f_20883_);
        float rad = yaw * 0.017453292F;

        double cos = Math.cos(rad);
        double sin = Math.sin(rad);

        // The back vector is (sin, -cos) and the right vector (cos, sin) is perpendicular to it.
        // Yaw 0 gives back (0, -1) and right (1, 0), while yaw 90 gives back (1, 0) and right (0,
        // 1).
        double backX = sin;
        double backZ = -cos;
        double rightX = cos;
        double rightZ = sin;

        // The sheet is centred 0.45 of the width behind the base position. Each particle slides
        // along the right vector by a centred spread scaled 0.8 of the width, at a height starting
        // from 0.4 of m_20206_().
        double backOffset = entity.m_20205_() * 0.45;
        double backOffsetX = backX * backOffset;
        double backOffsetZ = backZ * backOffset;

        // The count is small, two per multiplier, and does not depend on the entity's size.
        int spawns = spawnMultiplier * 2;
        for (int i = 0; i < spawns; i++) {
            double spread = (random.m_188500_() - 0.5) * entity.m_20205_() * 0.8;
            double heightSpread = entity.m_20206_() * (0.4 + random.m_188500_() * 0.4);

            double worldX = lerpX + backOffsetX + rightX * spread;
            double worldY = lerpY + heightSpread;
            double worldZ = lerpZ + backOffsetZ + rightZ * spread;

            // Motion continues along the back vector at a random speed, with side jitter and a
            // small upward drift, so the particles trail away from the back.
            double speed = 0.03 + random.m_188500_() * 0.07;
            double mx = backX * speed + (random.m_188500_() - 0.5) * 0.04;
            double my = 0.04 + random.m_188500_() * 0.06;
            double mz = backZ * speed + (random.m_188500_() - 0.5) * 0.04;

            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            // Scale uses three points with two easings, swelling from 0.025 to 0.06 and then
            // shrinking to 0, while opacity falls from 0.8. This is the only loop that renders
            // with LUMITRANSPARENT instead of LUMI_ADDITIVE.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.025f, 0.06f, 0.0f).setEasing(Easing.QUARTIC_OUT, Easing.SINE_IN).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.3f).build())
                    .setLifetime(20 + random.m_188503_(25))
                    .setMotion(mx, my, mz)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), worldX, worldY, worldZ);
        }
    }

}
