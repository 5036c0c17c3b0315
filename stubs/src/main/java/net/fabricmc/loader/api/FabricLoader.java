// Stand-in for Fabric Loader's FabricLoader: reads every fabric.mod.json on the classpath, creates
// their entrypoints and knows the game directory the stand-in game runs in.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();
    private Path gameDir = Path.of(".");

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** What the loader does at launch: finds the mods on the classpath for a game directory. */
    public void launch(Path gameDir) throws IOException {
        this.gameDir = gameDir.toAbsolutePath();
        mods.clear();
        Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public List<String> getModIds() {
        return mods.stream().map(mod -> mod.get("id").getAsString()).toList();
    }

    public boolean isModLoaded(String id) {
        return getModIds().contains(id);
    }

    /** Creates each class named under that key of "entrypoints", mod by mod. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                result.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        }
        return result;
    }
}
