// Stand-in for Fabric API's ServerPlayNetworking (host stub): loopback. A packet to the local player's connection
// reaches the client's receiver as its own copy; packets to other players go nowhere. Handlers are not modelled.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

	public interface PlayChannelHandler {
		void receive(MinecraftServer server, class_3222 player, Object handler, class_2540 buf, Object responseSender);
	}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return receivers.putIfAbsent(channel, handler) == null;
	}

	public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
		ClientPlayNetworking.deliver(player, channel, new class_2540(buf.copy()));
	}

	/** A packet from the client of the given player. */
	public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
		PlayChannelHandler handler = receivers.get(channel);
		if (handler != null) handler.receive(player.method_5682(), player, null, buf, null);
	}
}
