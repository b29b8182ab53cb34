/*
 * Adds two long timestamps to each targeted entity, exposes them through the VillagerRerollState
 * accessors, and saves and loads them with the entity's own data. Both injections run at the tail
 * of the targeted methods, so these keys are handled after the entity's existing save and load
 * steps.
 */
package villagertrade.reroll.mixin;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1646;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import villagertrade.reroll.access.VillagerRerollState;

/**
 * Provides persistent per-villager storage for two cooldown timestamps using Mojang WriteView/ReadView.
 */
@Mixin(class_1646.class)
public class VillagerRerollDataMixin implements VillagerRerollState {
    @Unique
    private long vtr$openMenuUntil = 0L;
    @Unique
    private long vtr$rerollUntil = 0L;

    @Override
    public long vtr$getOpenMenuUntil() {
        return vtr$openMenuUntil;
    }

    @Override
    public void vtr$setOpenMenuUntil(long value) {
        vtr$openMenuUntil = value;
    }

    @Override
    public long vtr$getRerollUntil() {
        return vtr$rerollUntil;
    }

    @Override
    public void vtr$setRerollUntil(long value) {
        vtr$rerollUntil = value;
    }

    /**
     * The key strings must match those in vtr$read, or saved values are lost on reload.
     */
    @Inject(method = "method_5652", at = @At("TAIL"))
    private void vtr$write(class_11372 view, CallbackInfo ci) {
        view.method_71466("vtr_openMenuUntil", vtr$openMenuUntil);
        view.method_71466("vtr_rerollUntil", vtr$rerollUntil);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void vtr$read(class_11368 view, CallbackInfo ci) {
        // A missing key yields 0, the same value a freshly created entity starts with.
        vtr$openMenuUntil = view.method_71440("vtr_openMenuUntil").orElse(0L);
        vtr$rerollUntil = view.method_71440("vtr_rerollUntil").orElse(0L);
    }
}
