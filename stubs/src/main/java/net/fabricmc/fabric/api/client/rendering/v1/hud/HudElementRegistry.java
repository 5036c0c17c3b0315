// Stand-in for Fabric API's HudElementRegistry: keeps the HUD elements in drawing order, the game's
// chat among them; the stand-in game draws all but its own.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class HudElementRegistry {
    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>(Map.of(VanillaHudElements.CHAT, (context, tickCounter) -> {}));

    private HudElementRegistry() {}

    public static synchronized void attachElementBefore(class_2960 beforeThis, class_2960 identifier, HudElement element) {
        Map<class_2960, HudElement> ordered = new LinkedHashMap<>();
        ELEMENTS.forEach((id, existing) -> {
            if (id.equals(beforeThis)) ordered.put(identifier, element);
            ordered.put(id, existing);
        });
        ELEMENTS.clear();
        ELEMENTS.putAll(ordered);
    }

    public static synchronized Map<class_2960, HudElement> elements() {
        return new LinkedHashMap<>(ELEMENTS);
    }
}
