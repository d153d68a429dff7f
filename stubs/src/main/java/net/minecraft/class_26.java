// Stand-in for Minecraft's PersistentStateManager (host stub): a world's saved data, one JSON file a name
// under the world's data folder, read on first use and written on save.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
	private final Path dir;
	private final Map<String, class_18> loaded = new HashMap<>();

	public class_26(Path dir) { this.dir = dir; }

	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> creator, String id) {
		class_18 state = loaded.get(id);
		if (state == null) {
			// Reads id.json as JSON here, where Minecraft's PersistentStateManager keeps each
			// state as a compressed NBT file named id.dat.
			Path file = dir.resolve(id + ".json");
			try {
				state = Files.exists(file)
					? reader.apply(class_2487.fromJson(JsonParser.parseString(Files.readString(file)).getAsJsonObject()).method_10562("data"))
					: creator.get();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			loaded.put(id, state);
		}
		return (T) state;
	}

	public void save() throws IOException {
		Files.createDirectories(dir);
		for (Map.Entry<String, class_18> e : loaded.entrySet()) {
			if (!e.getValue().isDirty()) continue;
			class_2487 root = new class_2487();
			root.method_10566("data", e.getValue().method_75(new class_2487()));
			Files.writeString(dir.resolve(e.getKey() + ".json"), root.toJson().toString());
			e.getValue().setDirty(false);
		}
	}
}
