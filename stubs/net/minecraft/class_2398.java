// Stand-in for Minecraft's ParticleTypes: happy and angry villager particles.
package net.minecraft;

public record class_2398(String id) {
    public static final class_2398 field_11211 = new class_2398("happy_villager");
    public static final class_2398 field_11251 = new class_2398("angry_villager");
}
