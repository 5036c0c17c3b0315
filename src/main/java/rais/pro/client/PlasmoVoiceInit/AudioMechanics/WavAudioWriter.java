/*
 * Builds an in-memory mono 16-bit PCM WAV file with a 44-byte header and can write it to disk.
 * writeTempWav always labels the data as 48000 Hz, creates the directory if needed and writes
 * fileName plus ".wav", replacing any existing file. toWavBytes takes the rate as an argument, so
 * other callers can label different rates.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class WavAudioWriter {
    private static final short CHANNELS = 1;
    private static final short BITS_PER_SAMPLE = 16;
    private static final int SAMPLE_RATE = 48000;

    private WavAudioWriter(){}

    public static Path writeTempWav(short[] samples, Path directory, String fileName) throws IOException {
        Files.createDirectories(directory);

        Path path = directory.resolve(fileName + ".wav");
        byte[] wavBytes = toWavBytes(samples, SAMPLE_RATE);

        Files.write(path, wavBytes);
        return path;
    }

    public static byte[] toWavBytes(short[] samples, int sampleRate) {
        // Two bytes per 16-bit sample; for example, 1000 samples give dataSize 2000, fileSize 2044
        // and a RIFF size field of 2036.
        int dataSize = samples.length * 2;
        int fileSize = 44 + dataSize;

        ByteBuffer buffer = ByteBuffer.allocate(fileSize);
        // WAV stores header numbers and samples little-endian, so the order is set before any put.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(fileSize - 8);
        buffer.put("WAVE".getBytes(StandardCharsets.US_ASCII));

        buffer.put("fmt ".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(16); // PCM chunk size
        buffer.putShort((short) 1); // PCM
        buffer.putShort(CHANNELS);
        buffer.putInt(sampleRate);
        // Byte rate and block align: at 48000 Hz mono 16-bit that is 96000 bytes per second and 2
        // bytes per frame.
        buffer.putInt(sampleRate * CHANNELS * (BITS_PER_SAMPLE / 8));
        buffer.putShort((short) (CHANNELS * (BITS_PER_SAMPLE / 8)));
        buffer.putShort(BITS_PER_SAMPLE);

        buffer.put("data".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(dataSize);

        for (short sample : samples) {
            buffer.putShort(sample);
        }

        return buffer.array();
    }
}
