/*
 * Each Play builds a Game in a new temp directory, wraps it in a Console and feeds it lines in
 * order; run returns this so calls chain, and player and living look entities up by name.
 */
package com.brinorex;

import java.nio.file.Files;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import standin.Console;
import standin.Game;

/** Plays a fresh stand-in game through its console lines, as a player would. */
public class Play {
	public final Game game;
	private final Console console;

	public Play(String... lines) throws Exception {
		game = new Game(Files.createTempDirectory("brinorex-test"));
		console = new Console(game);
		run(lines);
	}

	public Play run(String... lines) throws Exception {
		for (String line : lines) console.run(line);
		return this;
	}

	public class_3222 player(String name) { return game.player(name); }

	public class_1309 living(String name) { return (class_1309) game.entity(name); }
}
