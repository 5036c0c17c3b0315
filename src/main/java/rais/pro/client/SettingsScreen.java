/*
 * A settings screen that edits ModConfig's subtitle fields and the chosen Vosk model folder.
 * method_25426 first rescans the models folder through VoskModelRegistry and aligns modelIndex
 * with ModConfig.selectedVoskModelFolder. It then registers buttons whose handlers change the
 * static config fields, cycle or rescan models, save, apply the model through VoskModelManager, or
 * open the models folder and page. method_25394 writes the current config values, the selected
 * model and the scan result as text on each call. Nothing reaches disk until the save, done or
 * apply button calls ModConfig.save().
 */
package rais.pro.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad.DiscoveredVoskModel;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad.VoskModelManager;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad.VoskModelRegistry;

@Environment(EnvType.CLIENT)
public class SettingsScreen extends class_437 {
    /**
     * Screen passed in by the caller. method_25419 hands it to
     * class_310.method_1551().method_1507, so closing this screen leads back to it.
     */
    private final class_437 parent;

    public SettingsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.plasmowords.settings"));
        this.parent = parent;
    }

    /**
     * Models found by the last scan, with modelIndex pointing into the list. Both change only
     * through refreshModelList, the previous and next buttons, and the clamp in
     * getSelectedModelName.
     */
    private List<DiscoveredVoskModel> discoveredModels = new ArrayList<>();
    private int modelIndex = 0;

    private void refreshModelList() {
        discoveredModels = VoskModelRegistry.scanModels();

        // The index is reset before searching, so a shorter new list cannot leave it out of range.
        modelIndex = 0;

        // With no models, ModConfig.selectedVoskModelFolder is left as it was.
        if (discoveredModels.isEmpty()) {
            return;
        }

        // Matching by folder name keeps the saved choice: for folders [a, b, c] and config "b",
        // the index becomes 1.
        for (int i = 0; i < discoveredModels.size(); i++) {
            if (discoveredModels.get(i).getFolderName().equals(ModConfig.selectedVoskModelFolder)) {
                modelIndex = i;
                return;
            }
        }

        // With no match, for example config "z", the first model is selected and "a" is written to
        // ModConfig. It reaches disk only on the next save.
        ModConfig.selectedVoskModelFolder = discoveredModels.get(0).getFolderName();
    }

    private String getSelectedModelName() {
        if (discoveredModels.isEmpty()) {
            return class_2561.method_43471("screen.plasmowords.no_models").getString();
        }

        // Resets an index that no longer fits the list before it is read.
        if (modelIndex < 0 || modelIndex >= discoveredModels.size()) {
            modelIndex = 0;
        }

        return discoveredModels.get(modelIndex).getDisplayName();
    }

    @Override
    protected void method_25426() {
        // Rescanning on every call of method_25426 resyncs the list and index with ModConfig each
        // time the controls are built.
        refreshModelList();

        // Left-column buttons sit at centerX - 100 and right-column buttons at centerX + 10, each
        // 90 wide, with rows 25 apart. With field_22789 = 400, centerX is 100, so the columns span
        // x 0 to 90 and 110 to 200. A third column, 200 wide, sits at centerX + 110.
        int centerX = this.field_22789 / 2 - 100;
        int centerY = this.field_22790 / 2 - 60;

        //SUBTITTLE DURATION
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-500 ms"), button -> {
            // Duration has a floor of 500: from 700, a press gives max(500, 200) = 500. The plus
            // button has no ceiling.
            ModConfig.subtittles_duration = Math.max(500, ModConfig.subtittles_duration - 500);
        })
                .method_46434(centerX - 100, centerY, 90, 20)
                .method_46431()
        );

        this.method_37063(class_4185.method_46430(class_2561.method_43470("+500 ms"), button -> {
            ModConfig.subtittles_duration += 500;
        })
                .method_46434(centerX + 10, centerY, 90, 20)
                .method_46431()
        );

        //SUBTITTLES MAX
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-1 line"), button -> {
            // At least one line is kept, so 1 stays 1.
            ModConfig.max_subtittles = Math.max(ModConfig.max_subtittles - 1, 1);
        })
                .method_46434(centerX - 100, centerY + 25, 90, 20)
                .method_46431()
        );

        this.method_37063(class_4185.method_46430(class_2561.method_43470("+1 line"), button -> {
            ModConfig.max_subtittles += 1;
        })
                .method_46434(centerX + 10, centerY + 25, 90, 20)
                .method_46431()
        );

        //SUBTITTLES POS X
        this.method_37063(class_4185.method_46430(class_2561.method_43470("x - 10"), button -> {
            // Position steps are unbounded in both directions, so x and y can go negative.
            ModConfig.subtittle_x -= 10;
        })
                .method_46434(centerX - 100, centerY + 50, 90, 20)
                .method_46431()
        );

        this.method_37063(class_4185.method_46430(class_2561.method_43470("x + 10"), button -> {
            ModConfig.subtittle_x += 10;
        })
                .method_46434(centerX + 10, centerY + 50, 90, 20)
                .method_46431()
        );

        //SUBTITTLES POS Y
        this.method_37063(class_4185.method_46430(class_2561.method_43470("y - 10"), button -> {
            ModConfig.subtittle_y -= 10;
        })
                .method_46434(centerX - 100, centerY + 75, 90, 20)
                .method_46431()
        );

        this.method_37063(class_4185.method_46430(class_2561.method_43470("y + 10"), button -> {
            ModConfig.subtittle_y += 10;
        })
                .method_46434(centerX + 10, centerY + 75, 90, 20)
                .method_46431()
        );

        //SAVE BUTTON
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.plasmowords.save"), button -> {
            // The edits above change only memory. This button, Done and apply are the ones that
            // write them to the file.
            ModConfig.save();
        })
                .method_46434(centerX - 100, centerY + 110, 90, 20)
                .method_46431()
        );

        //BACK BUTTON
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> {
            // Saving before closing keeps the edits made on this screen when it is left through
            // this button.
            ModConfig.save();
            this.method_25419();
        })
                .method_46434(centerX + 10, centerY + 110, 90, 20)
                .method_46431()
        );

        //VOSK MODELS
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.plasmowords.model_previous"), button -> {
            if (discoveredModels.isEmpty()) {
                return;
            }
            // Adding the size before the modulo keeps the result non-negative: from index 0 with 3
            // models, (0 - 1 + 3) % 3 = 2, the last model.
            modelIndex = (modelIndex - 1 + discoveredModels.size()) % discoveredModels.size();
            ModConfig.selectedVoskModelFolder = discoveredModels.get(modelIndex).getFolderName();
        })
                .method_46434(centerX - 100, centerY + 140, 90, 20)
                .method_46431()
        );

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.plasmowords.model_next"), button -> {
            if (discoveredModels.isEmpty()) {
                return;
            }
            // Wraps forward, so index 2 of 3 goes to 0.
            modelIndex = (modelIndex + 1) % discoveredModels.size();
            ModConfig.selectedVoskModelFolder = discoveredModels.get(modelIndex).getFolderName();
        })
                .method_46434(centerX + 10, centerY + 140, 90, 20)
                .method_46431()
        );

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.plasmowords.models_list_update"), button -> {
            // Picks up models added to the folder since the controls were built, for example after
            // using the open folder button.
            refreshModelList();
        })
                .method_46434(centerX + 110, centerY + 110, 200, 20)
                .method_46431()
        );

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.plasmowords.model_apply"), button -> {
            // Saving first puts the choice on disk before initSelectedModel runs, even if that
            // call then fails.
            ModConfig.save();
            VoskModelManager.initSelectedModel();
        })
                .method_46434(centerX + 110, centerY + 140, 200, 20)
                .method_46431()
        );

        //OPEN MODELS FOLDER
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.plasmowords.open_models_folder"), button -> {
            try {
                // Failures are caught and logged, so a click that cannot open the folder does not
                // throw out of the button handler.
                class_156.method_668().method_672(VoskModelRegistry.getModelsDirectory().toFile());
            } catch (Exception e) {
                PlasmoWordsClient.MOD_LOGGER.error("Error while open model folder", e);
            }
        })
                .method_46434(centerX + 110, centerY + 75, 200, 20)
                .method_46431()
        );

        //OPEN MODELS WEB
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.plasmowords.open_models_web"), button -> {
            try {
                // Failures opening the models web page are caught and logged the same way.
                class_156.method_668().method_670("https://alphacephei.com/vosk/models");
            } catch (Exception e) {
                PlasmoWordsClient.MOD_LOGGER.error("Error while open models web", e);
            }
        })
                .method_46434(centerX + 110, centerY + 50, 200, 20)
                .method_46431()
        );
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The super call runs first, so the text below is written over whatever it produces.
        super.method_25394(context, mouseX, mouseY, delta);

        class_310 client = class_310.method_1551();

        // Labels are placed relative to the halves of field_22789 and field_22790, left of the
        // button columns. infoY below is fixed at 60 and does not follow field_22790.
        int labelX = this.field_22789 / 2 - 175;
        int labelY = this.field_22790 / 2 - 95;

        context.method_51439(client.field_1772, this.field_22785, labelX, labelY, 0xFFFFFFFF, false);

        // Values are read from ModConfig on each call, so button presses show without the controls
        // being rebuilt.
        context.method_51439(client.field_1772, class_2561.method_43469("screen.plasmowords.duration", ModConfig.subtittles_duration), labelX - 10, labelY + 10, 0xFFFFFFFF, false);
        context.method_51439(client.field_1772, class_2561.method_43469("screen.plasmowords.max_messages", ModConfig.max_subtittles), labelX - 10, labelY + 25, 0xFFFFFFFF, false);

        context.method_51439(client.field_1772, class_2561.method_43469("screen.plasmowords.pos_x", ModConfig.subtittle_x), labelX + 120, labelY + 10, 0xFFFFFFFF, false);
        context.method_51439(client.field_1772, class_2561.method_43469("screen.plasmowords.pos_y", ModConfig.subtittle_y), labelX + 120, labelY + 25, 0xFFFFFFFF, false);

        int infoX = this.field_22789 / 2 + 20;
        int infoY = 60;
        // Calling this here also runs its index clamp on each call.
        String selectedModelText = getSelectedModelName();
        boolean hasModels = !discoveredModels.isEmpty();

        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43469("screen.plasmowords.selected_model", selectedModelText), infoX, infoY, 0xFFFFFFFF, false);
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43469("screen.plasmowords.finded_models", discoveredModels.size()), infoX, infoY + 12, 0xFFFFFFFF, false);
        context.method_51439(class_310.method_1551().field_1772, class_2561.method_43471("screen.plasmowords.folder"), infoX, infoY + 24, 0xFFFFFFFF, false);

        // The message and its color switch on whether the last scan found any model.
        context.method_51439(class_310.method_1551().field_1772,
                hasModels
                        ? class_2561.method_43471("screen.plasmowords.folder_finded_sucsessfull")
                        : class_2561.method_43471("screen.plasmowords.folder_finded_fail"),
                infoX, infoY + 36,
                hasModels ? 0xFF55FF55 : 0xFFFF5555,
                false
        );

        // The ASR line appears only while PlasmoWordsClient holds a status message.
        if (PlasmoWordsClient.VOSK_STATUS_MESSAGE != null) {
            context.method_51433(
                    class_310.method_1551().field_1772,
                    "ASR: " + PlasmoWordsClient.VOSK_STATUS_MESSAGE,
                    infoX,
                    infoY + 48,
                    0xFFFFAA00,
                    false
            );
        }
    }
}
