package rais.pro.client.Subtittles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rais.pro.client.ModConfig;
import rais.pro.client.PlasmoVoiceInit.PlasmoWordsAddon;
import standin.StandInGame;
import su.plo.voice.proto.data.audio.source.SourceInfo;

/** Speaking lines and the HUD rules, in a stand-in game without a Vosk model. */
class SpeakingLineTest {
    @TempDir
    static Path gameDir;
    static StandInGame game;

    @BeforeAll
    static void start() throws Exception {
        game = new StandInGame(gameDir);
    }

    @AfterAll
    static void quit() throws Exception {
        game.quit();
    }

    /** Each test starts on an empty HUD; speaking lines last a second. */
    @BeforeEach
    void emptyHud() throws Exception {
        for (int i = 0; i < 40 && !game.hud().isEmpty(); i++) {
            game.waitMs(100);
        }
        assertEquals(List.of(), game.hud());
    }

    /** A 440 Hz tone at 48 kHz. */
    static short[] tone(int ms) {
        short[] samples = new short[48 * ms];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 48000.0));
        }
        return samples;
    }

    @Test
    void speakingLineShowsForPlayersOnly() throws Exception {
        game.speak(" ", tone(200));
        game.play(new SourceInfo(), tone(200));
        game.waitMs(150);
        assertEquals(List.of(), game.hud());

        game.speak("Steve", tone(200));
        game.waitMs(150);
        assertEquals(List.of("fill 6,6 146,23 #90000000", "text 10,10 #FFFFFFFF [Steve] is speaking..."), game.hud());
    }

    @Test
    void hudRules() throws Exception {
        // With two lines, a third speaker evicts the oldest; the rest stack 15 px apart, oldest on top.
        ModConfig.max_subtittles = 2;
        game.speak("Ann", tone(100));
        game.speak("Bob", tone(100));
        game.speak("Cid", tone(100));
        game.waitMs(150);
        List<String> hud = game.hud();
        assertEquals(4, hud.size(), hud.toString());
        assertTrue(hud.get(1).equals("text 10,10 #FFFFFFFF [Bob] is speaking...") && hud.get(3).equals("text 10,25 #FFFFFFFF [Cid] is speaking..."), hud.toString());
        ModConfig.max_subtittles = 3;
        emptyHud();

        // A speaking line keeps transcribed text of the same player, only for longer.
        UUID dan = UUID.nameUUIDFromBytes("OfflinePlayer:Dan".getBytes());
        PlasmoWordsAddon.subtittles_requests.add(new SubtittlesRequest(dan, "Dan", "hello there", 600L, SubtittleType.TRANSCRIBED));
        game.waitMs(300);
        game.speak("Dan", tone(20));
        game.waitMs(600);
        assertEquals(List.of("fill 6,6 116,23 #90000000", "text 10,10 #FFFFFFFF [Dan] hello there"), game.hud());

        // Once its end time has passed, the line is gone.
        game.waitMs(700);
        assertEquals(List.of(), game.hud());
    }
}
