/*
 * Reports the outcome of a Retrofit request for a cloud configuration as a short toast, with the
 * text looked up through the fragment and shown in the application context.
 */
package app.headerfragment.helpers;

import android.widget.Toast;

import com.ybvizual.rjfi.R;

import app.model.CloudConfigResponse;
import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloudConfigCallback implements Callback<CloudConfigResponse> {

    public final CloudConfigFragment fragment;

    public CloudConfigCallback(CloudConfigFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An IOException, such as a lost connection, gets the no-connection text; any other failure
     * gets the general network error text.
     */
    @Override
    public void onFailure(Call<CloudConfigResponse> call, Throwable t) {
        try {
            Toast tt;
            if (t instanceof IOException) {
                tt = Toast.makeText(MyApplication.context, fragment.getString(R.string.no_connection), Toast.LENGTH_SHORT);
            } else {
                tt = Toast.makeText(MyApplication.context, fragment.getString(R.string.networkerror), Toast.LENGTH_SHORT);
            }
            tt.show();
        } catch (Exception e) {
            // Any exception while building the toast, for example from getString on a fragment
            // that is no longer attached, is only printed, so the callback never throws.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<CloudConfigResponse> call, Response<CloudConfigResponse> response) {
        try {
            // An error status gets the general network error text; the body is not read.
            Toast.makeText(MyApplication.context, fragment.getString(response.isSuccessful() ? R.string.saved : R.string.networkerror), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
