// Stand-in for Minecraft's VillagerEntity: data, age, position, trades, saved data.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1646 extends class_3988 {
    public class_3850 data;
    private final boolean baby;

    public class_1646(class_3850 data, boolean baby) {
        this.data = data;
        this.baby = baby;
    }

    public class_3850 method_7231() { return data; }
    public boolean method_6109() { return baby; }
    public class_2338 method_24515() { return new class_2338(0, 64, 0); }
    public double method_23317() { return 0.5; }
    public double method_23323(double heightScale) { return 64 + 1.95 * heightScale; }
    public double method_23321() { return 0.5; }

    // Adds two offers from its profession's pool at its level.
    protected void method_7237(class_3218 world) {
        var pools = class_3853.field_17067.get(data.comp_3521().key());
        var factories = pools == null ? null : pools.get(data.comp_3522());
        if (factories != null) method_19170(world, method_8264(), factories, 2);
    }

    public Map<String, Long> save() {
        Map<String, Long> saved = new HashMap<>();
        method_5652(new class_11372(saved));
        return saved;
    }

    public void load(Map<String, Long> data) { method_5749(new class_11368(data)); }

    /**
     * Empty here, so saved data holds only what mixins add; Minecraft's villager writes its own
     * fields too.
     */
    protected void method_5652(class_11372 view) {}

    protected void method_5749(class_11368 view) {}
}
