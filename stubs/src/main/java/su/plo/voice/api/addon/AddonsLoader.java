// Stand-in for Plasmo Voice's addon loader: it injects Plasmo Voice into an @Addon's
// @InjectPlasmoVoice fields, initializes it, delivers events to its @EventSubscribe methods, and
// shuts it down.
package su.plo.voice.api.addon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import su.plo.voice.api.addon.annotation.Addon;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.event.EventSubscribe;

public final class AddonsLoader {
    private final PlasmoVoiceClient voiceClient;
    private final List<Object> addons = new CopyOnWriteArrayList<>();

    public AddonsLoader(PlasmoVoiceClient voiceClient) {
        this.voiceClient = voiceClient;
    }

    public void load(Object addon) {
        if (!addon.getClass().isAnnotationPresent(Addon.class)) {
            throw new IllegalArgumentException(addon.getClass() + " is not annotated with @Addon");
        }
        try {
            for (Field field : addon.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectPlasmoVoice.class)) {
                    field.setAccessible(true);
                    field.set(addon, voiceClient);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        addons.add(addon);
        if (addon instanceof AddonInitializer initializer) {
            initializer.onAddonInitialize();
        }
    }

    public List<Object> getAddons() {
        return List.copyOf(addons);
    }

    /** Calls each loaded addon's @EventSubscribe methods that take this event. */
    public void fire(Object event) throws ReflectiveOperationException {
        for (Object addon : addons) {
            for (Method method : addon.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventSubscribe.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(addon, event);
                }
            }
        }
    }

    public void shutdown() {
        for (Object addon : addons) {
            if (addon instanceof AddonInitializer initializer) {
                initializer.onAddonShutdown();
            }
        }
        addons.clear();
    }
}
