/*
 * Checks the Dazzle Staff through Play console lines: /dazzle on and off, who may run the
 * commands, and the keeper. On a tick, the keeper leaves one real staff in a listed player's
 * inventory and takes staffs from others. staffSlots scans slots 0 to 40, and staff builds a staff
 * so tests can plant phantom or extra copies by hand.
 */
package com.brinorex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Jobs 2-8 and 21: the staff, its commands and its keeper. */
class StaffTest {
	/**
	 * The result lists matching slots in ascending order, so a test can compare it with List.of.
	 */
	static List<Integer> staffSlots(class_3222 player) {
		List<Integer> slots = new ArrayList<>();
		for (int i = 0; i < 41; i++) {
			if (player.method_31548().method_5438(i).method_7909() == BrinorexMod.DAZZLE_STAFF) slots.add(i);
		}
		return slots;
	}

	static class_1799 staff(String tag) {
		class_1799 staff = new class_1799(BrinorexMod.DAZZLE_STAFF);
		// A null tag gives a plain staff; any other name is set true on it, as with phantom.
		if (tag != null) staff.method_7948().method_10556(tag, true);
		return staff;
	}

	@Test
	void dazzleOnListsAndGivesTheStaff() throws Exception {
		Game.log.clear();
		// After the tick alice holds one staff in slot 0, with selfMode false, and the chat line
		// confirms it.
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 2 0 0", "/dazzle on", "as bob", "/dazzle on alice", "/dazzle on bob", "tick");
		assertTrue(Game.log.contains("[chat] alice: §dПосох Дазла выдан!"));
		assertEquals(List.of(0), staffSlots(play.player("alice")));
		assertFalse(play.player("alice").method_31548().method_5438(0).method_7969().method_10577("selfMode"));
		assertTrue(play.player("alice").method_31548().method_5438(0).method_7985());
		assertFalse(play.player("bob").method_31548().method_5438(0).method_7985());
	}

	@Test
	void dazzleOnAnAbsentPlayerFailsAndChangesNothing() throws Exception {
		Play play = new Play("spawn player alice 0 0 0");
		// An unknown name returns -1, so the tick gives alice no staff.
		assertEquals(-1, play.game.command(play.player("alice"), "dazzle on Nobody"));
		play.run("tick");
		assertEquals(List.of(), staffSlots(play.player("alice")));
	}

	@Test
	void dazzleOffUnlistsAndTakesEveryStaff() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 2 0 0", "/dazzle on bob", "tick");
		// A staff planted in slot 38 is taken too, not only the one the keeper gave.
		play.player("bob").method_31548().method_5447(38, staff(null));
		play.run("/dazzle off bob");
		assertEquals(List.of(), staffSlots(play.player("bob")));
		play.run("/dazzle on", "tick", "/dazzle off", "tick");
		assertEquals(List.of(), staffSlots(play.player("alice")));
	}

	@Test
	void keeperGivesOneStaffAndClearsPhantomsAndExtras() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 2 0 0", "/dazzle on", "tick");
		class_3222 alice = play.player("alice");
		// Setup: slot 0 emptied, a phantom in 3, real staffs in 7 and 20, and one in bob's 4
		// though bob is not listed. One tick keeps 7 and clears the rest. Emptying 7 makes the
		// next tick give one in 0, and travel changes nothing.
		alice.method_31548().method_5447(0, class_1799.field_8037);
		alice.method_31548().method_5447(3, staff("phantom"));
		alice.method_31548().method_5447(7, staff(null));
		alice.method_31548().method_5447(20, staff(null));
		play.player("bob").method_31548().method_5447(4, staff(null));
		play.run("tick");
		assertEquals(List.of(7), staffSlots(alice));
		assertEquals(List.of(), staffSlots(play.player("bob")));
		alice.method_31548().method_5447(7, class_1799.field_8037);
		play.run("tick");
		assertEquals(List.of(0), staffSlots(alice));
		play.run("travel", "tick");
		assertEquals(List.of(0), staffSlots(alice));
	}

	@Test
	void listedSetIsSavedAndReadBackAfterRestart() throws Exception {
		// bob is listed then unlisted before restart. Afterwards alice still gets her staff and
		// bob's planted one is taken, so the listed set is read back.
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 2 0 0", "/dazzle on", "/dazzle on bob", "/dazzle off bob", "restart", "tick");
		assertEquals(List.of(0), staffSlots(play.player("alice")));
		play.player("bob").method_31548().method_5447(0, staff(null));
		play.run("tick");
		assertEquals(List.of(), staffSlots(play.player("bob")));
	}

	@Test
	void phantomStaffUseFailsAndARealOnePasses() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "/dazzle on", "tick");
		// use returns pass with the real staff and fail after give phantom.
		assertEquals("pass", play.game.use(play.player("alice"), false));
		play.run("give phantom");
		assertEquals("fail", play.game.use(play.player("alice"), false));
	}

	@Test
	void droppedStaffIsDiscarded() throws Exception {
		// A dropped staff leaves no item entity and none in the inventory.
		Play play = new Play("spawn player alice 0 0 0", "/dazzle on", "drop");
		assertNull(play.game.entity("item"));
		assertEquals(List.of(), staffSlots(play.player("alice")));
	}

	@Test
	void sneakUseTogglesTheModeAndTheTooltipShowsIt() throws Exception {
		Game.log.clear();
		// sneakuse flips the new staff to Self, shown on the action bar and as the tooltip's third
		// line. A sneaking use returns success and flips it to Friends.
		Play play = new Play("spawn player alice 0 0 0", "/dazzle on", "sneakuse");
		assertTrue(Game.log.contains("[action bar] alice: Mode: Self"));
		assertEquals(List.of("Dazzle Staff", "A staff of shadow and pink light", "Mode: Self", "Sneak + right-click to switch the mode"),
			play.game.tooltip(play.player("alice")));
		assertEquals("success", play.game.use(play.player("alice"), true));
		assertEquals("Mode: Friends", play.game.tooltip(play.player("alice")).get(2));
	}

	@Test
	void aPlayerWithoutLevelTwoCannotRunTheCommands() throws Exception {
		Game.log.clear();
		// For a guest each of the five commands returns -1, and the tick gives nothing and applies
		// no effect.
		Play play = new Play("spawn guest eve 0 0 0");
		for (String command : List.of("dazzle on", "shadowgrave", "shadowwave", "poisontouch", "badjuju")) {
			assertEquals(-1, play.game.command(play.player("eve"), command));
		}
		play.run("tick");
		assertEquals(List.of(), staffSlots(play.player("eve")));
		assertTrue(play.player("eve").method_6026().isEmpty());
	}
}
