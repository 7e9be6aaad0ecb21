// Stand-in for org.wordpress.aztec.AztecText (WordPress Aztec editor): an EditText whose text is read back as HTML.
package org.wordpress.aztec;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.EditText;

public class AztecText extends EditText {

    public AztecText(Context context) {
        super(context);
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The styled text as HTML, one paragraph per line.
     */
    public String toFormattedHtml() {
        return Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim();
    }
}
