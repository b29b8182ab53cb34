// Stand-in for Minecraft's WriteView: writes saved data under keys.
package net.minecraft;

import java.util.Map;

public record class_11372(Map<String, Long> data) {
    public void method_71466(String key, long value) { data.put(key, value); }
}
