/*
 * Status effect of category field_18271 and colour 0x8B00FF that adds nothing beyond both
 * overrides returning false.
 */
package com.brinorex.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class BadJujuEffect extends class_1291 {
	public BadJujuEffect() {
		super(class_4081.field_18271, 0x8B00FF);
	}

	@Override
	public boolean method_5552(int duration, int amplifier) { return false; }

	@Override
	public boolean method_5573() { return false; }
}
