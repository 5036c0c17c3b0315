// Stand-in for the game's MutableText: a translatable key is looked up in the
// assets/<mod id>/lang/en_us.json files on the classpath (the game's own under "minecraft"); an
// unknown key shows as itself, as in the game.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Looks keys up only in en_us files, whatever language the game would use, and reads them once on
 * first use; minecraft's file is merged last, so its keys replace any same key a mod's file gives.
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String key;
    private final String literal;
    private final Object[] args;

    class_5250(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    @Override
    public String getString() {
        return key == null ? literal : String.format(language().getOrDefault(key, key), args);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            List<String> namespaces = new ArrayList<>(FabricLoader.getInstance().getModIds());
            namespaces.add("minecraft");
            for (String namespace : namespaces) {
                URL file = class_5250.class.getClassLoader().getResource("assets/" + namespace + "/lang/en_us.json");
                if (file == null) continue;
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    language.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
