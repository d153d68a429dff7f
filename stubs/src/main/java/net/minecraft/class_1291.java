// Stand-in for Minecraft's StatusEffect (host stub): the hooks an effect overrides.
package net.minecraft;

public class class_1291 {
	private final class_4081 category;
	private final int color;

	public class_1291(class_4081 category, int color) {
		this.category = category;
		this.color = color;
	}

	public void method_5572(class_1309 entity, int amplifier) {}
	public boolean method_5552(int duration, int amplifier) { return false; }
	public boolean method_5573() { return false; }
	/**
	 * Empty here, whereas Minecraft's base version applies the effect's attribute modifiers.
	 */
	public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {}
	public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {}

	@Override public String toString() { return String.valueOf(class_7923.field_41174.getId(this)); }
}
