package villagertrade.reroll.access;

/**
 * Accessor interface for per-villager reroll state attached to VillagerEntity.
 * Stores cooldown timestamps in game ticks and persists them using Mojang View APIs.
 */
public interface VillagerRerollState {
    /**
     * Tick value kept per villager; 0 when never set or absent from saved data.
     */
    long vtr$getOpenMenuUntil();

    void vtr$setOpenMenuUntil(long value);

    long vtr$getRerollUntil();

    void vtr$setRerollUntil(long value);
}
