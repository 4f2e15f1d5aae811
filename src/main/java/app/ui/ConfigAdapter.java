/*
 * Shows shared graphics configs in a searchable list and lets the user copy one into app
 * preferences. getView binds each row's labels from a CloudConfigResponse and attaches an import
 * button that writes the config only when its version matches the stored game version.
 * ConfigFilter matches a query against allItems, and publishResults swaps the list in items that
 * getCount, getItem and getView read, then asks the list to redraw. The full list stays in
 * allItems, so each new search starts from every config rather than from the previous result.
 */
package app.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.model.CloudConfigResponse;
import app.util.AppPreferences;
import app.util.DeviceUtils;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;

import java.util.ArrayList;

/**
 * List adapter for shared cloud configs. items holds the rows currently shown, and allItems
 * holds the full list that every search runs against.
 */
public class ConfigAdapter extends BaseAdapter implements Filterable {

    public Context context;
    /**
     * Created by getFilter on first use and then reused for every later search.
     */
    public ConfigFilter filter;
    public LayoutInflater inflater;
    /**
     * Reassigned on every getView call; the import listeners read this field when clicked, so they
     * use whichever instance was created last.
     */
    public AppPreferences appPreferences;
    /**
     * Only publishResults replaces items; allItems is set once in the constructor and never
     * reassigned in this class.
     */
    public ArrayList<CloudConfigResponse> items,allItems;

    public ConfigAdapter(Context context, ArrayList<CloudConfigResponse> items) {
        this.context = context;
        this.items = items;
        // Both fields start as the same list. Filtering later swaps items for a new list while
        // allItems keeps every config, so clearing the search brings back all rows.
        this.allItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Counts only the rows in the current filter result, not allItems.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Uses the position as the id, so a config's id changes whenever a filter moves it to a
     * different row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row already carries its ViewHolder in its tag; only a newly inflated row gets a
     * new holder, so the findViewById lookups run once per inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.cloud_config_row, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        appPreferences = new AppPreferences(MyApplication.context);
        vh.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // With optimized graphics on, the label comes from the graphics preset, which repeats
        // every four values: 1, 5, 9 and 13 all read Smooth, and 2, 6, 10 and 14 read Balanced.
        if (items.get(position).getOptimizedGraphics()) {
            String presetLabel = null;
            // Concatenating with the empty string turns the value into text; a null becomes
            // "null", matches no case and leaves presetLabel null, as does any value outside 1 to
            // 16.
            switch (""+items.get(position).getGraphicsPreset()){
                case "1":
                case "5":
                case "9":
                case "13":
                    presetLabel = "Graphics: Smooth";
                    break;
                case "2":
                case "6":
                case "10":
                case "14":
                    presetLabel = "Graphics: Balanced";
                    break;
                case "3":
                case "7":
                case "11":
                case "15":
                    presetLabel = "Graphics: HD";
                    break;
                case "4":
                case "8":
                case "12":
                case "16":
                    presetLabel = "Graphics: HDR";
                    break;
            }
            vh.graphicsType.setText(presetLabel);
        } else {
            // Without optimized graphics, the plain graphics value 1 to 6 picks one of six labels;
            // any other value leaves graphicsLabel null.
            String graphicsLabel = null;
            switch (""+items.get(position).getGraphics()){
                case "1":
                    graphicsLabel = "Graphics: Smooth";
                    break;
                case "2":
                graphicsLabel = "Graphics: Balanced";
                break;
                case "3":
                graphicsLabel = "Graphics: HD";
                break;
                case "4":
                graphicsLabel = "Graphics: HDR";
                break;
                case "5":
                graphicsLabel = "Graphics: Ultra HD";
                break;
                case "6":
                graphicsLabel = "Graphics: So Smooth";
                break;
            }
            vh.graphicsType.setText(graphicsLabel);
        }


        vh.gameName.setText(items.get(position).getGameName());
        String version = "";
        // Several stored versions share one label: 3, 4, 6, 7, 8, 9 and 11 all show 1.6x, and
        // anything unmatched, including null turned into "null", shows Unknown.
        switch (""+items.get(position).getVersion()){
            case "2":
                version = "Version: 1.13x";
                break;
            case "3":
            case "4":
            case "6":
            case "7":
            case "8":
            case "9":
            case "11":
                version = "Version: 1.6x";
                break;
            case "5":
                version = "Version: 1.7x";
                break;
            case "10":
                version = "Version: 0.21.0x";
                break;
            default:
                version = "Unknown";
                break;
        }
        // The version label is shown in the view named packageName.
        vh.packageName.setText(version);
        vh.osVersion.setText("Android " + items.get(position).getOsVersion());
        vh.model.setText(items.get(position).getModel());
        vh.manufacturer.setText(items.get(position).getManufacturer());
        vh.sharedBy.setText(items.get(position).getSharedBy());
        vh.appVersion.setText(items.get(position).getAppVersion());

        // The listener captures position and looks up items only when clicked, so it reads
        // whatever list items holds at that moment.
        vh.importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only import a config made for the selected game version
                if (items.get(position).getVersion().equals(PreferenceManager.getDefaultSharedPreferences(view.getContext()).getString(view.getContext().getString(R.string.kVersion), "6"))) {
                    // The check above falls back to "6" when no version has been stored, so until
                    // one is set only configs whose version is 6 pass it; every field of a passing
                    // config is then copied under its preference key.
                    appPreferences.editor.putString("key_version", items.get(position).getVersion());
                    appPreferences.editor.putString("key_resolution", items.get(position).getResolution());
                    appPreferences.editor.putString("key_graphics", items.get(position).getGraphics());
                    appPreferences.editor.putString("key_ufps", items.get(position).getUfps());
                    appPreferences.editor.putString("key_style", items.get(position).getStyle());
                    appPreferences.editor.putBoolean("key_shadow", items.get(position).getShadow());
                    appPreferences.editor.putString("key_shadowlevel", items.get(position).getShadowLevel());
                    appPreferences.editor.putString("key_shadowres", items.get(position).getShadowResolution());
                    // Shadow distance is stored under "Shadowdis" rather than a key_ prefixed
                    // name, so any code reading it back must use that exact key.
                    appPreferences.editor.putString("Shadowdis", items.get(position).getShadowDistance());
                    appPreferences.editor.putBoolean("key_dynshadow", items.get(position).getDynamicShadow());
                    appPreferences.editor.putBoolean("key_msaa", items.get(position).getMsaa());
                    appPreferences.editor.putString("key_fxaalevel", items.get(position).getFxaaLevel());
                    appPreferences.editor.putString("key_msaalevel", items.get(position).getMsaaLevel());
                    appPreferences.editor.putString("key_aflevel", items.get(position).getAfLevel());
                    appPreferences.editor.putString("key_graphicren", items.get(position).getGraphicRenderer());
                    appPreferences.editor.putString("key_objlod", items.get(position).getObjectLod());
                    appPreferences.editor.putString("key_materiallod", items.get(position).getMaterialLod());
                    appPreferences.editor.putBoolean("key_detailmode", items.get(position).getDetailMode());
                    appPreferences.editor.putString("key_detailmodep", items.get(position).getDetailModeValue());
                    appPreferences.editor.putBoolean("key_optig", items.get(position).getOptimizedGraphics());
                    appPreferences.editor.putString("key_oglval", items.get(position).getOglValue());
                    appPreferences.editor.putString("key_gpu", items.get(position).getGpu());
                    appPreferences.editor.putBoolean("key_boost", items.get(position).getBoost());
                    appPreferences.editor.putString("key_colorformat", items.get(position).getColorFormat());

                    appPreferences.editor.putBoolean("key_LightMode", items.get(position).getLightMode());
                    appPreferences.editor.putString("key_LightLevel", items.get(position).getLightLevel());
                    appPreferences.editor.putBoolean("key_potato", items.get(position).getPotato());

                    // Presets 1-12 map to a preset (13-16) and a profile (1-3)
                    switch (""+items.get(position).getGraphicsPreset()) {
                        // Example: preset 10 writes key_graphicsp 14 and key_zeroprofile 3,
                        // because a preset keeps its place within its group of four (10 is second
                        // in 9 to 12, so 14) and the group number (third) becomes the profile.
                        case "1":
                            appPreferences.editor.putString("key_graphicsp", "13");
                            appPreferences.editor.putString("key_zeroprofile", "1");
                            break;
                        case "2":
                            appPreferences.editor.putString("key_graphicsp", "14");
                            appPreferences.editor.putString("key_zeroprofile", "1");
                            break;
                        case "3":
                            appPreferences.editor.putString("key_graphicsp", "15");
                            appPreferences.editor.putString("key_zeroprofile", "1");
                            break;
                        case "4":
                            appPreferences.editor.putString("key_graphicsp", "16");
                            appPreferences.editor.putString("key_zeroprofile", "1");
                            break;
                        case "5":
                            appPreferences.editor.putString("key_graphicsp", "13");
                            appPreferences.editor.putString("key_zeroprofile", "2");
                            break;
                        case "6":
                            appPreferences.editor.putString("key_graphicsp", "14");
                            appPreferences.editor.putString("key_zeroprofile", "2");
                            break;
                        case "7":
                            appPreferences.editor.putString("key_graphicsp", "15");
                            appPreferences.editor.putString("key_zeroprofile", "2");
                            break;
                        case "8":
                            appPreferences.editor.putString("key_graphicsp", "16");
                            appPreferences.editor.putString("key_zeroprofile", "2");
                            break;
                        case "9":
                            appPreferences.editor.putString("key_graphicsp", "13");
                            appPreferences.editor.putString("key_zeroprofile", "3");
                            break;
                        case "10":
                            appPreferences.editor.putString("key_graphicsp", "14");
                            appPreferences.editor.putString("key_zeroprofile", "3");
                            break;
                        case "11":
                            appPreferences.editor.putString("key_graphicsp", "15");
                            appPreferences.editor.putString("key_zeroprofile", "3");
                            break;
                        case "12":
                            appPreferences.editor.putString("key_graphicsp", "16");
                            appPreferences.editor.putString("key_zeroprofile", "3");
                            break;
                        // Presets 13 to 16 are stored unchanged, together with the config's own
                        // zero profile.
                        case "13":
                        case "14":
                        case "15":
                        case "16":
                            appPreferences.editor.putString("key_graphicsp", items.get(position).getGraphicsPreset());
                            appPreferences.editor.putString("key_zeroprofile", items.get(position).getZeroProfile());
                            break;
                        // Any other preset, including null, writes neither key, so the previously
                        // stored preset and profile are left as they were.
                        default:
                            break;
                    }

                    // Called once, after every key for this config has been put on the same
                    // editor.
                    appPreferences.editor.apply();

                    // Both branches vibrate and show a short toast; only the message differs,
                    // clickback after an import and errorgame when the versions differ.
                    DeviceUtils.vibrate();
                    Toast.makeText(context, context.getString(R.string.clickback), Toast.LENGTH_SHORT).show();
                } else {
                    // A config for another game version writes nothing.
                    DeviceUtils.vibrate();
                    Toast.makeText(context, context.getString(R.string.errorgame), Toast.LENGTH_SHORT).show();
                }

            }
        });


        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ConfigFilter();
        }

        return filter;
    }

    /**
     * Holds a row's child views, looked up once in the constructor and kept in the row's tag by
     * getView.
     */
    public static class ViewHolder {
        public CardView cardView;
        public TextView gameName;
        public TextView packageName;
        public TextView graphicsType;
        public TextView model;
        public TextView manufacturer;
        public TextView osVersion;
        public Button importButton;
        public TextView appVersion;
        public TextView sharedBy;

        public ViewHolder(View view) {
            cardView = view.findViewById(R.id.cloud_config);
            gameName = view.findViewById(R.id.tv_game_name);
            packageName = view.findViewById(R.id.tv_package_name);
            graphicsType = view.findViewById(R.id.tv_graphics_type);
            model = view.findViewById(R.id.tv_model);
            manufacturer = view.findViewById(R.id.tv_manufuturere);
            osVersion = view.findViewById(R.id.tv_os_version);
            importButton = view.findViewById(R.id.btn_import_settings);
            appVersion = view.findViewById(R.id.tv_app_version);
            sharedBy = view.findViewById(R.id.tv_sharedBy);
        }
    }


    /**
     * The Android Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so this class assigns items only in publishResults and performFiltering only reads
     * allItems.
     */
    public class ConfigFilter extends android.widget.Filter {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // A null or empty query skips matching and returns allItems itself, which restores
            // every row.
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<CloudConfigResponse> filterList = new ArrayList<>();
                // Keeps a config when the query appears, case-insensitively and anywhere in the
                // text, in its game name, description, model, manufacturer or sharer, in allItems
                // order; for example the query "sam" keeps a config whose manufacturer is
                // "Samsung".
                for (int i = 0;i < allItems.size();i++) {
                    // toLowerCase with no argument uses the device's default locale, for the field
                    // and the query alike.
                    if ((allItems.get(i).getGameName().toLowerCase()).contains(charSequence.toString().toLowerCase())
                            || (allItems.get(i).getDescription().toLowerCase()).contains(charSequence.toString().toLowerCase())
                            || (allItems.get(i).getModel().toLowerCase()).contains(charSequence.toString().toLowerCase())
                            || (allItems.get(i).getManufacturer().toLowerCase()).contains(charSequence.toString().toLowerCase())
                            || (allItems.get(i).getSharedBy().toLowerCase()).contains(charSequence.toString().toLowerCase())) {
                        filterList.add(allItems.get(i));
                    }
                }

                // The count is the size of the new list, so zero matches publish an empty list and
                // the adapter shows no rows.
                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized (this) {
                    results.count = allItems.size();
                    results.values = allItems;
                }
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces items with the result list, which is allItems itself after an empty query,
            // then tells the list to redraw from it.
            items = (ArrayList<CloudConfigResponse>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
