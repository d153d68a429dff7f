// Stand-in for Minecraft's Text (host stub): literal or translatable text, resolved from the mods'
// assets/<id>/lang/en_us.json.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import standin.Game;

public class class_2561 {
	private static Map<String, String> lang;
	private final String literal;
	private final String key;
	private final Object[] args;

	private class_2561(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public static class_2561 method_43470(String text) { return new class_2561(text, null, null); }
	public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }
	public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }

	public String getString() {
		if (literal != null) return literal;
		String format = lang().getOrDefault(key, key);
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
		// Uses String.format, so any Java specifier works and a bad one throws; Minecraft's
		// translatable text accepts only %s and %n$s placeholders and does not throw.
		return String.format(format, shown);
	}

	private static synchronized Map<String, String> lang() {
		if (lang == null) {
			lang = new HashMap<>();
			for (String id : Game.modIds()) {
				var in = ClassLoader.getSystemResourceAsStream("assets/" + id + "/lang/en_us.json");
				if (in == null) continue;
				JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				json.entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
			}
		}
		return lang;
	}

	@Override public String toString() { return getString(); }
}
