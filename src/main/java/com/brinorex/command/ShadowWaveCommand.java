/*
 * Registers /shadowwave for sources passing the level-2 requirement. It passes the executing
 * player to ShadowWaveAbility.cast and returns 1 regardless of what the cast does.
 */
package com.brinorex.command;

import com.brinorex.ability.ShadowWaveAbility;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

public class ShadowWaveCommand {

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("shadowwave")
				.requires(source -> source.method_9259(2))
				.executes(context -> {
					class_3222 player = context.getSource().method_9207();
					ShadowWaveAbility.cast(player);
					return 1;
				})
		);
	}
}
