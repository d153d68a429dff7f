// Stand-in for Fabric API's ClientPlayNetworking (host stub): loopback to the server the client is joined to.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import standin.Game;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

	public interface PlayChannelHandler {
		void receive(class_310 client, Object handler, class_2540 buf, Object responseSender);
	}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return receivers.putIfAbsent(channel, handler) == null;
	}

	public static void send(class_2960 channel, class_2540 buf) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1687 == null) return;
		Game.say("[net] client -> server " + channel);
		for (class_3222 p : client.server.method_3760().method_14571()) {
			if (p.method_5667().equals(client.player)) ServerPlayNetworking.receive(p, channel, buf);
		}
	}

	/** Hands a packet sent to the given player to the client, when that player is the client's. */
	public static void deliver(class_3222 to, class_2960 channel, class_2540 buf) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1687 == null || !to.method_5667().equals(client.player)) return;
		Game.say("[net] server -> client " + channel + " (" + buf.readableBytes() + " bytes)");
		PlayChannelHandler handler = receivers.get(channel);
		if (handler != null) handler.receive(client, null, buf, null);
	}
}
