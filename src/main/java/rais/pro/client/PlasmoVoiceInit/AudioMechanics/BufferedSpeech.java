/*
 * Carries one piece of a player's speech out of AudioBufferManager: the speaker's UUID and
 * nickname together with the raw samples.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BufferedSpeech {
    private final UUID playerId;
    private final String player_nickname;
    private final short[] samples;

    public BufferedSpeech(UUID playerId, String playerNickname, short[] samples){
        this.playerId = playerId;
        this.player_nickname = playerNickname;
        // The array is kept as passed, not copied, so producer and consumer share the same
        // samples.
        this.samples = samples;
    }

    public short[] getSamples() {
        return samples;
    }

    public String getPlayer_nickname() {
        return player_nickname;
    }

    public UUID getPlayerId() {
        return playerId;
    }
}
