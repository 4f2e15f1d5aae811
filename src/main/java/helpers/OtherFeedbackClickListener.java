/*
 * Handles a feedback-dialog button by building a mail intent from the fragment's string resources
 * and starting it; subclasses reuse mail and send and change only what goes into the intent.
 */
package helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

/**
 * Feedback dialog's other button: a plain feedback mail.
 */
public class OtherFeedbackClickListener implements DialogInterface.OnClickListener {

    public final HeaderFragment fragment;

    public OtherFeedbackClickListener(HeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        send(mail(R.string.other));
    }

    /** A mail to the feedback address whose subject names the kind of feedback. */
    public Intent mail(int kindResId) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the address comes from
        // the feedback_mail resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.feedback_mail)));
        // The subject reads as the app name, a spaced hyphen, then the kind's text.
        return intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name) + " - " + fragment.getString(kindResId));
    }

    public void send(Intent mail) {
        try {
            fragment.startActivity(mail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
