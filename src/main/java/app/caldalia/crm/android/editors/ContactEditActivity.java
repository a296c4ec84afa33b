/*
 * Hosts a three-tab editor (basic, business, social field groups) for creating or editing a
 * contact, with a floating button that steps through the tabs and saves from the last one. A save
 * resets two per-page arrays and sends a trigger broadcast. The receiver then collects one reply
 * per page until every slot is filled. It then merges the replies into fresh contact models,
 * writes them through UtilsFirebase and either opens the contact view or returns them as the
 * activity result. The arrays exist only after a save has been triggered, so replies are only
 * expected after saveAndClose.
 */
package app.caldalia.crm.android.editors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.editors.fragments.BasicFieldEditFragment;
import app.caldalia.crm.android.editors.fragments.BusinessFieldEditFragment;
import app.caldalia.crm.android.editors.fragments.SocialFieldEditFragment;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Contact create / edit view
 */
public class ContactEditActivity extends AppCompatActivity implements AppActions, AppKeys {

	/**
	 * The page indices are the pager positions and also the slots in the reply arrays; _PAGES (3)
	 * sizes the arrays, the adapter count and the offscreen limit.
	 */
	public static final int PAGE_BASIC = 0;
	public static final int PAGE_BUSINESS = 1;
	public static final int PAGE_SOCIAL = 2;
	public static final int _PAGES = 3;

	@Bind(R.id.toolbar_actionbar)
	protected Toolbar mToolbar;

	@Bind(R.id.edit_fab)
	protected FloatingActionButton editorFab;

	@Bind(R.id.pagerEdit)
	protected ViewPager pagerEdit;

	@Bind(R.id.tabLayout)
	protected TabLayout tabs;

	/**
	 * Each array holds one reply per page, indexed by the page constants, and both are replaced
	 * with empty arrays on every save.
	 */
	private ModelContactBasic[] basicModels;
	private ModelContactFull[] fullModels;

	/**
	 * When createStage is non-null, the saved contact is placed in this stage for product.
	 */
	private ModelStage createStage;
	private ModelProduct product;


	BroadcastReceiver dataSaveReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The reply's page extra must be 0 to 2 to fit the arrays; a reply without it is
			// stored as the basic page, and a second reply for the same page overwrites the first.
			int page = intent.getIntExtra("page", PAGE_BASIC);
			basicModels[page] = intent.getParcelableExtra("model");
			fullModels[page] = intent.getParcelableExtra("modelFull");

			// Saving finishes only when both arrays are full. For example, after replies for pages
			// 0 and 2, slot 1 is still null and the receiver keeps waiting.
			boolean fullReady = true;
			for(int i = 0;i < _PAGES;++i) {
				if(fullModels[i] == null || basicModels[i] == null) {
					fullReady = false;
					break;
				}
			}

			if(fullReady) {
				finishSaveAndClose();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_contact);
		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);
		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		mToolbar.setNavigationContentDescription(R.string.action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// A limit of 3 keeps the fragments of all three pages attached once they are created,
		// instead of only the pages next to the current one.
		pagerEdit.setOffscreenPageLimit(_PAGES);
		EditPageAdapter adapter = new EditPageAdapter(getSupportFragmentManager());
		pagerEdit.setAdapter(adapter);

		tabs.setupWithViewPager(pagerEdit);

		// Saved state takes priority over the launch intent, and stage and product are read from
		// the intent only when it has a stage extra.
		if(savedInstanceState != null) {
			createStage = savedInstanceState.getParcelable("stage");
			product = savedInstanceState.getParcelable("product");
		} else if(getIntent().hasExtra("stage")) {
			createStage = getIntent().getParcelableExtra("stage");
			product = getIntent().getParcelableExtra("product");
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("app.caldalia.crm.android.constants.ACTION_DATA_SAVE");
		// The broadcast permission limits delivery to senders that hold it; the trigger in
		// saveAndClose is sent with the same permission.
		registerReceiver(dataSaveReceiver, filter, AppActions.PERMISSION_BROADCAST, null);

		ModelSettings modelSettings = getIntent().getParcelableExtra("settings");

		// Without a settings extra, the button is shown and tracks the page. Its visibility later
		// decides whether finishing opens the contact view or only sets a result.
		if(modelSettings == null) {
			editorFab.setVisibility(View.VISIBLE);
			pagerEdit.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// The button shows a done icon on the social page and a forward arrow on the
					// other pages, matching what onFabPressed does there.
					if(position == PAGE_SOCIAL) {
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							editorFab.setImageDrawable(getDrawable(R.drawable.ic_done));
						} else {
							editorFab.setImageDrawable(ContextCompat.getDrawable(ContactEditActivity.this, R.drawable.ic_done));
						}
					} else {
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							editorFab.setImageDrawable(getDrawable(R.drawable.ic_keyboard_arrow_righ));
						} else {
							editorFab.setImageDrawable(ContextCompat.getDrawable(ContactEditActivity.this, R.drawable.ic_keyboard_arrow_righ));
						}
					}
				}

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable("stage", createStage);
		outState.putParcelable("product", product);
	}


	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered, and that exception is
			// ignored here so super.onDestroy still runs.
			unregisterReceiver(dataSaveReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.action_save :
				saveAndClose();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@OnClick(R.id.edit_fab)
	protected void onFabPressed() {
		// The button saves on the last page and otherwise moves forward one page with animation,
		// for example from page 0 to page 1.
		if(pagerEdit.getCurrentItem() == PAGE_SOCIAL) {
			saveAndClose();
		} else {
			pagerEdit.setCurrentItem(pagerEdit.getCurrentItem() + 1, true);
		}
	}


	private void saveAndClose() {
		// Fresh arrays make sure that replies left over from an earlier save attempt do not count
		// toward this one.
		basicModels = new ModelContactBasic[_PAGES];
		fullModels = new ModelContactFull[_PAGES];
		sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_TRIGGER_DATA_SAVE"), AppActions.PERMISSION_BROADCAST);
	}


	private void finishSaveAndClose() {
		// proceed saving
		ModelContactBasic modelBasic = new ModelContactBasic();
		// Only the basic page's reply is merged into the basic model. A blank first name, after
		// trimming, stops the save and leaves the activity open with the replies it has already
		// collected.
		BasicFieldEditFragment.merge(modelBasic, basicModels[PAGE_BASIC]);
		if(TextUtils.isEmpty(modelBasic.getFirstName().trim())) {
			return;
		}

		ModelContactFull modelFull = new ModelContactFull();
		// Each page's full reply is merged into one full model by that page's fragment class.
		BasicFieldEditFragment.merge(modelFull, fullModels[PAGE_BASIC]);
		BusinessFieldEditFragment.merge(modelFull, fullModels[PAGE_BUSINESS]);
		SocialFieldEditFragment.merge(modelFull, fullModels[PAGE_SOCIAL]);

		if(createStage != null) {
			modelBasic.setStageInProduct(product, createStage);
		}

		UtilsFirebase.insertUpdateBasicContact(modelBasic);
		UtilsFirebase.insertUpdateContact(modelFull);

		// open contact view or set result
		Intent i = new Intent(this, ContactViewActivity.class);
		i.putExtra("model", modelBasic);
		i.putExtra("modelFull", modelFull);
		// A visible button means there was no settings extra, so the contact view is opened;
		// otherwise the same models are returned to the caller as the result.
		if(editorFab.getVisibility() == View.VISIBLE) {
			startActivity(i);
		} else {
			setResult(RESULT_OK, i);
		}

		// remove activity; save and close
		finish();
	}


	/**
	 * Adapter containing fragments for every tab; that work as field groups
	 */
	class EditPageAdapter extends FragmentPagerAdapter {

		public EditPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment;

			switch(position) {
				case PAGE_BUSINESS:
					// Every page receives the activity's launch extras, so each page fragment
					// starts from the same incoming data.
					fragment = BusinessFieldEditFragment.getInstance(getIntent().getExtras());
					break;

				case PAGE_SOCIAL:
					fragment = SocialFieldEditFragment.getInstance(getIntent().getExtras());
					break;

				case PAGE_BASIC:
				// Any position other than business or social, including out-of-range ones, falls
				// back to the basic page.
				default:
					fragment = BasicFieldEditFragment.getInstance(getIntent().getExtras());
					break;

			}

			return fragment;
		}


		@Override
		public int getCount() {
			return _PAGES;
		}


		@Override
		public CharSequence getPageTitle(int position) {
			String title;
			// Titles follow the same position mapping as getItem, so each tab label matches its
			// fragment.
			switch(position) {
				case PAGE_BUSINESS:
					title = getString(R.string.label_page_business);
					break;

				case PAGE_SOCIAL:
					title = getString(R.string.label_page_social);
					break;

				case PAGE_BASIC:
				default:
					title = getString(R.string.label_page_basic);
					break;
			}

			return title;
		}

	}

}
