/*
 * Handles clicks on header preferences, picking the action from a type code fixed at construction.
 * Type 0 hands off to the fragment's error dialog and type 1 opens an alert with the zeroinfo
 * message. Every other value opens the same kind of alert with the expsum message. All three paths
 * return true, so the click counts as handled.
 */
package app.headerfragment.helpers;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public final class HeaderPreferenceClickListener implements Preference.OnPreferenceClickListener {
   /**
    * Selects the branch in onPreferenceClick; only 0 and 1 have their own cases, so a value such
    * as 2 or -1 goes to the default branch.
    */
   public final int type;
   public final HeaderFragment fragment;

   public HeaderPreferenceClickListener(HeaderFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      switch (type) {
         case 0: {
            fragment.showErrorDialog(fragment.requireActivity());
            return true;
         }
         case 1: {
            final FragmentActivity activity = fragment.requireActivity();
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(R.string.thdapi);
            alert.setMessage(R.string.zeroinfo);
            DialogInterface.OnClickListener okListener = new NoOpPositiveListener(fragment);
            alert.setPositiveButton(activity.getString(R.string.ok), okListener);
            Dialog dialog = alert.create();
            // The dialog is shown only while the activity is not finishing, so no window is added
            // to an activity that is closing; the click still returns true in that case.
            if (!activity.isFinishing()) {
               dialog.show();
            }

            return true;
         }
         default: {
            final FragmentActivity activity = fragment.requireActivity();
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(R.string.thdapi);
            alert.setMessage(R.string.expsum);
            DialogInterface.OnClickListener okListener = new NoOpFragmentDialogListener(fragment);
            alert.setPositiveButton(activity.getString(R.string.ok), okListener);
            Dialog dialog = alert.create();
            if (!activity.isFinishing()) {
               dialog.show();
            }

            return true;
         }
      }
   }
}
