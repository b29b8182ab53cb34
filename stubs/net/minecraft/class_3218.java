// Stand-in for Minecraft's ServerWorld: tick clock, random, sounds and particles played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_3218 implements class_1937 {
    public final Random random = new Random();
    public final List<String> played = new ArrayList<>();
    public long time;

    public boolean method_8608() { return false; }
    public long method_75260() { return time; }

    /**
     * Records only the sound id, ignoring the position, volume and pitch that Minecraft uses.
     */
    public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        played.add("sound " + sound.id());
    }

    public void method_65096(class_2398 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        played.add("particles " + count + " x " + particle.id());
    }
}
