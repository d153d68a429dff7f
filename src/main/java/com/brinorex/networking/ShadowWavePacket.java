/*
 * Sends a shadow-wave event to each player from the caster's method_51469().method_18456() whose
 * method_5858 value to the caster is under 64 * 64. The payload order is caster int, target count,
 * one int per target, then damage and heal.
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

public class ShadowWavePacket {
    public static final class_2960 ID = BrinorexMod.id("shadow_wave");

    public static void send(class_3222 caster, List<class_1309> targets, int damage, int heal) {
        for (class_3222 player : caster.method_51469().method_18456()) {
            // This is the same strict 4096 threshold used by the poison-touch sender.
            if (player.method_5858(caster) < 64 * 64) {
                class_2540 buf = PacketByteBufs.create();
                buf.writeInt(caster.method_5628());
                buf.writeInt(targets.size());
                for (class_1309 target : targets) {
                    buf.writeInt(target.method_5628());
                }
                // A reader reaches damage only after consuming count target ints. With an empty
                // list it comes straight after the zero count.
                buf.writeInt(damage);
                buf.writeInt(heal);
                ServerPlayNetworking.send(player, ID, buf);
            }
        }
    }
}
