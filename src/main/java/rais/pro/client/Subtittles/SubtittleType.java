package rais.pro.client.Subtittles;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Enum with subtitle type.
 * A transcribed subtitle is not replaced by a speaking one, only its end time is extended.
 */
@Environment(EnvType.CLIENT)
public enum SubtittleType {
    /**
     * Any other pairing of types replaces the existing subtitle's text, end time and type.
     */
    SPEAKING,
    TRANSCRIBED
}
