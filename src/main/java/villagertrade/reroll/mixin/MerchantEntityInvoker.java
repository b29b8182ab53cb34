/*
 * Mixin invoker interface: casting an instance of the targeted class to it lets other code call
 * the target method with a world, an offer list, a factory array and a count.
 */
package villagertrade.reroll.mixin;

import net.minecraft.class_1916;
import net.minecraft.class_3218;
import net.minecraft.class_3853;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_3988.class)
public interface MerchantEntityInvoker {
    @Invoker(value = "method_19170")
    void vtr$fillRecipesFromPool(class_3218 world, class_1916 offers, class_3853.class_1652[] factories, int count);
}
