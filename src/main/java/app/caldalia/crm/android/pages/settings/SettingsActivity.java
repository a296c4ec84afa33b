/*
 * Shows the top-level settings screen: a toolbar with back navigation, a fixed list of four
 * entries from the SettingsItem enum, and an options menu with a logout action. Logout tears down
 * the push registration, Firebase auth, stored preferences and local databases. It then starts the
 * welcome screen in a fresh task and ends this one.
 */
package app.caldalia.crm.android.pages.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.viewholders.SettingsViewHolder;
import app.caldalia.crm.android.welcome.WelcomeActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.firebase.client.Firebase;

public class SettingsActivity extends AppCompatActivity {

	@Bind(R.id.templatesToolbar) protected Toolbar settingsToolbar;
	@Bind(R.id.settingsRecycler) protected RecyclerView settingsRecycler;

	private SettingsAdapter adapter;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this);
		setSupportActionBar(settingsToolbar);
		settingsToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		settingsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
		adapter = new SettingsAdapter(this);
		settingsRecycler.setLayoutManager(new LinearLayoutManager(SettingsActivity.this));
		settingsRecycler.setAdapter(adapter);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_logout:
				// Each step clears one layer of the signed-in state: the push registration,
				// Firebase auth, the two preference stores and the local databases.
				CaldaliaCrmApp.getInstance().unregisterPushId();
				Firebase ref = CaldaliaCrmApp.getInstance().getFirebaseRef();
				ref.unauth();
				UserPrefs.getInstance(this).reset();
				AppStatusPrefs.getInstance(this).reset();
				DbInterface.getInstance(this).dropDatabases();
				Intent i = new Intent(this, WelcomeActivity.class);
				// CLEAR_TASK with NEW_TASK starts the welcome screen as the only activity of a new
				// task, so back cannot return to a screen of the old session.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				LoginManager.getInstance().logOut();
				startActivity(i);
				finish();
				break;
		}
		// After logout the item still falls through to the superclass handler, whose result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	private class SettingsAdapter extends RecyclerView.Adapter<SettingsViewHolder> {
		/**
		 * Row order on screen follows this array, not the enum ids.
		 */
		private SettingsItem settingsItems[] = {SettingsItem.CUSTOM_FIELDS, SettingsItem.TEMPLATES, SettingsItem.STAGES, SettingsItem.MANAGE_ON_WEB};
		private LayoutInflater inflater;

		public SettingsAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override
		public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SettingsViewHolder(inflater.inflate(R.layout.settings_item, parent, false));
		}

		@Override public void onBindViewHolder(SettingsViewHolder holder, int position) {
			holder.set(settingsItems[position]);
		}

		@Override public int getItemCount() {
			return settingsItems.length;
		}

		@Override public long getItemId(int position) {
			// Reports the enum's fixed id, 1 to 4, rather than the position.
			return settingsItems[position].getId();
		}
	}

	/**
	 * Each entry pairs a fixed numeric id with a string resource for its label; getName resolves
	 * that resource through the given context.
	 */
	public enum SettingsItem {
		CUSTOM_FIELDS(1, R.string.item_custom_fields),
		TEMPLATES(2, R.string.item_templates),
		STAGES(3, R.string.item_stage),
		MANAGE_ON_WEB(4, R.string.label_manage_on_web);

		private int id;
		private int nameRes;

		SettingsItem(int id, int nameRes) {
			this.id = id;
			this.nameRes = nameRes;
		}

		public int getId() {
			return id;
		}

		public int getNameRes() {
			return nameRes;
		}

		public String getName(Context ctx) {
			return ctx.getResources().getString(nameRes);
		}
	}
}
