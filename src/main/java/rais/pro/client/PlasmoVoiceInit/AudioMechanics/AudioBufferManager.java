/*
 * Splits each player's incoming 48 kHz sample stream into overlapping 1.5 s pieces, plus a final
 * tail once the player goes quiet, and returns them as BufferedSpeech items. addSamples creates or
 * reuses a PlayerAudioBuffer keyed by UUID and appends to it. collectionFinished is called
 * repeatedly with the current time: it drains every full piece, flushes tails for silent buffers
 * and drops emptied buffers from the map. Both methods lock the manager, so the map is only
 * touched under that lock.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AudioBufferManager {
    private final Map<UUID, PlayerAudioBuffer> buffers = new HashMap<>();
    /**
     * Time with no new audio after which a buffer's remaining samples are flushed as a final
     * piece; it is compared with differences between the now arguments, so it must use their unit.
     */
    private final long silenceThreeshold;
    private static final int SAMPLE_RATE = 48000;
    private static final int CHUNK_MS = 1500;
    private static final int OVERLAP_MS = 250;
    private static final int MIN_FINAL_MS = 250;
    /**
     * 48000*1500/1000 gives 72000 samples per piece; the overlap and the minimum tail both work
     * out to 12000 samples (0.25 s).
     */
    private static final int CHUNK_SAMPLES = SAMPLE_RATE * CHUNK_MS / 1000;
    private static final int OVERLAP_SAMPLES = SAMPLE_RATE * OVERLAP_MS / 1000;
    private static final int MIN_FINAL_SAMPLES = SAMPLE_RATE * MIN_FINAL_MS / 1000;

    public AudioBufferManager(long silenceThreeshold) {
        this.silenceThreeshold = silenceThreeshold;
    }

    public synchronized void addSamples(UUID playerId, String playerNickname, short[] samples, long now) {
        // The nickname is applied on every call, so a renamed player keeps one buffer under the
        // same UUID.
        PlayerAudioBuffer buffer = buffers.computeIfAbsent(
                playerId,
                id -> new PlayerAudioBuffer(id, playerNickname)
        );

        buffer.setPlayer_nickname(playerNickname);
        buffer.appendSamples(samples, now);
    }

    public synchronized List<BufferedSpeech> collectionFinished(long now) {
        List<BufferedSpeech> ready = new ArrayList<>();
        List<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, PlayerAudioBuffer> entry : buffers.entrySet()) {
            PlayerAudioBuffer buffer = entry.getValue();
            short[] chunk;

            // Drains all full pieces first; each one leaves its last 12000 samples pending, so
            // after any piece at least a minimum-size tail remains to be flushed later.
            while ((chunk = buffer.pollChunk(CHUNK_SAMPLES, OVERLAP_SAMPLES)) != null) {
                ready.add(new BufferedSpeech(
                        buffer.getPlayer_uuid(),
                        buffer.getPlayer_nickname(),
                        chunk
                ));
            }
            if (buffer.isSilent(now, silenceThreeshold)) {
                // A tail under 12000 samples is discarded; tails are only flushed after silence,
                // never in the middle of speech.
                short[] tail = buffer.flushRemainder(MIN_FINAL_SAMPLES);
                if (tail != null) {
                    ready.add(new BufferedSpeech(
                            buffer.getPlayer_uuid(),
                            buffer.getPlayer_nickname(),
                            tail
                    ));
                }

                // flushRemainder empties the buffer in both branches, so this check normally
                // passes and the player's entry is dropped until they speak again.
                if (buffer.isEmpty()) {
                    toRemove.add(entry.getKey());
                }
            }
        }
        // Removal waits until the loop ends because removing from a HashMap while iterating its
        // entry set would throw ConcurrentModificationException.
        for (UUID id : toRemove) {
            buffers.remove(id);
        }
        return ready;
    }
}
