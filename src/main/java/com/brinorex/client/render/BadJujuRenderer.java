package com.brinorex.client.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_310;

import org.joml.Vector3f;

/**
 * Client-side renderer for bad_juju effect
 * Creates pink smoke/particle effects around the target entity
 */
@Environment(EnvType.CLIENT)
public class BadJujuRenderer {

    /**
     * Entries are never merged: calling addAnimation twice for one entity keeps both, doubling its
     * particles until each expires.
     */
    private static final List<BadJujuAnimation> activeAnimations = new ArrayList<>();

    private static final Vector3f PINK = new Vector3f(1.0f, 0.25f, 0.55f);
    private static final Vector3f LIGHT_PINK = new Vector3f(1.0f, 0.7f, 0.85f);
    private static final Vector3f DARK_PINK = new Vector3f(0.85f, 0.2f, 0.45f);
    private static final Vector3f HOT_PINK = new Vector3f(1.0f, 0.15f, 0.5f);
    
    /**
     * Advanced only by tick(), so it counts ticks, not render calls. The smoke spiral's angle
     * follows it.
     */
    private static int renderTicks = 0;

    @Environment(EnvType.CLIENT)
    private static class BadJujuAnimation {
        int entityId;
        int ticks;

        BadJujuAnimation(int entityId, int ticks) {
            this.entityId = entityId;
            this.ticks = ticks;
        }
    }

    /**
     * Add a new bad juju animation for the given entity
     * @param entityId ID of the entity with bad juju
     */
    public static void addAnimation(int entityId) {
        // Lasts 40 tick() calls. The entry is removed on the call that brings ticks to 0, so it is
        // drawn with ticks 40 down to 1.
        activeAnimations.add(new BadJujuAnimation(entityId, 40)); // 2 seconds at 20 TPS
    }

    /**
     * Update all active animations (called every client tick)
     */
    public static void tick() {
        renderTicks++;
        
        Iterator<BadJujuAnimation> iterator = activeAnimations.iterator();
        while (iterator.hasNext()) {
            BadJujuAnimation anim = iterator.next();
            
            anim.ticks--;
            
            if (anim.ticks <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Render all active bad juju animations
     * @param partialTick Partial ticks for smooth interpolation
     */
    public static void renderAll(float partialTick) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;

        // Particles are spawned on every call, so the amount grows with how often renderAll runs
        // per tick, not only with game time.
        for (BadJujuAnimation anim : activeAnimations) {
            renderAnimation(anim, client, partialTick);
        }
    }

    private static void renderAnimation(BadJujuAnimation anim, class_310 client, float partialTick) {
        class_1297 entity = client.field_1687.method_8469(anim.entityId);
        // A missing entity skips drawing only. The entry keeps counting down and shows again if
        // the entity returns before expiry.
        if (entity == null) return;

        // Calculate entity position with interpolation
        double x = entity.field_6038 + (entity.method_23317() - entity.field_6038) * partialTick;
        double y = entity.field_5971 + (entity.method_23318() - entity.field_5971) * partialTick + 1.0; // Center of entity
        double z = entity.field_5989 + (entity.method_23321() - entity.field_5989) * partialTick;

        // Fade out in the last second (20 ticks)
        float fadeProgress = anim.ticks > 20 ? 1.0f : anim.ticks / 20.0f;

        // Spawn swirling pink particles around entity
        for (int i = 0; i < 20 * fadeProgress; i++) {
            // Count and size both scale with fadeProgress. At ticks 10 it is 0.5: the loop runs 10
            // times and sizes are halved. At ticks 1 one particle at 5% size remains.
            Vector3f color = getRandomPink();
            float size = 0.5f + (float) Math.random() * 0.7f;
            
            // Random point on a ring around the entity, drifting sideways along the ring
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.5 + Math.random() * 1.0;
            double height = (Math.random() - 0.5) * 2.0;
            
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            
            client.field_1687.method_8406(
                new class_2390(color, size * fadeProgress),
                x + offsetX,
                y + height,
                z + offsetZ,
                -Math.sin(angle) * 0.02,
                0.01 + Math.random() * 0.02,
                Math.cos(angle) * 0.02
            );
        }

        // Add some extra billowing smoke
        for (int i = 0; i < 10 * fadeProgress; i++) {
            Vector3f color = Math.random() > 0.5 ? LIGHT_PINK : PINK;
            float size = 0.4f + (float) Math.random() * 0.5f;
            
            // The angle comes from renderTicks and the index, not from randomness. Puffs sit 0.2
            // rad apart and the pattern turns 0.2 rad per tick.
            double angle = (renderTicks + i) * 0.2;
            double radius = 0.3 + Math.random() * 0.5;
            double height = (Math.random() - 0.5) * 3.0;
            
            client.field_1687.method_8406(
                new class_2390(color, size * fadeProgress),
                x + Math.cos(angle) * radius,
                y + height,
                z + Math.sin(angle) * radius,
                0, 0.03, 0
            );
        }
    }

    private static Vector3f getRandomPink() {
        // Math.random() stays below 1, so choice is 0 to 3 with equal odds, and default covers 3.
        int choice = (int) (Math.random() * 4);
        return switch (choice) {
            case 0 -> PINK;
            case 1 -> LIGHT_PINK;
            case 2 -> DARK_PINK;
            default -> HOT_PINK;
        };
    }
}
