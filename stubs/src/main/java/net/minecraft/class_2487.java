// Stand-in for Minecraft's NbtCompound (host stub): named booleans and compounds, kept on disk as JSON.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
	/**
	 * This stub has accessors only for booleans and nested compounds, unlike Minecraft's
	 * NbtCompound, which also stores numbers, strings and lists.
	 */
	private final Map<String, Object> entries = new LinkedHashMap<>();

	public void method_10556(String key, boolean value) { entries.put(key, value); }
	public boolean method_10577(String key) { return Boolean.TRUE.equals(entries.get(key)); }
	public void method_10566(String key, class_2520 value) { entries.put(key, value); }
	public Set<String> method_10541() { return entries.keySet(); }

	public class_2487 method_10562(String key) {
		return entries.get(key) instanceof class_2487 c ? c : new class_2487();
	}

	public JsonObject toJson() {
		JsonObject json = new JsonObject();
		entries.forEach((k, v) -> {
			if (v instanceof class_2487 c) json.add(k, c.toJson());
			else json.addProperty(k, (Boolean) v);
		});
		return json;
	}

	public static class_2487 fromJson(JsonObject json) {
		class_2487 tag = new class_2487();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			if (e.getValue().isJsonObject()) tag.entries.put(e.getKey(), fromJson(e.getValue().getAsJsonObject()));
			else tag.entries.put(e.getKey(), e.getValue().getAsBoolean());
		}
		return tag;
	}

	@Override public boolean equals(Object o) { return o instanceof class_2487 c && entries.equals(c.entries); }
	@Override public int hashCode() { return entries.hashCode(); }
	@Override public String toString() { return toJson().toString(); }
}
