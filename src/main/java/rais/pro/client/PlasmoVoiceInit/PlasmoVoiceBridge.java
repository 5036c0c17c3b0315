/*
 * Reports whether the plasmovoice mod is loaded. init() only logs an error or a success message
 * from that check and sets nothing up, so callers rely on isActive() to decide whether voice
 * features apply.
 */
package rais.pro.client.PlasmoVoiceInit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class PlasmoVoiceBridge {

    public static final Logger LOGGER = LoggerFactory.getLogger("plasmowords_pvbridge");

    private PlasmoVoiceBridge() {}

    public static boolean isActive() {
        return FabricLoader.getInstance().isModLoaded("plasmovoice");
    }

    public static void init() {
        if (!isActive()) {
            LOGGER.error("Plasmo voice is not available");
            return;
        }
        LOGGER.info("Plasmo voice available sucsessfull! Bridge initialized!");
    }
}
