// Stand-in for Plasmo Voice's VoicePlayerInfo: a player's id and nick.
package su.plo.voice.proto.data.player;

import java.util.UUID;

public class VoicePlayerInfo {
    private final UUID playerId;
    private final String playerNick;

    public VoicePlayerInfo(UUID playerId, String playerNick) {
        this.playerId = playerId;
        this.playerNick = playerNick;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public String getPlayerNick() {
        return playerNick;
    }
}
