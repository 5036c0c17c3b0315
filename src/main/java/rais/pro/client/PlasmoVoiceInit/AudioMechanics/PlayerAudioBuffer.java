/*
 * Holds one player's unconsumed samples as a single array that grows on append and is cut from the
 * front when a piece is taken. pollChunk returns the first chunkSamples and keeps the last
 * overlapSamples of them at the head of the buffer. flushRemainder hands out or discards whatever
 * is left. isSilent uses the time of the last non-empty append to tell when speech has stopped.
 * Every method that reads or changes the pending array locks the buffer.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics;

import java.util.Arrays;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PlayerAudioBuffer {
    private final UUID player_uuid;
    private String player_nickname;
    private short[] pendingSamples = new short[0];
    private int total_samples = 0;
    private long last_update_time = 0L;

    public PlayerAudioBuffer(UUID playerUuid, String player_nickname){
        this.player_uuid = playerUuid;
        this.player_nickname = player_nickname;
    }

    public synchronized void appendSamples(short[] samples, long now) {
        // Empty input leaves the timestamp unchanged, so it does not postpone silence detection.
        if (samples == null || samples.length == 0) {
            return;
        }

        // Each append copies the whole pending array into a new one, so the cost grows with the
        // amount pending.
        short[] merged = new short[pendingSamples.length + samples.length];
        System.arraycopy(pendingSamples, 0, merged, 0, pendingSamples.length);
        System.arraycopy(samples, 0, merged, pendingSamples.length, samples.length);

        pendingSamples = merged;
        last_update_time = now;
    }

    public synchronized short[] pollChunk(int chunkSamples, int overlapSamples) {
        if (pendingSamples.length < chunkSamples) {
            return null;
        }

        short[] chunk = Arrays.copyOfRange(pendingSamples, 0, chunkSamples);

        // Example: with 100000 pending and arguments 72000 and 12000, samples 0..71999 are
        // returned and 60000..99999 are kept, so the next piece starts with the last 12000 of this
        // one.
        int keepFrom = Math.max(0, chunkSamples - overlapSamples);
        pendingSamples = Arrays.copyOfRange(pendingSamples, keepFrom, pendingSamples.length);

        return chunk;
    }

    public synchronized short[] flushRemainder(int minSamples) {
        // Either way the buffer ends up empty; a too-short tail is thrown away rather than kept
        // for later.
        if (pendingSamples.length < minSamples) {
            pendingSamples = new short[0];
            return null;
        }

        short[] remainder = pendingSamples;
        pendingSamples = new short[0];
        return remainder;
    }

    public synchronized boolean isSilent(long now, long silenceThresholdMs) {
        // An empty buffer is never reported as silent, however much time has passed.
        if (pendingSamples.length == 0) {
            return false;
        }
        return now - last_update_time >= silenceThresholdMs;
    }

    public synchronized boolean isEmpty() {
        return pendingSamples.length == 0;
    }

    public UUID getPlayer_uuid() {
        return player_uuid;
    }

    public String getPlayer_nickname() {
        return player_nickname;
    }

    public synchronized void setPlayer_nickname(String player_nickname){
        this.player_nickname = player_nickname;
    }
}
