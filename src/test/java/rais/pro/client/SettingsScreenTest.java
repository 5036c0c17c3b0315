/*
 * Drives the settings screen in StandInGame by clicking buttons by their label and matching the
 * text lines drawn. It checks the values the screen edits, when the config file is written, and
 * how the model folder list is built. One game and one game folder serve all five tests, which run
 * in order. So the values saved by the first test stay, the third adds c-model, and the fifth
 * deletes every model folder.
 */
package rais.pro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;

/** The settings screen as Mod Menu opens it, the config file and the model list. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsScreenTest {
    @TempDir
    static Path gameDir;
    static Path configFile;
    static Path models;
    static StandInGame game;

    @BeforeAll
    static void start() throws Exception {
        configFile = gameDir.resolve("config/plasmowords.properties");
        models = gameDir.resolve("plasmowords_models");
        // Two empty model folders whose case differs, made in reverse order, so only a
        // case-insensitive sort lists A-model first.
        Files.createDirectories(models.resolve("b-model"));
        Files.createDirectories(models.resolve("A-model"));
        game = new StandInGame(gameDir);
    }

    @AfterAll
    static void quit() throws Exception {
        game.quit();
    }

    static boolean shows(List<String> screen, String text) {
        // A line reads "text x,y colour content", so matching on the ending ignores position and
        // colour.
        return screen.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }

    @Test
    @Order(1)
    void buttonsChangeTheValuesAndDoneSavesThem() throws Exception {
        List<String> screen = game.config();
        assertTrue(shows(screen, "Subtitle duration: 3000 ms"), screen.toString());
        // No raw translation key is drawn, so each label resolved to text.
        assertFalse(screen.toString().contains("screen.plasmowords."), screen.toString());

        game.click("+500 ms");
        game.click("+1 line");
        game.click("x + 10");
        // Expected after these four clicks: 3000 to 3500 ms, 3 to 4 lines, x 10 to 20, y 10 to 0.
        screen = game.click("y - 10");
        assertTrue(shows(screen, "Subtitle duration: 3500 ms") && shows(screen, "Max lines: 4")
                && shows(screen, "X: 20") && shows(screen, "Y: 0"), screen.toString());
        // Edits stay in the screen, and nothing is written before Done.
        assertFalse(Files.readString(configFile).contains("3500"));

        // Done closes the screen and writes all four values.
        assertEquals(List.of("no screen"), game.click("Done"));
        String saved = Files.readString(configFile);
        assertTrue(saved.contains("subtittle_duration=3500") && saved.contains("max_subtittles=4")
                && saved.contains("subtittle_x=20") && saved.contains("subtittle_y=0"), saved);

        game.config();
        game.click("+500 ms");
        // Esc closes without saving, so the pending +500 ms is lost and the file is byte for byte
        // the same.
        assertEquals(List.of("no screen"), game.esc());
        assertEquals(saved, Files.readString(configFile));
    }

    @Test
    @Order(2)
    void durationAndLinesHaveFloors() throws Exception {
        game.config();
        // From 3500 ms and 4 lines, ten presses would reach -1500 ms and -6 lines without a floor.
        // The extra press shows the duration staying at 500 ms.
        for (int i = 0; i < 10; i++) {
            game.click("-500 ms");
            game.click("-1 line");
        }
        List<String> screen = game.click("-500 ms");
        assertTrue(shows(screen, "Subtitle duration: 500 ms") && shows(screen, "Max lines: 1"), screen.toString());
        game.esc();
    }

    @Test
    @Order(3)
    void modelListIsSortedWrapsAndRefreshes() throws Exception {
        // The configured folder is empty at start, so the first in lower-cased order is chosen.
        List<String> screen = game.config();
        assertTrue(shows(screen, "Model: A-model") && shows(screen, "Models found: 2"), screen.toString());
        Files.createDirectories(models.resolve("c-model"));
        // The list is read again on refresh, so the new folder counts without reopening the
        // screen.
        assertTrue(shows(game.click("Refresh model list"), "Models found: 3"));

        assertTrue(shows(game.click("Next model"), "Model: b-model"));
        assertTrue(shows(game.click("Previous model"), "Model: A-model"));
        // Previous from the first entry wraps to the last, and Next from the last wraps back to
        // A-model.
        assertTrue(shows(game.click("Previous model"), "Model: c-model"));
        assertTrue(shows(game.click("Next model"), "Model: A-model"));
        assertTrue(shows(game.click("Next model"), "Model: b-model"));

        // Apply saves the choice, then loading an empty folder fails.
        screen = game.click("Apply model");
        assertTrue(shows(screen, "ASR: Failed to load: b-model"), screen.toString());
        assertTrue(Files.readString(configFile).contains("selectedVoskModelFolder=b-model"));
        game.esc();
    }

    @Test
    @Order(4)
    void unparsableConfigStillGivesItsModelFolder() throws Exception {
        // The duration cannot be parsed as a number, yet the folder key after it must still be
        // read.
        Files.writeString(configFile, "subtittle_duration=soon\nselectedVoskModelFolder=c-model\n");
        ModConfig.load();
        assertEquals("c-model", ModConfig.selectedVoskModelFolder);
        assertTrue(shows(game.config(), "Model: c-model"));
        game.esc();
    }

    @Test
    @Order(5)
    void noModelFoldersGiveNoModels() throws Exception {
        for (String model : List.of("A-model", "b-model", "c-model")) {
            Files.delete(models.resolve(model));
        }
        game.config();
        List<String> screen = game.click("Apply model");
        assertTrue(shows(screen, "ASR: No models found in plasmowords_models") && shows(screen, "Model: none")
                && screen.contains("text 233,96 #FFFF5555 No models in the folder"), screen.toString());
        game.esc();
    }
}
