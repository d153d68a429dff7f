// Stand-in for Minecraft's DamageSource (host stub): the damage type's name and the attacker.
package net.minecraft;

public record class_1282(String name, class_1297 attacker) {
	public String method_5525() { return name; }
	public class_1297 method_5529() { return attacker; }
}
