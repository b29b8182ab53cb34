/*
 * Adds a mod that lets a player reroll a villager's trade offers by sneaking and using the
 * villager with emeralds in hand, plus a /vtr command to toggle and inspect settings. onInitialize
 * loads the JSON config into the shared static CONFIG, then registers the command tree and the
 * entity-use handler, and both read CONFIG each time they run. Per-villager cooldown deadlines are
 * stored on the villager through VillagerRerollState and compared against a tick counter read from
 * the world. A reroll builds offers level by level from the profession's pools through
 * MerchantEntityInvoker, keeps offers already traded, charges the held stack and starts both
 * cooldowns.
 */
package villagertrade.reroll;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1728;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_6880;

import villagertrade.reroll.access.VillagerRerollState;
import villagertrade.reroll.mixin.MerchantEntityInvoker;

public class VillagerTradeReroll implements ModInitializer {

    // --- Config ---
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "villager-trade-reroll.json";
    /**
     * Resolved once when the class loads, so reload, save and the /vtr messages all use this one
     * path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE_NAME);

    /**
     * Mirrors the JSON keys; Gson fills the fields present in the file and leaves the rest at
     * these initializers.
     */
    public static class Config {
        public boolean enabled = true;                 // /vtr enabled on|off
        public int rerollCostEmeralds = 8;
        public int openMenuCooldownSeconds = 5;
        public int rerollCooldownSeconds = 60;
        public boolean playSounds = true;
        public boolean spawnParticles = true;
    }

    /**
     * Only offers completions; the executor still rejects words other than on or off.
     */
    private static final SuggestionProvider<class_2168> ENABLE_SUGGESTIONS = (ctx, builder) ->
            builder.suggest("on").suggest("off").buildFuture();

    /**
     * Replaced as a whole on load, so code must read CONFIG at each use rather than keep an
     * earlier instance.
     */
    public static Config CONFIG = new Config();

    /**
     * On first run, writes the current CONFIG out as the file. A file that parses to null leaves
     * CONFIG unchanged, while I/O or syntax errors reset it to defaults.
     */
    private static void loadOrCreateConfig() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            if (!Files.exists(CONFIG_PATH)) {
                saveConfig();
                return;
            }
            String json = Files.readString(CONFIG_PATH);
            Config loaded = GSON.fromJson(json, Config.class);
            if (loaded != null) CONFIG = loaded;
        } catch (IOException | JsonSyntaxException e) {
            System.err.println("[VTR] Failed to load config, using defaults: " + e.getMessage());
            CONFIG = new Config();
        }
    }

    /**
     * Write failures are only logged, so a change made by a command still applies for the running
     * session even if it never reaches disk.
     */
    private static void saveConfig() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(CONFIG));
        } catch (IOException e) {
            System.err.println("[VTR] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Negative seconds clamp to zero and each second is 20 ticks, so 5 seconds becomes 100 ticks;
     * the cooldown messages divide by 20.0 to convert back.
     */
    private static int openMenuCooldownTicks() { return 20 * Math.max(0, CONFIG.openMenuCooldownSeconds); }
    private static int rerollCooldownTicks()  { return 20 * Math.max(0, CONFIG.rerollCooldownSeconds); }

    // --- Sound play that accepts a SoundEvent, a registry entry, or anything with value() ---
    private static void playSoundSafe(class_3218 world, class_1646 villager, Object sound, float vol, float pitch) {
        // direct SoundEvent
        if (sound instanceof class_3414 se) {
            world.method_8396(null, villager.method_24515(), se, class_3419.field_15254, vol, pitch);
            return;
        }
        // Holder/RegistryEntry
        if (sound instanceof class_6880<?> re) {
            // Unwraps the entry's held value and plays it only if it is a sound event.
            Object inner = re.comp_349();
            if (inner instanceof class_3414 seh) {
                world.method_8396(null, villager.method_24515(), seh, class_3419.field_15254, vol, pitch);
                return;
            }
        }
        // Fall back to a reflective value() accessor
        try {
            // Last resort for any other wrapper exposing a public no-argument value() method;
            // reflection errors are ignored so control falls through.
            Object v = sound.getClass().getMethod("value").invoke(sound);
            if (v instanceof class_3414 sev) {
                world.method_8396(null, villager.method_24515(), sev, class_3419.field_15254, vol, pitch);
                return;
            }
        } catch (Exception ignored) {}

        // Reached when no form yields a sound event; the exception propagates out of deny or the
        // use handler that called this.
        throw new IllegalArgumentException("Unsupported sound constant type: " + sound.getClass());
    }

    @Override
    public void onInitialize() {
        // The config is read from disk before the callbacks are registered; both callbacks read
        // CONFIG when they are invoked.
        loadOrCreateConfig();
        registerCommands();
        registerInteraction();
    }

    // --- Commands: /vtr enabled [on|off] | /vtr reload | /vtr config
    private static void registerCommands() {
        // Builds /vtr with reload, config and enabled branches; executors return 1 on success and
        // 0 for a rejected argument.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    class_2170.method_9247("vtr")
                            .then(class_2170.method_9247("reload")
                                    .executes(ctx -> {
                                        // Reload rereads the file and does not write it, so
                                        // in-memory values that differ from disk are replaced.
                                        loadOrCreateConfig();
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("[VTR] Reloaded config: " + CONFIG_PATH), false);
                                        return 1;
                                    }))
                            .then(class_2170.method_9247("config")
                                    .executes(ctx -> {
                                        var s = ctx.getSource();
                                        s.method_9226(() -> class_2561.method_43470("[VTR] enabled=" + CONFIG.enabled), false);
                                        s.method_9226(() -> class_2561.method_43470("[VTR] cost=" + CONFIG.rerollCostEmeralds
                                                + " openCooldown=" + CONFIG.openMenuCooldownSeconds + "s"
                                                + " rerollCooldown=" + CONFIG.rerollCooldownSeconds + "s"), false);
                                        s.method_9226(() -> class_2561.method_43470("[VTR] file=" + CONFIG_PATH), false);
                                        return 1;
                                    }))
                            .then(class_2170.method_9247("enabled")
                                    .executes(ctx -> {
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("[VTR] enabled= " + (CONFIG.enabled ? "on" : "off")), false);
                                        return 1;
                                    })
                                    .then(class_2170.method_9244("value", StringArgumentType.word())
                                            .suggests(ENABLE_SUGGESTIONS)
                                            .executes(ctx -> {
                                                String raw = StringArgumentType.getString(ctx, "value");
                                                // Matching ignores case, so ON or Off are accepted;
                                                // any other word sends an error and leaves CONFIG
                                                // and the file unchanged.
                                                if (!raw.equalsIgnoreCase("on") && !raw.equalsIgnoreCase("off")) {
                                                    ctx.getSource().method_9213(class_2561.method_43470("Usage: /vtr enabled on|off"));
                                                    return 0;
                                                }
                                                CONFIG.enabled = raw.equalsIgnoreCase("on");
                                                saveConfig();
                                                ctx.getSource().method_9226(() -> class_2561.method_43470("[VTR] enabled set to " + raw), true);
                                                return 1;
                                            })))
            );
        });
    }

    // --- Interaction: try to reroll a villager that has a profession and trades
    private static void registerInteraction() {
        // Returning class_1269.field_5811 lets the usual interaction continue (the trade UI
        // opens), while field_5812 swallows it. Client worlds, non-villagers and a disabled mod
        // always take the first result.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.method_8608()) return class_1269.field_5811;
            if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;
            if (!(entity instanceof class_1646 villager)) return class_1269.field_5811;
            if (!CONFIG.enabled) return class_1269.field_5811;

            // Cooldowns are stored as absolute tick deadlines, so time left is the deadline minus
            // now.
            long now = world.method_75260();
            var state = (VillagerRerollState) villager;

            // A reroll is tried only while sneaking with class_1802.field_8687 in the used hand;
            // every other use is handled as normal trading.
            boolean tryingReroll = player.method_5715() && player.method_5998(hand).method_31574(class_1802.field_8687);

            // Normal interaction is gated by the open-menu cooldown.
            if (!tryingReroll) {
                long openUntil = state.vtr$getOpenMenuUntil();
                if (openUntil > now) {
                    // Rounds up so a partial second shows as a whole one: 30 ticks left gives
                    // ceil(1.5) = 2s.
                    int secs = (int)Math.ceil((openUntil - now) / 20.0);
                    deny(player, serverWorld, villager, "Wait " + secs + "s before trading again.");
                    return class_1269.field_5812; // swallow
                }
                return class_1269.field_5811;        // let the UI open
            }

            // --- Reroll path (sneaking with emeralds in hand) ---
            if (player.field_7512 instanceof class_1728) {
                deny(player, serverWorld, villager, "Close the trade screen before rerolling.");
                return class_1269.field_5812;
            }

            long rerollUntil = state.vtr$getRerollUntil();
            if (rerollUntil > now) {
                int secs = (int)Math.ceil((rerollUntil - now) / 20.0);
                deny(player, serverWorld, villager, "Reroll on cooldown (" + secs + "s).");
                return class_1269.field_5812;
            }

            if (villager.method_6109()) {
                deny(player, serverWorld, villager, "That villager is too young to trade.");
                return class_1269.field_5812;
            }

            // Skip if the villager truly has no profession (NONE/NITWIT).
            var profEntry = villager.method_7231().comp_3521(); // RegistryEntry<VillagerProfession>
            // The two profession keys named in the comment above are refused before any trade
            // lookup.
            if (profEntry.method_40225(class_3852.field_17051)
                    || profEntry.method_40225(class_3852.field_17062)) {
                deny(player, serverWorld, villager, "That villager has no job to reroll.");
                return class_1269.field_5812;
            }

            class_1916 current = villager.method_8264();
            if (current == null || current.isEmpty()) {
                deny(player, serverWorld, villager, "That villager has no trades to reroll.");
                return class_1269.field_5812;
            }

            // Validate the cost up front.
            class_1799 held = player.method_5998(hand);
            // A negative cost clamps to zero. Only the count of the one held stack is checked, so
            // emeralds elsewhere in the inventory do not count.
            int cost = Math.max(0, CONFIG.rerollCostEmeralds);
            if (held.method_7947() < cost) {
                deny(player, serverWorld, villager, "Need " + cost + " emeralds to reroll.");
                return class_1269.field_5812;
            }

            // Remember offers that have already been traded so they survive the reroll
            Map<Integer, class_1914> lockedByIndex = new HashMap<>();
            for (int i = 0; i < current.size(); i++) {
                class_1914 offer = current.get(i);
                if (offer.method_8249() > 0) {
                    lockedByIndex.put(i, offer.method_53881());
                }
            }

            // Generate new offers directly
            int targetCount = current.size();
            // The new list aims for the old list's size, and this level bounds which pools are
            // drawn from.
            int villagerLevel = villager.method_7231().comp_3522();

            // resolve profession key safely
            var profRegistryKey = profEntry.method_40230().orElse(null);
            if (profRegistryKey == null) {
                deny(player, serverWorld, villager, "Failed to read villager profession.");
                return class_1269.field_5812;
            }

            // The table is keyed by profession and each value by level number; a profession
            // missing from the table is refused.
            Int2ObjectMap<class_3853.class_1652[]> leveledPools = class_3853.field_17067.get(profRegistryKey);
            if (leveledPools == null) {
                deny(player, serverWorld, villager, "No trade pool found for that profession.");
                return class_1269.field_5812;
            }

            class_1916 newOffers = new class_1916();
            var invoker = (MerchantEntityInvoker) villager;

            // Only add NEW offers up to the current villager level, at most two per level.
            int remaining = targetCount;
            for (int lvl = 1; lvl <= villagerLevel && remaining > 0; lvl++) {
                class_3853.class_1652[] factories = leveledPools.get(lvl);
                if (factories == null) continue;
                int countThisLevel = Math.min(2, remaining);
                invoker.vtr$fillRecipesFromPool(serverWorld, newOffers, factories, countThisLevel);
                remaining = targetCount - newOffers.size();
            }

            // If still short of the previous offer count, backfill from the current level's pool (capped at 5)
            if (newOffers.size() < targetCount) {
                class_3853.class_1652[] factories = leveledPools.get(Math.min(villagerLevel, 5));
                if (factories != null) {
                    int need = targetCount - newOffers.size();
                    invoker.vtr$fillRecipesFromPool(serverWorld, newOffers, factories, need);
                }
            }

            // Locked offers are not enough on their own; with no generated offers the villager
            // keeps its old list.
            if (newOffers.isEmpty()) {
                deny(player, serverWorld, villager, "Failed to generate new trades.");
                return class_1269.field_5812;
            }

            // Re-apply locked offers in-place, or at the end
            for (Map.Entry<Integer, class_1914> e : lockedByIndex.entrySet()) {
                int idx = e.getKey();
                if (idx >= 0 && idx < newOffers.size()) newOffers.set(idx, e.getValue());
                else newOffers.add(e.getValue());
            }

            // Take the cost, apply offers and start cooldowns
            held.method_7934(cost);
            villager.method_16917(newOffers);
            // Both deadlines restart from now, so a reroll also blocks normal trading with this
            // villager for the open-menu cooldown.
            state.vtr$setOpenMenuUntil(now + openMenuCooldownTicks());
            state.vtr$setRerollUntil(now + rerollCooldownTicks());

            if (CONFIG.playSounds) playSoundSafe(serverWorld, villager, class_3417.field_14622, 0.9f, 1.2f);
            if (CONFIG.spawnParticles) {
                serverWorld.method_65096(class_2398.field_11211,
                        villager.method_23317(), villager.method_23323(0.6), villager.method_23321(),
                        18, 0.4, 0.6, 0.4, 0.02);
            }

            player.method_7353(class_2561.method_43470("Trades rerolled!"), true);

            return class_1269.field_5812;
        });
    }

    /**
     * Shared refusal feedback: messages the player, then plays a sound and spawns particles at the
     * villager when CONFIG allows. Every caller returns class_1269.field_5812 right after.
     */
    private static void deny(class_1657 player, class_3218 world, class_1646 villager, String msg) {
        player.method_7353(class_2561.method_43470(msg), true);
        if (CONFIG.playSounds) playSoundSafe(world, villager, class_3417.field_15008, 0.9f, 1.0f);
        if (CONFIG.spawnParticles) {
            world.method_65096(class_2398.field_11251, villager.method_23317(), villager.method_23323(0.6), villager.method_23321(), 6, 0.25, 0.25, 0.25, 0.01);
        }
    }
}
