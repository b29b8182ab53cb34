// Stand-in for Minecraft's ReadView: reads saved data by key.
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public record class_11368(Map<String, Long> data) {
    public Optional<Long> method_71440(String key) { return Optional.ofNullable(data.get(key)); }
}
