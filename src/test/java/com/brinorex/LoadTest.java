/*
 * Checks that after a Play starts, the five brinorex effects and five sounds are found in their
 * registries and DAZZLE_STAFF sits in field_41178. It also checks that method_6016 on a class_1309
 * refuses to take SHADOW_GRAVE off.
 */
package com.brinorex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class LoadTest {
	@Test
	void loaderRegistersEverythingAndAppliesTheMixins() throws Exception {
		Play play = new Play("spawn mob zombie 0 0 0");
		for (String effect : List.of("shadow_grave", "weave", "poison_touch", "bad_juju", "weave_debuff")) {
			assertNotNull(class_7923.field_41174.get(new class_2960("brinorex", effect)), effect);
		}
		for (String sound : List.of("shadow_grave_activate", "shadow_wave_cast", "poison_touch_launch", "poison_touch_hit", "bad_juju_cast")) {
			assertNotNull(class_7923.field_41172.get(new class_2960("brinorex", sound)), sound);
		}
		assertSame(BrinorexMod.DAZZLE_STAFF, class_7923.field_41178.get(new class_2960("brinorex", "dazzle_staff")));

		// ShadowGraveMixin refuses the ordinary removal of Shadow Grave from a class_1309.
		play.living("zombie").method_6092(new class_1293(BrinorexMod.SHADOW_GRAVE, 110, 0, false, false, true));
		// Both the false answer and the effect still being present are asserted.
		assertFalse(play.living("zombie").method_6016(BrinorexMod.SHADOW_GRAVE));
		assertTrue(play.living("zombie").method_6059(BrinorexMod.SHADOW_GRAVE));
	}
}
