/*
 * Adds per-entity state to every class_1309 so that SHADOW_GRAVE guards against death. While the
 * effect is present, method_6095 returns true with health set to 1, except for outOfWorld and
 * genericKill sources, which strip the effect. Removal through method_6016 and method_6012 is
 * refused unless brinorex_forceRemove is raised or the player's UUID is in
 * BrinorexMod.forceRemove. method_6078 clears the state and strips the effect. activateShadowGrave
 * consumes the effect and opens a 20-call guard window that tickShadowGrave counts down. The
 * death, tick and method_6078 hooks do nothing for a class_3222 that FPMod.isPlayerFrozen reports
 * as frozen.
 */
package com.brinorex.mixin;

import com.brinorex.BrinorexMod;
import com.brinorex.networking.ShadowGraveVisualPacket;
import com.fp.FPMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class ShadowGraveMixin {

	/**
	 * Per-entity state. While brinorex_graveActive is set, deaths are refused and health is held at 1
	 * until brinorex_graveTicks runs out.
	 */
	@Unique private boolean brinorex_graveActive = false;
	/**
	 * Decremented once per method_5773 call while brinorex_graveActive is set. activateShadowGrave
	 * starts it at 20, so the window lasts 20 calls.
	 */
	@Unique private int brinorex_graveTicks = 0;
	/**
	 * Raised only around this class's own method_6016 calls, so preventEffectRemoval and
	 * preventAllEffectsRemoval let them through; each set is followed by a reset right after.
	 */
	@Unique private boolean brinorex_forceRemove = false;

	@Inject(method = "method_6095", at = @At("HEAD"), cancellable = true, order = 500)
	private void shadowGraveDeathProtection(class_1282 source,
										   CallbackInfoReturnable<Boolean> cir) {
		class_1309 self = (class_1309)(Object)this;
		if (self.method_37908().field_9236) return;
		if (self instanceof class_3222 sp && FPMod.isPlayerFrozen(sp.method_5667())) return;
		// The window guards even after the effect is gone, which is why it is tested before the
		// method_6059 check.
		if (brinorex_graveActive) {
			self.method_6033(1.0f);
			cir.setReturnValue(true);
			return;
		}
		if (!self.method_6059(BrinorexMod.SHADOW_GRAVE)) return;
		// Void and kill-command deaths bypass the protection
		boolean isKill = source.method_5525().equals("outOfWorld")
			|| source.method_5525().equals("genericKill");
		if (isKill) {
			if (self instanceof class_3222 sp)
				ShadowGraveVisualPacket.send(sp, false);
			// brinorex_forceRemove is raised around method_6016 so preventEffectRemoval lets this
			// removal through. It must be reset afterwards, or later removals would pass too.
			brinorex_forceRemove = true;
			brinorex_graveActive = false;
			brinorex_graveTicks = 0;
			self.method_6016(BrinorexMod.SHADOW_GRAVE);
			brinorex_forceRemove = false;
			return;
		}
		// For any other source, health is pinned to 1 and true is returned in place of the
		// original body; the effect stays.
		self.method_6033(1.0f);
		cir.setReturnValue(true);
	}

	@Inject(method = "method_5773", at = @At("HEAD"))
	private void tickShadowGrave(CallbackInfo ci) {
		class_1309 self = (class_1309)(Object)this;
		if (self.method_37908().field_9236) return;
		if (self instanceof class_3222 sp && FPMod.isPlayerFrozen(sp.method_5667())) return;
		if (brinorex_graveActive) {
			if (!self.method_5805()) {
				brinorex_graveActive = false;
				brinorex_graveTicks = 0;
				return;
			}
			// Health is raised back to 1 on each call, so whatever lowered it during the window
			// cannot keep it below 1.
			if (self.method_6032() < 1.0f) self.method_6033(1.0f);
			brinorex_graveTicks--;
			if (brinorex_graveTicks <= 0) brinorex_graveActive = false;
		}
	}

	@Inject(method = "method_6078", at = @At("HEAD"))
	private void onDeath(class_1282 source, CallbackInfo ci) {
		class_1309 self = (class_1309)(Object)this;
		if (self instanceof class_3222 sp && FPMod.isPlayerFrozen(sp.method_5667())) return;
		if (self instanceof class_3222 sp)
			ShadowGraveVisualPacket.send(sp, false);
		brinorex_graveActive = false;
		brinorex_graveTicks = 0;
		// Raising the flag lets the removal below pass preventEffectRemoval, so the effect does
		// not outlive the death.
		brinorex_forceRemove = true;
		self.method_6016(BrinorexMod.SHADOW_GRAVE);
		brinorex_forceRemove = false;
	}

	@Inject(method = "method_6016", at = @At("HEAD"), cancellable = true)
	private void preventEffectRemoval(class_1291 effect,
									 CallbackInfoReturnable<Boolean> cir) {
		class_1309 self = (class_1309)(Object)this;
		// Only a present SHADOW_GRAVE is guarded; any other effect, or an absent one, goes to the
		// original method_6016.
		if (effect == BrinorexMod.SHADOW_GRAVE
				&& self.method_6059(BrinorexMod.SHADOW_GRAVE)) {
			if (self instanceof class_3222 sp
					&& BrinorexMod.forceRemove.contains(sp.method_5667())) return;
			// Blocked unless brinorex_forceRemove is set or the player's UUID is in
			// BrinorexMod.forceRemove.
			if (!brinorex_forceRemove) cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_6012", at = @At("HEAD"), cancellable = true)
	private void preventAllEffectsRemoval(CallbackInfoReturnable<Boolean> cir) {
		class_1309 self = (class_1309)(Object)this;
		class_1293 shadowGraveInstance =
				self.method_6112(BrinorexMod.SHADOW_GRAVE);
		if (shadowGraveInstance != null && !brinorex_forceRemove) {
			// Clear everything except Shadow Grave itself
			List<class_1291> effectsToRemove = new ArrayList<>();
			// Effects are collected first because removing them while iterating method_6026 would
			// change the collection being walked.
			for (class_1293 effect
					: self.method_6026()) {
				if (effect.method_5579() != BrinorexMod.SHADOW_GRAVE) {
					effectsToRemove.add(effect.method_5579());
				}
			}
			for (class_1291 effect : effectsToRemove) {
				self.method_6016(effect);
			}
			self.method_6033(Math.min(self.method_6032(), self.method_6063()));
			cir.setReturnValue(true);
		}
	}

	/**
	 * Opens the 20-call window, pins health to 1, then consumes the effect with the force flag
	 * raised so preventEffectRemoval lets it go.
	 */
	@Unique
	private void activateShadowGrave(class_1309 self) {
		brinorex_graveActive = true;
		brinorex_graveTicks = 20;
		self.method_6033(1.0f);
		brinorex_forceRemove = true;
		self.method_6016(BrinorexMod.SHADOW_GRAVE);
		brinorex_forceRemove = false;
	}
}
