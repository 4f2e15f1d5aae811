/*
 * Shows a searchable list of shared graphics configurations fetched from a remote service, and
 * lets the user upload their own current settings. onCreateView hides the list, search bar and
 * button, then starts an asynchronous fetch; when the results arrive, bindNotices installs a
 * ConfigAdapter over them and reveals those views while hiding the progress bar. Typing in the
 * search bar feeds the adapter's filter, which does nothing until the first load has set adapter.
 * The button opens a dialog whose OK handler reads the saved preferences, packs them with device
 * details into a short-keyed JSON string, and posts it through the same service.
 */
package inc.trilokia.pubgfxtool.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.ui.ConfigAdapter;

import app.headerfragment.helpers.CloudConfigCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ybvizual.rjfi.R;

import app.model.CloudConfigResponse;

import inc.trilokia.pubgfxtool.my_interface.GetNoticeDataService;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

import app.network.HttpClientFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloudConfigFragment extends Fragment implements SearchView.OnQueryTextListener {
    public ListView listView;
    public FloatingActionButton fab;
    public SearchView searchView;
    public ProgressBar progressBar;
    /**
     * submittedBy and settingName stay null until the dialog's OK button copies the two text
     * fields into them; they are then passed to savePost with settingName first and submittedBy
     * second.
     */
    public String submittedBy = null;
    public String settingName = null;
    /**
     * notices and adapter are replaced as a pair on each bindNotices call; a null adapter is how
     * onQueryTextChange tells that no data has loaded yet.
     */
    public ArrayList<CloudConfigResponse> notices;
    public ConfigAdapter adapter;

    /**
     * Static so that network callbacks can hand in both the fragment and its results; it must run
     * after onCreateView has assigned listView, progressBar, searchView and fab, or these
     * dereferences fail. The progress bar is hidden in the same step that shows the list, search
     * bar and button.
     */
    public static void bindNotices(CloudConfigFragment fragment, ArrayList<CloudConfigResponse> instance) {
        fragment.notices = instance;
        fragment.adapter = new ConfigAdapter(fragment.getContext(), fragment.notices);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.searchView.setVisibility(View.VISIBLE);
        fragment.fab.show();
    }

    public void showSubmitDialog(Context mContext) {
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        final View subDialog = LayoutInflater.from(mContext).inflate(R.layout.submit, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setView(subDialog);
        final EditText submittedByInput = subDialog.findViewById(R.id.submittedby);
        final EditText settingNameInput = subDialog.findViewById(R.id.settingname);
        alertBuilder.setTitle(getString(R.string.attention));
        alertBuilder.setCancelable(true);

        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read only when OK is pressed, so cancelling the dialog leaves both
                // fields unchanged.
                submittedBy = submittedByInput.getText().toString();
                settingName = settingNameInput.getText().toString();
                SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String Version;
                String Resolution;
                String Graphics;
                String Style;
                String FrameRate;
                Boolean Shadow;
                String ShadowLevel;
                String ShadowResolution;
                String ShadowDistance;
                Boolean dynamicShadow;
                Boolean Msaa;
                String MsaaLevel;

                String AFlvl;
                String fxaaLvl;
                String graphRen;
                String objLoad;
                String materialLod;
                Boolean detailMode;
                String detailModeProfile;
                Boolean isZeroLag;
                String graphProf;
                String zeroProfile;
                String api;
                String gpu;

                Boolean isBoost;
                String colorFormat;
                Boolean isLightMode;
                String lightLevel;
                Boolean isPotatoMode;

                // Each lookup falls back to a default when its key has never been saved; for
                // example, an untouched install reports version "4", shadow on, shadow resolution
                // "4" and zero-lag profile "13".
                Version = mPreferences.getString(getString(R.string.kVersion), "4");
                Resolution = mPreferences.getString(getString(R.string.kResolution), "1");
                Graphics = mPreferences.getString(getString(R.string.kGraphics), "1");
                Style = mPreferences.getString(getString(R.string.kStyle), "1");
                FrameRate = mPreferences.getString(getString(R.string.kFps), "1");
                Shadow = mPreferences.getBoolean(getString(R.string.kShadow), true);
                ShadowLevel = mPreferences.getString(getString(R.string.kShadowlvl), "1");
                ShadowResolution = mPreferences.getString(getString(R.string.kShadowres), "4");
                ShadowDistance = mPreferences.getString(getString(R.string.key_ShadDis), "1");
                dynamicShadow = mPreferences.getBoolean(getString(R.string.kDynamicshad), false);
                Msaa = mPreferences.getBoolean(getString(R.string.kMsaa), false);
                MsaaLevel = mPreferences.getString(getString(R.string.kMsaalvl), "1");

                AFlvl = mPreferences.getString(getString(R.string.kAflvl), "1");
                fxaaLvl = mPreferences.getString(getString(R.string.kfxaalvl), "1");
                graphRen = mPreferences.getString(getString(R.string.kGraphren), "2");
                objLoad = mPreferences.getString(getString(R.string.kObjload), "2");
                materialLod = mPreferences.getString(getString(R.string.kMateriallod), "2");
                detailMode = mPreferences.getBoolean(getString(R.string.kdetailmode), false);
                detailModeProfile = mPreferences.getString(getString(R.string.kdetailmodep), "1");
                isZeroLag = mPreferences.getBoolean(getString(R.string.kZerolag), false);
                graphProf = mPreferences.getString(getString(R.string.kGraphprof), "1");
                zeroProfile = mPreferences.getString(getString(R.string.kZeroProf), "13");
                api = mPreferences.getString(getString(R.string.kApi), "1");
                gpu = mPreferences.getString(getString(R.string.kGpu), "1");

                isBoost = mPreferences.getBoolean(getString(R.string.kBoost), false);
                colorFormat = mPreferences.getString(getString(R.string.kColorformat), "0");

                isLightMode = mPreferences.getBoolean(getString(R.string.kLightMode), false);
                lightLevel = mPreferences.getString(getString(R.string.kLightLevel), "1");
                isPotatoMode = mPreferences.getBoolean(getString(R.string.kPotato), false);

                // Device OS release, manufacturer and model are sent along with the settings. D
                // starts null and becomes the JSON text only if every put succeeds; after a
                // JSONException it is posted as null.
                String A = android.os.Build.VERSION.RELEASE;
                String B = android.os.Build.MANUFACTURER;
                String C = android.os.Build.MODEL;
                String D = null;
                String E = Version;
                String F = Resolution;
                String G = Graphics;
                String H = FrameRate;
                String I = Style;
                Boolean J = Shadow;
                String K = ShadowLevel;
                String L = ShadowResolution;
                String M = ShadowDistance;
                Boolean N = Msaa;
                String O = MsaaLevel;
                String P = AFlvl;
                String Q = graphRen;
                Boolean R = detailMode;
                String S = detailModeProfile;
                Boolean T = isZeroLag;
                String U = graphProf;
                String V = api;
                String W = gpu;
                Boolean X = isBoost;
                String Y = colorFormat;
                Boolean Z = isLightMode;
                String a = lightLevel;
                Boolean b = isPotatoMode;
                Boolean c = dynamicShadow;
                String d = fxaaLvl;
                String e = objLoad;
                String f = materialLod;
                String g = zeroProfile;


                // versionName stays null if the package lookup throws, and JSONObject.put with a
                // null value removes the key instead of storing it, so "d" is then simply absent
                // from the payload.
                String versionName = null;
                try {
                    versionName = MyApplication.context.getPackageManager()
                            .getPackageInfo(MyApplication.context.getPackageName(), 0).versionName;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    // Keys run from "a" to "x", then "0" to "8" for the later settings. Key "d"
                    // carries the app version name, not the local D, which receives the finished
                    // JSON text. Boolean settings go in as JSON booleans and the rest as strings,
                    // so changing any key or type changes what the service receives.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("a", A);
                    jsonObject.put("b", B);
                    jsonObject.put("c", C);
                    jsonObject.put("d", versionName);
                    jsonObject.put("e", E);
                    jsonObject.put("f", F);
                    jsonObject.put("g", G);
                    jsonObject.put("h", H);
                    jsonObject.put("i", I);
                    jsonObject.put("j", J);
                    jsonObject.put("k", K);
                    jsonObject.put("l", L);
                    jsonObject.put("m", M);
                    jsonObject.put("n", N);
                    jsonObject.put("o", O);
                    jsonObject.put("p", P);
                    jsonObject.put("q", Q);
                    jsonObject.put("r", R);
                    jsonObject.put("s", S);
                    jsonObject.put("t", T);
                    jsonObject.put("u", U);
                    jsonObject.put("v", V);
                    jsonObject.put("w", W);
                    jsonObject.put("x", X);
                    jsonObject.put("0", Y);
                    jsonObject.put("1", Z);
                    jsonObject.put("2", a);
                    jsonObject.put("3", b);
                    jsonObject.put("4", c);
                    jsonObject.put("5", d);
                    jsonObject.put("6", e);
                    jsonObject.put("7", f);
                    jsonObject.put("8", g);
                    D = jsonObject.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                // enqueue sends the request asynchronously, and CloudConfigCallback is given this
                // fragment to report the outcome.
                HttpClientFactory.createRetrofit().create(GetNoticeDataService.class).
                        savePost(settingName, submittedBy, D).enqueue(new CloudConfigCallback(CloudConfigFragment.this));
            }
        });

        final Dialog dialog = alertBuilder.create();
        // The cast requires an Activity context, which holds on the fab click path that passes
        // getActivity(); the finishing check avoids showing a dialog on an activity that is
        // closing, which can fail with a window error.
        if (!((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }

    public void loadNoticeData() {
        // Fetches all shared configurations in one asynchronous call with no retry; the list stays
        // hidden if it fails.
        Call<CloudConfigResponse> call = HttpClientFactory.createRetrofit().create(GetNoticeDataService.class).getNoticeData();
        call.enqueue(new Callback<CloudConfigResponse>() {
            @Override
            public void onFailure(Call<CloudConfigResponse> call, Throwable t) {
                // The try also covers getString, which throws if the fragment is no longer
                // attached when the callback arrives.
                try {
                    // An IOException from Retrofit means the request failed at transport level,
                    // such as no network or a timeout; any other throwable, such as a response
                    // conversion failure, gets the generic network error.
                    if (t instanceof IOException) {
                        Toast.makeText(MyApplication.context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.context, getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<CloudConfigResponse> call, Response<CloudConfigResponse> response) {
                try {
                    // The activity check skips binding once the fragment has left its activity. If
                    // response.body() is null, for example on an error status, the exception is
                    // caught below and shown as a network error.
                    if (getActivity() != null)
                        bindNotices(CloudConfigFragment.this, response.body().toNotices());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.context, getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Opts into options-menu callbacks so onPrepareOptionsMenu is invoked; that override adds
        // no items.
        this.setHasOptionsMenu(true);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        this.listView = rootView.findViewById(R.id.list_View);
        this.searchView = rootView.findViewById(R.id.search_bar);
        this.fab = rootView.findViewById(R.id.fab);
        this.progressBar = rootView.findViewById(R.id.my_progressBar);
        // The list, search bar and fab start hidden so only the progress bar shows while loading;
        // bindNotices is the only place that reveals them.
        this.listView.setVisibility(View.INVISIBLE);
        this.searchView.setVisibility(View.INVISIBLE);
        this.fab.hide();
        // search_src_text is the SearchView's inner text field; the null check covers a layout
        // without that id, and centring it centres both the hint and typed text.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        if (searchEditText != null) {
            searchEditText.setGravity(Gravity.CENTER);
        }
        this.searchView.setOnQueryTextListener(this);


        // The fetch starts only after the view fields are assigned, because its callback binds
        // into them.
        try {
            this.loadNoticeData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onPrepareOptionsMenu(@NonNull Menu menu) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView perform its default submit action; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke re-filters the current adapter; text typed before data arrives is ignored
        // and not applied once the list loads.
        if (adapter != null)
            adapter.getFilter().filter(newText);
        return true;
    }


    public void onResume() {//used to check the internet connection
        super.onResume();
        // The ping fallback runs only when no active network is reported. Exit status 0 means a
        // reply came back. waitFor runs on the main thread, so resuming waits for the ping to end.
        // Any exception, such as a missing ping binary, counts as disconnected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            boolean connected = true;
            try {
                if (Runtime.getRuntime().exec("ping -c 1 google.com").waitFor() != 0) {
                    connected = false;
                }
            } catch (Exception e) {
                connected = false;
            }
            if (!connected) {
                Toast.makeText(this.getActivity(), getText(R.string.no_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        this.setHasOptionsMenu(true);
        // MainActivity.actionBar is a static field that must already be set before this fragment's
        // view is created.
        MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
        MainActivity.actionBar.setTitle(R.string.tsharesetting);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // getActivity() is passed because showSubmitDialog casts its argument to
                    // Activity; any failure while opening the dialog shows the network error
                    // toast.
                    showSubmitDialog(getActivity());
                } catch (Exception e) {
                    Toast.makeText(MyApplication.context, getText(R.string.networkerror), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press only shows a hint and returns true to consume the event, so no click
                // follows it.
                Toast.makeText(MyApplication.context, R.string.exportsettings, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }
}
