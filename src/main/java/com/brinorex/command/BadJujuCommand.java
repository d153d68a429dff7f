/*
 * Registers /badjuju, which makes the executing player hurt and debuff themselves with escalating
 * strength. Each cast sends an animation, a sound and particles. It then deals damage that grows
 * with the current Bad Juju amplifier, requesting no more than would leave 1 health. Finally it
 * stacks Bad Juju and Weave by raising each one's amplifier and resetting its duration.
 */
package com.brinorex.command;

import com.brinorex.BrinorexMod;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_1293;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class BadJujuCommand {

	private static final int EFFECT_DURATION = 100;
	private static final int WEAVE_DURATION = 120;
	private static final float BASE_DAMAGE = 4.0f;
	private static final float BONUS_PER_LEVEL = 0.4f;

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("badjuju")
				.requires(source -> source.method_9259(2))
				.executes(context -> {
					class_3222 player = context.getSource().method_9207();
					return castBadJuju(player);
				})
		);
	}

	private static int castBadJuju(class_3222 player) {
		// Returns 0 with no effects when the method_5805 check fails; every other path returns 1.
		if (!player.method_5805()) {
			return 0;
		}

		// Send animation
		BrinorexMod.sendAnimationToAll(player, "bad_juju_anim");

		// Play cast sound
		player.method_37908().method_43128(
				null,
				player.method_23317(), player.method_23318(), player.method_23321(),
				BrinorexMod.BAD_JUJU_CAST,
				class_3419.field_15248,
				0.4f, 1.0f
		);

		// Send particles to nearby players
		BrinorexMod.sendBadJujuParticles(player);

		// Check current bad juju level and apply escalating damage
		class_1293 existingEffect = player.method_6112(BrinorexMod.BAD_JUJU);
		// Level is the existing amplifier plus one, or 0 with no effect. With no effect the damage
		// is 4.0. Amplifier 1 gives level 2, a multiplier of 1.8 and damage of 7.2.
		int currentLevel = existingEffect != null ? existingEffect.method_5578() + 1 : 0;

		// Apply damage scaling with level
		float damageMultiplier = 1.0f + (currentLevel * BONUS_PER_LEVEL);
		float damage = BASE_DAMAGE * damageMultiplier;
		// Apply calculated damage
		float currentHealth = player.method_6032();
		// At 5 health a 5.6 hit would leave less than 1, so 4.0 is dealt instead. At 1 health or
		// less nothing is dealt.
		if (currentHealth - damage < 1.0f) {
			// Leave at least 1 HP
			float actualDamage = currentHealth - 1.0f;
			if (actualDamage > 0) {
				player.method_5643(player.method_48923().method_48830(), actualDamage);
			}
		} else {
			player.method_5643(player.method_48923().method_48830(), damage);
		}

		// Apply or stack Bad Juju effect
		if (existingEffect != null) {
			// Re-adding with the amplifier raised by one and a fresh 100-tick duration is what
			// makes the next cast hit harder.
			int newAmplifier = existingEffect.method_5578() + 1;
			player.method_6092(new class_1293(
					BrinorexMod.BAD_JUJU,
					EFFECT_DURATION,
					newAmplifier,
					false, false, true
			));
		} else {
			player.method_6092(new class_1293(
					BrinorexMod.BAD_JUJU,
					EFFECT_DURATION,
					0,
					false, false, true
			));
		}

		// Apply or stack Weave effect
		class_1293 weaveEffect = player.method_6112(BrinorexMod.WEAVE);
		if (weaveEffect != null) {
			// Weave stacks the same way, but with a 120-tick duration.
			int newAmplifier = weaveEffect.method_5578() + 1;
			player.method_6092(new class_1293(
					BrinorexMod.WEAVE,
					WEAVE_DURATION,
					newAmplifier,
					false, false, true
			));
		} else {
			player.method_6092(new class_1293(
					BrinorexMod.WEAVE,
					WEAVE_DURATION,
					0,
					false, false, true
			));
		}

		return 1;
	}
}
