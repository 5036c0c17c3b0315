/*
 * Immutable bundle of everything needed to show one player's subtitle. SubtittlesSend.ShowSubtitle
 * consumes it, keying the subtitle by uuid and adding show_time to the current time.
 */
package rais.pro.client.Subtittles;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class SubtittlesRequest {
    private final String player_nickname;
    private final String text;

    /**
     * A duration in milliseconds; the absolute end time is worked out only when the request is
     * shown.
     */
    private final long show_time;
    private final UUID uuid;
    private final SubtittleType type;
    public SubtittlesRequest(UUID uuid, String player_nickname, String text, long show_time, SubtittleType type) {
        this.player_nickname = player_nickname;
        this.text = text;
        this.show_time = show_time;
         this.uuid = uuid;
        this.type = type;
    }

    public SubtittlesRequest(UUID uuid, String player_nickname, class_5250 text, long show_time, SubtittleType type) {
        this.player_nickname = player_nickname;
        // The class_5250 argument is flattened to a plain string at once, so later reads return
        // the same String.
        this.text = text.getString();
        this.show_time = show_time;
        this.uuid = uuid;
        this.type = type;
    }

    public String getPlayer_nickname() {
        return player_nickname;
    }

    public String getText() {
        return text;
    }


    public long getShow_time() {
        return show_time;
    }

    public UUID getUuid() {
        return uuid;
    }

    public SubtittleType getType() {
        return type;
    }
}
