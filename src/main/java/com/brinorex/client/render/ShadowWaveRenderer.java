/*
 * Keeps a static list of client-side particle waves that chain through a set of entities. addWave
 * queues an 80-tick wave, tick() counts each wave down and drops it at zero, and renderAll looks
 * up every listed entity in the current world and spawns pink dust along the segments linking
 * consecutive positions. The segments grow in over the first 10 ticks and the particles thin out
 * over the last 20. All three entry points share the one list, so tick() alone decides how long a
 * wave keeps being drawn.
 */
package com.brinorex.client.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class ShadowWaveRenderer {

	/**
	 * A wave stays here from addWave until tick() has counted its ticks down to zero, and
	 * renderAll reads this same list.
	 */
	private static final List<WaveAnimation> activeWaves = new ArrayList<>();

	// Pink colors
	private static final Vector3f LIGHT_PINK = new Vector3f(1.0f, 0.7f, 0.85f);
	private static final Vector3f PINK = new Vector3f(1.0f, 0.4f, 0.65f);
	private static final Vector3f DARK_PINK = new Vector3f(0.85f, 0.2f, 0.45f);
	private static final Vector3f PURPLE_PINK = new Vector3f(0.7f, 0.15f, 0.35f);
	private static final Vector3f HOT_PINK = new Vector3f(1.0f, 0.15f, 0.5f);

	public static void addWave(List<Integer> entityIds, int damage, int heal) {
		// damage and heal are not stored. The 80 must match totalTicks in renderWave, because
		// progress there is derived as 80 minus the remaining ticks.
		activeWaves.add(new WaveAnimation(entityIds, 80)); // 4 second total animation
	}

	public static void tick() {
		Iterator<WaveAnimation> iterator = activeWaves.iterator();
		while (iterator.hasNext()) {
			WaveAnimation wave = iterator.next();
			wave.ticks--;
			if (wave.ticks <= 0) {
				iterator.remove();
			}
		}
	}

	public static void renderAll(class_4587 matrices, float tickDelta) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null) return;

		for (WaveAnimation wave : activeWaves) {
			renderWave(wave, tickDelta, client);
		}
	}

	private static void renderWave(WaveAnimation wave, float tickDelta, class_310 client) {
		if (client.field_1687 == null) return;

		// Collect entity positions
		List<class_243> positions = new ArrayList<>();
		for (int entityId : wave.entityIds) {
			class_1297 entity = client.field_1687.method_8469(entityId);
			if (entity != null) {
				// Interpolates between the previous and current position by tickDelta so the
				// stream moves smoothly between ticks, then lifts it 1.0 above the entity. Ids not
				// found are skipped, so the chain links only the entities present, in list order.
				positions.add(new class_243(
						entity.field_6038 + (entity.method_23317() - entity.field_6038) * tickDelta,
						entity.field_5971 + (entity.method_23318() - entity.field_5971) * tickDelta + 1.0,
						entity.field_5989 + (entity.method_23321() - entity.field_5989) * tickDelta
				));
			}
		}

		// With a single position there are no segments, so the loop below draws nothing.
		if (positions.isEmpty()) return;

		// Use tick-based progress for smooth animation
		float totalTicks = 80f;
		float currentTick = totalTicks - wave.ticks;
		
		// Flight animation: use fractional progress based on tick
		float flightDuration = 10f; // ticks to fly
		float flightProgress = Math.min(1f, currentTick / flightDuration);
		
		float fadeProgress = 1f;
		// Fading covers the last 20 ticks. At ticks 10, fadeProgress is 0.5 and each segment gets
		// (int)(30*0.5) = 15 particles. At ticks 0 the count is 0 and the wave draws nothing.
		if (wave.ticks < 20) {
			fadeProgress = wave.ticks / 20f;
		}

		int particlesPerSegment = (int)(30 * fadeProgress);
		if (particlesPerSegment <= 0) return;

		// Draw animated particle streams between positions
		for (int i = 0; i < positions.size() - 1; i++) {
			class_243 from = positions.get(i);
			class_243 to = positions.get(i + 1);

			// Calculate how far along this segment to draw based on animation
			// Each segment animates sequentially
			float segmentProgress;
			// Segments fill one after another. With three positions (two segments) at currentTick
			// 5, flightProgress is 0.5, so segment 0 gets 0.5*2-0 = 1.0 and segment 1 gets 0.0 and
			// is skipped.
			if (flightProgress < 1f) {
				// Still flying in - clamp this segment's share of the flight progress
				segmentProgress = Math.max(0f, Math.min(1f, flightProgress * (positions.size() - 1) - i));
			} else {
				segmentProgress = 1f;
			}
			
			if (segmentProgress > 0) {
				renderSegmentParticles(wave, from, to, segmentProgress, fadeProgress, particlesPerSegment);
			}
		}
	}

	private static void renderSegmentParticles(WaveAnimation wave, class_243 from, class_243 to, 
			float progress, float fadeProgress, int particleCount) {

		class_310 client = class_310.method_1551();
		if (client.field_1687 == null) return;

		// Only draw up to the current progress
		class_243 endPoint = from.method_1019(to.method_1020(from).method_1021(progress));
		class_243 direction = to.method_1020(from).method_1029();
		// The head sits at the progress fraction of the segment, and particles are spread
		// uniformly over only that drawn length.
		double segmentLength = to.method_1022(from) * progress;

		// Draw particles along the partial segment
		for (int i = 0; i < particleCount; i++) {
			double t = Math.random() * segmentLength;
			class_243 basePos = from.method_1019(direction.method_1021(t));

			// Add some random spread to make it look like a ribbon
			double angle = Math.random() * Math.PI * 2;
			// The ribbon radius shrinks from 0.3 at from to 0.15 at the head. The 0.1 floor keeps
			// the division defined when the drawn length is zero.
			double radius = 0.3 * (1.0 - (t / Math.max(segmentLength, 0.1)) * 0.5);
			double offsetX = Math.cos(angle) * radius;
			// Halving the Y spread flattens the ring into a ribbon.
			double offsetY = Math.sin(angle) * radius * 0.5;
			double offsetZ = Math.sin(angle) * radius;

			// Random pink color from palette
			Vector3f color = getRandomPink();
			float size = 0.5f + (float)Math.random() * 0.5f;

			// Size is scaled by fadeProgress, so during the fade the dots shrink as well as thin
			// out.
			client.field_1687.method_8406(
					new class_2390(color, size * fadeProgress),
					basePos.field_1352 + offsetX, basePos.field_1351 + offsetY, basePos.field_1350 + offsetZ,
					0.0, 0.0, 0.0
			);
		}

		// Add larger accent particles at the flying head
		if (progress > 0) {
			// The bound is compared as a float. fadeProgress 0.55 gives 5.5, so indices 0 to 5
			// spawn six accent particles.
			for (int i = 0; i < 10 * fadeProgress; i++) {
				Vector3f color = getRandomPink();
				float size = 0.8f + (float)Math.random() * 0.7f;

				client.field_1687.method_8406(
						new class_2390(color, size * fadeProgress),
						endPoint.field_1352 + (Math.random() - 0.5) * 0.3,
						endPoint.field_1351 + (Math.random() - 0.5) * 0.3,
						endPoint.field_1350 + (Math.random() - 0.5) * 0.3,
						0.0, 0.0, 0.0
				);
			}
		}
	}

	private static Vector3f getRandomPink() {
		// choice ranges over 0 to 4, so each of the five colours is picked about equally often,
		// and the default branch covers 4.
		int choice = (int)(Math.random() * 5);
		return switch (choice) {
			case 0 -> LIGHT_PINK;
			case 1 -> PINK;
			case 2 -> DARK_PINK;
			case 3 -> PURPLE_PINK;
			default -> HOT_PINK;
		};
	}

	/**
	 * Holds the caller's list of entity ids and the remaining ticks, which every progress and fade
	 * value is derived from.
	 */
	@Environment(EnvType.CLIENT)
	private static class WaveAnimation {
		List<Integer> entityIds;
		int ticks;

		WaveAnimation(List<Integer> entityIds, int ticks) {
			this.entityIds = entityIds;
			this.ticks = ticks;
		}
	}
}
