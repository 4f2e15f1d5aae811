package inc.trilokia.pubgfxtool.activities;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.headerfragment.helpers.DismissClickListener;
import app.headerfragment.helpers.StringAppender;
import app.headerfragment.helpers.TripleStringWriter;
import app.headerfragment.helpers.ReviewClickListener;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

/**
 * Main settings screen. It tracks launches for a rating prompt and applies style and colour
 * settings by writing cvars and patching files. It also checks that the selected game variant is
 * installed.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {
    /**
     * The static fields are shared by all instances and outlive any single fragment.
     */
    public static long availableMemoryMb;
    public static String activePath;
    public static String backupFilePath;
    public static String backupFolderSuffix;
    public ImageView previewImage;
    public Preference infoPreference;
    public Preference aboutPreference;
    public final Set<Uri> pendingUris = new HashSet<>();
    public boolean busy = false;
    public boolean instructionShown = false;
    public String tempFolder = "temp";
    public String dataFolderName = "data";
    /**
     * Hex bytes in the exact format fileContainsPattern builds: uppercase pairs separated by
     * single spaces.
     */
    public String defaultPattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 07";

    @Override
    public void onResume() {
        // Preferences are reloaded on every resume so the visibility checks below see changes made
        // on other screens.
        MainActivity.prefs.refresh();
        MainActivity.actionBar.setDisplayHomeAsUpEnabled(false);
        MainActivity.actionBar.setTitle(R.string.app_name);
        // busy set means work was started earlier in this fragment's life. instructionShown
        // records that the relaunch hint has been shown.
        if (busy) {
            instructionShown = true;
            Toast.makeText(requireActivity(), getString(R.string.relaunch), Toast.LENGTH_SHORT).show();
        }
        SharedPreferences ss = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity());
        final boolean kZerolag = ss.getBoolean(getString(R.string.kZerolag), false);
        final boolean kexp = ss.getBoolean(getString(R.string.kexp), false);
        // infoPreference and aboutPreference are dereferenced unconditionally, so they must be
        // assigned before the first resume.
        if (kZerolag) {
            infoPreference.setVisible(true);
        } else {
            infoPreference.setVisible(false);
        }
        if (kexp) {
            aboutPreference.setVisible(true);
        } else {
            aboutPreference.setVisible(false);
        }
        // super.onResume() runs last, after all visibility changes are in place.
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = requireActivity();
        // The rating prompt appears once at least this many days have passed since the stored
        // first-launch time and the launch count is reached.
        final int daysUntilPrompt = 2;
        final int launchesUntilPrompt = 1;
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.gkey_apprater), 0);
        SharedPreferences.Editor editor = prefs.edit();
        // This counts every view creation, not only cold starts, because it runs in onViewCreated.
        long launchCount = prefs.getLong(context.getString(R.string.gkey_launch_count), 0) + 1;
        editor.putLong(context.getString(R.string.gkey_launch_count), launchCount);
        Long dateFirstLaunch = prefs.getLong(context.getString(R.string.gkey_date_firstlaunch), 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong(context.getString(R.string.gkey_date_firstlaunch), dateFirstLaunch);
        }
        // With launchesUntilPrompt at 1 this always passes, because launchCount is at least 1
        // after the increment above.
        if (launchCount >= launchesUntilPrompt) {
            // The day count is multiplied as int before it is added to the long. 2 days is
            // 2*86,400,000 = 172,800,000 ms, which fits. Anything above 24 days overflows int.
            if (System.currentTimeMillis() >= dateFirstLaunch + (daysUntilPrompt * 24 * 60 * 60 * 1000)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.rate_it));
                builder.setMessage(R.string.like1);
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.ok),
                        new ReviewClickListener(this));
                builder.setNegativeButton(getString(R.string.cancel), DismissClickListener.instance);
                builder.create();
                if (!requireActivity().isFinishing()) {
                }
                // Zeroing the first-launch time makes the next launch store a fresh timestamp, so
                // the prompt waits another two days. The launch count keeps growing and is never
                // reset here.
                editor.putLong(context.getString(R.string.gkey_date_firstlaunch), (long) 0);
                editor.apply();
            }
        }
        // This commits the launch-count increment and first-launch time even when the prompt
        // branch did not run.
        editor.apply();

        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        previewImage = (ImageView) inflater.inflate(R.id.iv_plus_version, null);
        Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.attr.icon_wobble);
        // A repeat count of 1 plays the wobble twice in total: the first run plus one repeat.
        animation.setRepeatCount(1);
        previewImage.startAnimation(animation);
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the store page through the market: scheme, which needs an app that
                // handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.pubgfxtool")));
                Toast.makeText(requireActivity(), R.string.review, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Applies the saved style preference by setting two cvars and patching the two assembled files
     * with a style-specific number.
     */
    public void applyStylePreference() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String style = sharedPreferences.getString(getString(R.string.kStyle), "1");
        if (style != null) {
            switch (style) {
                case "1": {
                    // Both cvars always receive the same value for a given style. They are set
                    // before the config files are patched.
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "48");
                    setCVar("0B57383A3C2A2A0D00151C44", "48");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStrings(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStrings(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStrings(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    // Two file names are assembled from string resources piece by piece. Every
                    // case builds the same two names, and only the final number differs.
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 1);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStrings(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 1);
                    break;
                }
                case "2": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4B");
                    setCVar("0B57383A3C2A2A0D00151C44", "4B");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStrings(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStrings(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStrings(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 2);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStrings(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 2);
                    break;
                }
                case "3": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4A");
                    setCVar("0B57383A3C2A2A0D00151C44", "4A");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStrings(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStrings(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStrings(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 3);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStrings(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 3);
                    break;
                }
                case "4": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4D");
                    setCVar("0B57383A3C2A2A0D00151C44", "4D");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStrings(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStrings(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStrings(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 4);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStrings(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 4);
                    break;
                }
                case "5": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4F");
                    setCVar("0B57383A3C2A2A0D00151C44", "4F");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStrings(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStrings(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStrings(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    // Style "5" passes 6, not 5, to patchConfigFile. For "1" through "4" the
                    // number equals the style.
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 6);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStrings(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStrings(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStrings(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStrings(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 6);
                    break;
                }
                // Any style outside "1" to "5" leaves the config untouched. With no stored value
                // the default is "1".
                default:
                    return;
            }
        }
    }

    // Dumps the file as space-separated hex bytes and looks for the given hex pattern.
    public boolean fileContainsPattern(Uri filePath, String pattern) {
        // On API levels above Q the file can only be read through the granted SAF tree. Both
        // operands of the non-short-circuit & are always evaluated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & MainActivity.prefs.isSafGranted()) {
            boolean result;
            StringBuilder sb = new StringBuilder();
            try {
                InputStream tempInputStream = requireActivity().getContentResolver().openInputStream(filePath);
                int temFileSize = tempInputStream.available();
                byte[] rootBytes = new byte[temFileSize];
                tempInputStream.read(rootBytes);
                // The content stream is first copied to "temp" in the app's files dir so it can be
                // memory-mapped like a plain file. Each call overwrites that copy.
                File file = new File(requireActivity().getFilesDir(), "temp");
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(rootBytes);
                File path = new File(requireActivity().getFilesDir(), "temp");
                RandomAccessFile f = new RandomAccessFile(path, "r");
                FileChannel ch = f.getChannel();
                MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0L, ch.size());
                // mb.get() is a relative read that advances the buffer position, so running the
                // loop to limit() visits every byte once, from offset 0.
                for (int i = 0; i < mb.limit(); i++) {
                    byte b = mb.get();
                    // Each byte becomes exactly three characters: two uppercase hex digits and a
                    // space. A 1 MB file therefore grows to a 3,000,000-character string.
                    sb.append(String.format("%02X ", b));
                }
                // A pattern written the same way (uppercase, two digits per byte, single spaces,
                // like defaultPattern) can only match at byte boundaries. A hit starting mid-byte
                // would need a space where a hex digit sits.
                result = sb.toString().contains(pattern);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                return result;
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & !MainActivity.prefs.isSafGranted()) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean result;
        StringBuilder sb = new StringBuilder();
        RandomAccessFile f;
        try {
            f = new RandomAccessFile(getGameRootPath(), "r");
            try {
                FileChannel ch = f.getChannel();
                MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0L, ch.size());
                for (int i = 0; i < mb.limit(); i++) {
                    byte b = mb.get();
                    sb.append(String.format("%02X ", b));
                }
                result = sb.toString().contains(pattern);
            } catch (Throwable t) {
                try {
                    f.close();
                } catch (Throwable ignored) {
                }
                throw t;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // This close runs only on the success path, because the failure path has already closed
        // the file.
        try {
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both branches show the same explanation dialog before requesting, whether or not the system
     * says a rationale is due.
     */
    public void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
            alert.setTitle(getString(R.string.tper));
            alert.setMessage(getString(R.string.sper));
            alert.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Request code 100 is the value the activity's permission-result callback
                    // receives for this request.
                    ActivityCompat.requestPermissions(requireActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100
                    );
                }
            });
            alert.setNegativeButton(getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
            alert.setTitle(getString(R.string.tper));
            alert.setMessage(getString(R.string.sper));
            alert.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100
                    );
                }
            });
            alert.setNegativeButton(getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        }
    }

    /**
     * Returns false, after a toast, only when the selected variant's package cannot be launched.
     */
    public boolean isVersionPackageInstalled() {
        SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // With no stored value, "6" is used. Values without a case below, such as "1", "3" and
        // "4", skip the check and return true.
        String Version = sharedPreferences.getString(getString(R.string.kVersion), "6");
        boolean result = true;
        if (Version != null) {
            switch (Version) {
                case "2":
                    // A null launch intent means the package is missing or has no launcher entry.
                    // Either way the user is told which variant and package was expected.
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.chinaPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.chinaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "5":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.globalbetaPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.globalbetaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "6":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.globalPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.globalPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "7":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.koreanPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.koreanPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "8":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.vnPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.vnPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "9":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.tawianPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.tawianPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "10":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.globallPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.globallPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "11":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.indiaPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.indiaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Writes one cvar chosen by the stored colour-format preference and does nothing if the
     * preference string is null.
     */
    public void applyColorFormat() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String colorFormat = sharedPreferences.getString(getString(R.string.kColorformat), "4");
        if (colorFormat != null) {
            // Only "1" and "2" get the first value. Everything else, including the default "4",
            // gets the other.
            if (colorFormat.equals("1") || colorFormat.equals("2"))
                setCVar("0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44", "485749");
            else setCVar("0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44", "495749");
        }
    }
}
