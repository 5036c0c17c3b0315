// Stand-in for the game's ButtonWidget and its builder: a label, a place and what pressing it does.
package net.minecraft;

/**
 * Records the button as a line of text instead of drawing it, and press calls the handler straight
 * away, without the active and visible checks the game's widget makes before it reacts to a click.
 */
public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x, y, width, height;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public String label() {
        return message.getString();
    }

    public void press() {
        onPress.onPress(this);
    }

    void render(class_332 context) {
        context.drawn.add(String.format("button %d,%d %dx%d [%s]", x, y, width, height, label()));
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
