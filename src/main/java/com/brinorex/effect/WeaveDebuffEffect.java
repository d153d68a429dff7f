/*
 * Status effect that lowers the field_23724 attribute by a flat amount while active. method_5555
 * replaces the modifier stored under ARMOR_MODIFIER, and method_5562 removes it by the same UUID.
 * Its UUID differs from WeaveEffect's only in the last digit, so both modifiers can sit on one
 * entity at the same time.
 */
package com.brinorex.effect;

import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;

public class WeaveDebuffEffect extends class_1291 {
	private static final UUID ARMOR_MODIFIER =
			UUID.fromString("a1b2c3d4-0000-0000-0000-000000000002");

	public WeaveDebuffEffect() {
		super(class_4081.field_18272, 0xFF69B4);
	}

	@Override
	public void method_5555(class_1309 entity, class_5131 attributeMap, int amplifier) {
		// Amplifier 0 gives 2.0 and amplifier 2 gives 6.0. The value is applied negated with
		// operation field_6328.
		float armorReduction = (amplifier + 1) * 2.0f;
		if (entity.method_5996(class_5134.field_23724) != null) {
			// The old modifier is removed before the new one is added, so reapplying with another
			// amplifier leaves a single modifier under this UUID.
			entity.method_5996(class_5134.field_23724)
					.method_6200(ARMOR_MODIFIER);
			entity.method_5996(class_5134.field_23724)
					.method_26837(new class_1322(
							ARMOR_MODIFIER,
							"Weave armor reduction",
							-armorReduction,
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

	@Override
	public boolean method_5573() { return false; }
}
