// Stand-in for Minecraft's VillagerProfession: the keys of the two professions without a job.
package net.minecraft;

public final class class_3852 {
    public static final class_5321<class_3852> field_17051 = new class_5321<>("none");
    public static final class_5321<class_3852> field_17062 = new class_5321<>("nitwit");
}
