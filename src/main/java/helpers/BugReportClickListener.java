package helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

/**
 * Feedback dialog's bug button: a mail whose body is the summary of the current settings.
 */
public class BugReportClickListener implements DialogInterface.OnClickListener {

    public final HeaderFragment fragment;

    public BugReportClickListener(HeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.feedback_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name) + " - " + fragment.getString(R.string.bug));
        intent.putExtra(Intent.EXTRA_TEXT, fragment.buildSettingsSummary());
        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
