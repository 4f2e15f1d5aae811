/*
 * Confirms a move of a package's external data to the fragment's backup package name, then opens
 * the system app-details screen for the original package. On API 29 and below, with write
 * permission, it renames the Android/data and Android/obb folders directly. Above 29, when a
 * storage path is enabled in prefs, it instead renames a document tree reached through the stored
 * base URI.
 */
package app.headerfragment.helpers;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.File;

public class MoveDataClickListener implements DialogInterface.OnClickListener {

    public final HeaderFragment fragment;
    /**
     * Package whose folders are renamed and whose settings screen is opened.
     */
    public final String packageName;

    public MoveDataClickListener(HeaderFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The single & evaluates the permission check even when the SDK test already fails. The
        // result is true only for SDK 29 or lower with write permission granted. A level-29 device
        // without the permission goes to the else branch, whose own SDK test is false, so nothing
        // is renamed.
        boolean isAndroid10OrLower = Build.VERSION.SDK_INT <= 29 &
                (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (isAndroid10OrLower) {
            File existingDataDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/data/", packageName);
            File existingObbDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/obb/", packageName);

            File newDataDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/data/", fragment.getBackupPackageName());
            File newObbDirectory = new File(Environment.getExternalStorageDirectory() + "/Android/obb/", fragment.getBackupPackageName());

            // Each folder is renamed only if it exists, and data and obb are handled separately,
            // so one can move while the other is absent.
            if (existingDataDirectory.exists()) {
                existingDataDirectory.renameTo(newDataDirectory);
            }
            if (existingObbDirectory.exists()) {
                existingObbDirectory.renameTo(newObbDirectory);
            }
        } else {
            if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.isStoragePathEnabled()) {
                // Builds a tree URI string by appending a chain of string resources and the
                // package name to the stored base URI.
                String absolutePath = MainActivity.prefs.getBaseUri()
                        + MyApplication.context.getString(R.string.slash)
                        + MyApplication.context.getString(R.string.doc)
                        + MyApplication.context.getString(R.string.slash)
                        + MyApplication.context.getString(R.string.primy)
                        + MyApplication.context.getString(R.string.per)
                        + MyApplication.context.getString(R.string.a)
                        + MyApplication.context.getString(R.string.Adroid)
                        + MyApplication.context.getString(R.string.per)
                        + MyApplication.context.getString(R.string.f)
                        + MyApplication.context.getString(R.string.dta)
                        + MyApplication.context.getString(R.string.per)
                        + MyApplication.context.getString(R.string.f)
                        + packageName;

                DocumentFile rootDocumentFile = DocumentFile.fromTreeUri(MyApplication.context, Uri.parse(absolutePath));

                if (rootDocumentFile.exists()) {
                    rootDocumentFile.renameTo(fragment.getBackupPackageName());
                }
            }
        }

        dialog.cancel();

        // The settings screen opens only when the package has a launch intent. Request code 1011
        // tags the result delivered back to the fragment, and the fragment's busy flag is set
        // after the toast.
        if (MyApplication.context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            fragment.startActivityForResult(intent, 1011);
            Toast.makeText(MyApplication.context, fragment.getString(R.string.toast_instruction), Toast.LENGTH_LONG).show();

            fragment.busy = true;
        }
    }
}
