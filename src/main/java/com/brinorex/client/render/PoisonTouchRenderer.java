/*
 * Draws a client-side poison effect out of particles: a dark green ball flies from a caster to a
 * main target, then green clouds appear at that target and, after smaller balls travel outward, at
 * each spread target. addAnimation queues an entry with an 80-tick countdown, tick() counts every
 * entry down and drops it at zero, and renderAll draws each remaining entry from its current
 * count, so the phase shown depends only on how many ticks have passed. The static animation list
 * is the state all three share. Entities are looked up by id on every frame, so one that no longer
 * resolves simply stops drawing.
 */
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
 * Client-side renderer for poison_touch ability
 * Creates dark green poison ball that flies to target
 */
@Environment(EnvType.CLIENT)
public class PoisonTouchRenderer {

    /**
     * Entries are appended by addAnimation and removed only through the iterator in tick();
     * renderAll walks the same list without removing, so adding or removing during that walk would
     * break the ArrayList iterator.
     */
    private static final List<PoisonAnimation> activeAnimations = new ArrayList<>();

    // Dark green - toxic, unnatural, eww!
    private static final Vector3f DARK_GREEN_BALL = new Vector3f(0.05f, 0.4f, 0.05f);
    private static final Vector3f VERY_DARK_GREEN = new Vector3f(0.02f, 0.25f, 0.02f);
    private static final Vector3f LIGHT_GREEN = new Vector3f(0.5f, 1.0f, 0.3f);
    private static final Vector3f BRIGHT_GREEN = new Vector3f(0.7f, 1.0f, 0.5f);
    private static final Vector3f PALE_GREEN = new Vector3f(0.8f, 1.0f, 0.7f);

    @Environment(EnvType.CLIENT)
    private static class PoisonAnimation {
        /**
         * These ids are resolved against field_1687 on every render rather than held as entity
         * references.
         */
        int casterId;
        int mainTargetId;
        List<Integer> spreadTargetIds;
        /**
         * Counts down from 80; every phase boundary in renderAnimation (60, 50 and 30) is read
         * from this value.
         */
        int ticks;

        PoisonAnimation(int casterId, int mainTargetId, List<Integer> spreadTargetIds, int ticks) {
            this.casterId = casterId;
            this.mainTargetId = mainTargetId;
            this.spreadTargetIds = spreadTargetIds;
            this.ticks = ticks;
        }
    }

    /**
     * Add a new poison touch animation
     * @param casterId ID of the entity casting the ability
     * @param mainTargetId ID of the primary target
     * @param spreadTargetIds IDs of entities affected by spread
     */
    public static void addAnimation(int casterId, int mainTargetId, List<Integer> spreadTargetIds) {
        // The 80 here must match the 80.0f in the flightProgress formula; changing only one shifts
        // when the ball arrives.
        activeAnimations.add(new PoisonAnimation(casterId, mainTargetId, spreadTargetIds, 80)); // 4 seconds: 1s fly + 3s spread
    }

    /**
     * Update all active animations
     */
    public static void tick() {
        Iterator<PoisonAnimation> iterator = activeAnimations.iterator();
        while (iterator.hasNext()) {
            PoisonAnimation anim = iterator.next();
            anim.ticks--;
            
            // Removing at zero means renderAnimation only ever sees counts from 80 down to 1.
            if (anim.ticks <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Render all active poison touch animations
     */
    public static void renderAll(float partialTick) {
        class_310 client = class_310.method_1551();
        // Every entity lookup and particle spawn below goes through field_1687, so nothing can
        // draw while it is null.
        if (client.field_1687 == null) return;

        for (PoisonAnimation anim : activeAnimations) {
            renderAnimation(anim, client, partialTick);
        }
    }

    private static void renderAnimation(PoisonAnimation anim, class_310 client, float partialTick) {
        class_1297 caster = client.field_1687.method_8469(anim.casterId);
        class_1297 mainTarget = client.field_1687.method_8469(anim.mainTargetId);
        
        // Both ids must resolve or nothing is drawn this frame, including the spread clouds.
        if (caster == null || mainTarget == null) return;

        // Phase 1: Ball flying to main target (0-1 seconds)
        // Phase 2: Cloud spreading to all targets (1-4 seconds)
        
        float flightProgress = Math.min(1.0f, (80.0f - anim.ticks) / 20.0f); // 1 second flight
        
        // Blends field_6038 toward method_23317() by partialTick, e.g. 10 and 11 with partialTick
        // 0.25 give 10.25; the +1.0 lifts the point one block above the entity position.
        double casterX = caster.field_6038 + (caster.method_23317() - caster.field_6038) * partialTick;
        double casterY = caster.field_5971 + (caster.method_23318() - caster.field_5971) * partialTick + 1.0;
        double casterZ = caster.field_5989 + (caster.method_23321() - caster.field_5989) * partialTick;
        
        double targetX = mainTarget.field_6038 + (mainTarget.method_23317() - mainTarget.field_6038) * partialTick;
        double targetY = mainTarget.field_5971 + (mainTarget.method_23318() - mainTarget.field_5971) * partialTick + 1.0;
        double targetZ = mainTarget.field_5989 + (mainTarget.method_23321() - mainTarget.field_5989) * partialTick;

        // Phase 1: Dark green ball flying to main target
        if (flightProgress < 1.0f) {
            // Linear step along the caster-to-target line: at ticks 70, flightProgress is (80 -
            // 70) / 20 = 0.5, so the ball sits halfway.
            double x = casterX + (targetX - casterX) * flightProgress;
            double y = casterY + (targetY - casterY) * flightProgress;
            double z = casterZ + (targetZ - casterZ) * flightProgress;
            
            // Spawn dark green ball
            spawnBall(x, y, z, 15);
            
            // Trail particles behind
            for (int i = 1; i <= 3; i++) {
                // Each trail point lags 0.05 further behind the ball; points whose progress would
                // be zero or negative are skipped, so right after launch fewer than three appear.
                double trailProgress = flightProgress - (i * 0.05f);
                if (trailProgress > 0) {
                    double trailX = casterX + (targetX - casterX) * trailProgress;
                    double trailY = casterY + (targetY - casterY) * trailProgress;
                    double trailZ = casterZ + (targetZ - casterZ) * trailProgress;
                    spawnTrail(trailX, trailY, trailZ, 3);
                }
            }
        }

        // Phase 2: Cloud spread to all targets (starts after 1 second)
        if (flightProgress >= 1.0f) {
            // Stays at full strength until ticks reaches 30, then falls linearly: ticks 15 gives
            // 0.5, halving every cloud particle size.
            float fadeProgress = anim.ticks > 30 ? 1.0f : anim.ticks / 30.0f;
            
            // Main target cloud
            spawnCloud(targetX, targetY, targetZ, 15, fadeProgress);
            
            // Spread cloud to all affected targets
            for (int spreadId : anim.spreadTargetIds) {
                class_1297 spreadTarget = client.field_1687.method_8469(spreadId);
                // Unlike the main target, a spread target that fails to resolve is skipped on its
                // own while the rest still draw.
                if (spreadTarget == null) continue;
                
                double spreadX = spreadTarget.field_6038 + (spreadTarget.method_23317() - spreadTarget.field_6038) * partialTick;
                double spreadY = spreadTarget.field_5971 + (spreadTarget.method_23318() - spreadTarget.field_5971) * partialTick + 1.0;
                double spreadZ = spreadTarget.field_5989 + (spreadTarget.method_23321() - spreadTarget.field_5989) * partialTick;
                
                // Mini ball traveling to spread target (if early in phase 2)
                if (anim.ticks > 50) {
                    // Measured from ticks 60, the start of the cloud phase, over the 10 ticks
                    // before the spread clouds: ticks 55 gives 0.5. The > 0 check drops ticks 60
                    // itself.
                    float spreadProgress = (60 - anim.ticks) / 10.0f;
                    // The upper bound ends the mini ball at ticks 51 (progress 0.9); from ticks 50
                    // the ticks > 50 branch is skipped and the cloud below takes over.
                    if (spreadProgress < 1.0f && spreadProgress > 0) {
                        double x = targetX + (spreadX - targetX) * spreadProgress;
                        double y = targetY + (spreadY - targetY) * spreadProgress;
                        double z = targetZ + (spreadZ - targetZ) * spreadProgress;
                        spawnBall(x, y, z, 10);
                        
                        for (int i = 1; i <= 2; i++) {
                            // Two trail points, each lagging a further 0.08 of the main-to-spread
                            // path.
                            double trailProgress = spreadProgress - (i * 0.08f);
                            if (trailProgress > 0) {
                                double trailX = targetX + (spreadX - targetX) * trailProgress;
                                double trailY = targetY + (spreadY - targetY) * trailProgress;
                                double trailZ = targetZ + (spreadZ - targetZ) * trailProgress;
                                spawnTrail(trailX, trailY, trailZ, 2);
                            }
                        }
                    }
                }
                
                // Cloud at spread target
                if (anim.ticks <= 50) {
                    // From ticks 50 down, each spread target gets a 10-particle cloud using the
                    // same fade as the main target.
                    spawnCloud(spreadX, spreadY, spreadZ, 10, fadeProgress);
                }
            }
        }
    }

    /**
     * Picks a random direction from two angles as spherical coordinates and a radius up to 0.3, so
     * count particles fill a sphere of radius 0.3 around the point; zero velocity keeps them from
     * drifting apart.
     */
    private static void spawnBall(double x, double y, double z, int count) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        
        for (int i = 0; i < count; i++) {
            Vector3f color = Math.random() > 0.5 ? DARK_GREEN_BALL : VERY_DARK_GREEN;
            float size = 0.6f + (float) Math.random() * 0.5f;
            
            // Tight ball shape
            double angle1 = Math.random() * Math.PI * 2;
            double angle2 = Math.random() * Math.PI;
            double radius = Math.random() * 0.3;
            
            double offsetX = Math.cos(angle1) * Math.sin(angle2) * radius;
            double offsetY = Math.cos(angle2) * radius;
            double offsetZ = Math.sin(angle1) * Math.sin(angle2) * radius;
            
            client.field_1687.method_8406(
                new class_2390(color, size),
                x + offsetX,
                y + offsetY,
                z + offsetZ,
                0, 0, 0
            );
        }
    }

    /**
     * Scatters count particles within a 0.2-wide cube around the point with zero velocity, so
     * trail points stay where the ball passed.
     */
    private static void spawnTrail(double x, double y, double z, int count) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        
        for (int i = 0; i < count; i++) {
            Vector3f color = getRandomLightGreen();
            float size = 0.4f + (float) Math.random() * 0.4f;
            
            client.field_1687.method_8406(
                new class_2390(color, size),
                x + (Math.random() - 0.5) * 0.2,
                y + (Math.random() - 0.5) * 0.2,
                z + (Math.random() - 0.5) * 0.2,
                0, 0, 0
            );
        }
    }

    /**
     * Spreads particles over a box 0.8 wide and 1.2 tall with a slight upward drift of 0.01 to
     * 0.03; sizes scale with fadeProgress, so a fade near 0 yields near-zero-size particles.
     */
    private static void spawnCloud(double x, double y, double z, int count, float fadeProgress) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        
        for (int i = 0; i < count; i++) {
            Vector3f color = getRandomLightGreen();
            float size = (0.4f + (float) Math.random() * 0.6f) * fadeProgress;
            
            client.field_1687.method_8406(
                new class_2390(color, size),
                x + (Math.random() - 0.5) * 0.8,
                y + (Math.random() - 0.5) * 1.2,
                z + (Math.random() - 0.5) * 0.8,
                (Math.random() - 0.5) * 0.02,
                0.01 + Math.random() * 0.02,
                (Math.random() - 0.5) * 0.02
            );
        }
    }

    private static Vector3f getRandomLightGreen() {
        // Math.random() is below 1, so the cast yields only 0, 1 or 2, and default handles 2.
        int choice = (int) (Math.random() * 3);
        return switch (choice) {
            case 0 -> LIGHT_GREEN;
            case 1 -> BRIGHT_GREEN;
            default -> PALE_GREEN;
        };
    }
}
