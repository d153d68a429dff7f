// Stand-in for Minecraft's MinecraftClient (host stub): the client world, its task queue, and one render frame
// (mirror the server's entities, run queued tasks, fire WorldRenderEvents.LAST).
package net.minecraft;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
	private static class_310 instance;
	public class_638 field_1687;
	public final class_757 field_1773 = new class_757();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	public MinecraftServer server;
	public UUID player;
	public long frameVertices;

	public class_310() { instance = this; }

	public static class_310 method_1551() { return instance; }
	public void execute(Runnable task) { tasks.add(task); }

	public void frame() {
		if (field_1687 == null) return;
		field_1687.mirror(server.method_30002());
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		long before = class_289.method_1348().vertices;
		WorldRenderEvents.Context context = new WorldRenderEvents.Context(new class_4587(), 1.0f);
		for (WorldRenderEvents.Last l : WorldRenderEvents.LAST.listeners()) l.onLast(context);
		frameVertices = class_289.method_1348().vertices - before;
	}
}
