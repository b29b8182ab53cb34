// Stand-in for Fabric Loader: the config folder, and the mod's fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }
    /**
     * A fixed relative path; Fabric Loader resolves the folder under the game directory.
     */
    public Path getConfigDir() { return Path.of("config"); }

    public static JsonObject modJson() {
        var in = FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json");
        return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
    }
}
