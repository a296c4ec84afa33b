/*
 * Lets the user move one contact to another stage of one product's pipeline and save the change.
 * onCreate reads the contact and product from the intent, or the contact and starting stage from
 * saved state. A two-page pager then offers a winning page, whose inner pager and indicator list
 * the product's sorted stages, and a lost page. Each page or stage selection writes the chosen
 * stage into the shared model at once and recolours the header band. Nothing is persisted until
 * the save action writes the contact and an event and closes the screen.
 */
package app.caldalia.crm.android.editors;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.controls.IndicatorView;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.pages.NotifyActivity;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.Utils;
import app.caldalia.crm.android.utils.UtilsFirebase;

import java.util.ArrayList;
import java.util.List;

public class PromoteActivity extends AppCompatActivity implements AppKeys {

	Toolbar toolbar;
	/**
	 * Two stacked colour bands: viewColorOld shows the settled stage colour, and viewColorNew is
	 * revealed over it when the colour changes with animation.
	 */
	View viewColorOld, viewColorNew;
	View tutorialPromote;

	ModelContactBasic model;
	ModelProduct product;
	/**
	 * Stage the contact had when the screen first opened. It is kept across recreation so that the
	 * saved event compares against it rather than against an unsaved selection.
	 */
	ModelStage initialStage;
	/**
	 * The stage adapter and the indicator are assigned only when the winning page is instantiated.
	 */
	WinLostAdapter winLostAdapter;
	StageAdapter adapter;
	IndicatorView indicatorView;

	/**
	 * Fallback band colour, used when the contact has no stage in this product.
	 */
	int primaryColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promote);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationContentDescription(R.string.action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {onBackPressed();}
		});

		viewColorOld = findViewById(R.id.viewColorOld);
		viewColorNew = findViewById(R.id.viewColorNew);

		tutorialPromote = findViewById(R.id.tutorialPromote);
		tutorialPromote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tutorialPromote.setVisibility(View.GONE);
				// Recording the flag keeps the check below from showing the tutorial on later
				// visits.
				UserPrefs.getInstance(PromoteActivity.this).setBoolean("tutorial_promote", true);
				startActivity(NotifyActivity.createIntent(PromoteActivity.this, NotifyActivity.CODE_PROMOTE));
			}
		});

		if(!UserPrefs.getInstance(this).getBoolean("tutorial_promote"))
			tutorialPromote.setVisibility(View.VISIBLE);

		// Reads the theme's action bar height and makes both bands twice as tall, so 56 px gives
		// 112 px. The TypedArray must be recycled after use.
		TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		int ab = (int) a.getDimension(0, 0);
		a.recycle();
		ViewGroup.LayoutParams params = viewColorOld.getLayoutParams();
		params.height = 2 * ab;
		viewColorOld.setLayoutParams(params);
		// Both views receive the same LayoutParams object, so they always share one height.
		viewColorNew.setLayoutParams(params);

		primaryColor = Utils.getAttributeColor(this, R.attr.colorPrimary);

		// On recreation the model comes from saved state, which keeps an unsaved stage choice; the
		// product always comes from the intent.
		model = savedInstanceState == null? getIntent().getParcelableExtra("model") : savedInstanceState.getParcelable("model");
		product = getIntent().getParcelableExtra("product");
		initialStage = savedInstanceState == null? model.getStageInProduct(product) : savedInstanceState.getParcelable("stage");

		// First paint is not animated, so the old band simply takes the current stage colour.
		setToolbarColors(false);

		winLostAdapter = new WinLostAdapter();
		ViewPager pager = (ViewPager) findViewById(R.id.winLostPager);
		pager.setAdapter(winLostAdapter);
		// Opens on the lost page when the contact already sits in the lost stage. The page-change
		// listener is attached afterwards, so this initial jump writes no stage.
		if(model.getStageInProduct(product).uid().equals(product.lostStage().uid())) pager.setCurrentItem(WinLostAdapter.PAGE_LOST);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageSelected(int position) {
				if(position == WinLostAdapter.PAGE_LOST) model.setStageInProduct(product, product.lostStage());
				else {
					// Returning to the winning page restores whichever stage the indicator points
					// at, which depends on that page having already been instantiated.
					model.setStageInProduct(product, adapter.stages.get(indicatorView.getStage()));
				}
				setToolbarColors(true);
			}
			@Override public void onPageScrollStateChanged(int state) {}
		});

		TabLayout tabs = (TabLayout) findViewById(R.id.tabLayout);
		tabs.setupWithViewPager(pager);

		setTitle(R.string.title_promote);
		toolbar.setSubtitle(model.displayName());

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("model", model);
		outState.putParcelable("stage", initialStage);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_promote, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.action_save: {
				model.setLastEventTimeStamp(System.currentTimeMillis());
				model.setStageSelectedTimeStamp(System.currentTimeMillis());
				UtilsFirebase.insertUpdateContact(this, model, null, product);
				ModelStage currentStage = model.getStageInProduct(product);
				// 2 when moved to lost, 0 when leaving lost or advancing, 1 otherwise
				int eventType = product.checkStageLost(currentStage)? 2 : product.checkStageLost(initialStage)? 0 : currentStage.pos > initialStage.pos? 0 : 1;
				UtilsFirebase.insertEvent(new ModelEvent(this, eventType, model, product, currentStage, -1L));
				// Closing the screen here means the chosen stage is saved only through this
				// action.
				finish();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private void setToolbarColors(boolean animate) {
		ModelStage stage = model.getStageInProduct(product);
		// Stage colours are stored without alpha, so OR-ing in 0xff << 24 makes them opaque:
		// 0x3366cc becomes 0xff3366cc.
		final int color = stage == null? primaryColor : 0xff << 24 | stage.color;
		if(animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Circular reveal centred on the bottom edge's midpoint, with the radius growing from
			// 0 to half the width.
			Animator anim = ViewAnimationUtils.createCircularReveal(viewColorNew, viewColorNew.getWidth() / 2, viewColorNew.getHeight(), 0, viewColorNew.getWidth() / 2);
			anim.addListener(new AnimatorListenerAdapter() {
				// The new band takes the colour as the reveal starts. The old band takes it at the
				// end, so the colour underneath already matches when the next change begins.
				@Override public void onAnimationStart(Animator animation) {viewColorNew.setBackgroundColor(color);}
				@Override public void onAnimationEnd(Animator animation) {viewColorOld.setBackgroundColor(color);}
			});
			// 200 ms delay followed by a 125 ms reveal.
			anim.setStartDelay(200);
			anim.setDuration(125);
			anim.start();
			viewColorNew.setVisibility(View.VISIBLE);
		}
		else {
			// Without animation, which means on first show or before Lollipop, the old band gets
			// the colour and the new band is made transparent.
			viewColorOld.setBackgroundColor(color);
			viewColorNew.setBackgroundColor(0);
		}
	}

	class WinLostAdapter extends PagerAdapter {

		/**
		 * Page indices; getPageTitle and the tab labels follow this order.
		 */
		public static final int PAGE_WIN = 0, PAGE_LOST = 1;
		public static final int _PAGES = 2;

		/**
		 * Sorted stages of the product, read by the inner pager's selection listener below.
		 */
		List<ModelStage> stages;

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			View v;
			switch (position) {
				// Any unexpected position falls through to the winning page.
				default:
				case PAGE_WIN:
					v = LayoutInflater.from(collection.getContext())
							.inflate(R.layout.layout_promote_win, collection, false);
					indicatorView = (IndicatorView) v.findViewById(R.id.viewIndicator);
					adapter = new StageAdapter();
					ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
					pager.setAdapter(adapter);
					// Side padding with clipToPadding off lets neighbouring stage cards peek in at
					// both edges.
					int p = getResources().getDimensionPixelSize(R.dimen.stage_pager_padding);
					int m = getResources().getDimensionPixelSize(R.dimen.stage_pager_margin);
					pager.setPadding(p, 0, p, 0);
					pager.setClipToPadding(false);
					pager.setPageMargin(m);
					pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
						@Override
						public void onPageSelected(int position) {
							indicatorView.setStage(position, true);
							// Every swipe on the stage pager writes that stage into the model
							// immediately.
							model.setStageInProduct(product, stages.get(position));
							setToolbarColors(true);
						}
						@Override
						public void onPageScrollStateChanged(int state) {}
					});
					// The same list instance is handed to the adapter and the indicator, so their
					// positions line up with this list.
					stages = product.sortedStages();
					adapter.setStages(stages);
					indicatorView.setStages(stages);
					ModelStage stage = model.getStageInProduct(product);
					int index = stages.indexOf(stage);
					// If the contact's current stage is not in the sorted list, indexOf returns -1
					// and the first stage is shown instead.
					if(index < 0) index = 0;
					indicatorView.setStage(index, false);
					pager.setCurrentItem(index);
					break;
				case PAGE_LOST:
					v = LayoutInflater.from(collection.getContext())
							.inflate(R.layout.layout_promote_lost, collection, false);
					((ImageView) v.findViewById(R.id.imageSad)).setColorFilter(0xff << 24 | product.lostStage().color);
					break;
			}
			// The view is added to the pager, then returned as its own key object.
			collection.addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// Works because each key object is the view that was added in instantiateItem.
			collection.removeView((View) view);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				default:
				case PAGE_WIN:
					return getString(R.string.label_winning);
				case PAGE_LOST:
					return getString(R.string.label_lost);
			}
		}

		@Override
		public int getCount() {
			return _PAGES;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison, because instantiateItem returns the page view itself as the key
			// object.
			return view == object;
		}
	}

	class StageAdapter extends PagerAdapter {

		/**
		 * Starts empty, so getCount is 0 until setStages supplies the list.
		 */
		List<ModelStage> stages = new ArrayList<>();

		public void setStages(List<ModelStage> stages) {
			this.stages = stages;
			// Tells the pager to re-query getCount and rebuild its pages for the new list.
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// Each stage page shows the stage title on a background tinted with the stage's opaque
			// colour.
			View v = LayoutInflater.from(collection.getContext())
					.inflate(R.layout.layout_stage_page, collection, false);
			((ImageView) v.findViewById(R.id.imageBg)).setColorFilter(0xff << 24 | stages.get(position).color);
			((TextView) v.findViewById(R.id.textTitle)).setText(stages.get(position).title);
			collection.addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		@Override
		public int getCount() {
			return stages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
