/*
 * Dialog that shows a title and one tappable row per link, taken from its arguments under
 * "KEY_TITLE" and "KEY_DATA". Each row shows the link's domain and an icon chosen by substring
 * matches on the host, and opens the URL when tapped. Without a link list the dialog dismisses
 * itself. Dismissal is passed on to the target fragment when it implements OnDismissListener, and
 * onResume stretches the window to full width.
 */
package d.o.a.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialogs.AppUtils;

import com.fennevan.school.teachers.R;

import androidx.fragment.app.DialogFragment;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class SocialLinksDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.popup_social_links, viewGroup, false);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Lets the fragment that opened this dialog react to its closing; any other target is
        // ignored.
        Fragment parent = getTargetFragment();
        if (parent instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)parent).onDismiss(dialogInterface);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width, height sized to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // getArguments must be non-null here, since both lookups call it directly.
        ArrayList<String> list = getArguments().getStringArrayList("KEY_DATA");
        ((TextView)view.findViewById(R.id.tv_title_pl)).setText(getArguments().getString("KEY_TITLE"));

        if (list != null) {
            ViewGroup itemlist = view.findViewById(R.id.lyt_list_links_pl);
            for (int i = 0; i < list.size(); ++i) {
                // Inflated against the list for its layout params but not attached, then added
                // explicitly on the next lines.
                View row = getLayoutInflater().inflate(R.layout.row_icon_text_simple, itemlist, false);
                TextView txtText = row.findViewById(R.id.tv_label_rits);
                ImageView img = row.findViewById(R.id.iv_icon_rits);
                itemlist.addView(row);
                String link = list.get(i);
                String domain;
                try {
                    domain = AppUtils.getDomain(link);
                } catch (URISyntaxException e) {
                    // If the link cannot be parsed, the label falls back to the raw link text.
                    domain = link;
                    e.printStackTrace();
                }
                txtText.setText(domain);
                Resources resources = getResources();
                int resourceId;
                String host;
                try {
                    host = AppUtils.getDomain(link);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    // A parse failure leaves an empty host, which matches none of the checks below
                    // and gets the RSS icon.
                    host = "";
                }
                // Checks run in order and match substrings anywhere in the host, so the first
                // brand that matches wins.
                if (host.contains("facebook") || host.contains("fb.")) {
                    resourceId = R.drawable.ic_logo_facebook;
                } else if (host.contains("instagram.")) {
                    resourceId = R.drawable.ic_logo_instagram;
                } else if (host.contains("youtube.") || host.contains("youtu.be")) {
                    resourceId = R.drawable.ic_logo_youtube;
                } else if (host.contains("twitter.") || host.contains("t.co")) {
                    resourceId = R.drawable.ic_logo_twitter;
                } else {
                    resourceId = R.drawable.ic_logo_rss;
                }
                img.setImageDrawable(resources.getDrawable(resourceId));
                // link is a fresh variable on each pass, so each row opens its own URL.
                row.setOnClickListener(v -> AppUtils.openUrl(getActivity(),link));
            }
        } else {
            // A missing link list closes the dialog, although the cancel button below is still
            // wired.
            dismiss();
        }

        view.findViewById(R.id.btn_cancel_pl).setOnClickListener(v -> dismiss());
    }
}
