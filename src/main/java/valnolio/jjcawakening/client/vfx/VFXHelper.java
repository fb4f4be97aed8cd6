/*
 * Picks aura colors for living entities and supplies shape and noise helpers for visual effects.
 * Any Sukuna state (active, materializing or disintegrating) overrides an entity's own IAura
 * colors; isSukunaActive decides "active" from an opt-out entity tag, the transformation handler,
 * a registered effect and persistent-data flags, in that order. getSurfacePoint samples a rough
 * body outline, the three collect methods walk a GeoBone tree and gather bones by world height
 * against a clip line, and hash3D, noise3D and fbm stack into the value noise behind
 * getBurnWaveOffset.
 */
package valnolio.jjcawakening.client.vfx;

import java.awt.Color;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.registries.ForgeRegistries;

import valnolio.jjcawakening.api.IAura;
import valnolio.jjcawakening.handler.SukunaTransformationHandler;
import valnolio.jjcawakening.init.ModTags;

import software.bernie.geckolib.cache.object.GeoBone;

import team.lodestar.lodestone.helpers.ColorHelper;
import team.lodestar.lodestone.systems.easing.Easing;

public class VFXHelper {
    public static final Color SUKUNA_PRIMARY = new Color(255, 140, 0);
    public static final Color SUKUNA_SECONDARY = new Color(180, 35, 0);

    /**
     * Null gives false, so callers can pass a missing entity without a separate check.
     */
    public static boolean hasNoSukunaVisuals(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return false;
        }

        return livingEntity.m_6095_().m_204039_(ModTags.EntityTypes.NO_SUKUNA_VISUALS);
    }

    /**
     * The opt-out tag and disintegration veto everything else before the effect is even looked up;
     * the effect is resolved by id on every call and only counts if it is registered.
     */
    public static boolean isSukunaActive(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return false;
        }

        if (hasNoSukunaVisuals(livingEntity)) {
            return false;
        }

        if (SukunaTransformationHandler.isSukunaDisintegrating(livingEntity)) {
            return false;
        }

        MobEffect sukunaEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("jujutsucraft", "sukuna_effect")
        );

        if (sukunaEffect != null && livingEntity.m_21023_(sukunaEffect)) {
            return true;
        }

        CompoundTag tag = livingEntity.getPersistentData();

        // This persistent flag alone keeps the visuals on, even without the effect.
        if (tag.m_128471_("SukunaHasEffectPrev")) {
            return true;
        }

        // The flag may be stored as a boolean, a double or an int
        return tag.m_128471_("FlagSukuna") || tag.m_128459_("FlagSukuna") > 0.0 || tag.m_128451_("FlagSukuna") > 0;
    }

    /**
     * A Sukuna state wins over the entity's own color, and entities without IAura fall back to the
     * Sukuna orange, so this never returns null.
     */
    public static Color getPrimaryAuraColor(LivingEntity livingEntity) {
        if (isSukunaActive(livingEntity) || SukunaTransformationHandler.isSukunaMaterializing(livingEntity) || SukunaTransformationHandler.isSukunaDisintegrating(livingEntity)) {
            return SUKUNA_PRIMARY;
        }

        if (livingEntity instanceof IAura aura) {
            // The hex int goes to Color(int), which reads its low 24 bits as RGB and makes the
            // color fully opaque.
            return new Color(aura.getPrimaryAuraColorHex());
        }

        return SUKUNA_PRIMARY;
    }

    /**
     * Mirrors getPrimaryAuraColor with the darker Sukuna red as both override and fallback.
     */
    public static Color getSecondaryAuraColor(LivingEntity livingEntity) {
        if (isSukunaActive(livingEntity) || SukunaTransformationHandler.isSukunaMaterializing(livingEntity) || SukunaTransformationHandler.isSukunaDisintegrating(livingEntity)) {
            return SUKUNA_SECONDARY;
        }

        if (livingEntity instanceof IAura aura) {
            return new Color(aura.getSecondaryAuraColorHex());
        }

        return SUKUNA_SECONDARY;
    }

    /**
     * The easing (linear when null) shapes progress before the blend runs from primary toward
     * secondary, so the two colors are resolved once and then mixed.
     */
    public static Color getBlendedAuraColor(LivingEntity livingEntity, float progress, Easing easing) {
        Color primary = getPrimaryAuraColor(livingEntity);
        Color secondary = getSecondaryAuraColor(livingEntity);

        return ColorHelper.colorLerp(
                easing != null ? easing : Easing.LINEAR,
                progress,
                primary,
                secondary
        );
    }

    // Picks a random horizontal offset on a rough body outline: legs, torso or head depending on height
    public static Vec2 getSurfacePoint(double width, double heightRatio, RandomSource random) {
        // The angle is uniform over a full turn; because each radius below is fixed, the point
        // lies on the outline, not inside it.
        double angle = random.m_188500_() * Math.PI * 2.0D;
        double localX;
        double localZ;

        // Below 40% height one of two leg circles is chosen at random, centred at ±0.12·width with
        // radius 0.16·width; for width 0.6 that is centre ±0.072 and radius 0.096.
        if (heightRatio < 0.4D) {
            double side = random.m_188499_() ? 0.12D : -0.12D;
            double radius = width * 0.16D;
            localX = side * width + radius * Math.cos(angle);
            localZ = radius * Math.sin(angle);
        } else if (heightRatio < 0.8D) {
            double rx = width * 0.38D;
            double rz = width * 0.22D;
            localX = rx * Math.cos(angle);
            localZ = rz * Math.sin(angle);
        } else {
            double radius = width * 0.26D;
            localX = radius * Math.cos(angle);
            localZ = radius * Math.sin(angle);
        }

        return new Vec2((float) localX, (float) localZ);
    }

    /**
     * Depth-first walk that appends to the caller's list without clearing it; children are always
     * visited, even when their parent sits below clipY.
     */
    public static void collectRevealedBones(List<? extends GeoBone> bones, List<GeoBone> activeBones, double clipY) {
        for (GeoBone bone : bones) {
                double worldY = bone.getWorldPosition().y();
                if (worldY >= clipY) {
                    activeBones.add(bone);
                }
                collectRevealedBones(bone.getChildBones(), activeBones, clipY);
            }
        }

    /**
     * Keeps only bones in the band from clipY up to 0.6 above it.
     */
    public static void collectDisintegratingBones(List<? extends GeoBone> bones, List<GeoBone> activeBones, double clipY) {
        for (GeoBone bone : bones) {
                double worldY = bone.getWorldPosition().y();
                if (worldY >= clipY && worldY <= clipY + 0.6) {
                    activeBones.add(bone);
                }
                collectDisintegratingBones(bone.getChildBones(), activeBones, clipY);
            }
        }

    /**
     * Keeps bones in the 0.6-high band below clipY; with clipY 1.0 that is world Y 0.4 to 1.0.
     */
    public static void collectAssemblingBones(List<? extends GeoBone> bones, List<GeoBone> activeBones, double clipY) {
        for (GeoBone bone : bones) {
                double worldY = bone.getWorldPosition().y();
                if (worldY <= clipY && worldY >= clipY - 0.6) {
                    activeBones.add(bone);
                }
                collectAssemblingBones(bone.getChildBones(), activeBones, clipY);
            }
        }

    // Pseudo-random value in [0, 1) derived from the coordinates
    public static float hash3D(float x, float y, float z) {
        // Scaling a sine into large values and keeping its fractional part scatters nearby inputs;
        // abs keeps the result non-negative, and equal inputs always give equal outputs.
        double dot = x * 127.1 + y * 311.7 + z * 74.7;
        return (float) (Math.abs(Math.sin(dot) * 43758.5453123) % 1.0);
    }

    // Smoothly interpolated value noise
    public static float noise3D(float x, float y, float z) {
        // The smoothstep weights 3f²−2f³ flatten the slope at cell edges so neighbouring cells
        // join without creases; fx 0.25 gives ux 0.15625, and fx 0.5 gives 0.5.
        float ix = (float) Math.floor(x), iy = (float) Math.floor(y), iz = (float) Math.floor(z);
        float fx = x - ix, fy = y - iy, fz = z - iz;
        float ux = fx*fx*(3.0f-2.0f*fx), uy = fy*fy*(3.0f-2.0f*fy), uz = fz*fz*(3.0f-2.0f*fz);
        // The eight corner hashes are blended along x first, then y, then z, so the result stays
        // within [0, 1).
        float r0 = lerp(ux, hash3D(ix,iy,iz), hash3D(ix+1,iy,iz));
        float r1 = lerp(ux, hash3D(ix,iy+1,iz), hash3D(ix+1,iy+1,iz));
        float r2 = lerp(ux, hash3D(ix,iy,iz+1), hash3D(ix+1,iy,iz+1));
        float r3 = lerp(ux, hash3D(ix,iy+1,iz+1), hash3D(ix+1,iy+1,iz+1));
        return lerp(uz, lerp(uy, r0, r1), lerp(uy, r2, r3));
    }

    private static float lerp(float t, float a, float b) { return a + t * (b - a); }

    /**
     * Three octaves with amplitudes 0.5, 0.25 and 0.125, each at double the frequency of the last,
     * so the sum stays below 0.875.
     */
    public static float fbm(float x, float y, float z) {
        float value = 0.0f, amplitude = 0.5f, frequency = 1.0f;
        for (int i = 0; i < 3; i++) {
            value += amplitude * noise3D(x * frequency, y * frequency, z * frequency);
            frequency *= 2.0f;
            amplitude *= 0.5f;
        }
        return value;
    }

    /**
     * Position is scaled by 4.5, and each axis drifts over time at its own rate, fastest in y
     * (1.8), so the pattern mostly climbs; the result stays below 0.875·0.32 = 0.28.
     */
    public static double getBurnWaveOffset(double px, double py, double pz, double gameTime) {
        float wx = (float) (px * 4.5 + gameTime * 0.4f);
        float wy = (float) (py * 4.5 + gameTime * 1.8f);
        float wz = (float) (pz * 4.5 + gameTime * 0.3f);
        return fbm(wx, wy, wz) * 0.32f;
    }
}
