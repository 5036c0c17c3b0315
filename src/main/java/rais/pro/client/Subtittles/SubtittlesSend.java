package rais.pro.client.Subtittles;

import java.util.LinkedHashMap;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import rais.pro.client.ModConfig;

@Environment(EnvType.CLIENT)
public class SubtittlesSend {

    private static final LinkedHashMap<UUID, ActiveSubtittle> activeSubtitles = new LinkedHashMap<>();  /* linked hash map keeps insertion order, so the oldest subtitle is iterated first. */

    private SubtittlesSend() {
    }




    /** Shows speech to text or something similar. Using subtitles type with a text. Keyed by player id */
    public static void ShowSubtitle(UUID playerId, String playerNick, String text, long durationMs, SubtittleType type) {
        // durationMs is relative: now 10000 plus 4000 gives endTime 14000, and the subtitle is
        // removed on the first render at or after that.
        long endTime = System.currentTimeMillis() + durationMs;
        ActiveSubtittle existing = activeSubtitles.get(playerId);
        if (existing != null) {
            // A SPEAKING update never overwrites transcribed text, it only keeps it on screen
            // longer.
            if (existing.getType() == SubtittleType.TRANSCRIBED && type == SubtittleType.SPEAKING) {
                existing.setEndTime(endTime);
                return;
            }
            // The subtitle is updated in place, so the player keeps the original position in the
            // map and is not moved to the newest line.
            existing.update(text, endTime, type);
            return;
        }
        if (activeSubtitles.size() >= ModConfig.max_subtittles) {       /* the oldest subtitle is at the start of the map, so first key is the oldest one */
            UUID firstKey = activeSubtitles.keySet().iterator().next();  /* we are discarding the old one */
            activeSubtitles.remove(firstKey);
        }

        // Eviction runs only for a player not already shown, so the map holds at most
        // ModConfig.max_subtittles entries after this put.
        activeSubtitles.put(playerId, new ActiveSubtittle(playerId, playerNick, text, endTime, type));

    }


    /**
     *  Shows speech to text or something similar. Using subtitles type with a text. Keyed by player id
     */
    public static void ShowSubtitle(SubtittlesRequest request) {
        // The request's show time is a duration, and the same replace and evict rules apply as in
        // the other overload.
        long endTime = System.currentTimeMillis() + request.getShow_time();
        UUID player_uuid = request.getUuid();

        ActiveSubtittle existing = activeSubtitles.get(player_uuid);

        SubtittleType type = request.getType();
        String text = request.getText();


        if (existing != null) {
            if (existing.getType() == SubtittleType.TRANSCRIBED && type == SubtittleType.SPEAKING) {
                existing.setEndTime(endTime);   /* transcribed text is kept, only its end time is extended */
                return;
            }


            existing.update(text, endTime, type); /*updating subtitle by text, time to remove, and type what it happens */
            return;
        }


        if (activeSubtitles.size() >= ModConfig.max_subtittles) {       /* the oldest subtitle is at the start of the map, so first key is the oldest one */
            UUID firstKey = activeSubtitles.keySet().iterator().next();  /* we are discarding the old one */
            activeSubtitles.remove(firstKey);
        }

        activeSubtitles.put(player_uuid, new ActiveSubtittle(player_uuid, request.getPlayer_nickname(), request.getText(), endTime, type));
    }



    public static void register() {
        // Registered ahead of the vanilla chat element in the HUD order.
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                class_2960.method_60655("plasmowords", "plasmoword_subtittles"),
                (context, tickCounter) -> render(context)
        );
    }

    private static void render(class_332 context) {
        // Expiry is only checked when the HUD renders, so entries past their end time stay in the
        // map until the next frame.
        removeExpired();

        if (activeSubtitles.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        // The line step is 9 px of text plus a 6 px gap. With y at 20, lines start at 20, 35 and
        // 50.
        int line_spacing = 9 + 6;
        int x = ModConfig.subtittle_x;
        int currentY = ModConfig.subtittle_y;

        // Iteration follows insertion order, so the oldest subtitle is drawn at the top.
        for (ActiveSubtittle subtitle : activeSubtitles.values()) {
            String renderText = subtitle.getRenderText();
            int textWidth = client.field_1772.method_1727(renderText);
            // The box below pads the text by 4 px on each side. Text at y 20 shades rows 16 to 33.
            int textHeight = 9;

            context.method_25294(  /* darkens the area behind the text for x and y cords. */
                    x - 4,
                    currentY - 4,
                    x + textWidth + 4,
                    currentY + textHeight + 4,
                    0x90000000
            );

            context.method_51433(client.field_1772, renderText, x, currentY, 0xFFFFFFFF, false);
            currentY += line_spacing;
        }
    }

    private static void removeExpired() {
        long now = System.currentTimeMillis();
        // A subtitle ends when now equals endTime, so a zero duration is removed on the next
        // render.
        activeSubtitles.entrySet().removeIf(entry -> now >= entry.getValue().getEndTime());
    }
}
