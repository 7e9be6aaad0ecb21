/*
 * Declares a player activity that adds nothing to FullscreenBaseActivity.
 */
package com.fennevan.schoolgoa.Activities;

import app.listeners.FullscreenBaseActivity;

public class VimeoVideoPlayerActivity2 extends FullscreenBaseActivity {
}
