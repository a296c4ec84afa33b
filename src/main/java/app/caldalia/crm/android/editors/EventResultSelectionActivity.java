/*
 * Shows a searchable list of the text values of one reference list from ModelSettings, and returns
 * the chosen, created or removed entry to the caller as the activity result. The caller's int type
 * is mapped by getListType to a reference type, getResultOptions finds the matching
 * ModelFieldReference, and the adapter copies its values into a sorted list. Typing filters that
 * list through SearchListener. Row actions arrive as broadcasts, which are handled only between
 * onResume and onPause; they look up or edit entries in modelSettings, save the settings and build
 * the result Intent with packIntent.
 */
package app.caldalia.crm.android.editors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.DefaultSettingsConstants;
import app.caldalia.crm.android.models.fields.ModelFieldReference;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.EventResultViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventResultSelectionActivity extends AppCompatActivity implements
        AppKeys, AppActions {

    /**
     * Action names carried in the "values" extra of the item-change broadcast; onReceive switches
     * on them.
     */
    public interface TypeConst {

        String ACTION_ITEM_CREATE = "item_create";
        String ACTION_ITEM_REMOVE = "item_remove";
        String ACTION_ITEM_SELECT = "item_select";
    }

    /**
     * These are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @Bind(R.id.textEmpty) protected TextView emptyTextView;
    @Bind(R.id.event_result_recyclerView) protected RecyclerView recyclerView;
    @Bind(R.id.search_editText) protected EditText searchEditText;
    @Bind(R.id.toolbar) protected Toolbar toolbar;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so broadcasts reach
     * it only while the activity is in the foreground.
     */
    private BroadcastReceiver itemChangeBroadcastReceiver;

    private EventResultSelectionAdapter adapter;
    /**
     * The settings being edited. Create and remove actions change them in place, and they are
     * saved to instance state and sent back in every result.
     */
    private ModelSettings modelSettings;
    /**
     * Trimmed text of the search field. A non-empty value also adds the create row at adapter
     * position 0.
     */
    private String searchQuery = "";
    /**
     * Raw caller type read from the "extras" key, defaulting to 5. getListType maps it to a list
     * type, and it is sent back unchanged under "values" in the result.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_result);

        Bundle extras = getIntent().getExtras();
        if (extras == null) extras = new Bundle();

        // A fresh start reads the intent extras. A recreation restores the saved fields instead,
        // including the search text, which only the saved state carries.
        if (savedInstanceState == null) {
            if (extras.containsKey("settings")) {
                modelSettings = extras.getParcelable("settings");
            } else {
                modelSettings = new ModelSettings();
            }
            // When the key is missing the default 5 applies, which getListType maps to the meeting
            // result list.
            type = extras.getInt("extras", 5);
        } else {
            modelSettings = savedInstanceState.getParcelable("settings");
            type = savedInstanceState.getInt("extras", 5);
            searchQuery = savedInstanceState.getString("search_query", "");
        }

        // Views must be bound before any of them is used below. The receiver is only created here;
        // registration waits for onResume.
        ButterKnife.bind(this);

        // Initializing broadcast receiver
        initBroadcastReceiver();

        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is built after modelSettings and type are restored, so a recreated activity
        // lists the same reference values.
        adapter = new EventResultSelectionAdapter(getResultOptions(getListType()), this);
        recyclerView.setAdapter(adapter);

        // Initializing toolbar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setTitle("");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Adding listeners
        searchEditText.setText(searchQuery);
        // The watcher is added after the restored text is set, so that setText does not start a
        // search.
        searchEditText.addTextChangedListener(new SearchListener());
    }

    @Override
    protected void onResume() {
        // The receiver registered below accepts only broadcasts sent with
        // AppActions.PERMISSION_BROADCAST.
        super.onResume();
        // Registers broadcast receiver
        registerReceiver(itemChangeBroadcastReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_ITEM_CHANGE"), AppActions.PERMISSION_BROADCAST, null);
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so each resume registers the
        // receiver exactly once.
        super.onPause();
        // Unregisters broadcast receiver
        unregisterReceiver(itemChangeBroadcastReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving data to bundle
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads from the intent extras, so a fresh start and a
        // restore share one format.
        outState.putParcelable("settings", modelSettings);
        outState.putInt("extras", type);
        outState.putString("search_query", searchQuery);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns a map holding the first entry found whose value equals the given name, ignoring case
     * and surrounding spaces; for example " Meeting " matches "meeting". The map is empty when
     * nothing matches, and null is returned when no reference has that type.
     */
    private Map<String, String> getItemByName(String value, int type) {

        ModelFieldReference model = getResultOptions(type);
        if (model != null) {
            Map<String, String> source = model.getValues();
            Map<String, String> result = new HashMap<>(1);

            Set<String> keys = source.keySet();
            for (String key : keys) {
                String item = source.get(key);
                if (item.toLowerCase().trim().equals(value.trim().toLowerCase())) {
                    result.put(key, item);
                    break;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the first reference whose type equals the given type, in the key-set order of the
     * references map, or null when none matches.
     */
    private ModelFieldReference getResultOptions(int type) {
        Map<String, ModelFieldReference> sourceTitleMap = modelSettings.getReferences();
        ModelFieldReference model = null;

        Set<String> mainKeys = sourceTitleMap.keySet();
        for (String key : mainKeys) {
            ModelFieldReference nestedModel = sourceTitleMap.get(key);
            if (nestedModel.getType() == type) {
                model = sourceTitleMap.get(key);
                break;
            }
        }

        return model;
    }

    /**
     * Adds the pairs to the values of the first reference with that type, changing modelSettings
     * in place. An existing key gets the new value.
     */
    private void updateSettingsByType(Map<String, String> value, int type) {

        Map<String, ModelFieldReference> sourceTitleMap = modelSettings.getReferences();

        Set<String> keys = sourceTitleMap.keySet();
        for (String key : keys) {
            ModelFieldReference model = sourceTitleMap.get(key);
            if (model.getType() == type) {
                Map<String, String> source = model.getValues();
                source.putAll(value);
                break;
            }
        }
    }

    /**
     * Removes the given keys from the values of every reference with that type. Unlike
     * updateSettingsByType, it does not stop at the first match.
     */
    private void removeItemByType(Map<String, String> value, int type) {

        Map<String, ModelFieldReference> sourceTitleMap = modelSettings.getReferences();

        Set<String> keys = sourceTitleMap.keySet();
        for (String key : keys) {
            ModelFieldReference model = sourceTitleMap.get(key);
            if (model.getType() == type) {
                Map<String, String> source = model.getValues();
                Set<String> removedKeys = value.keySet();
                for (String removedKey : removedKeys) source.remove(removedKey);
            }
        }
    }

    private void initBroadcastReceiver() {

        itemChangeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action name comes from the "values" extra, and for select and remove the
                // item text comes from "extras".
                String action = intent.getStringExtra("values");
                switch (action) {
                    case TypeConst.ACTION_ITEM_SELECT: {
                        String value = intent.getStringExtra("extras");
                        // Select finds the item by its shown text, returns its key and text, and
                        // closes the activity.
                        Map<String, String> result = getItemByName(value, getListType());
                        packIntent(result);
                        finish();
                        break;
                    }
                    case TypeConst.ACTION_ITEM_CREATE: {
                        // Create takes its text from the current search text, not from the intent,
                        // and stores it under a newly generated uid in both the result and the
                        // settings.
                        String value = searchQuery.trim();
                        Map<String, String> result = new HashMap<>(1);
                        result.put(CaldaliaCrmApp.getInstance().generateUid(), value);
                        packIntent(result);
                        updateSettingsByType(result, getListType());
                        UtilsFirebase.insertUpdateSettings(modelSettings);
                        finish();
                        break;
                    }
                    case TypeConst.ACTION_ITEM_REMOVE: {
                        String value = intent.getStringExtra("extras");
                        Map<String, String> result = getItemByName(value, getListType());
                        // Remove deletes the entry from the settings and saves them, and sets a
                        // result carrying only the type and settings. The activity stays open, and
                        // the row is dropped from both adapter lists.
                        removeItemByType(result, getListType());
                        UtilsFirebase.insertUpdateSettings(modelSettings);
                        packIntent(null);
                        adapter.removeItem(value);
                        break;
                    }
                }
            }
        };
    }

    /**
     * With a non-empty map, its first key goes under "local_" and that key's value under "extras".
     * With null or an empty map both extras are left out. The raw type and modelSettings are
     * always added, and each call replaces the previous RESULT_OK result.
     */
    private void packIntent(Map<String, String> result) {

        Intent intent = new Intent();

        if (result != null) {
            Set<String> keys = result.keySet();
            if (!keys.isEmpty()) {
                Iterator<String> iterator = keys.iterator();
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    intent.putExtra("local_", key);
                    intent.putExtra("extras", result.get(key));
                }
            }
        }

        // Creating and setting activity result
        intent.putExtra("values", type);
        intent.putExtra("settings", modelSettings);
        setResult(RESULT_OK, intent);
    }

    /**
     * 5 gives TYPE_MEETING_RESULT, TYPE_OCCUPATION gives TYPE_PROFESSIONS, and every other value
     * gives TYPE_CALL_RESULT.
     */
    private int getListType() {

        int listType;
        switch (type) {
            case 5: {
                listType = DefaultSettingsConstants.TYPE_MEETING_RESULT;
                break;
            }
            case DefaultSettingsConstants.TYPE_OCCUPATION: {
                listType = DefaultSettingsConstants.TYPE_PROFESSIONS;
                break;
            }
            default: {
                listType = DefaultSettingsConstants.TYPE_CALL_RESULT;
            }
        }

        return listType;
    }

    /**
     * Event result adapter class for recycler view
     */
    private class EventResultSelectionAdapter extends RecyclerView.Adapter<EventResultViewHolder> {

        private Context context;
        private LayoutInflater inflater;

        /**
         * fullList holds every value; searchList is the subset now shown. Both are kept sorted.
         */
        private List<String> fullList, searchList;
        /**
         * Query of the last search. It decides whether the next search can narrow searchList
         * instead of scanning fullList.
         */
        private String lastQuery = "";
        /**
         * 1 when the create row takes position 0, otherwise 0. getItemCount sets it, and
         * onBindViewHolder uses it to shift positions into searchList.
         */
        private int addition;

        /**
         * Only the reference's values are kept, not their keys. They are sorted in natural String
         * order, which is case-sensitive, and the shown list starts as a copy of the full list.
         */
        public EventResultSelectionAdapter(ModelFieldReference model, Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;

            // Initializing full list
            fullList = new ArrayList<>();

            Map<String, String> source = model.getValues();
            Set<String> keys = source.keySet();
            for (String key : keys) fullList.add(source.get(key));

            Collections.sort(fullList);

            searchList = new ArrayList<>();
            searchList.addAll(fullList);
        }

        /**
         * Removes one occurrence of the value from each list. When fullList is empty nothing
         * happens, not even a refresh.
         */
        protected void removeItem(String value) {

            if (!fullList.isEmpty()) {
                fullList.remove(value);
                if (!searchList.isEmpty()) searchList.remove(value);
                notifyDataSetChanged();
            }
        }

        /**
         * Keeps items that start with the query or contain it right after a space, matching case
         * exactly; for example "ca" matches "call back" and "no call" but not "Call" or "recall".
         */
        private void search(String query, List<String> source) {

            List<String> result = new ArrayList<>();

            for (String item : source) {
                if (item.startsWith(query) || item.contains(" " + query)) result.add(item);
            }

            Collections.sort(result);
            lastQuery = query;

            // searchList is cleared only after the scan, because source may be searchList itself.
            searchList.clear();
            searchList.addAll(result);
            notifyDataSetChanged();
        }

        /**
         * For example, after "me", typing "mee" narrows the last result, while deleting back to
         * "m" rescans fullList. An empty query matches every item, since every string starts with
         * it.
         */
        public void search(String query) {
            // Only a query that extends the last one can search within the last result.
            if (query.length() > lastQuery.length() && query.startsWith(lastQuery)) {
                search(query, searchList);
            } else {
                search(query, fullList);
            }
        }

        @Override
        public EventResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EventResultViewHolder(
                    inflater.inflate(R.layout.listitem_event_result, parent, false), context
            );
        }

        @Override
        public void onBindViewHolder(EventResultViewHolder holder, int position) {

            // With search text present, row 0 is the create row, labelled from the string resource
            // with searchQuery. Its holder gets setVisibility(false), and list rows get true.
            if (position == 0 && !TextUtils.isEmpty(searchQuery)) {
                String text = getString(R.string.label_create_event_result, searchQuery);
                holder.init(text);
                holder.setVisibility(false);
            } else {
                // Subtracting addition maps adapter positions to searchList indexes; with a create
                // row, position 1 shows searchList index 0.
                holder.init(searchList.get(position - addition));
                holder.setVisibility(true);
            }
        }

        @Override
        public int getItemCount() {

            // Besides the count, this toggles the empty label. The label can show only when the
            // search text is empty and no items are listed, because any search text adds the
            // create row.
            addition = TextUtils.isEmpty(searchQuery) ? 0 : 1;

            int size = searchList.size() + addition;
            if (size == 0) {
                emptyTextView.setVisibility(View.VISIBLE);
            } else {
                emptyTextView.setVisibility(View.GONE);
            }

            return size;
        }
    }

    /**
     * Search text watcher implementation class
     */
    private class SearchListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text is stored before searching, so the create row and the item count
            // use the new query when search calls notifyDataSetChanged.
            searchQuery = s.toString().trim();
            adapter.search(searchQuery);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
