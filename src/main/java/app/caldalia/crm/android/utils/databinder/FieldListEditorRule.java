/*
 * Keeps a map of string keys to values in step with a FieldListEditor, pairing entries by sorted
 * key order. load gives the view the values in ascending key order. save reads the edited list
 * back and assigns it to the same sorted keys, dropping or generating keys until the counts match.
 */
package app.caldalia.crm.android.utils.databinder;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.controls.FieldListEditor;
import app.caldalia.crm.android.controls.SingleFieldEditor;

import com.google.api.client.util.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FieldListEditorRule<T> implements DataBinder.BindingRule {

	Map<String, T> map;
	FieldListEditor view;
	SingleFieldEditor.Presenter<T> presenter;

	public FieldListEditorRule(Map<String, T> map, FieldListEditor view, SingleFieldEditor.Presenter<T> presenter) {
		this.map = map;
		this.view = view;
		this.presenter = presenter;
	}

	@Override
	public void save() {
		List<T> models = view.getValues(presenter);
		List<String> keys = Lists.newArrayList(map.keySet());

		// Keys beyond the new size are cut from the end of the sorted list. With keys a, b, c and
		// two edited values, c is dropped and a and b take the values. With four values, one fresh
		// uid is appended for the fourth.
		Collections.sort(keys);

		int size = models.size();
		while (keys.size() > size) {
			keys.remove(size);
		}

		while (keys.size() < size) {
			keys.add(CaldaliaCrmApp.getInstance().generateUid());
		}

		// The map is refilled in place, so whoever holds the same map sees the edited entries.
		map.clear();
		for (int i = 0; i < size; i++) {
			map.put(keys.get(i), models.get(i));
		}
	}

	@Override
	public void load() {
		List<String> keys = Lists.newArrayList(map.keySet());
		Collections.sort(keys);
		List<T> values = new ArrayList<>();
		int size = keys.size();
		for (int i = 0; i < size; i++) {
			values.add(map.get(keys.get(i)));
		}
		view.setValues(values, presenter);
	}

}
