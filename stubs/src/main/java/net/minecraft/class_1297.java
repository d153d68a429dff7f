// Stand-in for Minecraft's Entity (host stub): id, UUID, name, position and look, a 0.6 x 1.8 box.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
	private static int nextId = 1;
	private int id = nextId++;
	private UUID uuid = UUID.randomUUID();
	public final String name;
	class_1937 world;
	private double x, y, z;
	public double field_6038, field_5971, field_5989;
	public float yaw, pitch;
	public int field_6012;
	public int field_6008;
	public boolean sneaking;
	private boolean removed;

	public class_1297(class_1937 world, String name) {
		this.world = world;
		this.name = name;
	}

	public int method_5628() { return id; }
	public UUID method_5667() { return uuid; }
	public void copyIdentity(class_1297 other) { id = other.id; uuid = other.uuid; }
	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }

	public void setPos(double x, double y, double z) {
		this.x = field_6038 = x;
		this.y = field_5971 = y;
		this.z = field_5989 = z;
	}

	/** Moves the entity, keeping where it was as the previous position. */
	public void moveTo(double x, double y, double z) {
		field_6038 = this.x; field_5971 = this.y; field_5989 = this.z;
		this.x = x; this.y = y; this.z = z;
	}

	public class_243 method_19538() { return new class_243(x, y, z); }
	/**
	 * Eye height here is a fixed 1.62 for every entity, whereas Minecraft uses each entity's own
	 * standing eye height.
	 */
	public class_243 method_33571() { return new class_243(x, y + 1.62, z); }

	public class_243 method_5720() {
		double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
		return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}

	public double method_5858(class_1297 other) { return method_19538().squaredDistanceTo(other.method_19538()); }
	public class_238 getBoundingBox() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
	public class_1937 method_37908() { return world; }
	public void setWorld(class_1937 world) { this.world = world; }
	public MinecraftServer method_5682() { return world.method_8503(); }
	public class_8109 method_48923() { return class_8109.INSTANCE; }
	public boolean method_5715() { return sneaking; }
	public boolean method_5805() { return !removed; }
	public boolean isRemoved() { return removed; }

	public void method_31472() {
		removed = true;
		world.removeEntity(this);
	}

	/**
	 * Empty here, whereas in Minecraft an entity's tick runs its base tick.
	 */
	public void method_5773() {}

	@Override public String toString() { return name + "#" + id; }
}
