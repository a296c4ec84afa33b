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
import android.view.inputmethod.InputMethodManager;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.TemplatesConst;
import app.caldalia.crm.android.controls.NonSwipeableViewPager;
import app.caldalia.crm.android.pages.contacts.CreateTemplateFragment;
import app.caldalia.crm.android.pages.contacts.FragmentTemplateList;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Template manager: the template types (page 0), the SMS templates (page 1), the email templates
 * (page 2) and the editor of one template (page 3). The fragments ask for pages with
 * ACTION_CHANGE_PAGE; a request without a page (the editor is done) returns to the list the user
 * came from.
 */
public class TemplatesActivity extends AppCompatActivity implements AppActions, AppKeys, TemplatesConst {

    private static final int PAGE_TYPES = 0;
    private static final int PAGE_SMS = 1;
    private static final int PAGE_EMAIL = 2;
    private static final int PAGE_EDIT = 3;

    @Bind(R.id.templatesToolbar)
    protected Toolbar toolbar;

    @Bind(R.id.templatesViewPager)
    protected NonSwipeableViewPager viewPager;

    /** The template list that was shown last, where the editor returns to */
    private int listPage = PAGE_SMS;


    /** Receiver for page change requests */
    private BroadcastReceiver changePageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
            showPage(intent.getIntExtra(KEY_PAGE, listPage));
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates);
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            listPage = savedInstanceState.getInt(KEY_PAGE, PAGE_SMS);
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every page stays alive, so the editor and the lists get the extras broadcast to them
        viewPager.setOffscreenPageLimit(PAGE_EDIT);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        viewPager.setAdapter(new TemplatesAdapter(getSupportFragmentManager()));
        showTitle(viewPager.getCurrentItem());
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Register a broadcast to get page change requests
        try{registerReceiver(changePageReceiver, new IntentFilter(ACTION_CHANGE_PAGE), AppActions.PERMISSION_BROADCAST, null);} catch (Exception ex) {}
    }

    @Override
    protected void onStop() {
        super.onStop();

        // unregister the broadcast receiver
        try{unregisterReceiver(changePageReceiver);} catch (Exception ex) {}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGE, listPage);
    }

    @Override
    public void onBackPressed() {
        switch (viewPager.getCurrentItem()) {
            case PAGE_TYPES:
                super.onBackPressed();
                finish();
                break;
            case PAGE_EDIT:
                showPage(listPage);
                break;
            default:
                showPage(PAGE_TYPES);
                break;
        }
    }

    /** Type of the templates the user works on: that of the list shown last */
    public int getType() {
        return listPage == PAGE_EMAIL ? EMAIL : MESSAGE;
    }

    private void showPage(int page) {
        if (page == PAGE_SMS || page == PAGE_EMAIL) {
            listPage = page;
        }
        viewPager.setCurrentItem(page, true);
    }

    private void showTitle(int page) {
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        switch (page) {
            case PAGE_TYPES:
                ab.setTitle(R.string.item_templates);
                break;
            case PAGE_SMS:
                ab.setTitle(R.string.title_sms_templates);
                break;
            case PAGE_EMAIL:
                ab.setTitle(R.string.title_email_templates);
                break;
            default:
                ab.setTitle(R.string.label_new_template);
                break;
        }
    }


    //------------------------------
    // Pager adapter for the template types, the two lists and the editor
    //------------------------------
    private class TemplatesAdapter extends FragmentStatePagerAdapter {

        public TemplatesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            switch (position) {
                case PAGE_TYPES:
                    f = new TemplateTypeFragment();
                    break;
                case PAGE_EDIT:
                    f = new CreateTemplateFragment();
                    break;
                default:
                    // A list with a type is the edit list of that type
                    Bundle args = new Bundle(1);
                    args.putInt(KEY_TYPE, position == PAGE_EMAIL ? EMAIL : MESSAGE);
                    f = new FragmentTemplateList();
                    f.setArguments(args);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
