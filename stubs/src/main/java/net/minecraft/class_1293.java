// Stand-in for Minecraft's StatusEffectInstance (host stub): an effect, its time left and its level.
package net.minecraft;

public class class_1293 {
	private final class_1291 effect;
	int duration;
	private final int amplifier;

	public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public class_1291 method_5579() { return effect; }
	public int method_5584() { return duration; }
	public int method_5578() { return amplifier; }

	@Override public String toString() { return effect + " " + amplifier + " (" + duration + "t)"; }
}
