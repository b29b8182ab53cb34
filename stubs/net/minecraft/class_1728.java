// Stand-in for Minecraft's merchant screen handler: an open trade screen.
package net.minecraft;

public class class_1728 {}
