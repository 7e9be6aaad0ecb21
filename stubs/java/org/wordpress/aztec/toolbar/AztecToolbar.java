// Stand-in for org.wordpress.aztec.toolbar.AztecToolbar (WordPress Aztec editor): bold, italic and underline buttons.
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import org.wordpress.aztec.AztecText;

public class AztecToolbar extends LinearLayout {

    public AztecText editor;
    public IAztecToolbarClickListener listener;

    public AztecToolbar(Context context) {
        super(context);
        addButtons();
    }

    public AztecToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButtons();
    }

    public void setEditor(AztecText editor, IAztecToolbarClickListener listener) {
        this.editor = editor;
        this.listener = listener;
    }

    private void addButtons() {
        setOrientation(HORIZONTAL);
        addButton("B", () -> new StyleSpan(Typeface.BOLD));
        addButton("I", () -> new StyleSpan(Typeface.ITALIC));
        addButton("U", UnderlineSpan::new);
    }

    private void addButton(String label, SpanMaker maker) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> applyToSelection(maker.make()));
        addView(button);
    }

    /**
     * Styles the selected text of the editor; nothing happens without a selection.
     */
    public void applyToSelection(Object span) {
        if (editor == null) {
            return;
        }
        int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        if (start < 0 || start == end) {
            return;
        }
        Editable text = editor.getText();
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private interface SpanMaker {
        Object make();
    }
}
