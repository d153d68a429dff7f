/*
 * Client half of the mod: it wires the staff's model predicates and decodes server packets into
 * animations and spell visuals. Each receiver reads its payload on the network thread, then hands
 * the decoded values to the client thread through execute. Shadow Grave visibility is kept in an
 * entity-id set that the server updates with on/off packets and that hasShadowGraveVisual exposes.
 * Joining a server sends a sync request so effects that were already active reach the set. Each
 * world render ticks and draws the four spell renderers in a fixed order.
 */
package com.brinorex;

import com.brinorex.client.render.BadJujuRenderer;
import com.brinorex.client.render.PoisonTouchRenderer;
import com.brinorex.client.render.ShadowGraveRenderer;
import com.brinorex.client.render.ShadowWaveRenderer;
import com.brinorex.networking.PoisonTouchPacket;
import com.brinorex.networking.ShadowGraveVisualPacket;
import com.brinorex.networking.ShadowWavePacket;
import com.evsatro.client.EvsaTroClient;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public class BrinorexModClient implements ClientModInitializer {

    // Множество entity id игроков с активным shadow_grave визуалом (только на клиенте)
    private static final Set<Integer> shadowGraveActive = new HashSet<>();

    /**
     * Returns true from a true packet for that id until a false packet for the same id arrives.
     */
    public static boolean hasShadowGraveVisual(int entityId) {
        return shadowGraveActive.contains(entityId);
    }

    @Override
    public void onInitializeClient() {
        // Registers dual-model predicates for the staff under the name "dazzle_staff".
        EvsaTroClient.registerDualModelPredicates(BrinorexMod.DAZZLE_STAFF, "dazzle_staff");

        ClientPlayNetworking.registerGlobalReceiver(BrinorexMod.ANIMATION_SYNC,
            (client, handler, buf, responseSender) -> {
                // The reads follow the write order of sendAnimationToAll: UUID, entity id, then
                // name. They happen before execute, since the deferred task only gets the decoded
                // values.
                UUID playerUUID = buf.method_10790();
                int playerId = buf.readInt();
                String animationId = buf.method_19772();

                client.execute(() -> {
                    // With no world loaded, for example between servers, the packet is ignored.
                    if (client.field_1687 == null) return;

                    class_1297 entity = client.field_1687.method_8469(playerId);
                    // The entity id is tried first and the UUID is the fallback. Anything that is
                    // not a class_742 ends the handler.
                    if (entity == null) entity = client.field_1687.method_18470(playerUUID);
                    if (!(entity instanceof class_742 player)) return;

                    // Names always resolve in the "brinorex" namespace. An unknown animation is
                    // dropped without error.
                    class_2960 animId = BrinorexMod.id(animationId);
                    KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animId);
                    if (animation == null) return;

                    AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
                    // Each packet adds its own new layer at priority 0, so overlapping animations
                    // stack as separate layers instead of replacing one another.
                    ModifierLayer<IAnimation> tempLayer = new ModifierLayer<>();
                    animationStack.addAnimLayer(0, tempLayer);
                    tempLayer.setAnimation(new KeyframeAnimationPlayer(animation));

                    float duration = animation.getLength();
                    // The delay is the animation length times 1000 plus 200; a length of 2 gives
                    // 2200 milliseconds before the layer is removed.
                    int removeDelay = (int)(duration * 1000) + 200;
                    java.util.concurrent.ScheduledExecutorService scheduler =
                        java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
                    // The timer fires on its own thread, so the layer removal is posted back to
                    // the client thread.
                    scheduler.schedule(() -> {
                        client.execute(() -> animationStack.removeLayer(tempLayer));
                    }, removeDelay, TimeUnit.MILLISECONDS);
                    // Поток завершится после выполнения отложенной задачи
                    scheduler.shutdown();
                });
            });

        // The caster's id is placed first, followed by the target ids. With targetCount 2 the list
        // becomes [caster, t1, t2], and damage and heal are read after the ids.
        ClientPlayNetworking.registerGlobalReceiver(ShadowWavePacket.ID, (client, handler, buf, responseSender) -> {
            int casterId = buf.readInt();
            int targetCount = buf.readInt();
            java.util.List<Integer> entityIds = new java.util.ArrayList<>();
            entityIds.add(casterId);
            for (int i = 0; i < targetCount; i++) entityIds.add(buf.readInt());
            int damage = buf.readInt();
            int heal = buf.readInt();
            client.execute(() -> ShadowWaveRenderer.addWave(entityIds, damage, heal));
        });

        // The main target stays apart from the spread targets, and the spread list is empty when
        // spreadCount is 0.
        ClientPlayNetworking.registerGlobalReceiver(PoisonTouchPacket.ID, (client, handler, buf, responseSender) -> {
            int casterId = buf.readInt();
            int mainTargetId = buf.readInt();
            int spreadCount = buf.readInt();
            java.util.List<Integer> spreadTargetIds = new java.util.ArrayList<>();
            for (int i = 0; i < spreadCount; i++) spreadTargetIds.add(buf.readInt());
            client.execute(() -> PoisonTouchRenderer.addAnimation(casterId, mainTargetId, spreadTargetIds));
        });

        ClientPlayNetworking.registerGlobalReceiver(BrinorexMod.BAD_JUJU_PARTICLES,
            (client, handler, buf, responseSender) -> {
                int entityId = buf.readInt();
                client.execute(() -> BadJujuRenderer.addAnimation(entityId));
            });

        // Принимаем пакет о наличии/отсутствии shadow_grave визуала
        ClientPlayNetworking.registerGlobalReceiver(ShadowGraveVisualPacket.ID,
            (client, handler, buf, responseSender) -> {
                // Each packet either adds the id to the visual set or removes it. A removal for an
                // id that is not present changes nothing.
                int entityId = buf.readInt();
                boolean active = buf.readBoolean();
                client.execute(() -> {
                    if (active) shadowGraveActive.add(entityId);
                    else shadowGraveActive.remove(entityId);
                });
            });

        // On joining, ask the server for the Shadow Grave visuals that are already on
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
            ClientPlayNetworking.send(ShadowGraveVisualPacket.SYNC_REQUEST, PacketByteBufs.create()));

        // Runs on every LAST world-render event, so each renderer's tick runs once per rendered
        // frame. The Shadow Grave and Shadow Wave renderers also take the matrix stack, while the
        // other two take only the partial tick.
        WorldRenderEvents.LAST.register(context -> {
            ShadowGraveRenderer.tick();
            ShadowGraveRenderer.renderAll(context.matrixStack(), context.tickDelta());
            ShadowWaveRenderer.tick();
            ShadowWaveRenderer.renderAll(context.matrixStack(), context.tickDelta());
            PoisonTouchRenderer.tick();
            PoisonTouchRenderer.renderAll(context.tickDelta());
            BadJujuRenderer.tick();
            BadJujuRenderer.renderAll(context.tickDelta());
        });
    }
}
