/*
 * Loads the Vosk model chosen by the resolver into the client's shared static fields. It first
 * tears down any previous dispatcher, then builds a VoskAsrService from the model folder path and
 * wraps it in an AsrDispatcher. VOSK_STATUS_MESSAGE reports whether no model was found, the model
 * loaded, or loading failed. Calling it again reloads from scratch, because the resolver rescans
 * the folder on each call.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.AsrDispatcher;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.VoskAsrService;
import rais.pro.client.PlasmoWordsClient;

@Environment(EnvType.CLIENT)
public final class VoskModelManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("plasmowords-vosk-model");

    private VoskModelManager() {}

    public static void initSelectedModel() {
        // The scan runs before teardown, so the config may already be rewritten to the first model
        // even if loading later fails.
        DiscoveredVoskModel selected = VoskModelResolver.getSelectedModel();

        // All three globals are cleared first, so a missing folder or a failed load never leaves
        // the previous model's service or dispatcher in place; the previous dispatcher closes its service.
        if (PlasmoWordsClient.ASR_DISPATCHER != null) PlasmoWordsClient.ASR_DISPATCHER.shutDown();
        PlasmoWordsClient.VOSK_ASR = null;
        PlasmoWordsClient.ASR_DISPATCHER = null;
        PlasmoWordsClient.VOSK_STATUS_MESSAGE = null;

        if (selected == null) {
            PlasmoWordsClient.VOSK_STATUS_MESSAGE = "No models found in plasmowords_models";
            return;
        }

        // If the service constructor throws, no dispatcher is built and the status names the
        // folder that failed.
        try {
            PlasmoWordsClient.VOSK_ASR = new VoskAsrService(selected.getPath().toString());
            PlasmoWordsClient.ASR_DISPATCHER = new AsrDispatcher(PlasmoWordsClient.VOSK_ASR);
            PlasmoWordsClient.VOSK_STATUS_MESSAGE = "Loaded: " + selected.getFolderName();
        } catch (Exception e) {
            PlasmoWordsClient.VOSK_STATUS_MESSAGE = "Failed to load: " + selected.getFolderName();
            e.printStackTrace();
        }
    }
}
