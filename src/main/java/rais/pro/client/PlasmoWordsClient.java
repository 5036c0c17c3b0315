package rais.pro.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.AsrDispatcher;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.FindAndLoad.VoskModelManager;
import rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK.VoskAsrService;
import rais.pro.client.PlasmoVoiceInit.PlasmoVoiceBridge;
import rais.pro.client.PlasmoVoiceInit.PlasmoWordsAddon;
import rais.pro.client.Subtittles.SubtittlesSend;

import su.plo.voice.api.client.PlasmoVoiceClient;

/**
 * Client entry point. Holds the loaded Vosk model, its dispatcher and status line, which
 * VoskModelManager sets.
 */
@Environment(EnvType.CLIENT)
public class PlasmoWordsClient implements ClientModInitializer {
    public static final Logger MOD_LOGGER = LoggerFactory.getLogger("plasmowords-client");

    public static VoskAsrService VOSK_ASR;

    public static AsrDispatcher ASR_DISPATCHER;

    public static String VOSK_STATUS_MESSAGE;

    @Override
    public void onInitializeClient() {
        ModConfig.load();
        PlasmoVoiceBridge.init();

        // PlasmoWordsAddon needs Plasmo Voice's classes, so it is touched only when the mod is there.
        if (PlasmoVoiceBridge.isActive()) {
            PlasmoVoiceClient.getAddonsLoader().load(new PlasmoWordsAddon());
            ClientTickEvents.END_CLIENT_TICK.register(client -> PlasmoWordsAddon.tick());
        }

        VoskModelManager.initSelectedModel();
        SubtittlesSend.register();
    }
}
