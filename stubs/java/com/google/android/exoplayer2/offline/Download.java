// Stand-in for ExoPlayer's com.google.android.exoplayer2.offline.Download (state of one download).
package com.google.android.exoplayer2.offline;

/**
 * Only a state, unlike ExoPlayer's Download with its request.
 */
public final class Download {

    public static final int STATE_QUEUED = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;

    public final int state;

    public Download(int state) {
        this.state = state;
    }
}
