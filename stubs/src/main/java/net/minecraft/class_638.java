// Stand-in for Minecraft's ClientWorld (host stub): mirrors the server's entities by id (players as class_742)
// and counts the particles added to it.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import standin.Mob;

public class class_638 extends class_1937 {
	public long particles;

	public class_638() { super(true); }

	@Override public List<class_742> method_18456() { return players(class_742.class); }

	@Override
	public void method_8406(class_2390 particle, double x, double y, double z, double vx, double vy, double vz) { particles++; }

	/** Brings the copies in line with the server world: new ones made, gone ones dropped, positions and health copied. */
	public void mirror(class_3218 server) {
		Map<Integer, class_1297> old = new HashMap<>();
		for (class_1297 e : entities) old.put(e.method_5628(), e);
		entities.clear();
		for (class_1297 e : server.entities()) {
			class_1297 copy = old.get(e.method_5628());
			if (copy == null && e instanceof class_1657) copy = new class_742(this, e.name);
			else if (copy == null && e instanceof class_1309) copy = new Mob(this, e.name);
			if (copy == null) continue;
			copy.copyIdentity(e);
			copy.setPos(e.field_6038, e.field_5971, e.field_5989);
			copy.moveTo(e.method_23317(), e.method_23318(), e.method_23321());
			((class_1309) copy).method_6033(((class_1309) e).method_6032());
			entities.add(copy);
		}
	}
}
