// Stand-in game's console (host stub): reads the lines of STANDIN.md from standard input and prints what happens.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class Console {
	private final Game game;
	private class_3222 acting;

	public Console(Game game) { this.game = game; }

	public static void main(String[] args) throws Exception {
		Game game = new Game(Files.createTempDirectory("brinorex-world"));
		game.paced = true;
		Console console = new Console(game);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank() || line.startsWith("#")) continue;
			Game.say("> " + line);
			console.run(line.trim());
		}
	}

	public void run(String line) throws Exception {
		String[] w = line.split("\\s+");
		if (line.startsWith("/")) {
			if (acting == null) Game.say("[console] spawn a player first");
			else game.command(acting, line.substring(1));
			return;
		}
		try {
			switch (w[0]) {
				case "spawn" -> {
					double x = Double.parseDouble(w[3]), y = Double.parseDouble(w[4]), z = Double.parseDouble(w[5]);
					if (w[1].equals("mob")) game.spawnMob(w[2], x, y, z);
					else {
						class_3222 p = game.spawnPlayer(w[2], x, y, z, w[1].equals("guest") ? 0 : 2);
						if (acting == null) acting = p;
					}
				}
				case "as" -> acting = game.player(w[1]);
				case "look" -> {
					acting.yaw = Float.parseFloat(w[1]);
					acting.pitch = Float.parseFloat(w[2]);
				}
				case "use" -> game.use(acting, false);
				case "sneakuse" -> game.use(acting, true);
				case "attack" -> acting.method_7324(game.entity(w[1]));
				case "hurt" -> living(w[1]).method_5643(acting.method_48923().named(w.length > 3 ? w[3] : "generic"), Float.parseFloat(w[2]));
				case "clear" -> Game.say("cleared: " + living(w[1]).method_6012());
				case "remove" -> Game.say("removed: " + living(w[1]).method_6016(class_7923.field_41174.get(class_2960.parse(w[2]))));
				case "give" -> {
					if (!w[1].equals("phantom")) throw new IllegalArgumentException("only a phantom staff can be given");
					class_1799 staff = new class_1799(class_7923.field_41178.get(new class_2960("brinorex", "dazzle_staff")));
					staff.method_7948().method_10556("phantom", true);
					for (int i = 0; i < 36; i++) {
						if (acting.method_31548().method_5438(i).method_7960()) {
							acting.method_31548().method_5447(i, staff);
							acting.method_31548().field_7545 = i;
							Game.say(acting + " holds " + staff + " in slot " + i);
							break;
						}
					}
				}
				case "drop" -> game.drop(acting);
				case "tooltip" -> game.tooltip(acting);
				case "travel" -> game.travel(acting);
				case "respawn" -> acting = game.respawn(acting);
				case "tick" -> game.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
				case "join" -> game.join();
				case "restart" -> {
					game.restart();
					if (acting != null) acting = game.player(acting.name);
				}
				case "status" -> game.status(w.length > 1 ? w[1] : null);
				default -> Game.say("[console] unknown: " + line);
			}
		} catch (RuntimeException e) {
			Game.say("[console] cannot do '" + line + "': " + e);
		}
	}

	private class_1309 living(String name) {
		class_1297 e = game.entity(name);
		if (e instanceof class_1309 l) return l;
		throw new IllegalArgumentException("no living entity " + name);
	}
}
