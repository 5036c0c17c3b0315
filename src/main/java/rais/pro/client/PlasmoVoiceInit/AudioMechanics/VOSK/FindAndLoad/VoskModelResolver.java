/*
 * Picks the scanned model whose folder name equals ModConfig.selectedVoskModelFolder, and
 * otherwise falls back to the first model and writes its name back into the config.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import rais.pro.client.ModConfig;

@Environment(EnvType.CLIENT)
public class VoskModelResolver {
    private VoskModelResolver() {}

    public static DiscoveredVoskModel getSelectedModel() {
        List<DiscoveredVoskModel> models = VoskModelRegistry.scanModels();
        if (models.isEmpty()) {
            return null;
        }

        for (DiscoveredVoskModel model : models) {
            // A null or stale config value matches nothing, and equals is called on the folder
            // name, so a null setting simply leads to the fallback.
            if (model.getFolderName().equals(ModConfig.selectedVoskModelFolder)) {
                return model;
            }
        }

        DiscoveredVoskModel first = models.getFirst();
        ModConfig.selectedVoskModelFolder = first.getFolderName();
        return first;
    }
}
