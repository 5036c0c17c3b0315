/*
 * Starts StandInGame in an empty folder and checks what client init leaves behind. It expects a
 * config file holding the five default keys, PlasmoWordsAddon in Plasmo Voice's addon loader, and
 * the subtitle HUD element registered. A request queued by hand must reach the HUD through the
 * tick listener, and the model status must report that no models were found.
 */
package rais.pro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rais.pro.client.PlasmoVoiceInit.PlasmoWordsAddon;
import rais.pro.client.Subtittles.SubtittleType;
import rais.pro.client.Subtittles.SubtittlesRequest;
import standin.StandInGame;
import su.plo.voice.api.client.PlasmoVoiceClient;

class StartTest {
    @Test
    void startWritesConfigLoadsAddonRegistersHudAndTicks(@TempDir Path gameDir) throws Exception {
        StandInGame game = new StandInGame(gameDir);
        try {
            Properties config = new Properties();
            try (Reader reader = Files.newBufferedReader(gameDir.resolve("config/plasmowords.properties"))) {
                config.load(reader);
            }
            assertEquals("3000", config.getProperty("subtittle_duration"));
            assertEquals("3", config.getProperty("max_subtittles"));
            assertEquals("10", config.getProperty("subtittle_x"));
            assertEquals("10", config.getProperty("subtittle_y"));
            assertEquals("", config.getProperty("selectedVoskModelFolder"));

            assertTrue(PlasmoVoiceClient.getAddonsLoader().getAddons().stream().anyMatch(addon -> addon instanceof PlasmoWordsAddon));
            // The subtitle element is looked up by its plasmowords:plasmoword_subtittles id.
            assertTrue(HudElementRegistry.elements().containsKey(class_2960.method_60655("plasmowords", "plasmoword_subtittles")));

            // Only PlasmoWordsAddon.tick moves queued requests onto the HUD.
            PlasmoWordsAddon.subtittles_requests.add(new SubtittlesRequest(UUID.randomUUID(), "Alex", "hello", 5000L, SubtittleType.TRANSCRIBED));
            // The 200 ms give the game time to tick, so PlasmoWordsAddon.tick can move the
            // request.
            game.waitMs(200);
            // Drawn at the default x and y of 10, in white, as "[nick] text".
            assertTrue(game.hud().contains("text 10,10 #FFFFFFFF [Alex] hello"));

            // Nothing was put in plasmowords_models, so model loading reports no models.
            assertEquals("No models found in plasmowords_models", PlasmoWordsClient.VOSK_STATUS_MESSAGE);
        } finally {
            // Quitting in finally stops the game even when an assertion fails.
            game.quit();
        }
    }
}
