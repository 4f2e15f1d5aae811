package inc.trilokia.pubgfxtool.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.preference.PreferenceFragmentCompat;

import com.ybvizual.rjfi.R;
import java.util.HashSet;
import java.util.Set;

/**
 * Preference screen that resolves per-version game paths and writes setting values. The path
 * fields are static, so every instance shares whatever loadVersionPaths last stored.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {
    /**
     * Baseline in MB that boostMemory subtracts from the current available memory to report how
     * much was freed.
     */
    public static long baseMemoryMb;
    /**
     * Stays null until loadVersionPaths runs; the same applies to the three path fields below.
     */
    public static String activeSavePath;
    public static String userCustomPath;
    public static String logPath;
    public static String uiSavePath;
    public ImageView imageView;
    public final Set<Uri> uriSet = new HashSet<>();
    public String tempValue = "temp";

    // Builds the document URI for the given path inside the granted tree of the selected version.
    public Uri getDocumentUri(String path, String suffix) {
        // On API 33 and above the tree URI is stored per selected version, keyed by package name.
        // Below that, one shared tree URI is used.
        if (Build.VERSION.SDK_INT >= 33) {
            var builder = new StringBuilder();
            // An unset key gives "6" here. The other methods default to "4", which their switches
            // send to the same branch as "6", so all three agree. A stored value with no case here
            // leaves the prefix empty, and the URI then starts at the slash.
            String k = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(getString(R.string.kVersion), "6");
            String packagee = "";
            if (Build.VERSION.SDK_INT < 33) {
                packagee = MainActivity.uriStore.getTreeUri();
            } else if (k != null) {
                switch (k) {
                    case "2":
                        packagee = MainActivity.uriStore.prefs.getString("com.tencent.tmgp.pubgmhd", "");
                        break;
                    case "5":
                        packagee = MainActivity.uriStore.prefs.getString("com.tencent.igce", "");
                        break;
                    case "6":
                        packagee = MainActivity.uriStore.prefs.getString("com.tencent.ig", "");
                        break;
                    case "7":
                        packagee = MainActivity.uriStore.prefs.getString("com.pubg.krmobile", "");
                        break;
                    case "8":
                        packagee = MainActivity.uriStore.prefs.getString("com.vng.pubgmobile", "");
                        break;
                    case "9":
                        packagee = MainActivity.uriStore.prefs.getString(" com.rekoo.pubgm", "");
                        break;
                    case "10":
                        packagee = MainActivity.uriStore.prefs.getString("com.tencent.iglite", "");
                        break;
                    case "11":
                        packagee = MainActivity.uriStore.prefs.getString("com.pubg.imobile", "");
                        break;

                }
            }
            // Each "/" in path becomes the per + f resource pair, the same pair placed between the
            // fixed folder names. This lets a nested path join the document id in the same way.
            // The suffix is appended unchanged.
            return Uri.parse(builder.append(packagee).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per)).append(getString(R.string.f)).append(path.replace("/", getString(R.string.per) + getString(R.string.f))).append(suffix).toString());

        } else {
            var builder = new StringBuilder();
            // Below API 33 the prefix is always the single tree URI, whatever version is selected.
            return Uri.parse(builder.append(MainActivity.uriStore.getTreeUri()).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per)).append(getString(R.string.f)).append(path.replace("/", getString(R.string.per) + getString(R.string.f))).append(suffix).toString());

        }
    }

    /**
     * Maps the selected version key to its four path resources. Keys "4", "6" and any unknown
     * value use the g-prefixed set.
     */
    public void loadVersionPaths() {
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String version = spref.getString(getString(R.string.kVersion), "4");
        if (version != null) {
            switch (version) {
                case "2":
                    userCustomPath = getString(R.string.cUsercustom);
                    activeSavePath = getString(R.string.cActivesave);
                    logPath = getString(R.string.cLog);
                    uiSavePath = getString(R.string.cUisave);
                    break;

                case "5":
                    userCustomPath = getString(R.string.gbUsercustom);
                    activeSavePath = getString(R.string.gbActivesave);
                    logPath = getString(R.string.gbLog);
                    uiSavePath = getString(R.string.gbUisave);
                    break;

                case "7":
                    userCustomPath = getString(R.string.kUsercustom);
                    activeSavePath = getString(R.string.kActivesave);
                    logPath = getString(R.string.kLog);
                    uiSavePath = getString(R.string.kUisave);
                    break;
                case "8":
                    userCustomPath = getString(R.string.vUsercustom);
                    activeSavePath = getString(R.string.vActivesave);
                    logPath = getString(R.string.vLog);
                    uiSavePath = getString(R.string.vUisave);
                    break;
                case "9":
                    userCustomPath = getString(R.string.tUsercustom);
                    activeSavePath = getString(R.string.tActivesave);
                    logPath = getString(R.string.tLog);
                    uiSavePath = getString(R.string.tUisave);
                    break;

                case "10":
                    userCustomPath = getString(R.string.glUsercustom);
                    activeSavePath = getString(R.string.glActivesave);
                    logPath = getString(R.string.glLog);
                    uiSavePath = getString(R.string.glUisave);
                    break;
                case "11":
                    userCustomPath = getString(R.string.giUsercustom);
                    activeSavePath = getString(R.string.giActivesave);
                    logPath = getString(R.string.giLog);
                    uiSavePath = getString(R.string.giUisave);
                    break;
                case "6":
                default:
                    userCustomPath = getString(R.string.gUsercustom);
                    activeSavePath = getString(R.string.gActivesave);
                    logPath = getString(R.string.gLog);
                    uiSavePath = getString(R.string.gUisave);
                    break;
            }
        }
    }

    /**
     * Writes one of three values to the same key. "48" is for mode "1" and "4B" for mode "2". "49"
     * is written when detail mode is off, or the mode is anything else. An unset switch counts as
     * on, and an unset mode counts as "1".
     */
    public void applyDetailMode() {
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        boolean enabled = spref.getBoolean(getString(R.string.kdetailmode), true);
        String mode = spref.getString(getString(R.string.kdetailmodep), "1");
        if (enabled && mode != null) {
            if (mode.equals("1")) {
                setCVar("0B573D1C0D18101534161D1C44", "48");
                // Returning here keeps the fallback write below from overwriting the chosen value.
                return;
            }
            if (mode.equals("2")) {
                setCVar("0B573D1C0D18101534161D1C44", "4B");
                return;
            }
        }
        setCVar("0B573D1C0D18101534161D1C44", "49");
    }

    // Asks the user to grant folder access through the system document picker.
    public void requestDataFolderAccess() {
        var builder = new StringBuilder();
        String packagee = "";
        // On API 33 and above the picker opens inside the selected version's own folder. Below
        // that it opens at the parent data folder.
        if (Build.VERSION.SDK_INT >= 33) {
            builder.append(getString(R.string.cont)).append(getString(R.string.hpn)).append(getString(R.string.com)).append(getString(R.string.dot)).append(getString(R.string.adroid)).append(getString(R.string.dot)).append(getString(R.string.extstge)).append(getString(R.string.dot)).append(getString(R.string.docs)).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per));
            String k = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(getString(R.string.kVersion), "4");
            if (k != null) {
                switch (k) {
                    case "2":
                        packagee = getString(R.string.chinaPackage);
                        break;
                    case "5":
                        packagee = getString(R.string.globalbetaPackage);
                        break;
                    case "7":
                        packagee = getString(R.string.koreanPackage);
                        break;
                    case "8":
                        packagee = getString(R.string.vnPackage);
                        break;
                    case "9":
                        packagee = getString(R.string.tawianPackage);
                        break;
                    case "10":
                        packagee = getString(R.string.globallPackage);
                        break;
                    case "11":
                        packagee = getString(R.string.indiaPackage);
                        break;
                    case "6":
                    default:
                        packagee = getString(R.string.globalPackage);
                        break;
                }
            }
            // The package name goes after the trailing per separator added above, joined by the f
            // resource.
            builder.append(getString(R.string.f)).append(packagee);
        } else {
            builder.append(getString(R.string.cont)).append(getString(R.string.hpn)).append(getString(R.string.com)).append(getString(R.string.dot)).append(getString(R.string.adroid)).append(getString(R.string.dot)).append(getString(R.string.extstge)).append(getString(R.string.dot)).append(getString(R.string.docs)).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per)).append(getString(R.string.f));
        }

        var uri = Uri.parse(builder.toString());

        final var builder1 = new AlertDialog.Builder(requireActivity());
        builder1.setTitle(getString(R.string.safpermision));
        builder1.setMessage(getString(R.string.safmessage));
        builder1.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {

                final Intent intent = new Intent(getString(R.string.adroid) + getString(R.string.dot) + getString(R.string.intt) + getString(R.string.dot) + getString(R.string.act) + getString(R.string.dot) + getString(R.string.opn) + getString(R.string.unscr) + getString(R.string.Doc) + getString(R.string.unscr) + getString(R.string.tr));
                intent.putExtra(getString(R.string.adroid) + getString(R.string.dot) + getString(R.string.prov) + getString(R.string.dot) + getString(R.string.xtr) + getString(R.string.dot) + getString(R.string.ini) + getString(R.string.unscr) + getString(R.string.uri), uri);
                // Request code 42 must match the code the result handler checks to keep the
                // granted tree.
                startActivityForResult(intent, 42);
                dialogInterface.cancel();
            }
        });
        builder1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.cancel();
            }
        });
        builder1.show();
    }

    public void boostMemory() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(requireActivity(), getString(R.string.wait), 1).show();
        try {
            final var activityManager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
            for (ApplicationInfo applicationInfo : requireActivity().getPackageManager().getInstalledApplications(0)) {
                if (applicationInfo.flags != ApplicationInfo.FLAG_SYSTEM) {
                    // Without the kill-background-processes permission this throws
                    // SecurityException. The catch below then ends the loop, and no result toast
                    // is shown.
                    activityManager.killBackgroundProcesses(applicationInfo.packageName);
                }
            }
            var m = HeaderFragment.baseMemoryMb;
            var currentMemoryInMb = getAvailableMemoryMb();
            // The reported gain never goes negative. For example, a baseline of 1500 and a current
            // 1800 gives 300 MB, while a current 1400 gives 0.
            if (currentMemoryInMb > m) {
                m = currentMemoryInMb - m;
            } else {
                m = 0;
            }
            final var Mb = new StringBuilder().append(m).append(" MB memory boosted").toString();
            Toast.makeText(requireActivity(), Mb, 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyDynamicShadow() {
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        var k = false;
        // An unset preference counts as enabled.
        if (spref.getBoolean(getString(R.string.kDynamicshad), true)) {
            k = true;
        }
        // Writes "48" when enabled and "49" otherwise.
        setCVar("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", k ? "48" : "49");
    }

}
