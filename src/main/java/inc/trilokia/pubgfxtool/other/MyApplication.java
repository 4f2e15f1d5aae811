/*
 * Publishes the running Application in static fields as soon as it is created.
 */
package inc.trilokia.pubgfxtool.other;

import android.app.Application;
import android.content.Context;

/**
 * The application; the manifest names it. Keeps the process-wide context for code that has no
 * activity at hand.
 */
public class MyApplication extends Application {

    public static Context context;
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics stay null until onCreate runs; context and appContext always hold the same
        // application context.
        instance = this;
        context = getApplicationContext();
        appContext = context;
    }
}
