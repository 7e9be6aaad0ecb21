// Stand-in for org.wordpress.aztec.Aztec (WordPress Aztec editor): ties a formatting toolbar to an editor.
package org.wordpress.aztec;

import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

public class Aztec {

    public static final Factory Factory = new Factory();

    public final AztecText visualEditor;
    public final AztecToolbar toolbar;

    private Aztec(AztecText visualEditor, AztecToolbar toolbar, IAztecToolbarClickListener listener) {
        this.visualEditor = visualEditor;
        this.toolbar = toolbar;
        toolbar.setEditor(visualEditor, listener);
    }

    public static final class Factory {
        public Aztec with(AztecText visualEditor, AztecToolbar toolbar, IAztecToolbarClickListener listener) {
            return new Aztec(visualEditor, toolbar, listener);
        }
    }
}
