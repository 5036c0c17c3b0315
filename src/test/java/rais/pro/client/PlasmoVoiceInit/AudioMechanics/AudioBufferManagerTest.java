/*
 * Checks how AudioBufferManager splits one speaker's 48 kHz samples, with a 2000 ms silence
 * timeout. A 1.5 s chunk comes out at once. The rest comes out only after the silence, and it
 * overlaps the chunk by 250 ms. A rest shorter than 250 ms is dropped.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class AudioBufferManagerTest {
    static final UUID STEVE = UUID.randomUUID();

    /**
     * Each sample holds its index, cast to short, so a compared range shows which input positions
     * were cut.
     */
    static short[] ramp(int length) {
        short[] samples = new short[length];
        for (int i = 0; i < length; i++) {
            samples[i] = (short) i;
        }
        return samples;
    }

    @Test
    void cutsOverlappingChunksAndFlushesTheRestAfterSilence() {
        AudioBufferManager manager = new AudioBufferManager(2000L);
        short[] speech = ramp(30000 * 3); // 1.875 s at 48 kHz
        manager.addSamples(STEVE, "Steve", speech, 0L);

        // 72000 samples is 1.5 s at 48 kHz, and it is ready at time 0 without any silence.
        List<BufferedSpeech> first = manager.collectionFinished(0L);
        assertEquals(1, first.size());
        assertEquals("Steve", first.get(0).getPlayer_nickname());
        assertArrayEquals(Arrays.copyOfRange(speech, 0, 72000), first.get(0).getSamples());

        // Only 1999 ms have passed since the samples came in at 0, one short of the 2000 ms
        // timeout.
        assertEquals(List.of(), manager.collectionFinished(1999L));

        // The rest starts 250 ms before the end of the chunk.
        List<BufferedSpeech> rest = manager.collectionFinished(2000L);
        assertEquals(1, rest.size());
        // 72000 - 12000 = 60000, since 12000 samples are 250 ms at 48 kHz, so the rest holds 30000
        // samples. After it, nothing is left to flush.
        assertArrayEquals(Arrays.copyOfRange(speech, 60000, speech.length), rest.get(0).getSamples());
        assertEquals(List.of(), manager.collectionFinished(5000L));
    }

    @Test
    void dropsARestUnder250Ms() {
        AudioBufferManager manager = new AudioBufferManager(2000L);
        // 11999 samples is one short of 250 ms.
        manager.addSamples(STEVE, "Steve", ramp(11999), 0L);
        assertEquals(List.of(), manager.collectionFinished(2000L));

        manager.addSamples(STEVE, "Steve", ramp(12000), 3000L);
        // Exactly 12000 samples come back, which also shows the dropped 11999 were not joined to
        // them.
        assertEquals(12000, manager.collectionFinished(5000L).get(0).getSamples().length);
    }
}
