package stubs.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game, which is not rebuilt: its package is registered with a launcher activity
 * in Robolectric's package manager, so getLaunchIntentForPackage answers and a launch can be seen,
 * and its data folder holds a UserCustom.ini with both sections and an Active.sav with an FPSLevel
 * record, as the game leaves them.
 */
public final class GameStandIn {

    public static final String GAME_DIR = "files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/";

    private GameStandIn() {
    }

    public static void install(Context context, String packageName) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".GameActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        writeData(packageName, "[UserCustom DeviceProfile]\n+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n\n"
                + "[BackUp DeviceProfile]\n+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n");
    }

    /** Lays out the game's files; userCustom is the UserCustom.ini text. */
    public static void writeData(String packageName, String userCustom) throws IOException {
        File base = dataDir(packageName);
        write(new File(base, "Config/Android/UserCustom.ini"), userCustom.getBytes(StandardCharsets.UTF_8));
        write(new File(base, "SaveGames/Active.sav"), save(4));
    }

    public static File dataDir(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/" + GAME_DIR);
    }

    /** A save holding one FPSLevel IntProperty record with the given level. */
    public static byte[] save(int level) {
        // Unlike a save written by Unreal Engine, which follows the GVAS magic with several
        // version fields, an engine version, custom versions and the save class name, this one has
        // a single int before the FPSLevel record.
        ByteBuffer b = ByteBuffer.allocate(63).order(ByteOrder.LITTLE_ENDIAN);
        b.put("GVAS".getBytes(StandardCharsets.US_ASCII)).putInt(2);
        b.putInt(9).put("FPSLevel\0".getBytes(StandardCharsets.US_ASCII));
        b.putInt(12).put("IntProperty\0".getBytes(StandardCharsets.US_ASCII)).putLong(4).put((byte) 0).putInt(level);
        b.putInt(5).put("None\0".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        return b.array();
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
