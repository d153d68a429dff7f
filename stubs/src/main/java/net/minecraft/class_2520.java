// Stand-in for Minecraft's NbtElement (host stub).
package net.minecraft;

public interface class_2520 {}
