// Stand-in for Minecraft's SoundEvents: the villager's yes and no.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14622 = new class_3414("villager.yes");
    public static final class_3414 field_15008 = new class_3414("villager.no");
}
