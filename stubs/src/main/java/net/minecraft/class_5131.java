// Stand-in for Minecraft's AttributeContainer (host stub): speed and armour of one living entity.
package net.minecraft;

import java.util.Map;

public class class_5131 {
	final Map<class_1320, class_1324> instances = Map.of(
		class_5134.field_23719, new class_1324(class_5134.field_23719),
		class_5134.field_23724, new class_1324(class_5134.field_23724));
}
