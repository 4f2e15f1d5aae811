/*
 * doInBackground fetches and parses off the main thread, and onPostExecute, back on the main
 * thread, forwards the fields to the callback; a null document carries every failure between the
 * two.
 */
package update;

import android.content.Context;
import android.os.AsyncTask;

import app.network.HttpClientFactory;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the update document off the main thread, with the client that trusts the app's server,
 * and hands its version, link and note to the callback. A failed fetch hands on nothing.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, JSONObject> {

    public final String url;
    public final VersionCheckCallback callback;

    public VersionCheckTask(Context context, Boolean background, int key, String url, VersionCheckCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // Takes the client from the Retrofit built by HttpClientFactory, relying on its call
        // factory being an OkHttpClient, so this request shares that client's settings.
        OkHttpClient client = (OkHttpClient) HttpClientFactory.createRetrofit().callFactory();
        // Try-with-resources closes the response, including on the early return.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // A body that is not a JSON object throws JSONException, which is caught below, so the
            // result is null.
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject document) {
        if (document != null && document.has("versionCode")) {
            // optInt gives 0 and optString an empty string when a key is missing, so only
            // versionCode is required.
            callback.onVersionFound(document.optInt("versionCode"), document.optString("url"), document.optString("releaseNote"));
        }
    }
}
