/*
 * Writes 300 samples with WavAudioWriter.writeTempWav into a temporary folder and reads the file
 * back through javax.sound.sampled. It checks the file name, then 48 kHz, 16 bits and one channel,
 * and then that every sample comes back unchanged.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WavAudioWriterTest {
    @Test
    void writesA48kMono16BitWav(@TempDir Path dir) throws Exception {
        short[] samples = new short[300];
        for (int i = 0; i < samples.length; i++) {
            // Values rise from -30000 in steps of 211, so both negative and positive samples are
            // written.
            samples[i] = (short) (i * 211 - 30000);
        }

        Path file = WavAudioWriter.writeTempWav(samples, dir, "speech");

        assertEquals(dir.resolve("speech.wav"), file);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file.toFile())) {
            AudioFormat format = in.getFormat();
            assertEquals(48000f, format.getSampleRate());
            assertEquals(16, format.getSampleSizeInBits());
            assertEquals(1, format.getChannels());
            short[] read = new short[samples.length];
            // Reads the data bytes as little-endian shorts, the byte order 16-bit PCM WAV data
            // uses.
            ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(read);
            assertArrayEquals(samples, read);
        }
    }
}
