/*
 * Finds candidate Vosk models as the immediate subdirectories of plasmowords_models inside the
 * game directory, and returns them as DiscoveredVoskModel entries sorted by lower-cased folder
 * name.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class VoskModelRegistry {
    private VoskModelRegistry() {}

    public static Path getModelsDirectory() {
        return FabricLoader.getInstance().getGameDir().resolve("plasmowords_models");
    }

    public static List<DiscoveredVoskModel> scanModels() {
        Path modelsDir = getModelsDirectory();
        List<DiscoveredVoskModel> result = new ArrayList<>();

        try {
            // Creating the directory first gives a fresh install an empty models folder, and
            // Files.list does not fail on a missing path.
            Files.createDirectories(modelsDir);

            try (Stream<Path> stream = Files.list(modelsDir)) {
                // Plain files are skipped, and the case-insensitive sort orders folders "B" and
                // "a" as a, B; the resolver's fallback takes the first entry of this order.
                stream
                        .filter(Files::isDirectory)
                        .sorted(Comparator.comparing(p -> p.getFileName().toString().toLowerCase()))
                        .forEach(p -> result.add(new DiscoveredVoskModel(p.getFileName().toString(), p)));
            }
        } catch (IOException e) {
            // On an I/O error the list keeps whatever was added before the failure, and the
            // resolver treats an empty list as no models.
            e.printStackTrace();
        }

        return result;
    }
}
