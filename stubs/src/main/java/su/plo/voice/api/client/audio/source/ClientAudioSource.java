// Stand-in for Plasmo Voice's ClientAudioSource: a source of voice, and what it belongs to.
package su.plo.voice.api.client.audio.source;

import su.plo.voice.proto.data.audio.source.SourceInfo;

@FunctionalInterface
public interface ClientAudioSource {
    SourceInfo getSourceInfo();
}
