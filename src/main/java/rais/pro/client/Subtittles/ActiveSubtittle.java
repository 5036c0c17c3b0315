/*
 * Mutable per-player subtitle entry: id and nick are fixed, while text, end time and type are
 * replaced in place when the same player speaks again, so the entry keeps its position in the
 * display order.
 */
package rais.pro.client.Subtittles;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Class defining single subtitle rendering
 */
@Environment(EnvType.CLIENT)
public class ActiveSubtittle {
    private final UUID playerId;
    private final String playerNick;
    private String text;
    /**
     * Absolute epoch milliseconds, not a duration; callers add the duration to
     * System.currentTimeMillis().
     */
    private long endTime;
    private SubtittleType type;

    public ActiveSubtittle(UUID playerId, String playerNick, String text, long endTime, SubtittleType type) {
        this.playerId = playerId;
        this.playerNick = playerNick;
        this.text = text;
        this.endTime = endTime;
        this.type = type;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public String getPlayerNick() {
        return playerNick;
    }

    public String getText() {
        return text;
    }

    public long getEndTime() {
        return endTime;
    }

    public SubtittleType getType() {
        return type;
    }

    public void update(String newText, long newEndTime, SubtittleType type) {
        this.text = newText;
        this.endTime = newEndTime;
        this.type = type;
    }

    /**
     * Extends only the lifetime, which keeps transcribed text on screen when a speaking indicator
     * arrives for the same player.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * For nick "Alex" and text "hi" this gives "[Alex] hi".
     */
    public String getRenderText() {
        return "[" + playerNick + "] " + text;
    }
}
