/*
 * Status effect of category field_18271 that acts only as it runs out. When method_5584 reports 1
 * or less remaining, it calls method_6025 with 5.0 and, for a class_3222, sends
 * ShadowGraveVisualPacket with false.
 */
package com.brinorex.effect;

import com.brinorex.networking.ShadowGraveVisualPacket;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

public class ShadowGraveEffect extends class_1291 {
	public ShadowGraveEffect() {
		super(class_4081.field_18271, 0xFF69B4);
	}

	@Override
	public boolean method_5552(int duration, int amplifier) { return true; }

	@Override
	public void method_5572(class_1309 entity, int amplifier) {
		class_1293 instance =
				entity.method_6112(this);
		if (instance != null && instance.method_5584() <= 1) {
			// The effect is still present at this point, so ShadowGraveHealMixin scales this 5.0
			// by the share of health missing.
			entity.method_6025(5.0f);
			if (entity instanceof class_3222 sp) {
				ShadowGraveVisualPacket.send(sp, false);
			}
		}
	}
}
