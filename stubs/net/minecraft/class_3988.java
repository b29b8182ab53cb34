// Stand-in for Minecraft's MerchantEntity: its offers, drawn from trade pools.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_3988 {
    private class_1916 offers = new class_1916();

    public class_1916 method_8264() { return offers; }
    public void method_16917(class_1916 offers) { this.offers = offers; }

    // Adds up to count offers from distinct factories of the pool, chosen at random.
    protected void method_19170(class_3218 world, class_1916 offers, class_3853.class_1652[] factories, int count) {
        List<class_3853.class_1652> pool = new ArrayList<>(List.of(factories));
        Collections.shuffle(pool, world.random);
        for (class_3853.class_1652 factory : pool.subList(0, Math.min(count, pool.size()))) {
            offers.add(factory.create(world.random));
        }
    }
}
