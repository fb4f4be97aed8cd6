/*
 * Spawns glowing fire-coloured pixel particles around a living entity with Lodestone's
 * WorldParticleBuilder. The effects are an inward swirl, a burning band at a clip height that
 * follows either GeckoLib bone positions or points from VFXHelper, and bursts and flames at a
 * "singularity" or "head" bone. Wrapper methods look up the entity's renderer, fetch the baked
 * GeckoLib model from it and pass it to the methods that take a model; when no model is found, the
 * materialization path falls back to VFXHelper.getSurfacePoint. Particles are placed relative to
 * coordinates from Mth.m_14139_ over pt. The materialization path rotates offsets by
 * entity.f_20883_ through rotateY, while the head effects add bone offsets without rotation.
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

/**
 * Static helpers only, with no mutable state; all randomness comes from the entity's own
 * RandomSource, m_217043_().
 */
public class MaterializationVFX {

    /**
     * These three constants are the whole palette: every particle's colour data is built from
     * them, never from the Color arguments.
     */
    private static final Color FIRE_ORANGE = new Color(0xFF, 0x8C, 0x00);
    private static final Color BRIGHT_FIRE = new Color(0xFF, 0xD2, 0x3C);
    private static final Color DARK_FIRE = new Color(0xB4, 0x23, 0x00);

    // Rotates the vector around the Y axis by the negated yaw (degrees)
    private static Vec3 rotateY(Vec3 vec, float yaw) {
        // The yaw is negated before conversion, so a yaw of 90 gives rad = -π/2, cos = 0 and sin =
        // -1.
        double rad = Math.toRadians(-yaw);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // A standard 2D rotation in the XZ plane with Y kept; with yaw 90 the vector (1, 0, 0)
        // becomes (0, 0, -1), since x = 1*0 - 0*(-1) = 0 and z = 1*(-1) + 0*0 = -1.
        double x = vec.f_82479_ * cos - vec.f_82481_ * sin;
        double z = vec.f_82479_ * sin + vec.f_82481_ * cos;
        return new Vec3(x, vec.f_82480_, z);
    }

    public static void spawnHealingParticles(LivingEntity entity, int spawns, Color color) {
        // The same early-return guard on m_9236_(), its f_46443_ flag and Minecraft.m_91104_() is
        // repeated in every public method, so the model-taking methods are guarded when called
        // directly as well as through the wrappers.
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_())
            return;

        RandomSource random = entity.m_217043_();
        double w = entity.m_20205_();
        double h = entity.m_20206_();
        // The partial tick pt feeds Mth.m_14139_ together with each previous (f_19854_ and its
        // siblings) and current coordinate, giving the base point all offsets below are added to.
        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());

        for (int i = 0; i < spawns; i++) {
            // Horizontal offsets are (random - 0.5) scaled by 1.5 times the width m_20205_(),
            // centred on lerpX and lerpZ; vertical offsets are random times the height, measured
            // up from lerpY.
            double rx = lerpX + (random.m_188500_() - 0.5) * w * 1.5;
            double ry = lerpY + random.m_188500_() * h;
            double rz = lerpZ + (random.m_188500_() - 0.5) * w * 1.5;

            // Motion is the vector from the spawn point to the centre (lerpX, lerpY + h/2, lerpZ)
            // times speed; a random draw of 0.3 gives speed 0.295, so a particle 0.6 east of
            // centre moves about -0.177 per unit of motion in x.
            double speed = 0.25 + random.m_188500_() * 0.15;
            double mx = (lerpX - rx) * speed;
            double my = (lerpY + h / 2.0 - ry) * speed;
            double mz = (lerpZ - rz) * speed;

            // Fades out with EXPO_OUT and shrinks to zero while shifting from BRIGHT_FIRE to
            // FIRE_ORANGE; no-clip lets particles pass through blocks on their way inward.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(
                            GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(
                            GenericParticleData.create(0.04f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(
                            ColorParticleData.create(BRIGHT_FIRE, FIRE_ORANGE).build())
                    .setSpinData(
                            SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), rx, ry, rz);
        }
    }

    public static void spawnSukunaTransformParticles(LivingEntity entity, double clipY, float progress, Color color) {
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_())
            return;

        // Stays null when the renderer is neither Geo type, which makes
        // spawnMaterializationParticles use surface points instead of bones.
        BakedGeoModel model = null;
        EntityRenderer<?> renderer = Minecraft.m_91087_().m_91290_()
                .m_114382_(entity);
        // A GeoEntityRenderer resolves its model resource from the entity itself, so the entity
        // must also be a GeoAnimatable; otherwise model stays null.
        if (renderer instanceof GeoEntityRenderer<?> geoRenderer) {
            if (entity instanceof GeoAnimatable animatable) {
                GeoModel modelProvider = geoRenderer.getGeoModel();
                model = modelProvider.getBakedModel(modelProvider.getModelResource(animatable));
            }
        } else if (renderer instanceof GeoReplacedEntityRenderer<?, ?> replacedRenderer) {
            // A replaced-entity renderer supplies its own animatable for the model lookup, so the
            // entity's type does not matter here.
            GeoModel modelProvider = replacedRenderer.getGeoModel();
            model = modelProvider.getBakedModel(modelProvider.getModelResource(replacedRenderer.getAnimatable()));
        }

        // Always passes a spawn multiplier of 2, doubling the counts computed in
        // spawnMaterializationParticles.
        spawnMaterializationParticles(entity, model, clipY, 2, color);
    }

    public static void spawnMaterializationParticles(LivingEntity entity, BakedGeoModel model, double clipY,
            int spawnMultiplier, Color color) {
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_())
            return;

        RandomSource random = entity.m_217043_();
        double w = entity.m_20205_();
        // The height is clamped to at least 0.1 so relY / h below cannot divide by zero for an
        // entity with no height.
        double h = Math.max(0.1, entity.m_20206_());
        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());
        // Moves clipY into the same frame as lerpY by keeping its offset from the current
        // m_20186_() position.
        double lerpClipY = lerpY + (clipY - entity.m_20186_());

        // Game time plus pt gives a smoothly rising value between ticks, which drives the wave
        // offset.
        double gameTime = entity.m_9236_().m_46467_() + pt;

        double relY = clipY - entity.m_20186_();
        // The clip height as a fraction of body height, clamped to 0..1; clipY 1.0 above
        // m_20186_() on an entity 1.8 tall gives about 0.556.
        double hRatio = Math.min(1.0, Math.max(0.0, relY / h));
        List<GeoBone> activeBones = new ArrayList<>();
        if (model != null) {
            // activeBones stays empty without a model, and every bone-based branch below checks
            // for that before indexing.
            VFXHelper.collectAssemblingBones(model.topLevelBones(), activeBones, clipY);
        }

        // The int cast truncates before multiplying: width 0.6 gives (int) 10.8 = 10, times a
        // multiplier of 2 gives 20 particles, and any width under 1/18 gives none.
        int planeSpawns = spawnMultiplier * (int) (18.0 * w);
        for (int i = 0; i < planeSpawns; i++) {
            double localX, localZ;
            // With bones, the horizontal position comes from a random active bone; without them,
            // VFXHelper.getSurfacePoint picks a point from the width and hRatio.
            if (model != null && !activeBones.isEmpty()) {
                GeoBone bone = activeBones.get(random.m_188503_(activeBones.size()));
                Matrix4f localMatrix = bone.getLocalSpaceMatrix();
                // Transforming the homogeneous origin (0, 0, 0, 1) by the bone's local-space
                // matrix yields that bone's origin; only its x and z are kept, jittered by (random
                // - 0.5) * 0.1.
                Vector4f localOffset = localMatrix.transform(new Vector4f(0f, 0f, 0f, 1f));
                localX = localOffset.x() + (random.m_188500_() - 0.5) * 0.1;
                localZ = localOffset.z() + (random.m_188500_() - 0.5) * 0.1;
            } else {
                Vec2 surface = VFXHelper.getSurfacePoint(w, hRatio, random);
                localX = surface.f_82470_;
                localZ = surface.f_82471_;
            }

            // This equals clipY - m_20186_(), the clip height relative to the entity's feet, the
            // same value as relY.
            double localClipY = lerpClipY - lerpY;
            // The wave is subtracted from the clip height so the burning band ripples with
            // position and time instead of forming a flat plane.
            double wave = VFXHelper.getBurnWaveOffset(localX, localClipY, localZ, gameTime);
            double localY = localClipY - wave + (random.m_188500_() - 0.5) * 0.05;

            // Offsets are built facing the model's own axes and turned by f_20883_ so the band
            // follows the entity's rotation.
            Vec3 rotatedOffset = rotateY(new Vec3(localX, localY, localZ), entity.f_20883_);
            double rx = lerpX + rotatedOffset.f_82479_;
            double ry = lerpY + rotatedOffset.f_82480_;
            double rz = lerpZ + rotatedOffset.f_82481_;

            // Only the horizontal part is used and then negated, so plane particles drift toward
            // the vertical axis through lerpX and lerpZ.
            Vec3 norm = new Vec3(rotatedOffset.f_82479_, 0, rotatedOffset.f_82481_).m_82541_();
            double mx = -norm.f_82479_ * (0.05 + random.m_188500_() * 0.05);
            double mz = -norm.f_82481_ * (0.05 + random.m_188500_() * 0.05);
            // Always negative, so every plane particle sinks below the clip line as it fades.
            double my = -0.04 - random.m_188500_() * 0.06;

            // Two independent coin flips pick the start and end colours, giving four possible fire
            // gradients.
            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            // EXPO_IN keeps these particles near full opacity for most of their life before a late
            // fade.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(
                            GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_IN).build())
                    .setScaleData(
                            GenericParticleData.create(0.055f, 0f).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(
                            ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(
                            SpinParticleData.createRandomDirection(random, 0.15f, 0.7f).build())
                    .setLifetime(15 + random.m_188503_(12))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), rx, ry, rz);
        }

        // Same truncation rule as the plane count: width 0.6 gives (int) 4.8 = 4, times 2 gives 8
        // sparks.
        int sparkSpawns = spawnMultiplier * (int) (8.0 * w);
        for (int i = 0; i < sparkSpawns; i++) {
            double localX, localZ;
            if (model != null && !activeBones.isEmpty()) {
                GeoBone bone = activeBones.get(random.m_188503_(activeBones.size()));
                Matrix4f localMatrix = bone.getLocalSpaceMatrix();
                Vector4f localOffset = localMatrix.transform(new Vector4f(0f, 0f, 0f, 1f));
                localX = localOffset.x() + (random.m_188500_() - 0.5) * 0.1;
                localZ = localOffset.z() + (random.m_188500_() - 0.5) * 0.1;
            } else {
                Vec2 surface = VFXHelper.getSurfacePoint(w, hRatio, random);
                localX = surface.f_82470_;
                localZ = surface.f_82471_;
            }

            double localClipY = lerpClipY - lerpY;
            double wave = VFXHelper.getBurnWaveOffset(localX, localClipY, localZ, gameTime);
            // Sparks get a smaller vertical jitter of (random - 0.5) * 0.04 around the wave line.
            double localY = localClipY - wave + (random.m_188500_() - 0.5) * 0.04;

            Vec3 rotatedOffset = rotateY(new Vec3(localX, localY, localZ), entity.f_20883_);
            double rx = lerpX + rotatedOffset.f_82479_;
            double ry = lerpY + rotatedOffset.f_82480_;
            double rz = lerpZ + rotatedOffset.f_82481_;

            Vec3 norm = new Vec3(rotatedOffset.f_82479_, 0, rotatedOffset.f_82481_).m_82541_();
            // Sparks move inward faster than plane particles and add sideways noise, so they
            // scatter instead of sliding straight in.
            double mx = -norm.f_82479_ * (0.08 + random.m_188500_() * 0.08) + (random.m_188500_() - 0.5) * 0.03;
            double mz = -norm.f_82481_ * (0.08 + random.m_188500_() * 0.08) + (random.m_188500_() - 0.5) * 0.03;
            double my = -0.1 - random.m_188500_() * 0.12;

            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            // Sparks start fully opaque, spin faster and have shorter lifetimes than the plane
            // particles.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(
                            GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_IN).build())
                    .setScaleData(
                            GenericParticleData.create(0.03f, 0f).setEasing(Easing.SINE_OUT).build())
                    .setColorData(
                            ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(
                            SpinParticleData.createRandomDirection(random, 0.4f, 1.4f).build())
                    .setLifetime(6 + random.m_188503_(8))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), rx, ry, rz);
        }

        // These embers appear only when bones were collected, so the surface-point fallback has no
        // equivalent.
        if (model != null && !activeBones.isEmpty()) {
            int boneSpawns = spawnMultiplier * 5;
            for (int i = 0; i < boneSpawns; i++) {
                GeoBone bone = activeBones.get(random.m_188503_(activeBones.size()));
                Matrix4f localMatrix = bone.getLocalSpaceMatrix();
                Vector4f localOffset = localMatrix.transform(new Vector4f(0f, 0f, 0f, 1f));
                // Unlike the band particles, the bone's own y is kept, so embers mark each bone's
                // origin rather than the clip height.
                Vec3 rotatedOffset = rotateY(new Vec3(localOffset.x(), localOffset.y(), localOffset.z()),
                        entity.f_20883_);
                double worldX = lerpX + rotatedOffset.f_82479_;
                double worldY = lerpY + rotatedOffset.f_82480_;
                double worldZ = lerpZ + rotatedOffset.f_82481_;

                double rx = worldX + (random.m_188500_() - 0.5) * 0.3;
                double ry = worldY + (random.m_188500_() - 0.5) * 0.3;
                double rz = worldZ + (random.m_188500_() - 0.5) * 0.3;

                // Motion points back toward the bone origin at one fifth of the offset; a particle
                // spawned 0.1 above it moves -0.02 in y.
                double mx = (worldX - rx) * 0.2;
                double my = (worldY - ry) * 0.2;
                double mz = (worldZ - rz) * 0.2;

                Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
                Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

                WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                        .setTransparencyData(
                                GenericParticleData.create(0.85f, 0f).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(
                                GenericParticleData.create(0.035f, 0f).setEasing(Easing.QUARTIC_OUT).build())
                        .setColorData(
                                ColorParticleData.create(startColor, endColor).build())
                        .setSpinData(
                                SpinParticleData.createRandomDirection(random, 0.05f, 0.35f).build())
                        .setLifetime(20 + random.m_188503_(15))
                        .setMotion(mx, my, mz)
                        .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(entity.m_9236_(), rx, ry, rz);
            }
        }
    }

    /**
     * Spawns an ignition burst at the singularity (or head) bone of the entity's Geo model.
     */
    public static void spawnGojoHeadIgnition(LivingEntity entity, Color primary, Color secondary, float radiusScale) {
        // Same guard as the model-taking overload, checked early so no renderer lookup happens off
        // the client path.
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_()) return;

        EntityRenderer<? super LivingEntity> renderer = Minecraft.m_91087_().m_91290_()
                .m_114382_(entity);
        // Only GeoEntityRenderer is handled here; entities with any other renderer, including
        // GeoReplacedEntityRenderer, get no effect.
        if (renderer instanceof GeoEntityRenderer<?> geoRenderer) {
            if (entity instanceof GeoAnimatable animatable) {
                GeoModel modelProvider = geoRenderer.getGeoModel();
                BakedGeoModel model = modelProvider.getBakedModel(modelProvider.getModelResource(animatable));
                // Passes the colour and radius arguments on unchanged to the overload that takes
                // the baked model.
                spawnGojoHeadIgnition(entity, model, primary, secondary, radiusScale);
            }
        }
    }

    /**
     * Spawns flames at the singularity (or head) bone of the entity's Geo model.
     */
    public static void spawnGojoHeadFlames(LivingEntity entity, Color primary, Color secondary, float radiusScale) {
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_()) return;

        EntityRenderer<? super LivingEntity> renderer = Minecraft.m_91087_().m_91290_()
                .m_114382_(entity);
        if (renderer instanceof GeoEntityRenderer<?> geoRenderer) {
            if (entity instanceof GeoAnimatable animatable) {
                GeoModel modelProvider = geoRenderer.getGeoModel();
                BakedGeoModel model = modelProvider.getBakedModel(modelProvider.getModelResource(animatable));
                // A multiplier of 1 means one flame particle per call.
                spawnGojoHeadFlames(entity, model, 1, primary, secondary, radiusScale);
            }
        }
    }

    public static void spawnGojoHeadIgnition(LivingEntity entity, BakedGeoModel model, Color primary, Color secondary, float radiusScale) {
        // Also returns on a null model, since the bone lookup below needs one.
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_() || model == null)
            return;

        RandomSource random = entity.m_217043_();
        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());

        // Prefer the singularity bone, fall back to the head bone
        GeoBone headBone = model.getBone("singularity").orElse(model.getBone("head").orElse(null));
        // With neither bone present, nothing is spawned.
        if (headBone == null)
            return;

        // The matrix is copied before transforming, so the bone's own matrix object is not the one
        // acted on.
        Matrix4f localMatrix = headBone.getLocalSpaceMatrix();
        // Bone origin in model space, added to the entity position without rotation
        Vector4f localOffset = new Matrix4f(localMatrix)
                .transform(new Vector4f(0f, 0f, 0f, 1f));
        double worldX = lerpX + localOffset.x();
        double worldY = lerpY + localOffset.y();
        double worldZ = lerpZ + localOffset.z();

        // All 40 burst particles start from the same bone point; only motion and size vary, and
        // both scale with radiusScale, so radiusScale 2 widens the motion factor from 0.5 to 1.0.
        int burstSpawns = 40;
        for (int i = 0; i < burstSpawns; i++) {
            double mx = (random.m_188500_() - 0.5) * 0.5 * radiusScale;
            double my = (random.m_188500_() - 0.5) * 0.5 * radiusScale;
            double mz = (random.m_188500_() - 0.5) * 0.5 * radiusScale;

            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            // The start size is (0.09 + random * 0.07) * radiusScale; a draw of 0.5 at radiusScale
            // 1 gives 0.125.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create((0.09f + random.m_188501_() * 0.07f) * radiusScale, 0f)
                            .setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
                    .setLifetime(10 + random.m_188503_(15))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), worldX, worldY, worldZ);
        }

        // Sparks
        int sparkSpawns = 25;
        // Sparks use a motion factor of 1.2 instead of 0.5, so they fly farther out from the same
        // point than the burst particles.
        for (int i = 0; i < sparkSpawns; i++) {
            double mx = (random.m_188500_() - 0.5) * 1.2 * radiusScale;
            double my = (random.m_188500_() - 0.5) * 1.2 * radiusScale;
            double mz = (random.m_188500_() - 0.5) * 1.2 * radiusScale;

            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            // Sparks set no spin data and no easing on their scale, so they shrink at the
            // builder's default rate.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.04f * radiusScale, 0f).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setLifetime(15 + random.m_188503_(10))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), worldX, worldY, worldZ);
        }
    }

    public static void spawnGojoHeadFlames(LivingEntity entity, BakedGeoModel model, int spawnMultiplier,
            Color primary, Color secondary, float radiusScale) {
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_() || model == null)
            return;

        RandomSource random = entity.m_217043_();
        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());

        // Same bone preference as the ignition, looked up on each call.
        GeoBone headBone = model.getBone("singularity").orElse(model.getBone("head").orElse(null));
        if (headBone == null)
            return;

        Matrix4f localMatrix = headBone.getLocalSpaceMatrix();
        // Clamped so a multiplier of zero or below still emits one flame.
        int spawns = Math.max(1, spawnMultiplier);
        for (int i = 0; i < spawns; i++) {
            // Each flame starts at a random point in a cube of side 0.55 * radiusScale around the
            // bone's origin, in bone-local space.
            float localX = (random.m_188501_() - 0.5f) * 0.55f * radiusScale;
            float localY = (random.m_188501_() - 0.5f) * 0.55f * radiusScale;
            float localZ = (random.m_188501_() - 0.5f) * 0.55f * radiusScale;
            // Sending the local point through a copy of the bone matrix makes the cube follow the
            // bone's orientation; as with the ignition, the result is added to the position
            // without yaw rotation.
            Vector4f localOffset = new Matrix4f(localMatrix)
                    .transform(new Vector4f(localX, localY, localZ, 1f));

            double worldX = lerpX + localOffset.x();
            double worldY = lerpY + localOffset.y();
            double worldZ = lerpZ + localOffset.z();

            double mx = (random.m_188500_() - 0.5) * 0.03 * radiusScale;
            // Vertical motion is always positive for a positive radiusScale, so flames rise while
            // x and z drift slightly.
            double my = (0.03 + random.m_188500_() * 0.04) * radiusScale;
            double mz = (random.m_188500_() - 0.5) * 0.03 * radiusScale;

            Color startColor = random.m_188499_() ? BRIGHT_FIRE : FIRE_ORANGE;
            Color endColor = random.m_188499_() ? FIRE_ORANGE : DARK_FIRE;

            // Short-lived and small, with SINE_IN_OUT fading, so repeated calls read as a steady
            // flicker.
            WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(
                            GenericParticleData
                                    .create((0.03f + random.m_188501_() * 0.02f) * radiusScale, 0f)
                                    .setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
                    .setLifetime(6 + random.m_188503_(8))
                    .setMotion(mx, my, mz)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), worldX, worldY, worldZ);
        }
    }
}
