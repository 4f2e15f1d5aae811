/*
 * Opens a fixed video link through an ACTION_VIEW intent and then cancels the dialog.
 */
package app.headerfragment.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public class VideoClickListener implements DialogInterface.OnClickListener {

    public final HeaderFragment fragment;

    public VideoClickListener(HeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent browserintent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://youtu.be/fGGpMhzKYhA")
        );
        // Cancelling comes after startActivity, so the dialog closes only once the intent has been
        // handed off.
        fragment.startActivity(browserintent);
        dialog.cancel();
    }
}
