/*
 * Builds the bug-report mail from the parent's helpers, differing only in the subject kind and an
 * added body.
 */
package helpers;

import android.content.DialogInterface;
import android.content.Intent;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

/**
 * Feedback dialog's bug button: a mail whose body is the summary of the current settings.
 */
public class BugReportClickListener extends OtherFeedbackClickListener {

    public BugReportClickListener(HeaderFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The body is built at click time, so it reflects the settings as they are when the button
        // is pressed.
        send(mail(R.string.bug).putExtra(Intent.EXTRA_TEXT, fragment.buildSettingsSummary()));
    }
}
