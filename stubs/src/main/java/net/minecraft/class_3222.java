// Stand-in for Minecraft's ServerPlayerEntity (host stub): a player on the server, with a permission level.
package net.minecraft;

public class class_3222 extends class_1657 {
	public final int permissionLevel;

	public class_3222(class_3218 world, String name, int permissionLevel) {
		super(world, name);
		this.permissionLevel = permissionLevel;
	}

	public class_3218 method_51469() { return (class_3218) method_37908(); }
}
