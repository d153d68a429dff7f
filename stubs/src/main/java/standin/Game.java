// Stand-in for Fabric Loader and the game's host side (host stub): creates the mods' entrypoints once per process,
// runs a server and the local client, and does what a player's input does to them.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.server.MinecraftServer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

public class Game {
	private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
	/** Every line said, for tests to read. */
	public static final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private static boolean loaded;
	private final Path worldDir;
	public MinecraftServer server;
	public final class_310 client = new class_310();
	/** When set, each tick takes a twentieth of a second of real time. */
	public boolean paced;

	public Game(Path worldDir) throws Exception {
		load();
		this.worldDir = worldDir;
		server = new MinecraftServer(worldDir);
		client.server = server;
	}

	public static void say(String line) {
		log.add(line);
		OUT.println(line);
	}

	public static List<String> modIds() {
		List<String> ids = new ArrayList<>();
		for (JsonObject mod : Agent.mods) ids.add(mod.get("id").getAsString());
		return ids;
	}

	/** Creates every mod's main entrypoints, then its client ones, as the loader does once a process. */
	private static synchronized void load() throws Exception {
		if (loaded) return;
		if (Agent.transformer == null) throw new IllegalStateException("Mixin is not set up: run with -javaagent:<host-standin jar>");
		loaded = true;
		for (String kind : List.of("main", "client")) {
			for (JsonObject mod : Agent.mods) {
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has(kind)) continue;
				for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
					Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
					if (entrypoint instanceof ModInitializer main) main.onInitialize();
					else ((ClientModInitializer) entrypoint).onInitializeClient();
				}
			}
		}
	}

	/** A player joins the server; the first one is the local client's, which then joins too. */
	public class_3222 spawnPlayer(String name, double x, double y, double z, int permissionLevel) {
		class_3222 player = new class_3222(server.method_30002(), name, permissionLevel);
		player.setPos(x, y, z);
		server.addPlayer(player);
		say("spawned " + player);
		if (client.player == null) {
			client.player = player.method_5667();
			join();
		}
		return player;
	}

	public Mob spawnMob(String name, double x, double y, double z) {
		Mob mob = new Mob(server.method_30002(), name);
		mob.setPos(x, y, z);
		server.method_30002().addEntity(mob);
		say("spawned " + mob);
		return mob;
	}

	/** The local client (re)joins: a fresh client world, then Fabric's JOIN event. */
	public void join() {
		client.server = server;
		client.field_1687 = new class_638();
		client.field_1687.mirror(server.method_30002());
		say("client joined");
		for (ClientPlayConnectionEvents.Join l : ClientPlayConnectionEvents.JOIN.listeners()) l.onPlayReady(null, null, client);
	}

	/** The entities of the overworld, then of the nether. */
	private List<class_1297> entities() {
		List<class_1297> entities = new ArrayList<>(server.method_30002().entities());
		entities.addAll(server.nether().entities());
		return entities;
	}

	public class_1297 entity(String name) {
		for (class_1297 e : entities()) if (e.name.equals(name)) return e;
		return null;
	}

	public class_3222 player(String name) {
		return entity(name) instanceof class_3222 p ? p : null;
	}

	/** A chat command typed by the player; returns its result, or -1 when it was refused. */
	public int command(class_3222 player, String line) {
		try {
			int result = server.dispatcher.execute(line, new class_2168(server, player, player.permissionLevel));
			say("[result " + result + "]");
			return result;
		} catch (CommandSyntaxException e) {
			say("[error] " + e.getMessage());
			return -1;
		}
	}

	/** A right-click with the main hand: UseItemCallback first, then the item's own use when all passed. */
	public String use(class_3222 player, boolean sneaking) {
		player.sneaking = sneaking;
		try {
			class_1271<class_1799> result = class_1271.method_22430(player.method_6047());
			for (UseItemCallback c : UseItemCallback.EVENT.listeners()) {
				result = c.interact(player, player.method_37908(), class_1268.field_5808);
				if (!result.result().equals("pass")) break;
			}
			if (result.result().equals("pass") && !player.method_6047().method_7960()) {
				result = player.method_6047().method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
			}
			say("use: " + result.result());
			return result.result();
		} finally {
			player.sneaking = false;
		}
	}

	/** Drops the main-hand stack as an item entity at the player's feet. */
	public void drop(class_3222 player) {
		class_1799 stack = player.method_6047();
		if (stack.method_7960()) return;
		player.method_31548().method_5447(player.method_31548().field_7545, class_1799.field_8037);
		class_1542 item = new class_1542(player.method_37908(), stack);
		item.setPos(player.method_23317(), player.method_23318(), player.method_23321());
		say(player + " drops " + stack);
		player.method_51469().addEntity(item);
	}

	/** The player goes through a portal: from the overworld to the nether, or back. */
	public void travel(class_3222 player) {
		class_3218 to = player.method_51469() == server.method_30002() ? server.nether() : server.method_30002();
		player.method_51469().removeEntity(player);
		to.addEntity(player);
		say(player + " travels to the " + (to == server.nether() ? "nether" : "overworld"));
	}

	/** The name and tooltip of the main-hand stack, as the inventory screen shows them. */
	public List<String> tooltip(class_3222 player) {
		class_1799 stack = player.method_6047();
		List<String> lines = new ArrayList<>();
		if (stack.method_7960()) return lines;
		List<class_2561> tooltip = new ArrayList<>();
		tooltip.add(stack.method_7909().method_7864(stack));
		stack.method_7909().method_7851(stack, player.method_37908(), tooltip, class_1836.field_8934);
		for (class_2561 t : tooltip) lines.add(t.getString());
		lines.forEach(l -> say("  " + l));
		return lines;
	}

	/** A new player entity takes the old one's place; when the old one was alive it keeps its inventory, health and effects. */
	public class_3222 respawn(class_3222 old) {
		boolean alive = old.method_5805();
		class_3222 fresh = new class_3222(server.method_30002(), old.name, old.permissionLevel);
		fresh.copyIdentity(old);
		fresh.setPos(old.method_23317(), old.method_23318(), old.method_23321());
		if (alive) {
			for (int i = 0; i < 41; i++) fresh.method_31548().method_5447(i, old.method_31548().method_5438(i));
			fresh.method_6033(old.method_6032());
		}
		old.method_31472();
		server.method_3760().method_14571().remove(old);
		server.addPlayer(fresh);
		say("respawned " + fresh + (alive ? " (alive)" : ""));
		if (alive) {
			for (class_1293 e : new ArrayList<>(old.method_6026())) {
				fresh.method_6092(new class_1293(e.method_5579(), e.method_5584(), e.method_5578(), false, false, true));
			}
		}
		for (ServerPlayerEvents.AfterRespawn l : ServerPlayerEvents.AFTER_RESPAWN.listeners()) l.afterRespawn(old, fresh, alive);
		return fresh;
	}

	/** Server ticks, each followed by one client frame. */
	public void tick(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			long start = System.nanoTime();
			server.tick();
			client.frame();
			long left = 50 - (System.nanoTime() - start) / 1_000_000;
			if (paced && left > 0) Thread.sleep(left);
		}
	}

	/** Saves the worlds' data, then starts a new server on the same world folder with the same entities, all in the overworld. */
	public void restart() throws Exception {
		server.save();
		List<class_1297> entities = entities();
		server = new MinecraftServer(worldDir);
		client.server = server;
		for (class_1297 e : entities) {
			if (e instanceof class_3222 p) server.addPlayer(p);
			else server.method_30002().addEntity(e);
		}
		say("server restarted");
	}

	public List<String> status(String name) {
		List<String> lines = new ArrayList<>();
		for (class_1297 e : entities()) {
			if (name != null && !e.name.equals(name)) continue;
			StringBuilder line = new StringBuilder(e.toString());
			if (e.method_37908() == server.nether()) line.append(" in the nether");
			if (e instanceof class_1309 l) {
				line.append(l.method_5805() ? "" : " dead").append(" health ").append(l.method_6032())
					.append(" armor ").append(l.method_5996(class_5134.field_23724).getValue())
					.append(" speed ").append((float) l.method_5996(class_5134.field_23719).getValue())
					.append(" effects ").append(l.method_6026());
			}
			if (e instanceof class_3222 p) {
				List<String> items = new ArrayList<>();
				for (int i = 0; i < 41; i++) {
					class_1799 s = p.method_31548().method_5438(i);
					if (!s.method_7960()) items.add(i + "=" + s);
				}
				line.append(" hand ").append(p.method_31548().field_7545).append(" items ").append(items);
			}
			lines.add(line.toString());
		}
		if (client.field_1687 != null) {
			List<String> layers = new ArrayList<>();
			for (class_742 p : client.field_1687.method_18456()) {
				layers.add(p.name + "=" + PlayerAnimationAccess.getPlayerAnimLayer(p).layers().size());
			}
			lines.add("client: animation layers " + layers + ", particles " + client.field_1687.particles
				+ ", vertices last frame " + client.frameVertices);
		}
		lines.forEach(Game::say);
		return lines;
	}
}
