/*
 * Shows the custom-field settings as a list and writes edits back through UtilsFirebase. On a
 * fresh start it fetches the current settings asynchronously and keeps only fields of the six
 * custom-field types. It holds them in two parallel lists, fieldsData and keys, sorted by type;
 * after recreation both lists come from the saved bundle. On stop or back, save copies each list
 * entry into the settings' field map under its key and sends the settings for update.
 */
package app.caldalia.crm.android.pages.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.DefaultSettingsConstants;
import app.caldalia.crm.android.models.fields.ModelFieldSettingsField;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.SettingsItemViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Map;

public class CustomFieldsActivity extends AppCompatActivity implements AppKeys, DefaultSettingsConstants {

	@Bind(R.id.templatesToolbar) protected Toolbar customFieldsToolbar;
	@Bind(R.id.settingsRecycler) protected RecyclerView settingsRecycler;

	private ModelSettings settings;
	private SettingRecyclerAdapter adapter;
	/**
	 * Parallel to fieldsData: keys.get(i) is the settings-map key of fieldsData.get(i), so every
	 * insert must change both lists at the same index.
	 */
	private ArrayList<String> keys = new ArrayList<>();
	private ArrayList<ModelFieldSettingsField> fieldsData = new ArrayList<>();

	/**
	 * The six field types this screen shows; getListFromSettings drops every other type.
	 */
	ArrayList<Integer> customFields = new ArrayList<>(6);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_fields);
		customFields.add(CUSTOM_FIELD1_PAGE1);
		customFields.add(CUSTOM_FIELD2_PAGE1);
		customFields.add(CUSTOM_FIELD3_PAGE1);
		customFields.add(CUSTOM_FIELD1_PAGE2);
		customFields.add(CUSTOM_FIELD2_PAGE2);
		customFields.add(CUSTOM_FIELD3_PAGE2);
		ButterKnife.bind(this);

		setSupportActionBar(customFieldsToolbar);

		if (savedInstanceState == null) {
			// Only a fresh start fetches from the server; the callback fills the lists and then
			// tells the adapter to redraw.
			UtilsFirebase.getCurrentSettings(new UtilsFirebase.Callback<ModelSettings>() {
				@Override public void onCompletion(ModelSettings result) {
					settings = result;
					getListFromSettings();
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			// Restores the state written in onSaveInstanceState under the same three keys, so no
			// fetch is made.
			settings = savedInstanceState.getParcelable("settings");
			keys = savedInstanceState.getStringArrayList("keys");
			fieldsData = savedInstanceState.getParcelableArrayList("extras");
		}
		adapter = new SettingRecyclerAdapter(this);
		settingsRecycler.setLayoutManager(new LinearLayoutManager(this));
		settingsRecycler.setAdapter(adapter);
		customFieldsToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		customFieldsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setTitle(R.string.item_custom_fields);
		}

	}

	@Override protected void onStop() {
		super.onStop();
		save();
	}

	private void save() {
		// settings may not have been loaded yet
		if (settings == null) {
			return;
		}
		// Each entry at keys.get(i) is overwritten with fieldsData.get(i); map entries not in the
		// lists stay as loaded, and the whole settings object is sent for update.
		Map<String, ModelFieldSettingsField> map = settings.getFields();
		for (int i = 0; i < fieldsData.size(); i++) {
			map.put(keys.get(i), fieldsData.get(i));
		}
		settings.fields = map;
		UtilsFirebase.insertUpdateSettings(settings);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("settings", settings);
		outState.putParcelableArrayList("extras", fieldsData);
		outState.putStringArrayList("keys", keys);
	}

	@Override public void onBackPressed() {
		// Saving here as well as in onStop sends the settings before the activity finishes.
		save();
		super.onBackPressed();
		finish();
	}

	private void getListFromSettings() {
		Map<String, ModelFieldSettingsField> fieldsMap = settings.getFields();
		for (String key : fieldsMap.keySet()) {
			ModelFieldSettingsField field = fieldsMap.get(key);
			// Each kept field starts at the end of the list, so sortInsert walks it back to its
			// place by type.
			if (customFields.contains(field.getType())) {
				sortInsert(field, key, fieldsData.size());
			}
		}
	}

	// Inserts the field and its key so that both lists stay ordered by field type
	private void sortInsert(ModelFieldSettingsField model, String key, int currentPos) {
		// Walks back from currentPos until the previous entry's type is not greater, so equal
		// types keep arrival order. Example: with types [1, 3], inserting type 2 at currentPos 2
		// finds type 3 > 2 and retries at 1. There type 1 is not greater, so the field goes in at
		// index 1, giving [1, 2, 3].
		if (currentPos == 0) {
			fieldsData.add(0, model);
			keys.add(0, key);
		} else {
			ModelFieldSettingsField prev = fieldsData.get(currentPos - 1);
			if (prev.getType() > model.getType()) {
				sortInsert(model, key, currentPos - 1);
			} else {
				if (currentPos == fieldsData.size()) {
					fieldsData.add(model);
					keys.add(key);
				} else {
					fieldsData.add(currentPos, model);
					keys.add(currentPos, key);
				}
			}
		}
	}

	private class SettingRecyclerAdapter extends RecyclerView.Adapter<SettingsItemViewHolder> {
		private LayoutInflater inflater;

		protected SettingRecyclerAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override public SettingsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SettingsItemViewHolder(inflater.inflate(R.layout.listitem_settings, parent, false));
		}

		@Override public void onBindViewHolder(SettingsItemViewHolder holder, int position) {
			// Positions past the fields show one extra row with a version label, which is why
			// getItemCount adds one.
			if (fieldsData.size() > position) {
				ModelFieldSettingsField model = fieldsData.get(position);
				holder.init(model, position);
			} else {
				holder.init(getString(R.string.label_version, "1.02"));
			}
		}

		@Override public int getItemCount() {
			return fieldsData.size() + 1;
		}
	}
}
