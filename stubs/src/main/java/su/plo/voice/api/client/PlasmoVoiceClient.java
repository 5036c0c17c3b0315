// Stand-in for Plasmo Voice's client API: here only the way to its addon loader.
package su.plo.voice.api.client;

import su.plo.voice.api.addon.AddonsLoader;

public final class PlasmoVoiceClient {
    private static final AddonsLoader ADDONS_LOADER = new AddonsLoader(new PlasmoVoiceClient());

    private PlasmoVoiceClient() {}

    public static AddonsLoader getAddonsLoader() {
        return ADDONS_LOADER;
    }
}
