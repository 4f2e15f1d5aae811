/*
 * Ignores both its fragment argument and the click; the expsum alert in
 * HeaderPreferenceClickListener uses it for its OK button.
 */
package app.headerfragment.helpers;

import android.content.DialogInterface;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public class NoOpFragmentDialogListener implements DialogInterface.OnClickListener {
    public NoOpFragmentDialogListener(HeaderFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
