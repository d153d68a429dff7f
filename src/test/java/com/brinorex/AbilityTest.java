/*
 * Drives Shadow Wave, Poison Touch, Bad Juju and Weave through Play console lines. It then checks
 * the effect levels, method_6032 readings, attribute values and log lines each cast leaves. Each
 * test builds its own Play over a new Game, but Game.log is static, so tests that search it clear
 * it first. The helpers amp, armor and speed turn an entity's state into plain numbers for the
 * assertions.
 */
package com.brinorex;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Jobs 15-20: Shadow Wave, Poison Touch, Bad Juju and Weave. */
class AbilityTest {
	/**
	 * Gives the method_5578 value of the entity's instance of effect, or -1 when method_6112 finds
	 * none; 0 is a real reading, so absence needs its own value.
	 */
	static int amp(class_1309 entity, class_1291 effect) {
		class_1293 instance = entity.method_6112(effect);
		return instance == null ? -1 : instance.method_5578();
	}

	/**
	 * armor and speed read the current value of the entity's attribute for field_23724 and
	 * field_23719; floating results are compared with a delta.
	 */
	static double armor(class_1309 entity) { return entity.method_5996(class_5134.field_23724).getValue(); }
	static double speed(class_1309 entity) { return entity.method_5996(class_5134.field_23719).getValue(); }

	@Test
	void shadowWaveInSelfModeHurtsAllAroundTheTargetAndFollowsUp() throws Exception {
		Game.log.clear();
		// zombie and bob stand near the target while far, 30 blocks off, keeps 20. The expected
		// values show the two around the target dropping from 20 to 16, and alice, hurt by 10
		// beforehand, ending at 14.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "spawn player bob 2 0 4", "spawn mob far 0 0 30",
			"hurt alice 10", "/shadowwave");
		assertEquals(16.0f, play.living("zombie").method_6032());
		assertEquals(16.0f, play.player("bob").method_6032());
		assertEquals(14.0f, play.player("alice").method_6032());
		assertEquals(0, amp(play.living("zombie"), BrinorexMod.WEAVE_DEBUFF));
		assertEquals(0, amp(play.player("bob"), BrinorexMod.WEAVE_DEBUFF));
		assertEquals(0, amp(play.player("alice"), BrinorexMod.WEAVE));
		assertEquals(20.0f, play.living("far").method_6032());
		// The line carries the payload size, so any change to what the shadow_wave packet writes
		// changes the 28 and breaks this check.
		assertTrue(Game.log.contains("[net] server -> client brinorex:shadow_wave (28 bytes)"));
		// One more tick brings the follow-up, taking zombie and bob from 16 to 15.
		play.run("tick");
		assertEquals(15.0f, play.living("zombie").method_6032());
		assertEquals(15.0f, play.player("bob").method_6032());
	}

	@Test
	void shadowWaveInFriendsModeHealsAndBuffsPlayers() throws Exception {
		// After /dazzle on the cast runs in friends mode: bob, hurt by 10, ends at 14 with WEAVE
		// and without WEAVE_DEBUFF, while the zombie still ends at 15.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "spawn player bob 2 0 4", "hurt bob 10", "/dazzle on", "/shadowwave", "tick");
		assertEquals(15.0f, play.living("zombie").method_6032());
		assertEquals(14.0f, play.player("bob").method_6032());
		assertEquals(0, amp(play.player("bob"), BrinorexMod.WEAVE));
		assertEquals(-1, amp(play.player("bob"), BrinorexMod.WEAVE_DEBUFF));
	}

	@Test
	void shadowWaveWithNoTargetHealsTheCasterOnly() throws Exception {
		// Only far is present, 30 blocks off, so there is no target; alice goes from 10 to 13 and
		// gets WEAVE at 0.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob far 0 0 30", "hurt alice 10", "/shadowwave");
		assertEquals(13.0f, play.player("alice").method_6032());
		assertEquals(0, amp(play.player("alice"), BrinorexMod.WEAVE));
	}

	@Test
	void poisonTouchPoisonsTheTargetAheadAndSpreads() throws Exception {
		Game.log.clear();
		// zombie, bob and slime all end with POISON_TOUCH and WEAVE_DEBUFF at 0, while far at 30
		// gets nothing.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "spawn player bob 2 0 4", "spawn mob slime 0 0 8",
			"spawn mob far 0 0 30", "/poisontouch");
		for (String name : new String[] {"zombie", "bob", "slime"}) {
			assertEquals(0, amp(play.living(name), BrinorexMod.POISON_TOUCH), name);
			assertEquals(0, amp(play.living(name), BrinorexMod.WEAVE_DEBUFF), name);
		}
		assertEquals(-1, amp(play.living("far"), BrinorexMod.POISON_TOUCH));
		assertTrue(Game.log.contains("[net] server -> client brinorex:poison_touch (20 bytes)"));
		// The hit sound is logged a tick after the cast, at the zombie's position 0 0 4.
		play.run("tick");
		assertTrue(Game.log.contains("[sound] brinorex:poison_touch_hit at 0.0 0.0 4.0"));
	}

	@Test
	void poisonTouchInFriendsModeSkipsPlayersAsTargetAndBuffsThemInTheSpread() throws Exception {
		// bob is nearest to alice but is a player, so in friends mode he gets no poison. The
		// zombie, rat and carol are all poisoned or buffed: the rat takes poison, and carol gets
		// WEAVE instead of WEAVE_DEBUFF.
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 0 0 4", "spawn mob zombie 0 0 -6", "spawn mob rat 0 0 -10",
			"spawn player carol 0 0 -8", "/dazzle on", "/poisontouch");
		assertEquals(-1, amp(play.player("bob"), BrinorexMod.POISON_TOUCH));
		assertEquals(0, amp(play.living("zombie"), BrinorexMod.POISON_TOUCH));
		assertEquals(0, amp(play.living("rat"), BrinorexMod.POISON_TOUCH));
		assertEquals(0, amp(play.player("carol"), BrinorexMod.WEAVE));
		assertEquals(-1, amp(play.player("carol"), BrinorexMod.WEAVE_DEBUFF));
	}

	@Test
	void poisonTouchSlowsByLevelHurtsEveryFortyTicksAndEnds() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "/poisontouch");
		class_1309 zombie = play.living("zombie");
		// The readings are 0.075 at level 0, 0.073 at level 1 and 0.01 at level 40, then 0.1 once
		// the effect has ended.
		assertEquals(0.075, speed(zombie), 1e-6);
		// A second cast on the poisoned zombie lifts its level to 1 rather than adding another
		// instance.
		play.run("/poisontouch");
		assertEquals(1, amp(zombie, BrinorexMod.POISON_TOUCH));
		assertEquals(0.073, speed(zombie), 1e-6);
		// After 160 ticks at level 40 the zombie reads 16, down 4 from 20: one point per 40 ticks.
		zombie.method_6092(new class_1293(BrinorexMod.POISON_TOUCH, 160, 40, false, false, true));
		assertEquals(0.01, speed(zombie), 1e-6);
		play.run("tick 160");
		assertEquals(16.0f, zombie.method_6032());
		assertEquals(-1, amp(zombie, BrinorexMod.POISON_TOUCH));
		assertEquals(0.1, speed(zombie), 1e-6);
	}

	@Test
	void aHitRaisesAnExistingPoisonTouch() throws Exception {
		// rat is 30 blocks away and bob stands by the zombie. Attacking the poisoned zombie lifts
		// it to 1 and resets its duration to 160, while the unpoisoned rat gets none.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "spawn mob rat 0 0 -30", "spawn player bob 2 0 4",
			"/poisontouch", "tick 5", "attack zombie", "attack rat");
		class_1293 poison = play.living("zombie").method_6112(BrinorexMod.POISON_TOUCH);
		assertEquals(1, poison.method_5578());
		assertEquals(160, poison.method_5584());
		assertEquals(-1, amp(play.living("rat"), BrinorexMod.POISON_TOUCH));
		// bob already holds level 0 from the first cast's spread. A hit in friends mode leaves it
		// at 0; only after sneakuse switches the mode does a hit raise it to 1.
		play.run("/dazzle on", "tick 20", "attack bob");
		assertEquals(0, amp(play.player("bob"), BrinorexMod.POISON_TOUCH));
		play.run("sneakuse", "tick 20", "attack bob");
		assertEquals(1, amp(play.player("bob"), BrinorexMod.POISON_TOUCH));
	}

	@Test
	void badJujuHurtsMoreEachLevelButNeverBelowOne() throws Exception {
		// alice reads 16 after the first cast and 10.4 after the second, a loss of 4 then 5.6. Two
		// more casts bring her to 1, and a fifth leaves her at 1 with level 4. Each recast follows
		// 11 ticks.
		Play play = new Play("spawn player alice 0 0 0", "/badjuju");
		class_1309 alice = play.player("alice");
		assertEquals(16.0f, alice.method_6032());
		play.run("tick 11", "/badjuju");
		assertEquals(10.4f, alice.method_6032(), 1e-5);
		assertEquals(1, amp(alice, BrinorexMod.BAD_JUJU));
		assertEquals(1, amp(alice, BrinorexMod.WEAVE));
		play.run("tick 11", "/badjuju", "tick 11", "/badjuju");
		assertEquals(1.0f, alice.method_6032());
		play.run("tick 11", "/badjuju");
		assertEquals(1.0f, alice.method_6032());
		assertEquals(4, amp(alice, BrinorexMod.BAD_JUJU));
	}

	@Test
	void aDeadCasterGetsNoBadJuju() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "hurt alice 100");
		// For a dead caster the command returns 0 and method_6026 stays empty.
		assertEquals(0, play.game.command(play.player("alice"), "badjuju"));
		assertTrue(play.player("alice").method_6026().isEmpty());
	}

	@Test
	void weaveChangesArmorByLevelAndIsUndoneAtTheEnd() throws Exception {
		// alice's armor reads 4 after these two casts. The zombie, given WEAVE at 0 by hand, reads
		// -4 after one Shadow Wave and -6 after two; both reach 0 once 120 ticks pass.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "/shadowgrave", "/badjuju");
		assertEquals(4.0, armor(play.player("alice")));
		play.living("zombie").method_6092(new class_1293(BrinorexMod.WEAVE, 120, 0, false, false, true));
		play.run("/shadowwave");
		assertEquals(-4.0, armor(play.living("zombie")));
		play.run("/shadowwave");
		assertEquals(-6.0, armor(play.living("zombie")));
		play.run("tick 120");
		assertEquals(0.0, armor(play.player("alice")));
		assertEquals(0.0, armor(play.living("zombie")));
	}
}
