// Stand-in for the game's Screen: a title, a size and the buttons its init adds; rendering draws the
// buttons, and closing returns to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected final class_2561 field_22785;
    protected int field_22789;
    protected int field_22790;
    private final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** What the game does when it opens a screen: size it, drop its old buttons and init it. */
    final void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    public List<class_4185> buttons() {
        return List.copyOf(buttons);
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) {
            button.render(context);
        }
    }
}
