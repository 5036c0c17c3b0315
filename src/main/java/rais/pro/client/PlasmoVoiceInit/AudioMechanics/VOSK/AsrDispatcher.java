/*
 * Runs speech recognition on queued tasks one at a time on a single background thread and turns
 * each result into a transcribed subtitle request. submitSpeech rejects empty tasks and refuses
 * new ones while six are counted as pending. Otherwise it queues a job that drops tasks older than
 * eight seconds, resamples the audio to 16 kHz, enforces a length window, transcribes with
 * VoskAsrService and adjusts the text encoding where needed. The subtitle is added to
 * PlasmoWordsAddon.subtittles_requests through class_310.method_1551().execute rather than
 * directly from the worker.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.jna.Native;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rais.pro.client.ModConfig;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.Resampler;
import rais.pro.client.PlasmoVoiceInit.PlasmoWordsAddon;
import rais.pro.client.Subtittles.SubtittleType;
import rais.pro.client.Subtittles.SubtittlesRequest;

@Environment(EnvType.CLIENT)
public class AsrDispatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("plasmowords-asr");
    private static final Charset charset = Charset.forName("windows-1251");
    /**
     * A task arriving while this many jobs are counted as pending is discarded, not queued.
     */
    private static final int MAX_PENDING_TASKS = 6;
    /**
     * Age is measured when the job starts, against System.currentTimeMillis, so created_time must
     * come from the same clock.
     */
    private static final long MAX_TASK_AGE_MS = 8000L;
    /**
     * At the 16000 samples per second the recognizer is set up for, 4000 samples is 0.25 s and
     * 96000 is 6 s.
     */
    private static final int MIN_SAMPLES_16K = 4000;
    private static final int MAX_SAMPLES_16K = 96000;

    private final VoskAsrService voskAsrService;
    private final AtomicInteger pendingTasks = new AtomicInteger(0);
    private final ExecutorService executorService;

    public AsrDispatcher(VoskAsrService voskAsrService) {
        this.voskAsrService = voskAsrService;
        // A single worker keeps transcriptions in submission order and never runs two at once.
        this.executorService = Executors.newSingleThreadExecutor();
    }

    public void submitSpeech(AsrTask asrTask){
        if (asrTask == null || asrTask.getSamples() == null || asrTask.getSamples().length == 0) {
            return;
        }

        if (pendingTasks.get() >= MAX_PENDING_TASKS) {
            LOGGER.warn("");
            return;
        }

        // The counter rises before submission and falls in the finally block, so every early
        // return and every exception frees the slot.
        pendingTasks.incrementAndGet();
        executorService.submit(() -> {
            try {
                long age = System.currentTimeMillis() - asrTask.getCreated_time();
                // Tasks that waited behind slow transcriptions are skipped rather than shown late.
                if (age >= MAX_TASK_AGE_MS) {
                    LOGGER.warn("Dropping to old message from " + asrTask.getSpeaker());
                    return;
                }
                short[] samples16k = Resampler.resample48kto16k(asrTask.getSamples());
                // Shorter audio is dropped without a message; longer audio is cut to its first
                // 96000 samples instead of being rejected.
                if (samples16k.length < MIN_SAMPLES_16K) return;
                if (samples16k.length > MAX_SAMPLES_16K) {
                    short[] trimmed = new short[MAX_SAMPLES_16K];
                    System.arraycopy(samples16k, 0, trimmed, 0, MAX_SAMPLES_16K);
                    samples16k = trimmed;
                }

                String text = fixvosktext(voskAsrService.transcribe16kMono(samples16k));
                String nick = asrTask.getSpeaker();
                // The UUID is looked up from the nickname on the worker thread; any exception
                // along this chain lands in the catch, and the task yields no subtitle.
                UUID uuid = class_310.method_1551().method_1562().method_2874(nick).method_2966().getId();
                class_310.method_1551().execute(() -> {
                    PlasmoWordsAddon.subtittles_requests.add(new SubtittlesRequest(uuid, nick, text, ModConfig.subtittles_duration, SubtittleType.TRANSCRIBED));
                });
            } catch (Exception e) {
                // Errors are only logged; nothing is reported for the failed task.
                LOGGER.error("ASR Error, " + e);
            } finally {
                pendingTasks.decrementAndGet();
            }
        });
    }

    // Closes the service after the queued tasks, on the worker thread.
    public void shutDown() {
        executorService.execute(voskAsrService::close);
        executorService.shutdown();
    }

    // Vosk's UTF-8 text needs this fix only where JNA has read it as windows-1251.
    private static String fixvosktext(String text) {
        if(text == null || text.isBlank() || !charset.equals(Charset.forName(Native.getDefaultStringEncoding()))) return text;

        return new String(text.getBytes(charset), StandardCharsets.UTF_8);
    }
}
