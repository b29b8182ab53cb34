/*
 * Holds tunable reroll settings as public fields that Gson maps to and from a pretty-printed JSON
 * file. load creates the directory, writes defaults when the file is absent and otherwise parses
 * it. save serializes an instance to the file it is given.
 */
package villagertrade.reroll;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class VTRConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public int rerollCostEmeralds = 8;

    // Seconds
    public int openMenuCooldownSeconds = 5;
    public int rerollCooldownSeconds = 60;

    // When rerolling, should locked (traded-with) offers stay locked?
    public boolean lockTradedOffers = true;

    public static VTRConfig load(Path configDir) {
        try {
            Files.createDirectories(configDir);
            Path file = configDir.resolve("villager-trade-reroll.json");
            // A missing file is first written with the field defaults, so the next load finds a
            // file to read.
            if (!Files.exists(file)) {
                VTRConfig cfg = new VTRConfig();
                save(file, cfg);
                return cfg;
            }
            String json = Files.readString(file, StandardCharsets.UTF_8);
            VTRConfig cfg = GSON.fromJson(json, VTRConfig.class);
            // Gson returns null for empty input, so an empty file is also rewritten with defaults;
            // keys absent from the file keep their initializer values.
            if (cfg == null) {
                cfg = new VTRConfig();
                save(file, cfg);
            }
            return cfg;
        } catch (Exception e) {
            System.err.println("[VTR] Failed to load config, using defaults: " + e.getMessage());
            return new VTRConfig();
        }
    }

    public static void save(Path file, VTRConfig cfg) throws IOException {
        String json = GSON.toJson(cfg);
        Files.writeString(file, json, StandardCharsets.UTF_8);
    }
}
