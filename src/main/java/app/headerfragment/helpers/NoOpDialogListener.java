/*
 * A click listener whose onClick does nothing.
 */
package app.headerfragment.helpers;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
