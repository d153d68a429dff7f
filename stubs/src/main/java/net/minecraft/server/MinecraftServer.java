// Stand-in for Minecraft's MinecraftServer (host stub): the overworld and the nether, its players, the command
// dispatcher and the server tick (queued tasks, entity ticks, END_SERVER_TICK).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
	private final class_3324 playerManager = new class_3324();
	private final class_3218 world, nether;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	public MinecraftServer(Path worldDir) {
		world = new class_3218(this, new class_26(worldDir.resolve("data")));
		nether = new class_3218(this, new class_26(worldDir.resolve("DIM-1/data")));
		// Passes null registry access and environment, which Fabric's CommandRegistrationCallback
		// receives as real values on a server.
		for (CommandRegistrationCallback c : CommandRegistrationCallback.EVENT.listeners()) c.register(dispatcher, null, null);
	}

	public class_3218 method_30002() { return world; }
	public class_3218 nether() { return nether; }
	public class_3324 method_3760() { return playerManager; }
	public void execute(Runnable task) { tasks.add(task); }

	public void addPlayer(class_3222 player) {
		playerManager.method_14571().add(player);
		world.addEntity(player);
	}

	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		world.tickEntities();
		nether.tickEntities();
		// Only END_SERVER_TICK fires here; Fabric's START_SERVER_TICK and world tick events are
		// never raised.
		for (ServerTickEvents.EndTick l : ServerTickEvents.END_SERVER_TICK.listeners()) l.onEndTick(this);
	}

	public void save() throws IOException {
		world.method_17983().save();
		nether.method_17983().save();
	}
}
