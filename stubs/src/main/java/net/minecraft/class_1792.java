// Stand-in for Minecraft's Item (host stub): the hooks an item overrides.
package net.minecraft;

import java.util.List;

public class class_1792 {
	public class_1792(class_1793 settings) {}

	public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
		return class_1271.method_22430(player.method_5998(hand));
	}

	public class_2561 method_7864(class_1799 stack) {
		class_2960 id = class_7923.field_41178.getId(this);
		return class_2561.method_43471("item." + id.namespace() + "." + id.path());
	}

	public boolean method_7846() { return false; }
	public boolean method_31567(class_1799 stack) { return false; }
	public boolean method_7870(class_1799 stack) { return false; }
	public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {}

	public static class class_1793 {
		/**
		 * The stack limit given here is dropped, whereas Minecraft's settings keep it for the
		 * item.
		 */
		public class_1793 method_7889(int maxCount) { return this; }
		public class_1793 method_24359() { return this; }
	}
}
