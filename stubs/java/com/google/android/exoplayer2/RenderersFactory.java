// Stand-in for ExoPlayer's com.google.android.exoplayer2.RenderersFactory (no player renders video here).
package com.google.android.exoplayer2;

/**
 * Builds the renderers of a player. The stand-in player shows no video, so it declares no methods.
 */
public interface RenderersFactory {
}
