// Stand-in for Plasmo Voice's PlayerSourceInfo: a source of voice that is a player.
package su.plo.voice.proto.data.audio.source;

import su.plo.voice.proto.data.player.VoicePlayerInfo;

public class PlayerSourceInfo extends SourceInfo {
    private final VoicePlayerInfo playerInfo;

    public PlayerSourceInfo(VoicePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public VoicePlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
