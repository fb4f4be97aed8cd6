/*
 * Tests the effects API the way another mod would use it, through a Caster mob of its own that
 * implements the aura, materializing and disintegrating interfaces. The tests cover its GeckoLib
 * model, with a body bone and a singularity bone. One test spawns a Caster and a Sukuna on the
 * shared server. It checks colour choice and blending, state predicates and eased progress, bone
 * collection around a clip height, noise and burn-wave ranges, and the particle spawners run on a
 * client copy. The other tests check render-type uniforms, particle blend modes, surface-point
 * geometry, the edges of the bone windows, and the fallback used when no easing is given. The
 * renderer registered for CASTER is removed at the end, so it does not leak into other tests.
 */
package valnolio.jjcawakening;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.GlStateManager.DestFactor;
import com.mojang.blaze3d.platform.GlStateManager.SourceFactor;
import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.fml.ModLoader;

import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;

import valnolio.jjcawakening.api.IAura;
import valnolio.jjcawakening.api.IDisintegrating;
import valnolio.jjcawakening.api.IMaterializing;
import valnolio.jjcawakening.client.vfx.DisintegrationVFX;
import valnolio.jjcawakening.client.vfx.MaterializationVFX;
import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.handler.SukunaTransformationHandler;
import valnolio.jjcawakening.init.ParticleRenderTypes;
import valnolio.jjcawakening.init.RenderTypes;

/** Another mod's code using the effects API: its own GeckoLib mob with a singularity bone, aura colours and animations. */
class EffectsApiTest {
    private static final IntegratedServer SERVER = Host.SERVER;
    private static final Color RED = Color.RED;

    /**
     * summon starts at 20, the same as getMaxSummonTicks, and dis starts at 0. The test treats
     * that pair as neither materializing nor disintegrating, and only changing the two fields
     * moves the Caster into a state.
     */
    static class Caster extends Mob implements GeoAnimatable, IAura, IMaterializing, IDisintegrating {
        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
        int summon = 20, dis;

        Caster(EntityType<Caster> type, Level level) {
            super(type, level);
        }

        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { }
        public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
        public int getPrimaryAuraColorHex() { return 0x3366FF; }
        public int getSecondaryAuraColorHex() { return 0x112233; }
        public int getSummonTicks() { return summon; }
        public void setSummonTicks(int ticks) { summon = ticks; }
        public int getMaxSummonTicks() { return 20; }
        public int getDisintegrateTicks() { return dis; }
        public int getMaxDisintegrateTicks() { return 20; }
    }

    /**
     * Width 0.6 and height 1.8 give a centre height of 0.9, which the healing-particle check aims
     * at.
     */
    static final EntityType<Caster> CASTER = new EntityType<>(Caster::new, 0.6f, 1.8f);
    static final GeoModel<Caster> MODEL = new GeoModel<>() {
        public ResourceLocation getModelResource(Caster caster) { return new ResourceLocation("caller", "geo/caster.geo.json"); }
        public ResourceLocation getTextureResource(Caster caster) { return new ResourceLocation("caller", "textures/caster.png"); }
        public ResourceLocation getAnimationResource(Caster caster) { return new ResourceLocation("caller", "animations/caster.json"); }
    };

    private static GeoBone bone(String name) {
        // The model resource does not depend on the entity, so null is passed and the lookup fails
        // loudly if the bone is missing.
        return MODEL.getBakedModel(MODEL.getModelResource(null)).getBone(name).orElseThrow();
    }

    @Test
    void callerEntitiesUseColoursStatesParticlesAndHelpers() {
        ModLoader.RENDERERS.registerEntityRenderer(CASTER, context -> new GeoEntityRenderer<>(context, MODEL));
        var client = SERVER.join("sukuna-api");
        SERVER.teleport(client, 100, 0, 0);
        var caster = SERVER.spawn(CASTER, 102, 0, 0);
        var sukuna = SERVER.spawn(JujutsucraftModEntities.SUKUNA.get(), 98, 0, 4);
        // Drawing one frame lets the later bone checks use positions from a frame that drew the
        // caster.
        SERVER.frame(client, 0);

        // Own colours while no Sukuna state holds; Sukuna's while materializing or disintegrating, with eased progress.
        assertEquals(new Color(0x3366FF), VFXHelper.getPrimaryAuraColor(caster));
        assertEquals(new Color(0x112233), VFXHelper.getSecondaryAuraColor(caster));
        // A linear halfway blend averages each channel: 0x33 and 0x11 give 0x22, 0x66 and 0x22
        // give 0x44, 0xFF and 0x33 give 0x99.
        assertEquals(new Color(0x224499), VFXHelper.getBlendedAuraColor(caster, 0.5f, Easing.LINEAR));
        caster.summon = 5;
        assertTrue(SukunaTransformationHandler.isSukunaMaterializing(caster));
        // 5 of 20 ticks gives 0.0625, which is (5/20) squared.
        assertEquals(0.0625f, SukunaTransformationHandler.getSukunaMatProgress(caster, 0), 1e-6f);
        assertEquals(VFXHelper.SUKUNA_PRIMARY, VFXHelper.getPrimaryAuraColor(caster));
        caster.summon = 20;
        caster.dis = 15;
        assertFalse(SukunaTransformationHandler.isSukunaMaterializing(caster));
        assertTrue(SukunaTransformationHandler.isSukunaDisintegrating(caster));
        // 15 of 20 ticks gives 0.9375, which is 1 minus (5/20) squared.
        assertEquals(0.9375f, SukunaTransformationHandler.getSukunaDisProgress(caster, 0), 1e-6f);
        assertEquals(VFXHelper.SUKUNA_SECONDARY, VFXHelper.getSecondaryAuraColor(caster));
        caster.dis = 0;

        // Bones around a clip height, from the frame that drew the caster: body at 1.5, singularity at 1.875.
        var top = MODEL.getBakedModel(MODEL.getModelResource(caster)).topLevelBones();
        List<List<GeoBone>> found = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        // At 1.6, the singularity (1.875) is at or above the line and so is revealed. The body
        // (1.5) lies within 0.6 below and is assembling. The singularity also lies within 0.6
        // above and is disintegrating.
        VFXHelper.collectRevealedBones(top, found.get(0), 1.6);
        VFXHelper.collectAssemblingBones(top, found.get(1), 1.6);
        VFXHelper.collectDisintegratingBones(top, found.get(2), 1.6);
        assertEquals(List.of(List.of(bone("singularity")), List.of(bone("body")), List.of(bone("singularity"))), found);
        // At an integer lattice point, noise equals the raw hash.
        assertEquals(VFXHelper.hash3D(2, 3, 4), VFXHelper.noise3D(2, 3, 4));
        // Fifty spread-out samples must all land in [0, 0.28).
        for (int i = 0; i < 50; i++) {
            double wave = VFXHelper.getBurnWaveOffset(i * 0.37, i * 0.11, -i * 0.23, i * 7.5);
            assertTrue(wave >= 0 && wave < 0.28, "burn wave " + wave);
        }

        LivingEntity casterCopy = client.copyOf(caster), sukunaCopy = client.copyOf(sukuna);
        var particles = client.level().particles;
        SERVER.inClient(client, () -> {
            int from = particles.size();
            MaterializationVFX.spawnHealingParticles(casterCopy, 7, RED);
            assertEquals(7, particles.size() - from);
            for (var p : particles.subList(from, particles.size())) {
                // The dot product of the particle's offset to (102, 0.9, 0) with its velocity must
                // be positive, so each particle moves toward the caster's centre. The z term is
                // written as -z times vz because the centre's z is 0.
                assertTrue((102 - p.x()) * p.vx() + (0.9 - p.y()) * p.vy() - p.z() * p.vz() > 0, "toward the centre");
            }
            // Gojo effects at the singularity bone, else the head; nothing with neither.
            from = particles.size();
            MaterializationVFX.spawnGojoHeadIgnition(casterCopy, RED, RED, 1);
            MaterializationVFX.spawnGojoHeadIgnition(sukunaCopy, RED, RED, 1);
            MaterializationVFX.spawnGojoHeadFlames(casterCopy, RED, RED, 1);
            MaterializationVFX.spawnGojoHeadFlames(sukunaCopy, MODEL.getBakedModel(new ResourceLocation("jujutsucraft", "geo/sukuna.geo.json")),
                    3, RED, RED, 1);
            MaterializationVFX.spawnGojoHeadIgnition(sukunaCopy, MODEL.getBakedModel(new ResourceLocation("caller", "geo/plain.geo.json")), RED, RED, 1);
            var spawned = particles.subList(from, particles.size());
            // Each ignition gives 65 particles. The caster's flames give 1 and the Sukuna call
            // passing 3 gives 3. The ignition with the plain model gives none, so only four calls
            // add particles.
            assertEquals(65 + 65 + 1 + 3, spawned.size());
            for (int i = 0; i < spawned.size(); i++) {
                var p = spawned.get(i);
                // Index 130 is the caster's single flame, which falls between the Sukuna ignition
                // (65 to 129) and the Sukuna flames (131 to 133).
                boolean onSukuna = i >= 65 && i != 130;
                assertEquals(onSukuna ? 98 : 102, p.x(), 0.3);
                assertEquals(onSukuna ? 1.5 : 1.875, p.y(), 0.3);
            }
            from = particles.size();
            DisintegrationVFX.spawnMogamiBackDissolveParticles(casterCopy, null, 3, RED);
            assertEquals(6, particles.size() - from);
            // The call passing 3 gives 6 particles, all behind the caster and moving further back.
            particles.subList(from, particles.size()).forEach(p -> assertTrue(p.z() < 0 && p.vz() < 0, "behind"));
        });
        int onServer = caster.m_9236_().particles.size();
        MaterializationVFX.spawnGojoHeadIgnition(caster, RED, RED, 1);
        // Called on the server's entity, the spawner adds no particles to that level.
        assertEquals(onServer, caster.m_9236_().particles.size());

        caster.m_146870_();
        sukuna.m_146870_();
        SERVER.leave(client);
        // Drops the renderer registered at the start, so later tests do not find a renderer for
        // CASTER.
        ModLoader.RENDERERS.providers.remove(CASTER);
    }

    private static String values(Map<String, float[]> uniforms, String... names) {
        // Formats each named uniform as an array string and joins them with single spaces, so a
        // whole set is compared in one assert.
        return Stream.of(names).map(n -> Arrays.toString(uniforms.get(n))).collect(Collectors.joining(" "));
    }

    @Test
    void renderTypesWriteTheirUniformsAndParticleBlendsRestore() {
        var buffers = new MultiBufferSource.BufferSource();
        RenderType base = RenderType.m_110458_(new ResourceLocation("caller", "textures/caster.png"));
        Vector4f energy = new Vector4f(0.1f, 0.2f, 0.3f, 0.4f);
        for (RenderType type : List.of(RenderTypes.getVisualDamageRenderType(base, 0.3f, true, energy),
                RenderTypes.getVisualDamageClippedRenderType(base, 0.6f, false, energy, new Vector4f(0, 1, 0, -2), new Vector4f(1, 0, 0, 1), 0.25f),
                RenderTypes.PARTICLE_CLIPPED_ADDITIVE.renderType)) {
            // One vertex per type is enough to create a batch. After m_109911_, the asserts read
            // the batches in the order the types were written.
            buffers.m_6299_(type).m_5483_(0, 0, 0).m_5752_();
        }
        buffers.m_109911_();
        var damage = buffers.batches.get(0);
        var clipped = buffers.batches.get(1).uniforms();
        var particle = buffers.batches.get(2);
        assertSame(RenderTypes.VISUAL_DAMAGE_SHADER_INSTANCE, damage.shader());
        // true is written as 1.0, and the unclipped damage type carries a clipping width of 0.
        assertEquals("[0.3] [1.0] [0.1, 0.2, 0.3, 0.4] [0.0]", values(damage.uniforms(), "DamageRatio", "HealingActive", "EnergyColor", "ClippingWidth"));
        assertEquals("[0.6] [0.0] [0.0, 1.0, 0.0, -2.0] [1.0, 0.0, 0.0, 1.0] [0.25]", values(clipped, "DamageRatio", "HealingActive", "ClippingPlane", "ClippingColor", "ClippingWidth"));
        assertSame(RenderTypes.PARTICLE_CLIPPED_SHADER_INSTANCE, particle.shader());
        Vector4f plane = RenderTypes.currentClippingPlane;
        // The particle type takes the plane and width from the static current values, with fixed
        // 1.0 and 1.5 for the other two uniforms.
        assertEquals(Arrays.toString(new float[] {plane.x, plane.y, plane.z, plane.w}) + " [1.0] [1.5] [" + RenderTypes.currentClippingWidth + "]",
                values(particle.uniforms(), "ClippingPlane", "LumiTransparency", "DepthFade", "ClippingWidth"));

        for (LodestoneWorldParticleRenderType type : List.of(ParticleRenderTypes.MULTIPLY, ParticleRenderTypes.SCREEN)) {
            type.begin();
            // MULTIPLY blends with DST_COLOR and ONE_MINUS_SRC_ALPHA, SCREEN with ONE and
            // ONE_MINUS_SRC_COLOR. end() turns blending off and puts back SRC_ALPHA with
            // ONE_MINUS_SRC_ALPHA.
            assertTrue(RenderSystem.blend);
            assertEquals(type == ParticleRenderTypes.MULTIPLY ? List.of(SourceFactor.DST_COLOR, DestFactor.ONE_MINUS_SRC_ALPHA)
                    : List.of(SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_COLOR), List.of(RenderSystem.srcFactor, RenderSystem.dstFactor));
            type.end();
            assertFalse(RenderSystem.blend);
            assertEquals(List.of(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA), List.of(RenderSystem.srcFactor, RenderSystem.dstFactor));
        }
    }

    @Test
    void bandEdgesBoneWindowBoundsAndEasingFallback() {
        RandomSource random = RandomSource.m_216327_();
        // Points are random, so each band is sampled five times.
        for (int i = 0; i < 5; i++) {
            // Width 0.6: leg circles (r 0.096, x +-0.072) below 0.4, the torso ellipse below 0.8, then the head circle.
            Vec2 legs = VFXHelper.getSurfacePoint(0.6, 0.39, random), torso = VFXHelper.getSurfacePoint(0.6, 0.4, random);
            // Height 0.39 is a leg point and 0.4 a torso point, so each band starts at its lower
            // edge. The same holds at 0.79 and 0.8. Each size given in the comment above is width
            // times a fixed ratio: 0.16, 0.12, 0.38, 0.22 and 0.26 of 0.6.
            Vec2 upperTorso = VFXHelper.getSurfacePoint(0.6, 0.79, random), head = VFXHelper.getSurfacePoint(0.6, 0.8, random);
            double left = Math.hypot(legs.f_82470_ + 0.072, legs.f_82471_), right = Math.hypot(legs.f_82470_ - 0.072, legs.f_82471_);
            assertTrue(Math.abs(left - 0.096) < 1e-5 || Math.abs(right - 0.096) < 1e-5);
            for (Vec2 p : List.of(torso, upperTorso)) {
                assertEquals(1, Math.pow(p.f_82470_ / 0.228, 2) + Math.pow(p.f_82471_ / 0.132, 2), 1e-4);
            }
            assertEquals(0.156, Math.hypot(head.f_82470_, head.f_82471_), 1e-5);
        }

        // Revealed at or above the line, assembling up to 0.6 below, disintegrating up to 0.6 above, edges included.
        GeoBone bone = bone("singularity");
        double y = bone.getWorldPosition().y();
        double[] clips = {y, y + 0.01, y - 0.01, y + 0.59, y + 0.61, y - 0.59, y - 0.61};
        // Reading each case: at the bone's own height all three hold. 0.01 above the bone it is
        // only assembling, and 0.01 below it is revealed and disintegrating. At 0.59 the windows
        // still hold, and at 0.61 they do not.
        String[] expected = {"RAD", "A", "RD", "A", "", "RD", "R"};
        for (int i = 0; i < clips.length; i++) {
            List<GeoBone> revealed = new ArrayList<>(), assembling = new ArrayList<>(), disintegrating = new ArrayList<>();
            VFXHelper.collectRevealedBones(List.of(bone), revealed, clips[i]);
            VFXHelper.collectAssemblingBones(List.of(bone), assembling, clips[i]);
            VFXHelper.collectDisintegratingBones(List.of(bone), disintegrating, clips[i]);
            assertEquals(expected[i], (revealed.isEmpty() ? "" : "R") + (assembling.isEmpty() ? "" : "A") + (disintegrating.isEmpty() ? "" : "D"), "clip " + clips[i]);
        }

        Caster caster = CASTER.m_20615_(SERVER.overworld());
        // With no easing, the quarter blend matches a linear one rounded per channel: 51 toward 17
        // gives 42.5, rounded to 43; 102 toward 34 gives 85; 255 toward 51 gives 204.
        assertEquals(new Color(43, 85, 204), VFXHelper.getBlendedAuraColor(caster, 0.25f, null));
    }
}
