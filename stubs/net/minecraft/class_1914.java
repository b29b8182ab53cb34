// Stand-in for Minecraft's TradeOffer: one item for emeralds, and how often it was traded.
package net.minecraft;

public class class_1914 {
    public final class_1792 item;
    private final int price;
    private int uses;

    public class_1914(class_1792 item, int price, int uses) {
        this.item = item;
        this.price = price;
        this.uses = uses;
    }

    public int method_8249() { return uses; }
    public void use() { uses++; }
    public class_1914 method_53881() { return new class_1914(item, price, uses); }

    @Override
    public String toString() { return item.id() + " for " + price + " emeralds (traded " + uses + ")"; }
}
