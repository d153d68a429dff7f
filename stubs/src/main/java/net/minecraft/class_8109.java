// Stand-in for Minecraft's DamageSources (host stub): the sources the mod and the console use.
package net.minecraft;

public class class_8109 {
	static final class_8109 INSTANCE = new class_8109();

	public class_1282 method_48830() { return new class_1282("generic", null); }
	public class_1282 playerAttack(class_1657 attacker) { return new class_1282("player", attacker); }
	public class_1282 named(String name) { return new class_1282(name, null); }
}
