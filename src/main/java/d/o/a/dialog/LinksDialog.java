/*
 * Shows a titled dialog that lists the strings from the "KEY_DATA" argument, each rendered as
 * markdown into its own text row. The title comes from "KEY_TITLE". One Markwon instance with HTML
 * and linkify plugins is built per view and reused for every row. Dismissal is forwarded to the
 * target fragment when it implements OnDismissListener.
 */
package d.o.a.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennevan.school.teachers.R;

import androidx.fragment.app.DialogFragment;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import java.util.ArrayList;

public class LinksDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.popup_links, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        Fragment parent = getTargetFragment();

        if(parent instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)parent).onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Markwon builder needs a context, so without an activity the dialog closes instead.
        if(getActivity() == null) {
            dismiss();
            return;
        }

        // Markdown renderer with two plugins registered on the builder
        Markwon.Builder builder = Markwon.builder(getActivity());

        HtmlPlugin htmlPlugin = HtmlPlugin.create();
        builder.usePlugin(htmlPlugin);

        LinkifyPlugin linkPlugin = LinkifyPlugin.create(3);
        builder.usePlugin(linkPlugin);

        Markwon markwon = builder.build();

        ArrayList<String> links = getArguments().getStringArrayList("KEY_DATA");
        String title = getArguments().getString("KEY_TITLE");

        TextView titleText = view.findViewById(R.id.tv_title_pl);
        titleText.setText(title);

        if(links != null) {

            ViewGroup linkList = view.findViewById(R.id.lyt_list_links_pl);

            for(int i=0;i<links.size();i++) {

                // Inflating with the parent but without attaching gives correct layout params, and
                // the row is then added explicitly. The row layout's root must be a TextView for
                // the cast to hold.
                TextView linkText = (TextView)getLayoutInflater().inflate(R.layout.row_text_simple,
                        linkList, false);
                linkList.addView(linkText);

                markwon.setMarkdown(linkText, links.get(i));
            }
        }
        else {
            // Execution continues past dismiss, so the cancel button below is still wired on the
            // closing view.
            dismiss();
        }

        View cancelButton = view.findViewById(R.id.btn_cancel_pl);
        cancelButton.setOnClickListener( v -> dismiss());
    }
}
