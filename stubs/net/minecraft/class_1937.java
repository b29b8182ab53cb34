// Stand-in for Minecraft's World: its side and its tick clock.
package net.minecraft;

public interface class_1937 {
    boolean method_8608();
    long method_75260();
}
