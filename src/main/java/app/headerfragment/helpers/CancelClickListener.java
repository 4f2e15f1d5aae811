/*
 * Closes a dialog from a button by cancelling it, so any cancel listener set on the dialog also
 * runs; the fragment argument is ignored.
 */
package app.headerfragment.helpers;

import android.content.DialogInterface;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(HeaderFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
