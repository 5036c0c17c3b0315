/*
 * Carries a speaker nickname, a sample array and a creation time to AsrDispatcher, which uses the
 * time to drop tasks that waited too long.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AsrTask {
    private final String speaker;
    private final short[] samples;
    private final long created_time;

    public AsrTask(String speaker, short[] samples, long createdTime) {
        this.speaker = speaker;
        // Stored without copying, so the array must not be changed while the task waits in the
        // queue.
        this.samples = samples;
        this.created_time = createdTime;
    }

    public String getSpeaker() {
        return speaker;
    }

    public short[] getSamples() {
        return samples;
    }

    public long getCreated_time() {
        return created_time;
    }
}
