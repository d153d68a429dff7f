/*
 * Status effect that changes the field_23724 attribute by a flat amount whose sign depends on the
 * target: a class_1657 gets a positive modifier and any other entity a negative one. The modifier
 * lives under ARMOR_MODIFIER; method_5555 removes any earlier copy and adds it, and method_5562
 * removes it.
 */
package com.brinorex.effect;

import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;

public class WeaveEffect extends class_1291 {
	private static final UUID ARMOR_MODIFIER =
			UUID.fromString("a1b2c3d4-0000-0000-0000-000000000001");

	public WeaveEffect() {
		super(class_4081.field_18272, 0xFF69B4);
	}

	@Override
	public void method_5555(class_1309 entity, class_5131 attributeMap, int amplifier) {
		// For amplifier 1 this is 4.0. The Math.abs calls set the sign whatever the raw value, so
		// a class_1657 gets +4.0 and any other entity gets -4.0.
		float armorChange = (amplifier + 1) * 2.0f;
		// Players gain armor, everything else loses it
		if (entity instanceof class_1657) {
			armorChange = Math.abs(armorChange);
		} else {
			armorChange = -Math.abs(armorChange);
		}
		if (entity.method_5996(class_5134.field_23724) != null) {
			entity.method_5996(class_5134.field_23724)
					.method_6200(ARMOR_MODIFIER);
			entity.method_5996(class_5134.field_23724)
					.method_26837(new class_1322(
							ARMOR_MODIFIER,
							"Weave armor",
							armorChange,
							class_1322.class_1323.field_6328
					));
		}
		super.method_5555(entity, attributeMap, amplifier);
	}

	@Override
	public void method_5562(class_1309 entity, class_5131 attributeMap, int amplifier) {
		if (entity.method_5996(class_5134.field_23724) != null) {
			entity.method_5996(class_5134.field_23724)
					.method_6200(ARMOR_MODIFIER);
		}
		super.method_5562(entity, attributeMap, amplifier);
	}

	@Override
	public boolean method_5552(int duration, int amplifier) { return false; }
}
