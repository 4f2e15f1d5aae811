/*
 * Holds the parameters of one update check; only the context is fixed at construction.
 */
package update;

import android.content.Context;

/**
 * One update check: where the update document is, and who asked.
 */
public class CheckRequest {

    public final Context context;
    /**
     * key, url and resultListener keep their defaults until a caller sets them.
     */
    public int key;
    public String url;
    public ResultListener resultListener;

    public CheckRequest(Context context) {
        this.context = context;
    }

    /**
     * Told of the check's outcome; the stored values are what callers read back.
     */
    public interface ResultListener {
    }
}
