/*
 * Robolectric tests of the main window after a fresh sign-in. Each test signs in a new random
 * email, builds MainActivity from the intent the welcome flow started, and waits until the drawer
 * lists the seeded product's stages. Drawer actions are driven by the app's permission-protected
 * broadcasts. Results are checked through the fragment tagged TAG_MAIN_VIEW, through the next
 * started activity, or through the row titles that drawerTitles binds one by one.
 */
package app.caldalia.crm.android;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.pages.PrivacyActivity;
import app.caldalia.crm.android.pages.SubscriptionFragment;
import app.caldalia.crm.android.pages.contacts.ContactListFragment;
import app.caldalia.crm.android.pages.events.EventListFragment;
import app.caldalia.crm.android.pages.networking.SharingFragment;
import app.caldalia.crm.android.pages.settings.SettingsActivity;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.NavBarViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private RecyclerView navBar;

    @Before
    public void signInAndOpenTheMainWindow() {
        // A random email gives each test a user of its own, so earlier tests' data does not change
        // the seeded product.
        TestSupport.signIn("main-" + UUID.randomUUID() + "@example.com");
        // Sign-in ends with startActivity for MainActivity; that intent, with its login extra, is
        // taken here and used to build the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        navBar = (RecyclerView) main.findViewById(R.id.nav_view);
        // 12 fixed rows, then the seeded product's 5 stages and its lost stage
        TestSupport.await("the stages in the drawer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return navBar.getAdapter().getItemCount() == 18;
            }
        });
    }

    private List<String> drawerTitles() {
        RecyclerView.Adapter adapter = navBar.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is bound into a fresh holder of view type 0 instead of being read from
            // laid-out views, so rows off screen are included; this assumes every row is a
            // NavBarViewHolder with a textTitle view.
            NavBarViewHolder holder = (NavBarViewHolder) adapter.createViewHolder(navBar, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.textTitle)).getText().toString());
        }
        return titles;
    }

    private void selectInDrawer(int menuId) {
        // Stands in for a drawer tap by broadcasting the selection action with the menu id under
        // the app's broadcast permission, which the activity's receiver requires.
        main.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED")
                .putExtra("menuId", menuId), AppActions.PERMISSION_BROADCAST);
        TestSupport.await("drawer item " + menuId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    private Fragment openFromDrawer(int menuId) {
        // The current page is taken first, so the wait below ends only when a different fragment
        // instance holds the TAG_MAIN_VIEW tag.
        final Fragment previous = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MAIN_VIEW);
        selectInDrawer(menuId);
        TestSupport.await("page " + menuId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MAIN_VIEW) != previous;
            }
        });
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MAIN_VIEW);
    }

    @Test
    public void opensOnTheContactListWithTheSeededStagesInTheDrawer() {
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MAIN_VIEW)
                instanceof ContactListFragment);
        List<String> titles = drawerTitles();
        // For the seeded product, rows 0 to 2 are fixed, rows 3 to 7 are the five stages starting
        // with Lead, and row 8 is the lost stage.
        assertEquals("Lead", titles.get(3));
        assertEquals("Lost", titles.get(8));
        assertEquals("Contacts", main.getTitle().toString());
        final TextView count = (TextView) main.findViewById(R.id.contact_count_tv);
        TestSupport.await("the header", () -> count.getText().toString().equals("Contacts: 0"));

        // the first tutorial overlay covers the window; tapping it shows the next
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The tutorial overlay is the drawer's last child. An ACTION_UP at the origin dismisses
        // it, which shows as the TUTORIAL_NAV flag being set and a different last child.
        View tutorial = drawer.getChildAt(drawer.getChildCount() - 1);
        tutorial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(UserPrefs.getInstance(main).getBoolean(UserPrefs.TUTORIAL_NAV));
        assertTrue(drawer.getChildAt(drawer.getChildCount() - 1) != tutorial);
    }

    @Test
    public void eachDrawerItemOpensItsPage() {
        // Ids are grouped by the page type they open; because openFromDrawer waits for a new
        // fragment, each id in turn must replace the page, even one of the same type.
        int[] contactIds = {200, 202, 300, 0};
        for (int id : contactIds) {
            assertTrue(openFromDrawer(id) instanceof ContactListFragment);
        }
        int[] eventIds = {1, 100, 101, 102, 103};
        for (int id : eventIds) {
            assertTrue(openFromDrawer(id) instanceof EventListFragment);
        }
        assertTrue(openFromDrawer(2) instanceof SharingFragment);
        assertTrue(openFromDrawer(3) instanceof SubscriptionFragment);

        // Settings and privacy open separate activities, not a fragment, so they are checked
        // through the next started activity instead of through openFromDrawer's fragment wait.
        selectInDrawer(6);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        selectInDrawer(7);
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stageGroupCollapsesAndExpands() {
        List<String> expanded = drawerTitles();
        // The same broadcast toggles the stage group: the first send collapses it, the second
        // expands it again.
        main.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAV_BAR_EXPAND"), AppActions.PERMISSION_BROADCAST);
        TestSupport.await("collapse", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return navBar.getAdapter().getItemCount() == 12;
            }
        });
        List<String> collapsed = drawerTitles();
        // Collapsing drops the six stage rows, indices 3 to 8, so 18 rows become 12: rows 0 to 2
        // followed by rows 9 to 17.
        List<String> expected = new ArrayList<>(expanded.subList(0, 3));
        expected.addAll(expanded.subList(9, 18));
        assertEquals(expected, collapsed);

        main.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAV_BAR_EXPAND"), AppActions.PERMISSION_BROADCAST);
        TestSupport.await("expand", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return navBar.getAdapter().getItemCount() == 18;
            }
        });
        assertEquals(expanded, drawerTitles());
    }

    @Test
    public void stageGroupCollapsesInAProductWithoutALostStage() {
        // Removing the active product's lostStages node and building a new activity leaves 17
        // rows: 12 fixed plus five stages.
        UtilsFirebase.getRef().child("products").child(AppStatusPrefs.getInstance(main).getString(AppStatusPrefs.ACTIVE_PRODUCT))
                .child("lostStages").removeValue();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navBar = (RecyclerView) main.findViewById(R.id.nav_view);
        TestSupport.await("the stages in the drawer", () -> navBar.getAdapter().getItemCount() == 17);
        List<String> expanded = drawerTitles();
        main.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAV_BAR_EXPAND"), AppActions.PERMISSION_BROADCAST);
        TestSupport.await("collapse", () -> true);
        // With no lost stage the group spans indices 3 to 7, so the collapsed list is rows 0 to 2
        // plus rows 8 to 16.
        List<String> expected = new ArrayList<>(expanded.subList(0, 3));
        expected.addAll(expanded.subList(8, 17));
        assertEquals(expected, drawerTitles());
    }

    @Test
    public void expiredTrialDialogRenewsOnTheSubscriptionPageWithTheDrawerLocked() {
        TestSupport.await("the expired-trial dialog", () -> main.getSupportFragmentManager()
                .findFragmentByTag("membershipDialog") != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("membershipDialog")).getView();
        assertEquals("Your trial has expired.", ((TextView) dialog.findViewById(R.id.infoTextView)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.cancel_dialog)).getText().toString());
        Button renew = (Button) dialog.findViewById(R.id.dialog_button);
        assertEquals("Renew", renew.getText().toString());

        renew.performClick();
        TestSupport.await("the subscription page", () -> main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.TAG_MAIN_VIEW) instanceof SubscriptionFragment);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // After Renew, the subscription page shows with the drawer locked closed, so the user
        // cannot open it by gesture.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
