/*
 * Plasmo Voice client addon that turns other players' voice audio into speech-recognition jobs and
 * on-screen "speaking" subtitles. onSourceWrite receives each audio write, appends player samples
 * to audioBufferManager and, throttled per player, pushes a request onto subtittles_requests.
 * tick() is the consumer side: it passes finished speech from the buffer manager to ASR_DISPATCHER
 * and drains the request deque into SubtittlesSend. The static buffer manager, throttle map and
 * deque are shared between the event handler and tick().
 */
package rais.pro.client.PlasmoVoiceInit;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rais.pro.client.PlasmoVoiceInit.AudioMechanics.AudioBufferManager;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.BufferedSpeech;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.AsrTask;
import rais.pro.client.PlasmoWordsClient;
import rais.pro.client.Subtittles.SubtittleType;
import rais.pro.client.Subtittles.SubtittlesRequest;
import rais.pro.client.Subtittles.SubtittlesSend;

import su.plo.voice.api.addon.AddonInitializer;
import su.plo.voice.api.addon.InjectPlasmoVoice;
import su.plo.voice.api.addon.annotation.Addon;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.event.audio.source.AudioSourceWriteEvent;
import su.plo.voice.api.event.EventSubscribe;
import su.plo.voice.proto.data.audio.source.PlayerSourceInfo;
import su.plo.voice.proto.data.audio.source.SourceInfo;
import su.plo.voice.proto.data.player.VoicePlayerInfo;

@Addon(id = "pv-addon-plasmowords", name = "PlasmoWords", version = "1.0.0", authors = {"Example Author"})
@Environment(EnvType.CLIENT)
public final class PlasmoWordsAddon implements AddonInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("plasmowords-addon");
    // Maps each player UUID to the "now" value at which that player's last speaking subtitle was
    // queued.
    private static final HashMap<UUID, Long> lastSubtittleTime = new HashMap<>();
    // How long a speaking subtitle shows, and the minimum gap between them for one player: writes
    // at 0, 400 and 1000 ms queue subtitles only at 0 and 1000.
    private static final long SUBTITTLE_SHOW_MS = 1000L;

    //AudioMechanics - VOSK

    private static final AudioBufferManager audioBufferManager = new AudioBufferManager(2000L);

    //Concurrent queues

    public static final ConcurrentLinkedDeque<SubtittlesRequest> subtittles_requests = new ConcurrentLinkedDeque<>();

    //Plasmo Voice

    @InjectPlasmoVoice
    private PlasmoVoiceClient plasmoVoiceClient;

    //Initialize

    @Override
    public void onAddonInitialize() {
        LOGGER.info("PlasmoWords Initialized!");
    }

    @EventSubscribe
    public void onSourceWrite(AudioSourceWriteEvent e) {

        SourceInfo info = e.getSource().getSourceInfo();

        // Only player sources are handled, and writes from any other kind of source are ignored.
        if (info instanceof PlayerSourceInfo player) {

            VoicePlayerInfo playerInfo = player.getPlayerInfo();

            UUID player_uuid = playerInfo.getPlayerId();

            String nick = playerInfo.getPlayerNick();

            // Writes without a usable nick are dropped before buffering, so they produce neither
            // ASR audio nor a subtitle.
            if (nick == null || nick.isBlank()) return;

            // Samples are buffered on every write, including writes that the throttle below
            // rejects. Only the subtitle is rate-limited.
            audioBufferManager.addSamples(
                    player_uuid,
                    nick,
                    e.getSamples(),
                    System.currentTimeMillis()
            );

            long now = class_156.method_659();

            // A player with no entry is compared against 0 on their first write.
            long last = lastSubtittleTime.getOrDefault(player_uuid, 0L);

            if (now - last < SUBTITTLE_SHOW_MS) return;

            // The stored time moves only when a subtitle is queued, so the gap counts from the
            // last queued subtitle, not from the last write.
            lastSubtittleTime.put(player_uuid, now);

            subtittles_requests.add(
                    new SubtittlesRequest(
                            player_uuid,
                            nick,
                            class_2561.method_43471("screen.plasmowords.speaking_text"),
                            SUBTITTLE_SHOW_MS,
                            SubtittleType.SPEAKING
                    )
            );

        }
    }

    public static void tick() {
        //AudioBufferManager

        List<BufferedSpeech> ready = audioBufferManager.collectionFinished(System.currentTimeMillis());

        for (BufferedSpeech speech : ready) {
            // With no dispatcher, ready speech is not submitted and is not kept here.
            if (PlasmoWordsClient.ASR_DISPATCHER != null) {
                PlasmoWordsClient.ASR_DISPATCHER.submitSpeech(new AsrTask(speech.getPlayer_nickname(), speech.getSamples(), System.currentTimeMillis()));
            }
        }

        //SubtittlesRequest

        SubtittlesRequest request;
        // Polls until the deque returns null, showing each request in queue order.
        while ((request = subtittles_requests.pollFirst()) != null) { // Пока есть хоть один элемент
            SubtittlesSend.ShowSubtitle(request);
        }
    }

    @Override
    public void onAddonShutdown() {
        LOGGER.info("PLASMOWORDS shutdown!");
    }
}
