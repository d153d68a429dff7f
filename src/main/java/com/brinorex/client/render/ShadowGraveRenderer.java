/*
 * Draws a pink beam of light, a spinning horizontal ring and several particle streams around every
 * player in the client world who passes BrinorexModClient.hasShadowGraveVisual and method_5805.
 * tick() advances a counter that drives the ring's rotation and height and gates how often
 * particles spawn; renderAll runs each frame with the pose stack and partial tick and draws for
 * each matching player in turn. Geometry is placed relative to the camera by subtracting its
 * position, and each draw sets blending and depth-write state and restores it afterwards.
 */
package com.brinorex.client.render;

import com.brinorex.BrinorexModClient;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Client-side renderer for shadow_grave effect
 * Creates light pink pillar of light on trapped players
 */
@Environment(EnvType.CLIENT)
public class ShadowGraveRenderer {

    /**
     * Advanced only by tick(), so every frame within one tick sees the same value; partialTick
     * fills the gap where smooth motion is needed.
     */
    private static int renderTicks = 0;
    
    // Pink light theme
    private static final Vector3f PINK = new Vector3f(1.0f, 0.25f, 0.55f);

    /**
     * Call every client tick to update animation counters
     */
    public static void tick() {
        renderTicks++;
    }

    /**
     * Render light pillar for all players with shadow_grave
     */
    public static void renderAll(class_4587 poseStack, float partialTick) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;

        // World positions minus this camera position give the translations pushed onto the pose
        // stack below.
        class_243 cam = client.field_1773.method_19418().method_19326();

        for (class_1657 player : client.field_1687.method_18456()) {
            // A player is drawn only when both the visual flag for its method_5628 id and
            // method_5805 hold.
            if (!BrinorexModClient.hasShadowGraveVisual(player.method_5628())) continue;
            if (!player.method_5805()) continue;
            
            renderForPlayer(player, poseStack, cam, partialTick);
        }
    }

    private static void renderForPlayer(class_1657 player, class_4587 poseStack, class_243 cam, float partialTick) {
        // Interpolated feet position, blending field_6038 toward method_23317() by partialTick;
        // unlike the beam and ring heights, no offset is added here.
        double px = player.field_6038 + (player.method_23317() - player.field_6038) * partialTick;
        double py = player.field_5971 + (player.method_23318() - player.field_5971) * partialTick;
        double pz = player.field_5989 + (player.method_23321() - player.field_5989) * partialTick;

        // Grows by 0.04 per tick: the ring turns time * 20, i.e. 0.8 degrees per tick, and the
        // height phase time * 0.08 moves 0.0032 radians per tick, so one full rise and fall takes
        // about 1963 ticks.
        float time = (renderTicks + partialTick) * 0.04f;
        
        // Ring height slowly oscillates between 0 and 2 blocks above the player's feet
        float ringHeight = 1.0f + (float) Math.sin(time * 0.08f) * 1.0f;

        // 1. Render light beam (from player up towards sky)
        renderLightBeam(poseStack, px, py, pz, cam);

        // 2. Render rotating ring around the player
        renderRing(poseStack, px, py, pz, cam, time, ringHeight);

        // 3. Particles around the ring and inside the beam
        renderParticles(player, px, py, pz, ringHeight);
    }

    /**
     * Light beam from player going up to the sky
     */
    private static void renderLightBeam(class_4587 poseStack, double px, double py, double pz, class_243 cam) {
        poseStack.method_22903();
        // Lifts the origin to 5 above the feet so the beam's narrow top sits at the origin and its
        // base, at -height, lands on the feet; the +5 must match height.
        poseStack.method_22904(px - cam.field_1352, py - cam.field_1351 + 5, pz - cam.field_1350);

        // Depth writes are off while the translucent beam draws so it does not hide geometry drawn
        // behind it later; depthMask(true) below restores them.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);

        class_289 tesselator = class_289.method_1348();
        class_287 buffer = tesselator.method_1349();
        // Each vertex below supplies a position and a colour to match the format begun here.
        buffer.method_1328(class_293.class_5596.field_27379, class_290.field_1576);

        Matrix4f matrix = poseStack.method_23760().method_23761();

        // The base radius is over five times the top, so the beam tapers upward, and top alpha
        // 0.35 against base 0.08 makes it brightest near the top.
        float topRadius = 0.15f;
        float bottomRadius = 0.8f;
        float height = 5.0f;
        int segments = 64;

        float r = 1.0f, g = 0.25f, b = 0.55f;
        float alphaTop = 0.35f;
        float alphaBottom = 0.08f;

        // Each of the 64 segments spans 2π/64, about 0.098 radians; its two three-vertex groups
        // cover the quad between the top and base edges at angles a1 and a2.
        for (int i = 0; i < segments; i++) {
            float a1 = (float)(2 * Math.PI * i / segments);
            float a2 = (float)(2 * Math.PI * (i + 1) / segments);

            float x1t = topRadius * (float) Math.cos(a1);
            float z1t = topRadius * (float) Math.sin(a1);
            float x2t = topRadius * (float) Math.cos(a2);
            float z2t = topRadius * (float) Math.sin(a2);

            float x1b = bottomRadius * (float) Math.cos(a1);
            float z1b = bottomRadius * (float) Math.sin(a1);
            float x2b = bottomRadius * (float) Math.cos(a2);
            float z2b = bottomRadius * (float) Math.sin(a2);

            // Narrow top at the origin, wide base reaching down to the player
            buffer.method_22918(matrix, x1t, 0, z1t).method_22915(r, g, b, alphaTop).method_1344();
            buffer.method_22918(matrix, x1b, -height, z1b).method_22915(r, g, b, alphaBottom).method_1344();
            buffer.method_22918(matrix, x2b, -height, z2b).method_22915(r, g, b, alphaBottom).method_1344();

            buffer.method_22918(matrix, x1t, 0, z1t).method_22915(r, g, b, alphaTop).method_1344();
            buffer.method_22918(matrix, x2b, -height, z2b).method_22915(r, g, b, alphaBottom).method_1344();
            buffer.method_22918(matrix, x2t, 0, z2t).method_22915(r, g, b, alphaTop).method_1344();
        }

        // Submits the whole buffer; it has to run before the render state below is restored.
        tesselator.method_1350();

        // Undoes the setup: shader colour reset, depth writes back on, blending off, and the pose
        // pushed by method_22903 popped by method_22909.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        poseStack.method_22909();
    }

    /**
     * Render horizontal ring around the player at the given height
     */
    private static void renderRing(class_4587 poseStack, double px, double py, double pz, class_243 cam, float time, float ringHeight) {
        poseStack.method_22903();
        // Places the ring ringHeight above the feet, which renderForPlayer keeps between 0 and 2.
        poseStack.method_22904(px - cam.field_1352, py - cam.field_1351 + ringHeight, pz - cam.field_1350);
        
        // Rotate ring over time
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(time * 20.0f));

        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);

        class_289 tesselator = class_289.method_1348();
        class_287 buffer = tesselator.method_1349();
        buffer.method_1328(class_293.class_5596.field_27379, class_290.field_1576);

        Matrix4f matrix = poseStack.method_23760().method_23761();

        // The band is 0.1 wide and centred at radius 0.9, the same radius renderParticles uses for
        // the ring particles.
        float innerR = 0.85f;
        float outerR = 0.95f;
        float thickness = 0.03f; // Thin horizontal ring
        int segments = 64;

        float r = 1.0f, g = 0.25f, b = 0.55f;
        float alpha = 0.9f;

        for (int i = 0; i < segments; i++) {
            float a1 = (float)(2 * Math.PI * i / segments);
            float a2 = (float)(2 * Math.PI * (i + 1) / segments);

            // Computed once per edge and shared by the inner and outer corners of the segment.
            float cosA1 = (float) Math.cos(a1);
            float sinA1 = (float) Math.sin(a1);
            float cosA2 = (float) Math.cos(a2);
            float sinA2 = (float) Math.sin(a2);

            // Corners of the ring segment
            float x1 = innerR * cosA1, z1 = innerR * sinA1;
            float x2 = outerR * cosA1, z2 = outerR * sinA1;
            float x3 = outerR * cosA2, z3 = outerR * sinA2;
            float x4 = innerR * cosA2, z4 = innerR * sinA2;

            // Top of ring
            buffer.method_22918(matrix, x1, thickness, z1).method_22915(r, g, b, alpha).method_1344();
            // Top faces list the corners in the order 1, 2, 3 and 1, 3, 4 at height +thickness.
            buffer.method_22918(matrix, x2, thickness, z2).method_22915(r, g, b, alpha).method_1344();
            buffer.method_22918(matrix, x3, thickness, z3).method_22915(r, g, b, alpha).method_1344();

            buffer.method_22918(matrix, x1, thickness, z1).method_22915(r, g, b, alpha).method_1344();
            buffer.method_22918(matrix, x3, thickness, z3).method_22915(r, g, b, alpha).method_1344();
            buffer.method_22918(matrix, x4, thickness, z4).method_22915(r, g, b, alpha).method_1344();

            // Bottom of ring
            buffer.method_22918(matrix, x1, -thickness, z1).method_22915(r, g, b, alpha * 0.7f).method_1344();
            // The bottom faces reverse the corner order (1, 3, 2 and 1, 4, 3) so they wind
            // opposite to the top, and draw at 0.9 * 0.7 = 0.63 alpha.
            buffer.method_22918(matrix, x3, -thickness, z3).method_22915(r, g, b, alpha * 0.7f).method_1344();
            buffer.method_22918(matrix, x2, -thickness, z2).method_22915(r, g, b, alpha * 0.7f).method_1344();

            buffer.method_22918(matrix, x1, -thickness, z1).method_22915(r, g, b, alpha * 0.7f).method_1344();
            buffer.method_22918(matrix, x4, -thickness, z4).method_22915(r, g, b, alpha * 0.7f).method_1344();
            buffer.method_22918(matrix, x3, -thickness, z3).method_22915(r, g, b, alpha * 0.7f).method_1344();
        }

        // Submits the ring buffer before the state restore below, mirroring renderLightBeam.
        tesselator.method_1350();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        poseStack.method_22909();
    }

    /**
     * Spawn particles around the ring, inside the beam and around the player
     */
    private static void renderParticles(class_1657 player, double px, double py, double pz, float ringHeight) {
        class_310 client = class_310.method_1551();
        // Every spawn below goes through field_1687, so a null world skips all particles.
        if (client.field_1687 == null) return;

        // Particles floating around ring
        if (renderTicks % 2 == 0) {
            // renderTicks changes only in tick(), so every frame drawn during an even tick spawns
            // another three, and the spawn rate rises with frame rate.
            for (int i = 0; i < 3; i++) {
                float angle = (float)(Math.random() * 2 * Math.PI);
                float radius = 0.9f;
                
                double particleX = px + radius * Math.cos(angle);
                // Ring particles sit on the ring's current height at radius 0.9 and rise at 0.02
                // per tick.
                double particleY = py + ringHeight;
                double particleZ = pz + radius * Math.sin(angle);
                
                // Rising particles
                client.field_1687.method_8406(
                    new class_2390(PINK, 0.7f),
                    particleX, particleY, particleZ,
                    0, 0.02, 0
                );
            }
        }

        // Particles drifting down inside the light beam
        if (renderTicks % 3 == 0) {
            for (int i = 0; i < 2; i++) {
                // An offset of 0 to 5 keeps particles between the feet and py + 5, the beam's
                // span, and a radius under 0.6 keeps them inside the 0.8 base.
                double heightOffset = Math.random() * 5.0;
                float angle = (float)(Math.random() * 2 * Math.PI);
                float radius = (float)(Math.random() * 0.6f);
                
                double particleX = px + radius * Math.cos(angle);
                double particleY = py + 5.0 - heightOffset;
                double particleZ = pz + radius * Math.sin(angle);
                
                client.field_1687.method_8406(
                    new class_2390(PINK, 0.5f),
                    particleX, particleY, particleZ,
                    0, -0.01, 0
                );
            }
        }

        // Sparkles around player
        if (renderTicks % 10 == 0) {
            // One sparkle per frame on ticks divisible by 10, placed 0.5 to 1.0 from the player's
            // centre and 0.5 to 2.0 above the feet.
            float angle = (float)(Math.random() * 2 * Math.PI);
            float radius = 0.5f + (float) Math.random() * 0.5f;
            
            double particleX = px + radius * Math.cos(angle);
            double particleY = py + 0.5 + Math.random() * 1.5;
            double particleZ = pz + radius * Math.sin(angle);
            
            client.field_1687.method_8406(
                new class_2390(PINK, 1.0f),
                particleX, particleY, particleZ,
                0, 0.03, 0
            );
        }
    }
}
