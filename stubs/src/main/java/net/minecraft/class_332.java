// Stand-in for the game's DrawContext: instead of drawing, it records each fill and text as a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("text %d,%d #%08X %s", x, y, color, text));
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }
}
