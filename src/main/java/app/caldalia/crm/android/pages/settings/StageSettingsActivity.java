/*
 * Hosts a two-page pager for stage settings, with the stage list on page 0 and the stage editor on
 * page 1; each page's fragment gets the active product under "data". The product arrives
 * asynchronously from UtilsFirebase, and only then is the adapter attached, so the pager shows no
 * pages until it has loaded. Between onStart and onStop a broadcast receiver handles page change
 * requests: it either forwards the request onward or writes an edited stage into the product and
 * broadcasts the product, then switches the page. onStop broadcasts the product once more before
 * unregistering the receiver.
 */
package app.caldalia.crm.android.pages.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.controls.NonSwipeableViewPager;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * This class is implements stage manager : It contains two fragments : A list with added stages, and editing of selected stage
 */
public class StageSettingsActivity extends AppCompatActivity implements AppActions, AppKeys {


    @Bind(R.id.templatesToolbar)
    protected Toolbar toolbar;

    @Bind(R.id.stageViewPager)
    protected NonSwipeableViewPager viewPager;

    private StageAdapter adapter;
    /**
     * Set by the getActiveProduct callback and then changed in place by chooseItemReceiver; the
     * same object goes into new fragments' arguments and into outgoing broadcasts.
     */
    private ModelProduct   product;


    /** Receiver for page change requests */
    private BroadcastReceiver chooseItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Do we want to switch to list
            int position = intent.getIntExtra("page",0);
            // Any page above 0 is a request for the editor: the same intent, with all its extras,
            // is sent again under the ACTION_SEND_EXTRAS action. For example, a request with
            // page=1 is re-broadcast and then page 1 is shown.
            if (position > 0) {
                context.sendBroadcast(intent.setAction("app.caldalia.crm.android.constants.ACTION_SEND_EXTRAS"), AppActions.PERMISSION_BROADCAST);
            }
            else {
                // Page 0, which is also the default when "page" is missing, means a return to the
                // list; a stage carried in "data" is written into the product first.
                ModelStage model = intent.getParcelableExtra("data");

                // Replace it with same
                if (model != null) {

                    // A stage whose uid is already a key in stages replaces that entry; any other
                    // uid goes into lostStages, so this path never adds a new key to stages.
                    if (product.stages.containsKey(model.uid())){
                        product.stages.put(model.uid(), model);
                    }
                    else {
                        product.lostStages.put(model.uid(), model);
                    }
                    // Send updates product
                    context.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_UPDATE_LIST").putExtra("data", product), AppActions.PERMISSION_BROADCAST);
                }
            }

            // Runs for every request, including those without a stage, so the page changes even
            // when nothing was stored; the page listener then updates the title.
            viewPager.setCurrentItem(position, true);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_settings);
        // Must follow setContentView so the ids can be found; setSupportActionBar and the toolbar
        // calls below depend on the bound toolbar.
        ButterKnife.bind(this);

        // Set Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed, so on the editor page the arrow returns to the
                // list instead of closing the activity.
                onBackPressed();
            }
        });

        final ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setTitle(R.string.item_stage);
        }
        // Keeps the title in step with the page: item_stage on page 0 and item_edit_stage on any
        // other page. The action bar is captured as a final local for use here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        if (ab != null)
                            ab.setTitle(R.string.item_stage);
                        break;
                    default:
                        if (ab != null)
                            ab.setTitle(R.string.item_edit_stage);
                        break;
                }
            }
        });

        // Now we need to get product
        UtilsFirebase.getActiveProduct(this, new UtilsFirebase.Callback<ModelProduct>() {
            @Override public void onCompletion(ModelProduct result) {
                product = result;

                // Once we know the product we can create the pager
                adapter = new StageAdapter(getSupportFragmentManager());
                // The adapter is attached only after the product has arrived, so the fragments
                // built by getItem carry the loaded product.
                viewPager.setAdapter(adapter);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Register a broadcast to get page change requests
        try{registerReceiver(chooseItemReceiver, new IntentFilter("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE"), AppActions.PERMISSION_BROADCAST, null);} catch (Exception ex) {}
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Send updated product
        sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_PRODUCT_CREATED").putExtra("product", product), AppActions.PERMISSION_BROADCAST);

        // unregister the broadcast receiver
        try{unregisterReceiver(chooseItemReceiver);} catch (Exception ex) {}
    }


    @Override
    public void onBackPressed() {
        // On the editor page, back returns to the list; only on the list does it leave the
        // activity.
        if (viewPager.getCurrentItem() > 0){
            viewPager.setCurrentItem(0, true);
        }
        else {
            super.onBackPressed();
            finish();
        }
    }


    //------------------------------
    // Pager adapter for the stage list and stage editing
    //------------------------------
    private class StageAdapter extends FragmentStatePagerAdapter{


        public StageAdapter  (FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Transmit product
            Bundle args = new Bundle(1);
            // A fresh one-entry bundle is built for each fragment the pager requests, so a page
            // recreated by FragmentStatePagerAdapter gets the product held at that moment.
            args.putParcelable("data", product);

            // Create fragment
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new StageListFragment();
                    break;
                case 1:
                    f = new EditStageFragment();
                    break;
            }
            // Only positions 0 and 1 create a fragment, and getCount limits the pager to those
            // two, so null is not returned for positions the pager asks for.
            if (f != null) {
                f.setArguments(args); //pass data to fragment
            }
            return f;
        }

        @Override
        public int getCount() {
            // The list and the editor; this count must match the cases in getItem.
            return 2;
        }
    }


}
