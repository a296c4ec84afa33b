/*
 * Two-page activity where the user picks or creates a template before a message or email goes to
 * one recipient. onCreate reads the contact, product, event type and recipient from the intent or
 * saved state. It then sets up the pager with a list page and a create page, plus a toolbar whose
 * title follows the page. Back presses and ACTION_CHANGE_PAGE broadcasts move between the pages.
 * An ACTION_TEMPLATE_SELECTED broadcast sends the event with that template and finishes the
 * activity. eventType and recipient are static so CreateTemplateFragment can call getType without
 * an instance.
 */
package app.caldalia.crm.android.pages.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.TemplatesConst;
import app.caldalia.crm.android.controls.NonSwipeableViewPager;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelTemplate;
import app.caldalia.crm.android.utils.UtilsEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

public class HolderActivity extends AppCompatActivity implements AppActions, AppKeys, TemplatesConst {

    @Bind(R.id.pagerContainer)
    protected NonSwipeableViewPager pager;
    @Bind(R.id.holderToolbar)
    protected Toolbar holderToolbar;

    private ModelContactBasic modelBasic;
    private ModelContactFull modelFull;
    private ModelProduct product;

    /**
     * Static fields are shared by every instance, so the last created or restored activity sets
     * what getType and the receiver use.
     */
    private static int eventType;
    private static String recipient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holder);
        ButterKnife.bind(this);
        // The keys are the ones ContactSelectDialogFragment puts on its intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (savedInstanceState == null) {
            modelBasic = bundle.getParcelable("model");
            modelFull  = bundle.getParcelable("modelFull");
            product = bundle.getParcelable("product");
            eventType = bundle.getInt("holder_pressed");
            recipient = bundle.getString("extras");
        }
        else {
            modelBasic = savedInstanceState.getParcelable("model");
            modelFull = savedInstanceState.getParcelable("modelFull");
            product = savedInstanceState.getParcelable("product");
            eventType = savedInstanceState.getInt("holder_pressed");
            recipient = savedInstanceState.getString("extras");
        }

        // Pages are switched only through setCurrentItem, from the back handling and the
        // page-change receiver.
        pager.setAdapter(new HolderPagerAdapter(getSupportFragmentManager()));

        setSupportActionBar(holderToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.label_select_template);
        }

        // The arrow calls onBackPressed, so the toolbar and the system back key share the same
        // paging logic.
        holderToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        holderToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ActionBar ab = getSupportActionBar();
                if (ab != null) {
                    switch (position) {
                        case 0:
                            ab.setTitle(R.string.label_select_template);
                            break;
                        default:
                            ab.setTitle(R.string.label_new_template);
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both receivers accept only senders holding PERMISSION_BROADCAST and are active only
        // while started. Failures are printed and ignored.
        try {
            registerReceiver(onTemplateSelectedReceiver, new IntentFilter("app.caldalia.crm.android.constans.ACTION_TEMPLATE_SELECTED"), AppActions.PERMISSION_BROADCAST, null);
            registerReceiver(onPageChangeReceiver, new IntentFilter("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE"), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(onTemplateSelectedReceiver);
            unregisterReceiver(onPageChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys mirror the ones onCreate restores from savedInstanceState.
        super.onSaveInstanceState(outState);
        outState.putParcelable("model", modelBasic);
        outState.putParcelable("modelFull", modelFull);
        outState.putParcelable("product", product);
        outState.putInt("holder_pressed", eventType);
        outState.putString("extras", recipient);
    }

    @Override
    public void onBackPressed() {
        // On page 0, back leaves the activity. On any other page it animates back to page 0
        // instead.
        switch (pager.getCurrentItem()) {
            case 0:
                super.onBackPressed();
                finish();
                break;
            default:
                pager.setCurrentItem(0, true);
                break;
        }
    }

    public static int getType() {
        // Example: eventType 4 gives EMAIL; 3, 6 or any other value gives MESSAGE.
        return eventType == 4 ? EMAIL : MESSAGE;
    }

    // receiver for template selected action
    private BroadcastReceiver onTemplateSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The selected template arrives under "extras"; recipient is the static value set in
            // onCreate.
            final ModelTemplate template = intent.getParcelableExtra("extras");
            int type = getType();
            // A message gets only the template text; an email gets the title and the text as the
            // two strings the dialog otherwise leaves empty.
            switch (type) {
                case MESSAGE:
                    UtilsEvent.sendMessage(HolderActivity.this, modelBasic, product, recipient, template.getText());
                    break;
                case EMAIL:
                    UtilsEvent.sendEmail(HolderActivity.this, modelBasic, product, recipient, template.getTitle(), template.getText());
                    break;
            }
            // Finishes after either branch, returning to whatever started the activity.
            finish();
        }
    };

    // receiver for page change action
    private BroadcastReceiver onPageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the keyboard first so it does not stay open over the other page.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(holderToolbar.getWindowToken(), 0);
            // Toggles pages: 0 goes to 1, and any other page goes back to 0.
            switch (pager.getCurrentItem()) {
                case 0:
                    pager.setCurrentItem(1, true);
                    break;
                default:
                    pager.setCurrentItem(0, true);
                    break;
            }
        }
    };

    /**
     * Two positions: 0 is the template list and 1 is the create form. getCount of 2 keeps
     * getItem's null default from ever being returned.
     */
    private class HolderPagerAdapter extends FragmentStatePagerAdapter {

        public HolderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new FragmentTemplateList();
                    break;
                case 1:
                    f = new CreateTemplateFragment();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
