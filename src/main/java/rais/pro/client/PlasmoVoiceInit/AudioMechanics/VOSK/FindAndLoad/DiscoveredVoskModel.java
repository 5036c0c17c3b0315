/*
 * Immutable pair of a model folder's name and its path, produced by the registry's scan; the
 * resolver matches the folder name against the config, and the display name is that same name.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class DiscoveredVoskModel {
    private final String folderName;
    private final Path path;

    public DiscoveredVoskModel(String folderName, Path path) {
        this.folderName = folderName;
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public Path getPath() {
        return path;
    }

    public String getDisplayName() {
        return folderName;
    }
}
