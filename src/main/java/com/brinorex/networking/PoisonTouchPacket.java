/*
 * Writes a poison-touch event to each player from the caster's method_51469().method_18456() whose
 * method_5858 value to the caster is below 64 * 64. The payload is the caster's method_5628 int,
 * the main target's, a count, then one int per spread target, so a reader must read the count
 * before the list.
 */
package com.brinorex.networking;

import com.brinorex.BrinorexMod;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class PoisonTouchPacket {
    public static final class_2960 ID = BrinorexMod.id("poison_touch");

    public static void send(class_3222 caster, class_1309 mainTarget, List<class_1309> spreadTargets) {
        for (class_3222 player : caster.method_51469().method_18456()) {
            // 64 * 64 is 4096, and the check is strict, so a value of exactly 4096 gets no packet.
            if (player.method_5858(caster) < 64 * 64) {
                // Each receiving player gets a freshly built buffer instead of a shared one.
                class_2540 buf = PacketByteBufs.create();
                buf.writeInt(caster.method_5628());
                buf.writeInt(mainTarget.method_5628());
                // For an empty list the count is 0 and nothing follows it.
                buf.writeInt(spreadTargets.size());
                for (class_1309 target : spreadTargets) {
                    buf.writeInt(target.method_5628());
                }
                ServerPlayNetworking.send(player, ID, buf);
            }
        }
    }
}
