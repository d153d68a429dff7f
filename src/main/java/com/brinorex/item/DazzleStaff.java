/*
 * Item that keeps a boolean "selfMode" flag in its stack's tag. A sneak-use flips the flag, and
 * isSelfMode reads it. On the server, method_7836 toggles the flag and shows the new mode name
 * from getModeName; the tooltip shows the same name. PoisonTouchAttackMixin reads the flag from
 * the attacker's held staff to decide whether a player target can be hit with Poison Touch
 * stacking.
 */
package com.brinorex.item;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class DazzleStaff extends class_1829 {
	public DazzleStaff(class_1792.class_1793 properties) {
		// Whatever the caller set, method_7889(1) is forced on the given properties before
		// method_24359.
		super(class_1834.field_8930, 3, -2.4f, properties.method_7889(1).method_24359());
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);

		// Sneak-use on the server toggles the target mode
		if (!level.field_9236 && player.method_5715()) {
			// The toggle runs before the message, so getModeName reports the mode just switched
			// to.
			toggleMode(stack);
			player.method_7353(class_2561.method_43469("item.brinorex.dazzle_staff.mode",
					getModeName(stack)), true);
			return class_1271.method_22427(stack);
		}

		// A client-side sneak-use is taken as handled too, as the server takes it, so the client
		// swings and does not go on to the other hand. Any other use falls through to method_22430.
		if (player.method_5715()) {
			return class_1271.method_22427(stack);
		}

		return class_1271.method_22430(stack);
	}

	public static void toggleMode(class_1799 stack) {
		class_2487 tag = stack.method_7948();
		// A missing flag reads as false, so the first toggle on a fresh stack switches it from
		// friends mode to self mode.
		boolean currentMode = tag.method_10577("selfMode");
		tag.method_10556("selfMode", !currentMode);
	}

	public static boolean isSelfMode(class_1799 stack) {
		// Checking method_7985 first keeps a stack without a tag from reaching method_7969; such a
		// stack counts as friends mode.
		return stack.method_7985() && stack.method_7969().method_10577("selfMode");
	}

	public static class_2561 getModeName(class_1799 stack) {
		return isSelfMode(stack)
				? class_2561.method_43471("item.brinorex.dazzle_staff.mode.self")
				: class_2561.method_43471("item.brinorex.dazzle_staff.mode.friends");
	}

	@Override
	public class_2561 method_7864(class_1799 stack) {
		return class_2561.method_43471("item.brinorex.dazzle_staff");
	}

	@Override
	public boolean method_7846() { return false; }

	@Override
	public boolean method_31567(class_1799 stack) { return false; }

	@Override
	public boolean method_7870(class_1799 stack) { return false; }

	@Override
	public void method_7851(class_1799 stack, @Nullable class_1937 level,
			List<class_2561> tooltip, class_1836 flag) {
		// Three lines are added in this order: lore, the current mode from getModeName, then the
		// hint. level is not read, so a null level is fine.
		tooltip.add(class_2561.method_43471("item.brinorex.dazzle_staff.lore"));
		tooltip.add(class_2561.method_43469("item.brinorex.dazzle_staff.tooltip.mode",
				getModeName(stack)));
		tooltip.add(class_2561.method_43471("item.brinorex.dazzle_staff.tooltip.hint"));
	}
}
