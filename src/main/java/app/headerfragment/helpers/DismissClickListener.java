/*
 * Closes a dialog by dismissing it; the listener keeps no state, so the one shared INSTANCE serves
 * every caller.
 */
package app.headerfragment.helpers;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
