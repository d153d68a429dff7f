// Stand-in for Minecraft's EntityAttributes (host stub): speed and armour.
package net.minecraft;

public class class_5134 {
	public static final class_1320 field_23719 = new class_1320("speed", 0.1);
	public static final class_1320 field_23724 = new class_1320("armor", 0.0);
}
