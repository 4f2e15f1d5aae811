package protect.runtime;

import android.app.Activity;

/**
 * Stand-in for the outside runtime-protection library, which can't be had here. It checks
 * nothing and lets the activity start.
 */
public final class AppProtector {

    private AppProtector() {
    }

    public static void process(Activity activity) {
    }
}
