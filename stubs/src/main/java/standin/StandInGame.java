// The stand-in game: it launches the mods on the classpath the way Fabric does (the entrypoints of
// each fabric.mod.json) in a game directory of its own, ticks the client 20 times a second on its
// game thread, plays players' voices through Plasmo Voice's addon events, and draws the HUD and
// screens as lines of text. main reads its commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.LockSupport;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_9779;

import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.audio.source.AudioSourceWriteEvent;
import su.plo.voice.proto.data.audio.source.PlayerSourceInfo;
import su.plo.voice.proto.data.audio.source.SourceInfo;
import su.plo.voice.proto.data.player.VoicePlayerInfo;

/**
 * Runs the mods' main then client entrypoints, then ticks the client every 50 ms on its own
 * thread; each deadline follows the last, so a late tick brings immediate catch-up, and a tick's
 * RuntimeException is printed and skipped where the game would crash. The hud, config, click and
 * esc commands run on that thread through client.execute and wait for the result. Voice goes out
 * as Plasmo Voice addon events from the caller's thread, one per 960-sample frame every 20 ms, the
 * last frame shorter if samples run out. Speakers join the player list under the game's
 * offline-mode UUID for their nick.
 */
public final class StandInGame {
    /** Plasmo Voice plays 20 ms frames of 48 kHz audio. */
    private static final int FRAME_SAMPLES = 960;
    private static final long FRAME_NANOS = 20_000_000L;
    private static final long TICK_NANOS = 50_000_000L;

    public final class_310 client = new class_310();
    private final Thread gameThread = new Thread(this::run, "Render thread");
    private volatile boolean running = true;

    public StandInGame(Path gameDir) throws Exception {
        Files.createDirectories(gameDir);
        FabricLoader loader = FabricLoader.getInstance();
        loader.launch(gameDir);
        for (ModInitializer mod : loader.getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        gameThread.start();
    }

    private void run() {
        long next = System.nanoTime();
        while (running) {
            try {
                client.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            next += TICK_NANOS;
            LockSupport.parkNanos(next - System.nanoTime());
        }
    }

    /** Runs a task on the game thread at its next tick and waits for what it returns. */
    private <T> T onGameThread(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        client.execute(() -> {
            try {
                result.complete(task.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        return result.get();
    }

    /** A player on the server's player list speaks these 48 kHz mono samples. */
    public void speak(String nick, short[] samples) throws Exception {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + nick).getBytes(StandardCharsets.UTF_8));
        client.method_1562().addPlayer(new GameProfile(id, nick));
        play(new PlayerSourceInfo(new VoicePlayerInfo(id, nick)), samples);
    }

    /** Plasmo Voice plays the samples of a source: 20 ms frames at real-time pace, each an event. */
    public void play(SourceInfo source, short[] samples) throws Exception {
        long start = System.nanoTime();
        for (int from = 0, frame = 0; from < samples.length; from += FRAME_SAMPLES, frame++) {
            LockSupport.parkNanos(start + frame * FRAME_NANOS - System.nanoTime());
            short[] frameSamples = Arrays.copyOfRange(samples, from, Math.min(from + FRAME_SAMPLES, samples.length));
            PlasmoVoiceClient.getAddonsLoader().fire(new AudioSourceWriteEvent(() -> source, frameSamples));
        }
    }

    public void waitMs(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    /** Draws one HUD frame: every registered element, in order. */
    public List<String> hud() throws Exception {
        return onGameThread(() -> {
            class_332 context = new class_332();
            for (HudElement element : HudElementRegistry.elements().values()) {
                element.render(context, new class_9779() {});
            }
            return context.drawn;
        });
    }

    /** Opens the config screen that a mod's "modmenu" entrypoint gives, as Mod Menu's button does. */
    public List<String> config() throws Exception {
        return onGameThread(() -> {
            for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                client.method_1507(api.getModConfigScreenFactory().create(client.screen()));
            }
            return drawScreen();
        });
    }

    public List<String> click(String label) throws Exception {
        return onGameThread(() -> {
            if (client.screen() == null) throw new IllegalStateException("no screen is open");
            client.screen().buttons().stream().filter(button -> button.label().equals(label)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no button " + label)).press();
            return drawScreen();
        });
    }

    /** Escape closes the open screen, as the game does. */
    public List<String> esc() throws Exception {
        return onGameThread(() -> {
            if (client.screen() != null) client.screen().method_25419();
            return drawScreen();
        });
    }

    private List<String> drawScreen() {
        class_437 screen = client.screen();
        if (screen == null) return List.of("no screen");
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0f);
        return context.drawn;
    }

    public void quit() throws InterruptedException {
        PlasmoVoiceClient.getAddonsLoader().shutdown();
        running = false;
        gameThread.join();
    }

    /** Reads the samples of a 48 kHz mono 16-bit PCM WAV file. */
    public static short[] readWav(Path file) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file.toFile())) {
            AudioFormat format = in.getFormat();
            if (format.getSampleRate() != 48000f || format.getChannels() != 1 || format.getSampleSizeInBits() != 16) {
                throw new IllegalArgumentException(file + " is not 48 kHz mono 16-bit: " + format);
            }
            byte[] bytes = in.readAllBytes();
            short[] samples = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(format.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer().get(samples);
            return samples;
        }
    }

    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            String[] words = line.strip().split("\\s+", 3);
            String rest = line.strip().substring(words[0].length()).strip();
            try {
                switch (words[0]) {
                    case "speak" -> game.speak(words[1], readWav(Path.of(words[2])));
                    case "wait" -> game.waitMs(Long.parseLong(rest));
                    case "hud" -> print(game.hud());
                    case "config" -> print(game.config());
                    case "click" -> print(game.click(rest));
                    case "esc" -> print(game.esc());
                    case "" -> {}
                    default -> System.out.println("unknown command: " + words[0]
                            + " (speak <nick> <file.wav>, wait <ms>, hud, config, click <label>, esc, quit)");
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        game.quit();
        System.exit(0);
    }

    private static void print(List<String> lines) {
        System.out.println(lines.isEmpty() ? "(nothing drawn)" : String.join("\n", lines));
    }
}
