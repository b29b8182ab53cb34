// Stand-in for Minecraft's TradeOffers: trade pools by profession and level.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

/**
 * Trade pools in this stub cover only farmer and librarian, with made-up items priced from the
 * level, unlike Minecraft's, which holds pools for many professions.
 */
public final class class_3853 {
    public static final Map<class_5321<class_3852>, Int2ObjectMap<class_1652[]>> field_17067 = Map.of(
            new class_5321<>("farmer"), pool("bread apple pie", "cookie melon cake", "carrot stew beet", "pumpkin hay honey", "bell lamp clock"),
            new class_5321<>("librarian"), pool("paper book shelf", "ink glass lantern", "compass map tag", "quill lectern wax", "bell lamp clock"));

    public interface class_1652 {
        class_1914 create(Random random);
    }

    // Levels 1 to 5; prices grow with the level.
    private static Int2ObjectMap<class_1652[]> pool(String... levels) {
        Int2ObjectMap<class_1652[]> pool = new Int2ObjectOpenHashMap<>();
        for (int i = 0; i < levels.length; i++) {
            int level = i + 1;
            pool.put(level, Arrays.stream(levels[i].split(" "))
                    .map(id -> (class_1652) random -> new class_1914(new class_1792(id), level + random.nextInt(4 * level), 0))
                    .toArray(class_1652[]::new));
        }
        return pool;
    }
}
