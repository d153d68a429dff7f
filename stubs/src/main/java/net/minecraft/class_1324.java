// Stand-in for Minecraft's EntityAttributeInstance (host stub): a base value and modifiers by UUID.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
	private final class_1320 attribute;
	private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

	public class_1324(class_1320 attribute) { this.attribute = attribute; }

	public void method_6200(UUID id) { modifiers.remove(id); }

	public void method_26837(class_1322 modifier) {
		if (modifiers.containsKey(modifier.id())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.put(modifier.id(), modifier);
	}

	/** ADDITION modifiers are summed onto the base, then each MULTIPLY_TOTAL scales by 1 + its value. */
	public double getValue() {
		double value = attribute.base();
		for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) value += m.value();
		for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) value *= 1 + m.value();
		return value;
	}
}
