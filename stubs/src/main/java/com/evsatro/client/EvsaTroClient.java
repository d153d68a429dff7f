// Stand-in for the EvsaTro mod's client (an outside mod that can't be had): records each item given dual model
// predicates, under its model name.
package com.evsatro.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1792;

public class EvsaTroClient {
	public static final Map<class_1792, String> dualModels = new HashMap<>();

	public static void registerDualModelPredicates(class_1792 item, String name) { dualModels.put(item, name); }
}
