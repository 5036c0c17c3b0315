/*
 * Holds the client settings as mutable static fields and persists them to a properties file in the
 * loader's config directory. load() replaces the fields from the file, or creates the file from
 * the current values on first run, and save() writes every field back. Other code reads and edits
 * the fields directly, so changes stay in memory until save() runs.
 */
package rais.pro.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ModConfig {

    public static long subtittles_duration = 3000;

    public static int max_subtittles = 3;

    public static int subtittle_x = 10;

    public static int subtittle_y = 10;

    public static String selectedVoskModelFolder = "";

    private static final String FILE_NAME = "plasmowords.properties";

    private ModConfig() {}

    public static void load() {
        Path configPath = FabricLoader.getInstance()
                .getConfigDir()
                .resolve(FILE_NAME);

        // With no file yet, the current in-memory values (the field defaults at startup) are
        // written out, so the next load finds a file.
        if (Files.notExists(configPath)) {
            save();
            return;
        }

        Properties properties = new Properties();

        try (InputStream in = Files.newInputStream(configPath)) {
            properties.load(in);

            // The key is subtittle_duration, not the field name, and save() uses the same key. A
            // bad number such as "abc" throws into the catch, so that field and every field parsed
            // after it keep their previous values.
            subtittles_duration = Long.parseLong(properties.getProperty("subtittle_duration", "3000"));
            max_subtittles = Integer.parseInt(properties.getProperty("max_subtittles", "3"));

            subtittle_x = Integer.parseInt(properties.getProperty("subtittle_x", "10"));
            subtittle_y = Integer.parseInt(properties.getProperty("subtittle_y", "10"));
        } catch (Exception e) {
            PlasmoWordsClient.MOD_LOGGER.error("Error while loading config!");
        }
        // This is read outside the try. If opening or reading failed, properties is empty and the
        // folder resets to "".
        selectedVoskModelFolder = properties.getProperty("selectedVoskModelFolder", "");
    }

    public static void save() {
        Path configPath = FabricLoader.getInstance()
                .getConfigDir()
                .resolve(FILE_NAME);

        Properties properties = new Properties();

        properties.setProperty("subtittle_duration", String.valueOf(subtittles_duration));
        properties.setProperty("max_subtittles", String.valueOf(max_subtittles));

        properties.setProperty("subtittle_x", String.valueOf(subtittle_x));
        properties.setProperty("subtittle_y", String.valueOf(subtittle_y));

        // A null folder is left out, so the next load reads "" for it.
        if (selectedVoskModelFolder != null) {
            properties.setProperty("selectedVoskModelFolder", selectedVoskModelFolder);
        }

        try {
            Files.createDirectories(configPath.getParent());

            try (OutputStream out = Files.newOutputStream(configPath)) {
                properties.store(out, "Plasmowords config");
            }
        } catch (IOException e) {
            PlasmoWordsClient.MOD_LOGGER.error("Error while saving config!", e);
        }
    }
}
