/*
 * Exercises the mod through Host: start runs the mod's entrypoints, which write the default config
 * file and register listeners, then tests send command lines through a shared dispatcher or
 * simulated clicks on villagers and check messages, offers, emeralds, sounds, saved data and the
 * file on disk. The config file in the working directory and the dispatcher are shared across
 * tests, while the world, player and in-memory config are new for each. Cooldowns appear as world
 * ticks at twenty per second, so 5s and 60s become 100 and 1200.
 */
package villagertrade.reroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1728;
import net.minecraft.class_1792;
import net.minecraft.class_1914;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import villagertrade.reroll.access.VillagerRerollState;

class VillagerTradeRerollTest {
    static final Path FILE = Path.of("config/villager-trade-reroll.json");
    /**
     * Captured once, before any test edits the file, so the default-content check does not depend
     * on test order.
     */
    static String writtenAtStart;
    static class_2170 commands;
    final class_3218 world = new class_3218();
    final class_1657 player = Host.player(64);

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(FILE);
        Host.start();
        writtenAtStart = Files.readString(FILE);
        // Built after start because its constructor fires the command registration event. Built
        // any earlier, no mod listener would be registered yet and the dispatcher would know no
        // commands.
        commands = new class_2170();
    }

    /**
     * Resets the static config that the enabled and reload tests change, so no setting leaks into
     * the next test; the file on disk is not reset.
     */
    @BeforeEach
    void defaults() { VillagerTradeReroll.CONFIG = new VillagerTradeReroll.Config(); }

    static List<String> run(String command) {
        class_2168 console = new class_2168();
        commands.dispatcher.execute(command, console);
        return console.messages;
    }

    /**
     * Offers are filled once per level from 1 to level, so farmer(0) has none and farmer(2) has
     * four.
     */
    class_1646 farmer(int level) { return Host.villager(world, "farmer", level, false); }

    @Test
    void startWritesTheDefaultConfig() { assertTrue(writtenAtStart.contains("\"rerollCostEmeralds\": 8")); }

    @Test
    void configShowsTheSettings() { assertEquals("[VTR] cost=8 openCooldown=5s rerollCooldown=60s", run("vtr config").get(1)); }

    @Test
    void enabledShowsTheFlag() { assertEquals(List.of("[VTR] enabled= on"), run("vtr enabled")); }

    @Test
    void enabledSavesTheFlagAndRejectsOtherWords() throws Exception {
        // The trailing space leaves an empty last word, so suggestions come from the children of
        // the enabled node.
        assertEquals(List.of("on", "off"), commands.dispatcher.suggest("vtr enabled ", null));
        run("vtr enabled off");
        String saved = Files.readString(FILE);
        assertTrue(saved.contains("\"enabled\": false"));
        assertEquals(List.of("error: Usage: /vtr enabled on|off"), run("vtr enabled maybe"));
        // The file is unchanged after the rejected word, so it is refused before anything is
        // saved.
        assertEquals(saved, Files.readString(FILE));
    }

    @Test
    void reloadReadsHandEditsAndFallsBackToDefaultsOnAMalformedFile() throws Exception {
        Files.writeString(FILE, "{\"rerollCostEmeralds\": 3}");
        run("vtr reload");
        assertEquals(3, VillagerTradeReroll.CONFIG.rerollCostEmeralds);
        Files.writeString(FILE, "{ not json");
        run("vtr reload");
        assertEquals(8, VillagerTradeReroll.CONFIG.rerollCostEmeralds);
    }

    @Test
    void rerollDrawsTwoOffersPerLevelAndKeepsTradedOnesAtTheirIndex() {
        class_1646 villager = farmer(2);
        class_1657 player = Host.player(8);
        // Sticks are in no pool: only the traded one may stay.
        for (int i = 0; i < 4; i++) villager.method_8264().set(i, new class_1914(new class_1792("stick"), 9, i == 1 ? 1 : 0));
        Host.click(player, world, villager, true);
        String items = String.join(" ", villager.method_8264().stream().map(offer -> offer.item.id() + offer.method_8249()).toList());
        // Index 0 holds a new level-1 item and indexes 2 and 3 hold level-2 items, while the
        // traded stick keeps index 1.
        assertTrue(items.matches("(bread|apple|pie)0 stick1 (cookie|melon|cake)0 (cookie|melon|cake)0"), items);
        assertEquals(List.of("Trades rerolled!"), player.messages);
        assertEquals(0, Host.emeralds(player));
        assertEquals(List.of("sound villager.yes", "particles 18 x happy_villager"), world.played);
        // From world time 0, a 60-second cooldown at 20 ticks per second ends at tick 1200.
        assertEquals(1200, ((VillagerRerollState) villager).vtr$getRerollUntil());
    }

    @Test
    void refusalsBeforePaymentChangeNothing() {
        class_1646 cooling = farmer(1);
        ((VillagerRerollState) cooling).vtr$setRerollUntil(20);
        refused(cooling, "Reroll on cooldown (1s).");
        refused(Host.villager(world, "farmer", 1, true), "That villager is too young to trade.");
        refused(Host.villager(world, "none", 1, false), "That villager has no job to reroll.");
        refused(Host.villager(world, "nitwit", 1, false), "That villager has no job to reroll.");
        refused(farmer(0), "That villager has no trades to reroll.");
        // Takes 57 of the 64 emeralds, leaving 7, one below the cost of 8.
        player.method_5998(null).method_7934(57);
        refused(farmer(1), "Need 8 emeralds to reroll.");
        // With only 7 emeralds still held, the screen message is expected, so the screen check
        // must run before the emerald check.
        player.field_7512 = new class_1728();
        refused(farmer(1), "Close the trade screen before rerolling.");
    }

    void refused(class_1646 villager, String message) {
        // class_1914 does not override equals, so the later comparison checks that the very same
        // offer objects stay in the same order.
        var offers = List.copyOf(villager.method_8264());
        int emeralds = Host.emeralds(player);
        assertEquals(class_1269.field_5812, Host.click(player, world, villager, true));
        assertEquals(message, player.messages.remove(0));
        assertEquals(offers, villager.method_8264());
        assertEquals(emeralds, Host.emeralds(player));
    }

    @Test
    void openMenuCooldownGatesTradingUntilItRunsOutAndDisablingPassesAll() {
        class_1646 villager = farmer(1);
        assertEquals(class_1269.field_5811, Host.click(player, world, villager, false));
        Host.click(player, world, villager, true);
        // The reroll started an open-menu cooldown ending at tick 100, so a plain click is now
        // stopped instead of passing to the game.
        assertEquals(class_1269.field_5812, Host.click(player, world, villager, false));
        assertEquals("Wait 5s before trading again.", player.messages.get(1));
        // At tick 100 the cooldown has run out, so a cooldown ending at tick t no longer blocks
        // once the time equals t.
        world.time = 100;
        assertEquals(class_1269.field_5811, Host.click(player, world, villager, false));
        VillagerTradeReroll.CONFIG.enabled = false;
        assertEquals(class_1269.field_5811, Host.click(player, world, villager, true));
    }

    @Test
    void cooldownsAreSavedAndLoadedAndAMissingKeyReadsAsZero() {
        class_1646 villager = farmer(1);
        Host.click(player, world, villager, true);
        class_1646 loaded = farmer(1);
        loaded.load(villager.save());
        assertEquals(Map.of("vtr_openMenuUntil", 100L, "vtr_rerollUntil", 1200L), loaded.save());
        loaded.load(Map.of());
        assertEquals(Map.of("vtr_openMenuUntil", 0L, "vtr_rerollUntil", 0L), loaded.save());
    }

    @Test
    void vtrConfigCreatesReadsAndFallsBack(@TempDir Path dir) throws Exception {
        assertEquals(8, VTRConfig.load(dir).rerollCostEmeralds);
        Path file = dir.resolve("villager-trade-reroll.json");
        Files.writeString(file, "{\"rerollCostEmeralds\": 2}");
        assertEquals(2, VTRConfig.load(dir).rerollCostEmeralds);
        Files.writeString(file, "{ not json");
        assertEquals(8, VTRConfig.load(dir).rerollCostEmeralds);
    }

    @Test
    void fillRecipesInvokerAddsTwoOffersAtEachLevel() { assertEquals(4, farmer(2).method_8264().size()); }
}
