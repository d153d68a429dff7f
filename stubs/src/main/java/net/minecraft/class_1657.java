// Stand-in for Minecraft's PlayerEntity (host stub): an inventory, messages, and a plain 1-damage attack.
package net.minecraft;

import standin.Game;

public class class_1657 extends class_1309 {
	private final class_1661 inventory = new class_1661();

	public class_1657(class_1937 world, String name) { super(world, name); }

	public class_1661 method_31548() { return inventory; }
	public class_1799 method_6047() { return inventory.method_5438(inventory.field_7545); }
	public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : inventory.method_5438(40); }

	public void method_7353(class_2561 message, boolean actionBar) {
		Game.say((actionBar ? "[action bar] " : "[chat] ") + name + ": " + message.getString());
	}

	public void method_7324(class_1297 target) {
		Game.say(this + " attacks " + target);
		// Every attack deals a flat 1 here, ignoring weapon, cooldown and critical hits, unlike
		// Minecraft's player attack.
		if (target instanceof class_1309 living) living.method_5643(method_48923().playerAttack(this), 1.0f);
	}
}
