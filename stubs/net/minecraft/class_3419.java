// Stand-in for Minecraft's SoundCategory: the neutral category.
package net.minecraft;

public enum class_3419 { field_15254 }
