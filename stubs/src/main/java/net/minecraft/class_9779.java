// Stand-in for the game's RenderTickCounter, which HUD elements are handed each frame.
package net.minecraft;

public interface class_9779 {}
