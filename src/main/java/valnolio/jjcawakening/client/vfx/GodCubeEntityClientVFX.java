/*
 * Produces client-side particle and screenshake effects for a GodCubeEntity. tickClient is the
 * per-tick entry point: it chooses between a one-off landing smoke burst and the channeling
 * buildup effect from state the caller passes in and from the entity's own channeling counter.
 * spawnPickupBurstVFX is called separately and checks its own side, while the landing and
 * channeling spawners rely on tickClient's guard. Every effect reads the entity's position and the
 * level's RandomSource and sends particles through Lodestone's WorldParticleBuilder with fixed
 * purple or dark palettes.
 */
package valnolio.jjcawakening.client.vfx;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import valnolio.jjcawakening.entity.GodCubeEntity;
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
 * Client-only VFX for GodCubeEntity (particles and screenshake).
 */
public class GodCubeEntityClientVFX
{
	/**
	 * wasInAir and prevSpeed are values the caller kept from the previous tick, so this must run
	 * after the entity has moved this tick for the landing check to compare old and new states.
	 */
	public static void tickClient(GodCubeEntity entity, boolean wasInAir, double prevSpeed,
		double fallHeight)
	{
		// Nothing is spawned while this client-instance check holds, so neither effect advances in
		// that state.
		if (Minecraft.m_91087_().m_91104_())
			return;

		// Landing smoke particles on impact (client-only particle spawning)
		if (entity.m_20096_() && wasInAir && entity.groundTime <= 1)
			spawnLandingSmokeParticles(entity, prevSpeed, fallHeight);

		// Channeling buildup visual (lightweight, client-only)
		int channeling = entity.getChannelingTicks();
		// Any positive channeling count shows the buildup every tick; zero or negative skips it.
		if (channeling > 0)
			spawnChannelingParticles(entity, channeling);
	}

	/**
	 * Spawns two inward-drifting pixels each call, sometimes a star, and a faint shake every sixth
	 * tick, all scaled by how far channeling has progressed.
	 */
	public static void spawnChannelingParticles(GodCubeEntity entity, int channelingTicks)
	{
		// Positions are centred at half the entity's height, so effects wrap the middle of the
		// cube rather than its base.
		RandomSource rand = entity.m_9236_().m_213780_();
		double cx = entity.m_20185_();
		double cy = entity.m_20186_() + entity.m_20206_() / 2.0;
		double cz = entity.m_20189_();

		// Charge ramps up over the 20-tick window — larger particles as we approach peak
		float progress = Math.min(1.0F, channelingTicks / 20.0F);

		// Ambient shimmer — a few soft particles drifting inward
		for (int i = 0; i < 2; i++)
		{
			// Each pixel starts on a ring 0.6 to 1.0 blocks out, within 0.3 blocks above or below
			// the centre.
			double angle = rand.m_188500_() * Math.PI * 2;
			double dist = 0.6 + rand.m_188500_() * 0.4;
			double heightOffset = (rand.m_188500_() - 0.5) * 0.6;
			double px = cx + Math.cos(angle) * dist;
			double py = cy + heightOffset;
			double pz = cz + Math.sin(angle) * dist;

			// Gentle inward drift, no sharp bursts
			double speed = 0.04 + 0.04 * progress;
			// Motion is the offset back to the centre times speed, so each pixel covers 4 to 8
			// percent of its remaining distance per tick; at 10 channeling ticks progress is 0.5,
			// speed 0.06 and start scale 0.035.
			double mx = (cx - px) * speed;
			double my = (cy - py) * speed;
			double mz = (cz - pz) * speed;

			// Purple palette
			Color startColor = rand.m_188499_() ? new Color(180, 50, 240) : new Color(90, 10, 160);
			// Both start colours fade toward the same near-black purple.
			Color endColor = new Color(20, 0, 40);

			// Fast fade-out over a short randomized lifetime
			WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
				.setTransparencyData(
					GenericParticleData.create(0.85f, 0f).setEasing(Easing.EXPO_OUT).build())
				.setScaleData(GenericParticleData
					.create(0.025f + 0.015f * progress, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
				.setColorData(ColorParticleData.create(startColor, endColor).build())
				.setSpinData(SpinParticleData.createRandomDirection(rand, 0.1f, 0.4f).build())
				.setLifetime(10 + rand.m_188503_(8))
				.setMotion(mx, my, mz)
				.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE).setFullBrightLighting()
				.enableNoClip()
				.spawn(entity.m_9236_(), px, py, pz);
		}

		// Occasional star twinkle — more likely as progress rises
		if (rand.m_188501_() < 0.35f + progress * 0.3f)
		{
			// Stars sit closer in, 0.4 to 0.7 blocks, and get no motion, so they twinkle in place;
			// the chance above runs from 0.35 at zero progress to 0.65 once progress reaches 1.
			double angle = rand.m_188500_() * Math.PI * 2;
			double dist = 0.4 + rand.m_188500_() * 0.3;
			double px = cx + Math.cos(angle) * dist;
			double py = cy + (rand.m_188500_() - 0.5) * 0.4;
			double pz = cz + Math.sin(angle) * dist;

			// Star lifetime is 8 to 13 ticks.
			WorldParticleBuilder.create(Particles.STAR_PARTICLE.get())
				.setTransparencyData(
					GenericParticleData.create(0.9f, 0f).setEasing(Easing.SINE_IN_OUT).build())
				.setScaleData(GenericParticleData.create(0.04f + 0.02f * progress, 0f)
					.setEasing(Easing.EXPO_OUT).build())
				.setColorData(ColorParticleData
					.create(new Color(230, 180, 255), new Color(120, 30, 200)).build())
				.setLifetime(8 + rand.m_188503_(6))
				.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
				.setFullBrightLighting()
				.enableNoClip()
				.spawn(entity.m_9236_(), px, py, pz);
		}

		// Very gentle buildup shake — barely perceptible, not jarring
		if (channelingTicks % 6 == 0)
		{
			// Intensity rises from 0.02 to 0.05 as progress goes from 0 to 1; the check above
			// fires on ticks 6, 12, 18 and so on.
			float shakeIntensity = 0.02f + 0.03f * progress;
			ScreenshakeHandler
				.addScreenshake(new PositionedScreenshakeInstance(8,
					new Vec3(cx, cy, cz), 3f, 10f)
					.setIntensity(shakeIntensity, 0f).setEasing(Easing.SINE_IN_OUT,
						Easing.SINE_OUT));
		}
	}

	/**
	 * Plays a single burst: an expanding ring, twenty radial pixels and one short shake.
	 */
	public static void spawnPickupBurstVFX(GodCubeEntity entity)
	{
		double cx = entity.m_20185_();
		double cy = entity.m_20186_() + entity.m_20206_() / 2.0;
		double cz = entity.m_20189_();
		// Position and random source are read before the side check below, so a non-client call
		// still does those reads but spawns nothing.
		RandomSource rand = entity.m_9236_().m_213780_();

		// Only spawn on client
		if (!entity.m_9236_().f_46443_)
			return;

		// Central flash ring
		WorldParticleBuilder.create(Particles.RING_PARTICLE.get())
			.setTransparencyData(
				GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
			.setScaleData(
				GenericParticleData.create(0.1f, 0.8f).setEasing(Easing.CUBIC_OUT).build())
			.setColorData(ColorParticleData
				.create(new Color(220, 150, 255), new Color(90, 0, 180)).build())
			.setLifetime(14)
			.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
			.setFullBrightLighting()
			.enableNoClip()
			.spawn(entity.m_9236_(), cx, cy, cz);

		// Radial pixel burst
		for (int i = 0; i < 20; i++)
		{
			// Horizontal speed is 0.08 to 0.2 in a random direction, while vertical speed stays
			// within plus or minus 0.05, keeping the burst mostly flat.
			double angle = rand.m_188500_() * Math.PI * 2;
			double speed = 0.08 + rand.m_188500_() * 0.12;
			double mx = Math.cos(angle) * speed;
			double my = (rand.m_188500_() - 0.5) * 0.1;
			double mz = Math.sin(angle) * speed;

			Color startColor = rand.m_188499_() ? new Color(240, 180, 255) : new Color(160, 40, 230);
			Color endColor = new Color(30, 0, 60);

			WorldParticleBuilder.create(Particles.PIXEL_PARTICLE.get())
				.setTransparencyData(
					GenericParticleData.create(1f, 0f).setEasing(Easing.EXPO_OUT).build())
				.setScaleData(
					GenericParticleData.create(0.045f, 0f).setEasing(Easing.QUARTIC_OUT).build())
				.setColorData(ColorParticleData.create(startColor, endColor).build())
				.setSpinData(SpinParticleData.createRandomDirection(rand, 0.2f, 0.6f).build())
				.setLifetime(12 + rand.m_188503_(10))
				.setMotion(mx, my, mz)
				.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE).setFullBrightLighting()
				.enableNoClip()
				.spawn(entity.m_9236_(), cx, cy, cz);
		}

		// A fixed intensity of 0.08 that eases to zero; it is stronger than any channeling shake,
		// which peaks at 0.05.
		ScreenshakeHandler
			.addScreenshake(new PositionedScreenshakeInstance(10,
				new Vec3(cx, cy, cz), 3f, 12f)
				.setIntensity(0.08f, 0f).setEasing(Easing.EXPO_OUT, Easing.SINE_OUT));
	}

	/**
	 * Spreads smoke evenly around the base, with amount, spread, size and lifetime growing with
	 * impact speed and the square root of fall height.
	 */
	public static void spawnLandingSmokeParticles(GodCubeEntity entity, double impactSpeed,
		double fallHeight)
	{
		// Skips everything, shake included, when the smoke particle type is not registered.
		if (!Particles.SMOKE_PARTICLE.isPresent())
			return;

		RandomSource rand = entity.m_9236_().m_213780_();
		// Count is clamped to 14 to 38; for impactSpeed 1 and fallHeight 4 it is 16 + 10 + 6 = 32.
		int count = (int) Math.max(14, Math.min(38, 16 + impactSpeed * 10 + Math.sqrt(fallHeight) * 3));

		for (int i = 0; i < count; i++)
		{
			// Angles are spaced evenly by index, plus up to 0.125 radians of jitter, so the ring
			// stays even but not rigid.
			double angle = (double) i / count * Math.PI * 2 + (rand.m_188500_() - 0.5) * 0.25;
			// The fall bonus is capped at 0.08; with impactSpeed 1 and fallHeight 4 it would be
			// 0.06 + 0.03 = 0.09, so the cap applies.
			double speed =
				0.05 + rand.m_188500_() * 0.07 + Math.min(0.08, impactSpeed * 0.06 + Math.sqrt(fallHeight) * 0.015);

			double rx = entity.m_20185_() + Math.cos(angle) * 0.1
				+ (rand.m_188500_() - 0.5) * 0.08;
			// Smoke starts just above the entity's base, not at its centre.
			double ry = entity.m_20186_() + 0.05 + rand.m_188500_() * 0.05;
			double rz = entity.m_20189_() + Math.sin(angle) * 0.1
				+ (rand.m_188500_() - 0.5) * 0.08;

			double mx = Math.cos(angle) * speed;
			double my = 0.02 + rand.m_188500_() * 0.04 + Math.min(0.03, Math.sqrt(fallHeight) * 0.008);
			double mz = Math.sin(angle) * speed;

			Color startColor = rand.m_188499_() ? new Color(50, 30, 65) : new Color(35, 30, 40);
			Color endColor = new Color(12, 10, 18);
			// For fallHeight 9 (root 3) scale runs 0.13 to 0.30 then shrinks to zero, and lifetime
			// gets 4.5 extra ticks before truncation.
			float startScale = (float) (0.10f + Math.min(0.06f, Math.sqrt(fallHeight) * 0.01f));
			float midScale = (float) (0.24f + Math.min(0.12f, Math.sqrt(fallHeight) * 0.02f));
			int lifetime = (int) (16 + rand.m_188503_(8) + Math.min(8, Math.sqrt(fallHeight) * 1.5f));

			WorldParticleBuilder.create(Particles.SMOKE_PARTICLE.get())
				.setTransparencyData(
					GenericParticleData.create(0.65f, 0f).setEasing(Easing.QUAD_OUT).build())
				.setScaleData(GenericParticleData.create(startScale, midScale, 0f)
					.setEasing(Easing.QUARTIC_OUT, Easing.SINE_IN).build())
				.setColorData(ColorParticleData.create(startColor, endColor).build())
				.setSpinData(SpinParticleData.createRandomDirection(rand, 0.05f, 0.18f).build())
				.setLifetime(lifetime)
				.setMotion(mx, my, mz)
				.setRenderType(LodestoneWorldParticleRenderType.TRANSPARENT)
				.enableNoClip()
				.spawn(entity.m_9236_(), rx, ry, rz);
		}

		// Only falls above three blocks shake the screen; for fallHeight 16 intensity is 0.26 and
		// duration 16, with the caps of 0.45 and 22 reached near 77 and 64 blocks.
		if (fallHeight > 3.0d)
		{
			float screenshakeIntensity = (float) Math.min(0.45f, 0.10f + Math.sqrt(fallHeight) * 0.04f);
			int screenshakeDuration = (int) Math.min(22, 10 + Math.sqrt(fallHeight) * 1.5f);
			ScreenshakeHandler
				.addScreenshake(new PositionedScreenshakeInstance(screenshakeDuration,
					new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), 8f, 24f)
					.setIntensity(screenshakeIntensity, screenshakeIntensity * 0.4f, 0f)
					.setEasing(Easing.EXPO_OUT, Easing.SINE_OUT));
		}
	}
}
