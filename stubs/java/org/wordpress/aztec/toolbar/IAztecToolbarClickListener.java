// Stand-in for org.wordpress.aztec.toolbar.IAztecToolbarClickListener (WordPress Aztec editor).
package org.wordpress.aztec.toolbar;

public interface IAztecToolbarClickListener {
    /**
     * Returns true when the listener handled the media button itself.
     */
    boolean onToolbarMediaButtonClicked();
}
