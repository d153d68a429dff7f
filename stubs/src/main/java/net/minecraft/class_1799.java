// Stand-in for Minecraft's ItemStack (host stub): an item and its tag; the empty stack has no item.
package net.minecraft;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null);
	private final class_1792 item;
	private class_2487 nbt;

	public class_1799(class_1792 item) { this.item = item; }

	public class_1792 method_7909() { return item; }
	public boolean method_7960() { return item == null; }
	public boolean method_7985() { return nbt != null; }
	public class_2487 method_7969() { return nbt; }

	public class_2487 method_7948() {
		if (nbt == null) nbt = new class_2487();
		return nbt;
	}

	@Override public String toString() { return method_7960() ? "empty" : class_7923.field_41178.getId(item) + (nbt == null ? "" : nbt.toString()); }
}
