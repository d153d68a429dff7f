/*
 * Gives a set of enrolled players a staff item they cannot lose, and registers five status
 * effects, five sounds, the spell commands and the packets that trigger client animations.
 * Membership is a persistent UUID set stored in the overworld. The /dazzle command edits that set,
 * and an end-of-tick handler enforces it. Members get a single real staff back whenever theirs is
 * gone, while phantom-tagged copies and extras are cleared. Non-members lose every staff each
 * tick. Staffs dropped as item entities are removed as they load, and respawn and join-sync hooks
 * keep the Shadow Grave visual state consistent for clients.
 */
package com.brinorex;

import com.brinorex.command.BadJujuCommand;
import com.brinorex.command.PoisonTouchCommand;
import com.brinorex.command.ShadowGraveCommand;
import com.brinorex.command.ShadowWaveCommand;
import com.brinorex.effect.BadJujuEffect;
import com.brinorex.effect.PoisonTouchEffect;
import com.brinorex.effect.ShadowGraveEffect;
import com.brinorex.effect.WeaveDebuffEffect;
import com.brinorex.effect.WeaveEffect;
import com.brinorex.item.DazzleStaff;
import com.brinorex.networking.ShadowGraveVisualPacket;
import com.mojang.brigadier.CommandDispatcher;

import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class BrinorexMod implements ModInitializer {

    public static final String MOD_ID = "brinorex";

    /**
     * Client receivers must listen on these same channel ids, since sendAnimationToAll and
     * sendBadJujuParticles send on them.
     */
    public static final class_2960 ANIMATION_SYNC = new class_2960(MOD_ID, "animation_sync");
    public static final class_2960 BAD_JUJU_PARTICLES = new class_2960(MOD_ID, "bad_juju_particles");

    /**
     * The effects are built when the class loads but only enter the registry in onInitialize.
     */
    public static final class_1291 SHADOW_GRAVE = new ShadowGraveEffect();
    public static final class_1291 WEAVE = new WeaveEffect();
    public static final class_1291 POISON_TOUCH = new PoisonTouchEffect();
    public static final class_1291 BAD_JUJU = new BadJujuEffect();

    /**
     * Unlike the effects and sounds, the staff is registered during static initialisation, so it
     * exists before onInitialize runs; a stack size of 1 keeps each copy in its own slot.
     */
    public static final class_1792 DAZZLE_STAFF = class_2378.method_10230(
        class_7923.field_41178,
        id("dazzle_staff"),
        new DazzleStaff(new class_1792.class_1793().method_7889(1))
    );

    /**
     * Sound events are created here but registered in onInitialize under the same ids.
     */
    public static final class_3414 SHADOW_GRAVE_ACTIVATE = class_3414.method_47908(id("shadow_grave_activate"));
    public static final class_3414 SHADOW_WAVE_CAST = class_3414.method_47908(id("shadow_wave_cast"));
    public static final class_3414 POISON_TOUCH_LAUNCH = class_3414.method_47908(id("poison_touch_launch"));
    public static final class_3414 POISON_TOUCH_HIT = class_3414.method_47908(id("poison_touch_hit"));
    public static final class_3414 BAD_JUJU_CAST = class_3414.method_47908(id("bad_juju_cast"));

    public static final class_1291 WEAVE_DEBUFF = new WeaveDebuffEffect();

    /**
     * UUIDs of players whose effect is being removed through forceRemoveEffect; an entry exists
     * only for the length of that call.
     */
    public static final Set<UUID> forceRemove = new HashSet<>();

    /**
     * Marks the player's UUID, removes the effect, then unmarks it. Code that runs during the
     * removal can check forceRemove to tell this removal apart from others, and the finally clears
     * the mark even if removal throws.
     */
    public static void forceRemoveEffect(class_3222 player, class_1291 effect) {
        forceRemove.add(player.method_5667());
        try { player.method_6016(effect); }
        finally { forceRemove.remove(player.method_5667()); }
    }

    /**
     * Saved set of player UUIDs that are meant to hold the staff. It is stored as a
     * compound whose keys are the UUID strings; the boolean values are written but never read
     * back.
     */
    public static class DazzleState extends class_18 {
        private static final String DATA_NAME = "brinorex_staff";
        private final Set<UUID> players = new HashSet<>();

        /**
         * Each key of the "dazzle_players" compound must parse as a UUID; a key that does not
         * makes UUID.fromString throw and the load fails.
         */
        private static DazzleState load(class_2487 tag) {
            DazzleState state = new DazzleState();
            class_2487 list = tag.method_10562("dazzle_players");
            for (String key : list.method_10541()) {
                state.players.add(UUID.fromString(key));
            }
            return state;
        }

        @Override
        public class_2487 method_75(class_2487 tag) {
            class_2487 list = new class_2487();
            for (UUID uuid : players) {
                list.method_10556(uuid.toString(), true);
            }
            tag.method_10566("dazzle_players", list);
            return tag;
        }

        /**
         * Every change calls method_80, so the state is flagged to be written back on the next
         * save.
         */
        public void add(UUID uuid) { players.add(uuid); method_80(); }
        public void remove(UUID uuid) { players.remove(uuid); method_80(); }
        public boolean contains(UUID uuid) { return players.contains(uuid); }
    }

    /**
     * State is always kept in the overworld, whichever world the player is in, so membership
     * follows the player across dimensions.
     */
    private static DazzleState getState(class_3218 level) {
        // The first call, with nothing saved, builds an empty state through DazzleState::new;
        // later calls read or reuse the one stored under DATA_NAME.
        return level.method_8503().method_30002().method_17983().method_17924(
            DazzleState::load, DazzleState::new, DazzleState.DATA_NAME
        );
    }

    @Override
    public void onInitialize() {
        // Effects go into one registry and sounds into another, each under a "brinorex" id from
        // id().
        class_2378.method_10230(class_7923.field_41174, id("shadow_grave"), SHADOW_GRAVE);
        class_2378.method_10230(class_7923.field_41174, id("weave"), WEAVE);
        class_2378.method_10230(class_7923.field_41174, id("poison_touch"), POISON_TOUCH);
        class_2378.method_10230(class_7923.field_41174, id("bad_juju"), BAD_JUJU);
        class_2378.method_10230(class_7923.field_41174, id("weave_debuff"), WEAVE_DEBUFF);

        class_2378.method_10230(class_7923.field_41172, id("shadow_grave_activate"), SHADOW_GRAVE_ACTIVATE);
        class_2378.method_10230(class_7923.field_41172, id("shadow_wave_cast"), SHADOW_WAVE_CAST);
        class_2378.method_10230(class_7923.field_41172, id("poison_touch_launch"), POISON_TOUCH_LAUNCH);
        class_2378.method_10230(class_7923.field_41172, id("poison_touch_hit"), POISON_TOUCH_HIT);
        class_2378.method_10230(class_7923.field_41172, id("bad_juju_cast"), BAD_JUJU_CAST);

        // Commands are registered again each time the callback fires, and the staff commands share
        // that dispatcher with the four spell commands.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            ShadowGraveCommand.register(dispatcher);
            ShadowWaveCommand.register(dispatcher);
            PoisonTouchCommand.register(dispatcher);
            BadJujuCommand.register(dispatcher);
            registerStaffCommands(dispatcher);
        });

        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.AFTER_RESPAWN.register(
            (oldPlayer, newPlayer, alive) -> {
                // Принудительно снимаем shadow_grave если вдруг перешёл с death
                if (newPlayer.method_6059(SHADOW_GRAVE)) {
                    forceRemoveEffect(newPlayer, SHADOW_GRAVE);
                }
                // Очищаем visual и посылаем обновление
                ShadowGraveVisualPacket.send(newPlayer, false);
            }
        );

        // The requesting client gets one true packet for each online player who currently has
        // SHADOW_GRAVE. Players without it produce no packet, which leaves them at the client's
        // default of no visual.
        ServerPlayNetworking.registerGlobalReceiver(ShadowGraveVisualPacket.SYNC_REQUEST,
            (server, player, handler, buf, responseSender) -> {
                // Work is moved onto the server thread before reading the player list and effects.
                server.execute(() -> {
                    for (class_3222 sp : server.method_3760().method_14571()) {
                        if (sp.method_6059(SHADOW_GRAVE)) {
                            ShadowGraveVisualPacket.sendToPlayer(player, sp, true);
                        }
                    }
                });
            }
        );

        // The tick handler enforces staff membership, and the anti-dupe hook blocks using phantom
        // staffs.
        registerTickHandler();
        registerAntiDupe();

        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD
            .register((entity, world) -> {
                // Any staff item entity is removed as soon as it loads, so a dropped or thrown
                // staff never stays in the world. Members get one back from the tick handler.
                if (entity instanceof class_1542 item && item.method_6983().method_7909() == DAZZLE_STAFF) {
                    item.method_31472();
                }
            });
    }

    private void registerStaffCommands(CommandDispatcher<class_2168> dispatcher) {
        // Registers /dazzle on|off [target] for sources with permission level 2. The forms without
        // a target act on the command's own player.
        dispatcher.register(
            class_2170.method_9247("dazzle")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("on")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        // Enrolment is recorded before the staff is given, so from the next tick
                        // the tick handler keeps a staff present even if this grant fails.
                        getState(player.method_51469()).add(player.method_5667());

                        class_1799 staff = new class_1799(DAZZLE_STAFF);
                        // Only the self-grant writes selfMode=false into the stack's tag. Staffs
                        // from the target form or from the tick handler carry no such key.
                        staff.method_7948().method_10556("selfMode", false);
                        if (!player.method_31548().method_7379(staff)) {
                            player.method_31548().method_7394(staff);
                        }

                        // The true flag makes the feedback broadcast as well as being shown to the
                        // caller.
                        context.getSource().method_9226(() -> class_2561.method_43470(
                            "§dПосох Дазла выдан!"
                        ), true);
                        return 1;
                    })
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(context -> {
                            class_3222 target = class_2186.method_9315(context, "target");
                            getState(target.method_51469()).add(target.method_5667());

                            class_1799 staff = new class_1799(DAZZLE_STAFF);
                            if (!target.method_31548().method_7379(staff)) {
                                target.method_31548().method_7394(staff);
                            }
                            return 1;
                        })))
                .then(class_2170.method_9247("off")
                    .executes(context -> {
                        class_3222 player = context.getSource().method_9207();
                        // Leaving the set comes before the staff removal. Otherwise the tick
                        // handler would put a staff straight back.
                        getState(player.method_51469()).remove(player.method_5667());
                        removeAllStaffs(player);
                        return 1;
                    })
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(context -> {
                            class_3222 target = class_2186.method_9315(context, "target");
                            getState(target.method_51469()).remove(target.method_5667());
                            removeAllStaffs(target);
                            return 1;
                        })))
        );
    }

    private void registerAntiDupe() {
        // Phantom staffs get a failing result so their use goes no further. Any other stack, staff
        // or not, gets a pass and continues to the normal use handling.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (stack.method_7909() == DAZZLE_STAFF && isPhantom(stack)) {
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(stack);
        });
    }

    private void registerTickHandler() {
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
            .register(server -> {
                // Runs once per server tick for every online player. Every lookup reads the same
                // overworld state object.
                for (class_3222 player : server.method_3760().method_14571()) {
                    UUID uuid = player.method_5667();
                    boolean isDazzle = getState(player.method_51469()).contains(uuid);

                    // Non-members lose every staff in every slot, phantom or not, on every tick.
                    if (!isDazzle) { removeAllStaffs(player); continue; }

                    // Phantom copies are cleared first, so the check below only counts real
                    // staffs.
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (stack.method_7909() == DAZZLE_STAFF && isPhantom(stack)) {
                            player.method_31548().method_5447(i, class_1799.field_8037);
                        }
                    }

                    boolean hasStaff = false;
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        if (player.method_31548().method_5438(i).method_7909() == DAZZLE_STAFF
                                && !isPhantom(player.method_31548().method_5438(i))) {
                            hasStaff = true; break;
                        }
                    }
                    // If the insert fails, for example with a full inventory, nothing else happens
                    // and the next tick tries again.
                    if (!hasStaff) {
                        class_1799 staff = new class_1799(DAZZLE_STAFF);
                        player.method_31548().method_7394(staff);
                    }

                    // Only the first 36 slots are counted and trimmed. With real staffs in slots 3
                    // and 10 the count is 2, and removeExcessStaffs keeps slot 3 and clears slot
                    // 10.
                    int staffCount = countStaffsInInventory(player);
                    if (staffCount > 1) removeExcessStaffs(player);
                }
            });
    }

    /**
     * Scans every slot the inventory reports and empties each one that holds the staff item,
     * whatever its tag.
     */
    private void removeAllStaffs(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == DAZZLE_STAFF) {
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
    }

    private int countStaffsInInventory(class_3222 player) {
        int count = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == DAZZLE_STAFF && !isPhantom(stack)) count++;
        }
        return count;
    }

    /**
     * Walks slots 0 to 35 in order and keeps the first real staff it meets. Each later real staff
     * is replaced with the empty stack, and phantom ones are left for the tick handler.
     */
    private void removeExcessStaffs(class_3222 player) {
        int count = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == DAZZLE_STAFF && !isPhantom(stack)) {
                count++;
                if (count > 1) player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
    }

    /**
     * True only when the stack has a tag and its "phantom" boolean is true. A stack with no tag,
     * or a tag without that key, is not phantom.
     */
    public static boolean isPhantom(class_1799 stack) {
        return stack.method_7985() && stack.method_7969().method_10577("phantom");
    }

    /**
     * The payload is the target's UUID, its entity id, then the animation name, and the client
     * receiver reads them in that same order. Every online player receives it, the target
     * included.
     */
    public static void sendAnimationToAll(class_3222 target, String animationName) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10797(target.method_5667());
        buf.writeInt(target.method_5628());
        buf.method_10814(animationName);

        for (class_3222 player : target.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(player, ANIMATION_SYNC, buf);
        }
    }

    /**
     * The payload holds only the target's entity id and goes to every online player.
     */
    public static void sendBadJujuParticles(class_3222 target) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeInt(target.method_5628());

        for (class_3222 player : target.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(player, BAD_JUJU_PARTICLES, buf);
        }
    }

    /**
     * Every id this class builds goes through this helper, so all of them share the "brinorex"
     * namespace.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }
}
