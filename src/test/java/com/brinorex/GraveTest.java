/*
 * Casts Shadow Grave through Play console lines and checks who receives it, how long it lasts, and
 * how it stops death and resists removal. It also checks the visual packet and sound sent at each
 * change. said counts exact lines in the static Game.log, so each test clears the log just before
 * the step it counts. ClientTest reuses VISUAL.
 */
package com.brinorex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinorex.networking.ShadowGraveVisualPacket;
import com.fp.FPMod;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Jobs 9-14: Shadow Grave. */
class GraveTest {
	/**
	 * Counts exact matches, so 1 means the line appeared once, not at least once.
	 */
	static long said(String line) {
		return Game.log.stream().filter(line::equals).count();
	}

	static final String VISUAL = "[net] server -> client brinorex:shadow_grave_visual (5 bytes)";

	@Test
	void shadowGraveFallsOnTheCasterOrTheNearestOtherPlayer() throws Exception {
		Game.log.clear();
		// In self mode alice gets it herself for 110 ticks. In friends mode it goes to bob at 5
		// blocks rather than carol at 10, and a second cast gives bob WEAVE at 1. dave, 40 blocks
		// from everyone, gets it himself.
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 5 0 0", "spawn player carol 0 0 10", "spawn player dave 40 0 0",
			"/shadowgrave");
		assertTrue(play.player("alice").method_6059(BrinorexMod.SHADOW_GRAVE));
		assertEquals(110, play.player("alice").method_6112(BrinorexMod.SHADOW_GRAVE).method_5584());
		assertEquals(1, said(VISUAL));
		assertEquals(1, said("[sound] brinorex:shadow_grave_activate at 0.0 0.0 0.0"));
		play.run("/dazzle on", "/shadowgrave", "/shadowgrave");
		assertTrue(play.player("bob").method_6059(BrinorexMod.SHADOW_GRAVE));
		assertEquals(1, play.player("bob").method_6112(BrinorexMod.WEAVE).method_5578());
		assertFalse(play.player("carol").method_6059(BrinorexMod.SHADOW_GRAVE));
		play.run("as dave", "/dazzle on", "/shadowgrave");
		assertTrue(play.player("dave").method_6059(BrinorexMod.SHADOW_GRAVE));
	}

	@Test
	void shadowGraveRemoveTakesItOffAndAnswersZeroWhenAbsent() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 5 0 0", "as bob", "/shadowgrave", "as alice");
		Game.log.clear();
		// remove bob returns 1 and sends one visual. Repeating it, or naming nobody while alice
		// holds none, returns 0 and sends nothing more.
		assertEquals(1, play.game.command(play.player("alice"), "shadowgrave remove bob"));
		assertFalse(play.player("bob").method_6059(BrinorexMod.SHADOW_GRAVE));
		assertEquals(1, said(VISUAL));
		assertEquals(0, play.game.command(play.player("alice"), "shadowgrave remove bob"));
		assertEquals(0, play.game.command(play.player("alice"), "shadowgrave remove"));
		assertEquals(1, said(VISUAL));
	}

	@Test
	void deathIsRefusedUnderShadowGraveExceptByKillSources() throws Exception {
		// A hit of 100 leaves alice alive at 1 with the grave still on. After 11 ticks, an
		// outOfWorld hit of 100 kills her, takes the grave off and sends the visual.
		Play play = new Play("spawn player alice 0 0 0", "/shadowgrave", "hurt alice 100");
		assertTrue(play.player("alice").method_5805());
		assertEquals(1.0f, play.player("alice").method_6032());
		assertTrue(play.player("alice").method_6059(BrinorexMod.SHADOW_GRAVE));
		Game.log.clear();
		play.run("tick 11", "hurt alice 100 outOfWorld");
		assertFalse(play.player("alice").method_5805());
		assertFalse(play.player("alice").method_6059(BrinorexMod.SHADOW_GRAVE));
		assertTrue(said(VISUAL) > 0);
	}

	@Test
	void shadowGraveResistsRemovalAndSurvivesClear() throws Exception {
		// The remove line and clear both leave the grave, but clear does take WEAVE off, so
		// method_6026 holds the grave alone. Once 120 ticks have ended the grave, clear empties
		// the list.
		Play play = new Play("spawn player alice 0 0 0", "/shadowgrave", "remove alice brinorex:shadow_grave", "clear alice");
		assertTrue(play.player("alice").method_6059(BrinorexMod.SHADOW_GRAVE));
		assertFalse(play.player("alice").method_6059(BrinorexMod.WEAVE));
		assertEquals(1, play.player("alice").method_6026().size());
		play.run("tick 120", "/badjuju", "clear alice");
		assertTrue(play.player("alice").method_6026().isEmpty());
	}

	@Test
	void aFrozenPlayerBypassesTheProtection() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "/shadowgrave");
		// frozen is a static set in FPMod, so the finally clears it to keep later tests from
		// seeing alice as frozen; frozen, she dies from 100 while the grave stays.
		FPMod.frozen.add(play.player("alice").method_5667());
		try {
			play.run("hurt alice 100");
			assertFalse(play.player("alice").method_5805());
			assertTrue(play.player("alice").method_6059(BrinorexMod.SHADOW_GRAVE));
		} finally {
			FPMod.frozen.clear();
		}
	}

	@Test
	void runningOutHealsByTheMissingShareAndSendsTheVisualOff() throws Exception {
		// After 109 ticks alice still reads 10. The 110th tick ends the grave and heals 7.5, three
		// quarters of the 10 she was missing.
		Play play = new Play("spawn player alice 0 0 0", "hurt alice 10", "/shadowgrave", "tick 109");
		assertEquals(10.0f, play.player("alice").method_6032());
		Game.log.clear();
		play.run("tick");
		assertEquals(17.5f, play.player("alice").method_6032());
		assertFalse(play.player("alice").method_6059(BrinorexMod.SHADOW_GRAVE));
		assertEquals(1, said(VISUAL));
	}

	@Test
	void respawnForceRemovesShadowGrave() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "/shadowgrave");
		Game.log.clear();
		// respawn takes the grave off, sends one visual and leaves WEAVE on.
		play.run("respawn");
		assertTrue(play.player("alice").method_6059(BrinorexMod.WEAVE));
		assertFalse(play.player("alice").method_6059(BrinorexMod.SHADOW_GRAVE));
		assertEquals(1, said(VISUAL));
	}

	@Test
	void syncRequestIsAnsweredWithOneVisualPerGrave() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 5 0 0", "spawn player carol 9 0 0", "/shadowgrave", "as bob", "/shadowgrave", "tick");
		Game.log.clear();
		// The request is answered only on the next tick, once per grave: two for alice's and
		// bob's, none for carol, who has none.
		ClientPlayNetworking.send(ShadowGraveVisualPacket.SYNC_REQUEST, PacketByteBufs.create());
		assertEquals(0, said(VISUAL));
		play.run("tick");
		assertEquals(2, said(VISUAL));
	}
}
