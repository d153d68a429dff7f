/*
 * Hooks the start of method_5643 on every class_1309 so that a server-side hit whose source entity
 * is a class_3222 escalates POISON_TOUCH on the target. The amplifier rises by one and the
 * duration resets to 160. It only escalates an instance already present and never starts one. A
 * class_1657 target is affected only when the item from the attacker's method_6047 is DAZZLE_STAFF
 * in self mode.
 */
package com.brinorex.mixin;

import com.brinorex.BrinorexMod;
import com.brinorex.item.DazzleStaff;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class PoisonTouchAttackMixin {

	@Inject(method = "method_5643", at = @At("HEAD"))
	private void onPlayerAttack(class_1282 source, float amount,
			CallbackInfoReturnable<Boolean> cir) {
		class_1309 self = (class_1309)(Object)this;
		if (self.method_37908().field_9236) return;

		if (!(source.method_5529() instanceof class_3222 attacker)) return;

		boolean selfMode = false;
		class_1799 staff = attacker.method_6047();
		if (staff.method_7909() == BrinorexMod.DAZZLE_STAFF) {
			selfMode = DazzleStaff.isSelfMode(staff);
		}

		// Players are only affected when the staff is in self mode
		if (self instanceof class_1657 && !selfMode) return;

		class_1293 existing =
				self.method_6112(BrinorexMod.POISON_TOUCH);

		if (existing == null) return;

		// For example, an existing amplifier 2 becomes 3, which raises PoisonTouchEffect's slow
		// from 0.29 to 0.31.
		int newAmplifier = existing.method_5578() + 1;
		int newDuration = 160;

		// Removing and re-adding gives the target a fresh instance carrying the raised amplifier
		// and the full 160 duration.
		self.method_6016(BrinorexMod.POISON_TOUCH);
		self.method_6092(new class_1293(
				BrinorexMod.POISON_TOUCH, newDuration, newAmplifier, false, false, true
		));
	}
}
