// Stand-in for Minecraft's World (host stub): its entities, box queries, sounds and particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;
import standin.Game;

public abstract class class_1937 {
	public final boolean field_9236;
	protected final List<class_1297> entities = new ArrayList<>();

	protected class_1937(boolean client) { field_9236 = client; }

	public List<class_1297> entities() { return entities; }
	public void addEntity(class_1297 entity) { entities.add(entity); }
	public void removeEntity(class_1297 entity) { entities.remove(entity); }

	public class_1297 method_8469(int id) {
		for (class_1297 e : entities) if (e.method_5628() == id) return e;
		return null;
	}

	public class_1657 method_18470(UUID uuid) {
		for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p;
		return null;
	}

	public List<? extends class_1657> method_18456() { return players(class_1657.class); }

	protected <T extends class_1657> List<T> players(Class<T> type) {
		List<T> players = new ArrayList<>();
		for (class_1297 e : entities) if (type.isInstance(e)) players.add(type.cast(e));
		return players;
	}

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (class_1297 e : new ArrayList<>(entities)) {
			if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
		}
		return found;
	}

	/**
	 * This only logs the id and position and ignores except, category, volume and pitch, whereas
	 * Minecraft plays the sound for nearby players.
	 */
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		Game.say("[sound] " + sound.id() + String.format(" at %.1f %.1f %.1f", x, y, z));
	}

	public void method_8406(class_2390 particle, double x, double y, double z, double vx, double vy, double vz) {}

	public MinecraftServer method_8503() { return null; }
}
