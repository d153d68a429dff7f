/*
 * Casts abilities on the server side of a Game and checks what its client world then shows. It
 * looks at animation layers per client player, particles added over a number of frames, vertices
 * drawn for Shadow Grave, and the model name recorded by EvsaTroClient. Frames are advanced with
 * the tick console line.
 */
package com.brinorex;

import static org.junit.jupiter.api.Assertions.*;

import com.evsatro.client.EvsaTroClient;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Jobs 22-28: the client side. */
class ClientTest {
	/**
	 * Finds the client copy of a player by name among field_1687's players and counts its
	 * animation layers; an unknown name fails the test.
	 */
	static int layers(Play play, String name) {
		for (class_742 p : play.game.client.field_1687.method_18456()) {
			if (p.name.equals(name)) return PlayerAnimationAccess.getPlayerAnimLayer(p).layers().size();
		}
		throw new AssertionError("no client player " + name);
	}

	/** Particles added over the given number of frames. */
	static long particles(Play play, int frames) throws Exception {
		// The particle count only grows, so the difference across the ticks is what that window
		// added.
		long before = play.game.client.field_1687.particles;
		play.run("tick " + frames);
		return play.game.client.field_1687.particles - before;
	}

	@Test
	void staffModelPredicatesAreRegistered() {
		assertEquals("dazzle_staff", EvsaTroClient.dualModels.get(BrinorexMod.DAZZLE_STAFF));
	}

	@Test
	void animationPlaysInItsOwnLayerUntilItsLengthPasses() throws Exception {
		// bob's Bad Juju gives bob one layer and alice none. An unknown animation name still
		// leaves one layer, which goes only after real time passes, hence the 1.5 s sleep rather
		// than more ticks.
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 3 0 0", "as bob", "/badjuju", "tick");
		assertEquals(1, layers(play, "bob"));
		assertEquals(0, layers(play, "alice"));
		BrinorexMod.sendAnimationToAll(play.player("bob"), "no_such_anim");
		play.run("tick");
		assertEquals(1, layers(play, "bob"));
		Thread.sleep(1500);
		play.run("tick");
		assertEquals(0, layers(play, "bob"));
	}

	@Test
	void shadowWaveRibbonsLastEightyFrames() throws Exception {
		// 70 and then 9 frames still add particles, and the next 5 add none, so the ribbons stop
		// by frame 80.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "/shadowwave");
		assertTrue(particles(play, 70) > 0);
		assertTrue(particles(play, 9) > 0);
		assertEquals(0, particles(play, 5));
	}

	@Test
	void poisonTouchBallThenCloudsForEightyFrames() throws Exception {
		// At least 15 particles a frame across all 79 frames, then none.
		Play play = new Play("spawn player alice 0 0 0", "spawn mob zombie 0 0 4", "spawn mob rat 0 0 7", "/poisontouch");
		assertTrue(particles(play, 20) >= 20 * 15);
		assertTrue(particles(play, 59) >= 59 * 15);
		assertEquals(0, particles(play, 5));
	}

	@Test
	void badJujuParticlesForFortyFrames() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "/badjuju");
		assertTrue(particles(play, 39) > 0);
		assertEquals(0, particles(play, 5));
	}

	@Test
	void shadowGraveVisualIsDrawnWhileOn() throws Exception {
		// 1152 vertices are drawn in a frame while bob's grave is on, and 0 after it is removed.
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 3 0 0", "as bob", "/shadowgrave", "tick");
		assertEquals(1152, play.game.client.frameVertices);
		play.run("/shadowgrave remove", "tick");
		assertEquals(0, play.game.client.frameVertices);
	}

	@Test
	void joiningAsksForTheGravesAlreadyOn() throws Exception {
		Play play = new Play("spawn player alice 0 0 0", "spawn player bob 3 0 0", "as bob", "/shadowgrave", "tick");
		Game.log.clear();
		// On join the client asks for graves already on; exactly one visual packet answers for
		// bob's grave, and it is drawn again.
		play.run("join", "tick");
		assertEquals(1, GraveTest.said(GraveTest.VISUAL));
		assertEquals(1152, play.game.client.frameVertices);
	}
}
