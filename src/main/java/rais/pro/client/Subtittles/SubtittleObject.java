/*
 * Holds a sender, a message and the absolute time at which the message should disappear, and
 * formats them as "[sender] message".
 */
package rais.pro.client.Subtittles;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** class defining message object with a removing time */
@Environment(EnvType.CLIENT)
public class SubtittleObject {
    private String sender;
    private String message;
    private long removing_time;

    /**
     * The end_time argument is stored unchanged as removing_time, so it is a timestamp rather than
     * a duration.
     */
    public SubtittleObject(String sender, String message, long end_time) {
        this.sender = sender;
        this.message = message;
        this.removing_time = end_time;
    }

    public long getRemoving_time() {
        return removing_time;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
    public String get_render_text(){
        return "["+sender+"] "+message;
    }

}
