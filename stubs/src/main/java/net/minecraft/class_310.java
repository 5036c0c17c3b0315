// Stand-in for the game client (MinecraftClient): its text renderer, the player list of the server
// it is on, the open screen, and the tasks it runs on the game thread at the next tick.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    /** The scaled size of an 854x480 window at GUI scale 2. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    private final class_634 networkHandler = new class_634();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_437 screen;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(WIDTH, HEIGHT);
        }
    }

    public class_437 screen() {
        return screen;
    }

    /** One client tick on the game thread: the queued tasks, then the END_CLIENT_TICK listeners. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }
}
