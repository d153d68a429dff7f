// Stand-in for Minecraft's PlayerInventory (host stub): 41 slots (36 main, 4 armour, offhand), a selected slot.
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

public class class_1661 {
	private final class_1799[] slots = new class_1799[41];
	public int field_7545;

	public class_1661() { Arrays.fill(slots, class_1799.field_8037); }

	public int method_5439() { return slots.length; }
	public class_1799 method_5438(int slot) { return slots[slot]; }
	public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

	/** Puts the stack into the first empty main slot; false when there is none. */
	public boolean method_7394(class_1799 stack) {
		for (int i = 0; i < 36; i++) {
			if (slots[i].method_7960()) {
				slots[i] = stack;
				return true;
			}
		}
		return false;
	}

	/** True when a slot holds the same item with an equal tag. */
	public boolean method_7379(class_1799 stack) {
		for (class_1799 s : slots) {
			if (!s.method_7960() && s.method_7909() == stack.method_7909() && Objects.equals(s.method_7969(), stack.method_7969())) return true;
		}
		return false;
	}
}
