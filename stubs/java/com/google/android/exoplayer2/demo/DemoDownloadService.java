// Stand-in for the ExoPlayer demo app's DemoDownloadService.
package com.google.android.exoplayer2.demo;

import com.google.android.exoplayer2.offline.DownloadService;

/**
 * The demo's download service. Downloads themselves are fetched by {@link DownloadTracker}.
 */
public class DemoDownloadService extends DownloadService {
}
