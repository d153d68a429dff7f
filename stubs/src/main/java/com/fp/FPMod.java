// Stand-in for the FP mod (an outside mod that can't be had): the set of frozen players; nobody is frozen
// until the host or a test says so.
package com.fp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FPMod {
	public static final Set<UUID> frozen = new HashSet<>();

	public static boolean isPlayerFrozen(UUID player) { return frozen.contains(player); }
}
