// Stand-in for Minecraft's RegistryEntry: a value under its registry key.
package net.minecraft;

import java.util.Optional;

public record class_6880<T>(T comp_349, class_5321<T> key) {
    public boolean method_40225(class_5321<T> other) { return key.equals(other); }
    public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }
}
