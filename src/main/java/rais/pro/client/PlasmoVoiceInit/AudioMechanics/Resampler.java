package rais.pro.client.PlasmoVoiceInit.AudioMechanics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class Resampler {
    private Resampler() {}

    /** 16-bit little-endian PCM, two bytes a sample, as Vosk takes it. */
    public static byte[] shortToBytes(short[] samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().put(samples);
        return buffer.array();
    }

    /**
     * Every output sample is the mean of three input samples, so 48 kHz becomes 16 kHz; one or two
     * samples left over at the end are dropped.
     */
    public static short[] resample48kto16k(short[] samples) {
        short[] result = new short[samples.length / 3];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) ((samples[3 * i] + samples[3 * i + 1] + samples[3 * i + 2]) / 3);
        }
        return result;
    }
}
