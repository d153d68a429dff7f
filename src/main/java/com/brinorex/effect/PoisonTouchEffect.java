/*
 * Status effect of category field_18272 that both deals repeated hits and slows its target.
 * method_5572 calls method_5643 with 1.0 whenever field_6012 is a multiple of 40. method_5555 puts
 * a modifier on the field_23719 attribute under the fixed SLOW_MODIFIER UUID, and method_5562
 * removes it by the same UUID. The two must therefore keep using that one UUID.
 * PoisonTouchAttackMixin raises the amplifier on hits, which deepens the slow.
 */
package com.brinorex.effect;

import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;

public class PoisonTouchEffect extends class_1291 {
	private static final UUID SLOW_MODIFIER =
			UUID.fromString("b2c3d4e5-0000-0000-0000-000000000002");

	public PoisonTouchEffect() {
		super(class_4081.field_18272, 0x88FF00);
	}

	@Override
	public void method_5572(class_1309 entity, int amplifier) {
		// method_5552 returns true, so this check runs on every call, but it passes only when
		// field_6012 is 0, 40, 80 and so on.
		if (entity.field_6012 % 40 == 0) {
			entity.method_5643(entity.method_48923().method_48830(), 1.0f);
		}
	}

	@Override
	public void method_5555(class_1309 entity, class_5131 attributeMap, int amplifier) {
		// The slow starts at 25% and grows by 2% per amplifier level, capped at 90%. Amplifier 0
		// gives 0.25, 5 gives 0.35, and 33 or more gives 0.90. It is applied negated with
		// operation field_6331.
		float slowPercent = Math.min(0.25f + amplifier * 0.02f, 0.90f);
		if (entity.method_5996(class_5134.field_23719) != null) {
			// The old modifier is removed first, so the UUID holds only the newest value when the
			// effect is applied again with another amplifier.
			entity.method_5996(class_5134.field_23719)
					.method_6200(SLOW_MODIFIER);
			entity.method_5996(class_5134.field_23719)
					.method_26837(new class_1322(
							SLOW_MODIFIER,
							"Poison Touch slow",
							-slowPercent,
							class_1322.class_1323.field_6331
					));
		}
		super.method_5555(entity, attributeMap, amplifier);
	}

	@Override
	public void method_5562(class_1309 entity, class_5131 attributeMap, int amplifier) {
		if (entity.method_5996(class_5134.field_23719) != null) {
			entity.method_5996(class_5134.field_23719)
					.method_6200(SLOW_MODIFIER);
		}
		super.method_5562(entity, attributeMap, amplifier);
	}

	@Override
	public boolean method_5552(int duration, int amplifier) { return true; }

	@Override
	public boolean method_5573() { return false; }
}
