// Stand-in for Plasmo Voice's SourceInfo: what a source of voice belongs to; a plain one is no player.
package su.plo.voice.proto.data.audio.source;

public class SourceInfo {}
