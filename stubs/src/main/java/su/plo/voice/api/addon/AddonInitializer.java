// Stand-in for Plasmo Voice's AddonInitializer: called when the addon is loaded and shut down.
package su.plo.voice.api.addon;

public interface AddonInitializer {
    void onAddonInitialize();

    void onAddonShutdown();
}
