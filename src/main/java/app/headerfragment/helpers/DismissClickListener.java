package app.headerfragment.helpers;

import android.content.DialogInterface;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

/**
 * Shared stateless instance; it dismisses whichever dialog it is clicked in.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
