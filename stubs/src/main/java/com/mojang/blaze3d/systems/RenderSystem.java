// Stand-in for Minecraft's RenderSystem (host stub): there is no GPU here, so each call does nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public class RenderSystem {
	public static void depthMask(boolean mask) {}
	public static void enableBlend() {}
	public static void disableBlend() {}
	public static void defaultBlendFunc() {}
	public static void setShader(Supplier<?> shader) {}
	public static void setShaderColor(float r, float g, float b, float a) {}
}
