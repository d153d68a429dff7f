// Stand-in for Minecraft's BufferBuilder (host stub): counts finished vertices between begin and draw.
package net.minecraft;

import org.joml.Matrix4f;

public class class_287 {
	private boolean building;
	private int vertices;

	public void method_1328(class_293.class_5596 mode, class_293 format) {
		if (building) throw new IllegalStateException("Already building!");
		building = true;
		vertices = 0;
	}

	/**
	 * Ignores position and colour, unlike Minecraft's BufferBuilder, which stores them as vertex
	 * data.
	 */
	public class_287 method_22918(Matrix4f matrix, float x, float y, float z) { return this; }
	public class_287 method_22915(float r, float g, float b, float a) { return this; }
	public void method_1344() { vertices++; }

	int end() {
		if (!building) throw new IllegalStateException("Not building!");
		building = false;
		return vertices;
	}
}
