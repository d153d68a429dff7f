// Stand-in for Minecraft's ServerWorld (host stub): fires ENTITY_LOAD as entities join, ticks them, keeps saved data.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final class_26 state;

	public class_3218(MinecraftServer server, class_26 state) {
		super(false);
		this.server = server;
		this.state = state;
	}

	@Override
	public void addEntity(class_1297 entity) {
		entity.setWorld(this);
		super.addEntity(entity);
		for (ServerEntityEvents.Load l : ServerEntityEvents.ENTITY_LOAD.listeners()) l.onLoad(entity, this);
	}

	/** Each entity: its previous position recorded, its age raised, then its tick. */
	public void tickEntities() {
		for (class_1297 e : new ArrayList<>(entities)) {
			if (e.isRemoved()) continue;
			e.moveTo(e.method_23317(), e.method_23318(), e.method_23321());
			e.field_6012++;
			e.method_5773();
		}
	}

	@Override public List<class_3222> method_18456() { return players(class_3222.class); }
	public class_26 method_17983() { return state; }
	@Override public MinecraftServer method_8503() { return server; }
}
