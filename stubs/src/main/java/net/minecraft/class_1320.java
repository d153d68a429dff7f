// Stand-in for Minecraft's EntityAttribute (host stub): a name and a base value.
package net.minecraft;

public record class_1320(String name, double base) {}
