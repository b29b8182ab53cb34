/*
 * Mixin invoker: casting an instance of the targeted class to this interface lets callers run the
 * target method with a world argument.
 */
package villagertrade.reroll.mixin;

import net.minecraft.class_1646;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1646.class)
public interface VillagerEntityInvoker {
    @Invoker(value = "method_7237")
    void vtr$invokeFillRecipes(class_3218 world);
}
