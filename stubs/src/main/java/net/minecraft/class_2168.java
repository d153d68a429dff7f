// Stand-in for Minecraft's ServerCommandSource (host stub): who runs a command, and at what permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import standin.Game;

public class class_2168 {
	private final MinecraftServer server;
	private final class_3222 player;
	private final int level;

	public class_2168(MinecraftServer server, class_3222 player, int level) {
		this.server = server;
		this.player = player;
		this.level = level;
	}

	public MinecraftServer getServer() { return server; }
	public boolean method_9259(int level) { return this.level >= level; }

	public class_3222 method_9207() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		// broadcastToOps is ignored here and feedback only goes to the log, whereas Minecraft also
		// sends it to other operators.
		Game.say("[chat] " + (player == null ? "server" : player.name) + ": " + feedback.get().getString());
	}
}
