/*
 * Takes over method_6025 for any class_1309 holding SHADOW_GRAVE: it scales the amount up by the
 * fraction of health missing, sets health directly with method_6033, and cancels the original
 * call. An entity without the effect heals as usual. A class_1657 that com.fp.FPMod reports as
 * frozen also takes the normal path.
 */
package com.brinorex.mixin;

import com.brinorex.BrinorexMod;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class ShadowGraveHealMixin {
	@Inject(method = "method_6025", at = @At("HEAD"), cancellable = true)
	private void amplifyHealing(float amount, CallbackInfo ci) {
		class_1309 self = (class_1309)(Object)this;
		if (!self.method_6059(BrinorexMod.SHADOW_GRAVE)) return;
	if (self instanceof class_1657 player) {
		try {
			// Reflection lets this run without com.fp.FPMod present; any exception, such as a
			// missing class, falls through to the amplified heal.
			Class<?> fpModClass = Class.forName("com.fp.FPMod");
			Method isFrozenMethod = fpModClass.getMethod("isPlayerFrozen", UUID.class);
			boolean isFrozen = (Boolean) isFrozenMethod.invoke(null, player.method_5667());
			if (isFrozen) return;
		} catch (Exception ignored) {
			// FP not loaded, continue normally
		}
	}

		float maxHealth = self.method_6063();
		float currentHealth = self.method_6032();

		float missingHealth = maxHealth - currentHealth;
		float missingPercent = missingHealth / maxHealth;

		// 2x healing at 100% damage missing, scales linearly
		// At 50% missing: 1.5x healing. At 10% missing: 1.1x healing
		float bonusAmount = amount * missingPercent;
		float totalHealing = amount + bonusAmount;

		// Worked case: max 20, current 5 and amount 4 give missingPercent 0.75, a total of 7.0,
		// and health 12. The min keeps a large heal from passing max health.
		self.method_6033(Math.min(maxHealth, currentHealth + totalHealing));
		ci.cancel();
	}
}
