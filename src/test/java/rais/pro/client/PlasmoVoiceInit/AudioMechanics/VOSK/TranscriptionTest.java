/*
 * Runs the client in StandInGame with a real Korean Vosk model and says generated Korean speech as
 * a player, then reads the HUD text lines it produces. Before any test, espeak-ng and sox make the
 * audio, and the model folder is linked in. A config with a 20000 ms subtitle duration is written,
 * and only then does the game start, so that config is read at init. The tests share that game and
 * run in order; the third deletes the model link and reloads, so nothing can run after it with a
 * model. Both tools must be on the PATH, and the test.model.dir system property must name the
 * model folder.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import com.mojang.authlib.GameProfile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad.VoskModelManager;
import rais.pro.client.PlasmoWordsClient;
import standin.StandInGame;

/** Korean speech, made by espeak-ng and sox, transcribed by the Korean Vosk model in the stand-in game. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TranscriptionTest {
    /**
     * True when any code point lies in the precomposed Hangul syllable block, U+AC00 to U+D7A3.
     */
    static final Predicate<String> HANGUL = line -> line.codePoints().anyMatch(c -> c >= 0xAC00 && c <= 0xD7A3);

    @TempDir
    static Path gameDir;
    static short[] speech;
    static StandInGame game;

    @BeforeAll
    static void start() throws Exception {
        Path said = gameDir.resolve("said.wav");
        Path wav = gameDir.resolve("speech.wav");
        run("espeak-ng", "-v", "ko", "-w", said.toString(), "오늘 날씨가 정말 좋습니다 감사합니다");
        // espeak-ng writes at its own rate, so sox resamples it to 48 kHz, mono, 16-bit, which is
        // the form game.speak is given.
        run("sox", said.toString(), "-r", "48000", "-c", "1", "-b", "16", wav.toString());
        speech = StandInGame.readWav(wav);

        Files.createDirectories(gameDir.resolve("plasmowords_models"));
        // A symbolic link gives the model the folder name vosk-model-ko, which the status check
        // expects. Deleting the link later removes only the link, not the model files.
        Files.createSymbolicLink(gameDir.resolve("plasmowords_models/vosk-model-ko"), Path.of(System.getProperty("test.model.dir")));
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/plasmowords.properties"), "subtittle_duration=20000\n");
        game = new StandInGame(gameDir);
    }

    static void run(String... command) throws Exception {
        // Fails with the full command line unless the tool exits with 0; inheritIO sends the
        // tool's output to the test log.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor(), String.join(" ", command));
    }

    @AfterAll
    static void quit() throws Exception {
        game.quit();
    }

    /** Waits up to 15 s for a HUD text line that the condition holds for. */
    static String awaitLine(Predicate<String> condition) throws Exception {
        // 150 polls of 100 ms make the 15 s limit. Only lines starting with "text " are tested, so
        // fill lines are skipped.
        for (int i = 0; i < 150; i++) {
            for (String line : game.hud()) {
                if (line.startsWith("text ") && condition.test(line)) return line;
            }
            game.waitMs(100);
        }
        return null;
    }

    @Test
    @Order(1)
    void koreanSpeechBecomesASubtitle() throws Exception {
        assertEquals("Loaded: vosk-model-ko", PlasmoWordsClient.VOSK_STATUS_MESSAGE);
        // The clock starts before speaking, so the later wait ends 11 s after the speech began,
        // whatever the wait so far took.
        long start = System.currentTimeMillis();
        game.speak("Steve", speech);
        String line = awaitLine(HANGUL.and(text -> text.contains("[Steve] ")));
        assertTrue(line != null, game.hud().toString());
        // JNA reads Vosk's text as UTF-8 here, so the windows-1251 fix must leave it whole.
        assertFalse(line.contains("?"), line);

        // The last chunk is flushed 2 s after the speech ends; its line is shown for the configured
        // 20 s, not 2.5 s.
        game.waitMs(start + 11000 - System.currentTimeMillis());
        assertTrue(game.hud().stream().anyMatch(text -> text.contains("[Steve] ")), game.hud().toString());
    }

    @Test
    @Order(2)
    void dropsOldAndShortTasks() throws Exception {
        for (String nick : List.of("Old", "Short", "Good")) {
            // Each nickname gets a UUID made from its UTF-8 bytes and goes into the client's
            // player list before its task is sent.
            game.client.method_1562().addPlayer(new GameProfile(UUID.nameUUIDFromBytes(nick.getBytes(StandardCharsets.UTF_8)), nick));
        }
        long now = System.currentTimeMillis();
        // The Old task is stamped 8 s in the past.
        PlasmoWordsClient.ASR_DISPATCHER.submitSpeech(new AsrTask("Old", speech, now - 8000));
        // 3 * 4000 - 1 = 11999 samples, one short of 4000 samples after the 3:1 resampling, which
        // is 250 ms at 16 kHz.
        PlasmoWordsClient.ASR_DISPATCHER.submitSpeech(new AsrTask("Short", Arrays.copyOf(speech, 3 * 4000 - 1), now));
        PlasmoWordsClient.ASR_DISPATCHER.submitSpeech(new AsrTask("Good", speech, now));

        // One worker takes the tasks in turn, so the good one ends last.
        assertTrue(awaitLine(text -> text.contains("[Good] ")) != null);
        // The extra 200 ms gives any later Old or Short line time to show before its absence is
        // checked.
        game.waitMs(200);
        List<String> hud = game.hud();
        assertTrue(hud.stream().noneMatch(text -> text.contains("[Old]") || text.contains("[Short]")), hud.toString());
    }

    @Test
    @Order(3)
    void withoutAModelSpeechGivesOnlyTheSpeakingLine() throws Exception {
        Files.delete(gameDir.resolve("plasmowords_models/vosk-model-ko"));
        // With the link gone, reloading leaves no model, so no dispatcher exists.
        VoskModelManager.initSelectedModel();
        assertNull(PlasmoWordsClient.ASR_DISPATCHER);

        game.speak("Alex", speech);
        assertTrue(awaitLine(text -> text.contains("[Alex] is speaking...")) != null);
        // 2500 ms covers the 2 s flush after the speech ends, so any transcribed line would have
        // shown by then.
        game.waitMs(2500);
        List<String> hud = game.hud();
        assertTrue(hud.stream().noneMatch(text -> text.contains("[Alex]") && !text.contains("is speaking...")), hud.toString());
    }
}
