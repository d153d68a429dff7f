/*
 * Registers /shadowgrave, which puts Shadow Grave and a stacking Weave on the executing player, or
 * on the nearest other player in a 15-block box when a held staff is not in self mode.
 * /shadowgrave remove clears the effect from the executor or from a named player. Applying first
 * removes any existing Shadow Grave, adds the 110-tick effect, sends the caster's animation, adds
 * the effect again, then sends the visual packet with true and plays the activation sound at the
 * target. Removal sends the same packet with false.
 */
package com.brinorex.command;

import com.brinorex.BrinorexMod;
import com.brinorex.item.DazzleStaff;
import com.brinorex.networking.ShadowGraveVisualPacket;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class ShadowGraveCommand {

	private static final int DURATION = 110; // ~5.5 seconds
	private static final int WEAVE_DURATION = 120; // ~6 seconds
	private static final double RANGE = 15.0;

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("shadowgrave")
				.requires(source -> source.method_9259(2))
				.executes(context -> {
					class_3222 player = context.getSource().method_9207();
					return applyShadowGrave(player);
				})
				.then(class_2170.method_9247("remove")
						.executes(context -> {
							class_3222 player = context.getSource().method_9207();
							return removeShadowGrave(player);
						})
						.then(class_2170.method_9244("target", class_2186.method_9305())
								.executes(context -> {
									// Without a target the remove subcommand acts on the executor;
									// with one, it acts on the resolved player.
									class_3222 target = class_2186.method_9315(context, "target");
									return removeShadowGrave(target);
								})
						)
				)
		);
	}

	private static int removeShadowGrave(class_3222 target) {
		// Returns 0 when the target has no Shadow Grave, so no packet is sent for a removal that
		// changes nothing.
		if (!target.method_6059(BrinorexMod.SHADOW_GRAVE)) {
			return 0;
		}

		BrinorexMod.forceRemoveEffect(target, BrinorexMod.SHADOW_GRAVE);

		ShadowGraveVisualPacket.send(target, false);

		return 1;
	}

	private static int applyShadowGrave(class_3222 caster) {

		if (!caster.method_5805()) return 0;

		// Check staff self mode
		boolean selfMode = true;
		// Self mode is assumed unless the main-hand item is the Dazzle staff, in which case its
		// stored mode decides.
		class_1799 staff = caster.method_6047();
		if (staff.method_7909() == BrinorexMod.DAZZLE_STAFF) {
			selfMode = DazzleStaff.isSelfMode(staff);
		}

		// Get target
		class_3222 target = caster;
		if (!selfMode) {
			class_1309 nearest = findNearestPlayer(caster, RANGE);
			// If no eligible player is found, or the nearest is not a class_3222, the caster stays
			// the target.
			if (nearest instanceof class_3222 nearestPlayer) {
				target = nearestPlayer;
			}
		}

		// Remove existing if present
		if (target.method_6059(BrinorexMod.SHADOW_GRAVE)) {
			// Clearing first means the new 110-tick effect starts fresh and does not depend on how
			// re-adding treats an effect that is already present.
			BrinorexMod.forceRemoveEffect(target, BrinorexMod.SHADOW_GRAVE);
		}

		// Apply the effect
		target.method_6092(new class_1293(
				BrinorexMod.SHADOW_GRAVE,
				DURATION,
				0,
				false,
				false,
				true
		));

		// Send animation
		BrinorexMod.sendAnimationToAll(caster, "shadow_grave_anim");
		
		// Apply the effect again after the animation is triggered
		target.method_6092(new class_1293(
				BrinorexMod.SHADOW_GRAVE,
				DURATION,
				0,
				false,
				false,
				true
		));

		// Send visual effect to all players
		ShadowGraveVisualPacket.send(target, true);

		// Apply Weave
		applyWeaveBuff(target);

		// Play activate sound
		target.method_37908().method_43128(
				null,
				target.method_23317(), target.method_23318(), target.method_23321(),
				BrinorexMod.SHADOW_GRAVE_ACTIVATE,
				class_3419.field_15248,
				1.0f, 1.0f
		);

		return 1;
	}

	private static void applyWeaveBuff(class_1309 entity) {
		class_1293 existing = entity.method_6112(BrinorexMod.WEAVE);

		if (existing != null) {
			// Each cast raises Weave's amplifier by one and resets its duration to 120 ticks. With
			// no Weave present it starts at amplifier 0.
			int newAmp = existing.method_5578() + 1;
			entity.method_6092(new class_1293(
					BrinorexMod.WEAVE,
					WEAVE_DURATION,
					newAmp,
					false,
					false,
					true
			));
		} else {
			entity.method_6092(new class_1293(
					BrinorexMod.WEAVE,
					WEAVE_DURATION,
					0,
					false,
					false,
					true
			));
		}
	}

	private static class_1309 findNearestPlayer(class_3222 caster, double range) {
		// The search box is a cube reaching the range along each axis, so players near its corners
		// can be farther than 15 blocks away and still qualify.
		class_238 box = new class_238(
				caster.method_23317() - range, caster.method_23318() - range, caster.method_23321() - range,
				caster.method_23317() + range, caster.method_23318() + range, caster.method_23321() + range
		);

		List<class_1309> entities = caster.method_37908().method_8390(class_1309.class, box,
				entity -> entity instanceof class_1657 && entity != caster && entity.method_5805());

		class_1309 nearest = null;
		double nearestDist = Double.MAX_VALUE;

		for (class_1309 entity : entities) {
			double dist = caster.method_5858(entity);
			// Strict less-than keeps the first listed entity when distances tie. The result is
			// null when nothing passed the filter.
			if (dist < nearestDist) {
				nearestDist = dist;
				nearest = entity;
			}
		}

		return nearest;
	}
}
