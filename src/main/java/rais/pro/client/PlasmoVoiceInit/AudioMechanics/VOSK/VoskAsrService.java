/*
 * Wraps a Vosk model loaded from a path and turns a complete 16 kHz mono clip into plain text.
 * Each transcription converts the samples to bytes, feeds them to a fresh Recognizer in one call,
 * takes the final JSON result and pulls out the value of its "text" field. Failures yield an empty
 * string. Closing the service closes the model, so transcriptions have to finish first.
 */
package rais.pro.client.PlasmoVoiceInit.AudioMechanics.VOSK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import com.sun.jna.Native;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.vosk.Model;
import org.vosk.Recognizer;

import rais.pro.client.PlasmoVoiceInit.AudioMechanics.Resampler;

@Environment(EnvType.CLIENT)
public class VoskAsrService implements AutoCloseable {
    private final Model model;

    public VoskAsrService(String modelPath) throws Exception {
        this.model = new Model(modelPath);
    }

    /**
     * Synchronized so the shared model serves one recognizer at a time; try-with-resources closes
     * the recognizer after each call, even on failure.
     */
    public synchronized String transcribe16kMono(short[] samples16k) {
        if (samples16k == null || samples16k.length == 0) return "";

        byte[] pcmBytes = Resampler.shortToBytes(samples16k);

        try (Recognizer recognizer = new Recognizer(model, 16000f)) {
            recognizer.acceptWaveForm(pcmBytes, pcmBytes.length);
            String resultJson = recognizer.getFinalResult();
            return extractTextFromResult(resultJson);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private String extractTextFromResult(String json) {
        if (json == null || json.isBlank()) return "";
        // Reads the first quoted string after the "text" key without a JSON parser: {"text" : "
        // hello world "} gives "hello world", and any missing key, colon or quote gives "".
        int keyIndex = json.indexOf("\"text\"");
        if (keyIndex < 0) return "";
        int colonIndex = json.indexOf(':', keyIndex);
        if (colonIndex < 0) return "";
        int firstQuote = json.indexOf('"', colonIndex + 1);
        if (firstQuote < 0) return "";
        int secondQuote = json.indexOf('"', firstQuote + 1);
        if (secondQuote < 0) return "";

        return json.substring(firstQuote + 1, secondQuote).trim();
    }

    @Override
    public void close() {
        model.close();
    }

    private static final Charset CP1251 = Charset.forName("windows-1251");

    /**
     * Applies the same windows-1251 repair as AsrDispatcher.fixvosktext, but as a public method.
     */
    public static String fixVoskText(String text) {
        if (text == null || text.isBlank() || !CP1251.equals(Charset.forName(Native.getDefaultStringEncoding()))) return text;
        return new String(text.getBytes(CP1251), StandardCharsets.UTF_8);
    }
}
