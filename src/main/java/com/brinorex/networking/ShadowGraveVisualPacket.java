/*
 * Sends a two-field payload, the target's method_5628 int and an active flag, on the ID channel.
 * send broadcasts it to every player in method_5682().method_3760().method_14571(), while
 * sendToPlayer delivers the same layout to one receiver. SYNC_REQUEST is declared here, but
 * neither method uses it.
 */
package com.brinorex.networking;

import com.brinorex.BrinorexMod;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class ShadowGraveVisualPacket {
    public static final class_2960 ID = BrinorexMod.id("shadow_grave_visual");
    public static final class_2960 SYNC_REQUEST = BrinorexMod.id("shadow_grave_sync_request");

    public static void send(class_3222 target, boolean active) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(target.method_5628());
        buf.writeBoolean(active);
        // Send to all players on the server
        for (class_3222 player : target.method_5682().method_3760().method_14571()) {
            // Each send wraps its own buf.copy(), so the single buffer written above is the source
            // for every receiver.
            ServerPlayNetworking.send(player, ID, new class_2540(buf.copy()));
        }
    }

    /**
     * This uses the same field order as send, so one client-side reader can handle both.
     */
    public static void sendToPlayer(class_3222 receiver, class_3222 target, boolean active) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(target.method_5628());
        buf.writeBoolean(active);
        ServerPlayNetworking.send(receiver, ID, buf);
    }
}
