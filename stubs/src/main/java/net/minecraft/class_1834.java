// Stand-in for Minecraft's ToolMaterials (host stub).
package net.minecraft;

public enum class_1834 { field_8930 }
