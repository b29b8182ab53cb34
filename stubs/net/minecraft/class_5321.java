// Stand-in for Minecraft's RegistryKey: a registry id.
package net.minecraft;

public record class_5321<T>(String id) {}
