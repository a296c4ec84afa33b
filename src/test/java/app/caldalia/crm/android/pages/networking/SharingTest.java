/*
 * Robolectric tests run whole sharing flows between two new users on the sharing page, which is
 * hosted in a bare AppCompatActivity, switching user with signIn between steps. Each flow creates
 * contacts through UtilsFirebase and starts CreateNewSharingActivity or SharingBackActivity from
 * the intents the page records, since Robolectric does not launch them. It then clicks their
 * buttons and menu items and polls with await until list rows, dialog fragments or the user's
 * Firebase data match. The recipient is always signed in once before the sender shares, because an
 * address with no user is refused, as the last test checks.
 */
package app.caldalia.crm.android.pages.networking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.ParseUtils;
import app.caldalia.crm.android.utils.UtilsFirebase;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static app.caldalia.crm.android.TestSupport.await;
import static app.caldalia.crm.android.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two users share contacts through the same Firebase server and backend stand-in: one user acts,
 * then the other signs in and sees the result (jobs J13, J14, J15).
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    @Test
    public void shareIsOutgoingForSenderAndIncomingForRecipient() throws Exception {
        // Fresh addresses mean the users have no earlier sharings, so the list holds exactly one
        // header plus one person line.
        String a = email("a");
        String b = email("b");
        // Signing b in first creates the recipient; sharing to an address with no user stays in
        // the editor with an error instead of finishing.
        signIn(b);
        signIn(a);
        Activity page = openSharingPage();
        addContact(page, "Ann");
        createShare(page, b);
        // rows gives each shown header before the person line, so a single outgoing share reads
        // ["Outgoing", "To " + b].
        await("outgoing row", () -> rows(page).equals(Arrays.asList("Outgoing", "To " + b)));

        signIn(b);
        // A new page is opened after the switch so the list loads for b instead of reusing a's
        // page.
        Activity pageB = openSharingPage();
        await("incoming row", () -> rows(pageB).equals(Arrays.asList("Incoming", "From " + a)));
    }

    @Test
    public void recipientRejectsShare() throws Exception {
        String a = email("a");
        String b = email("b");
        signIn(b);
        signIn(a);
        Activity page = openSharingPage();
        addContact(page, "Ann");
        createShare(page, b);

        signIn(b);
        Activity pageB = openSharingPage();
        // Tapping the row shows sharing_info_dialog in the activity's own fragment manager.
        openFirstRow(pageB);
        awaitDialog(fragments(pageB), "sharing_info_dialog").getView()
                .findViewById(R.id.rejectShareButton).performClick();
        // After a rejection the share is expected under Finished for both users.
        await("finished for the recipient", () -> rows(pageB).equals(Arrays.asList("Finished", "From " + a)));

        signIn(a);
        Activity pageA = openSharingPage();
        await("finished for the sender", () -> rows(pageA).equals(Arrays.asList("Finished", "To " + b)));
    }

    @Test
    public void sharedBackContactsAreAddedOnBothSides() throws Exception {
        // With no stored string Bob gets a real bitmap photo, and the add dialog is left to close
        // by itself.
        shareBothWays(null, false);
    }

    @Test
    public void sharedContactsAreAddedAfterEarlyCloseAndWithUndecodablePhoto() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image, no bitmap
        shareBothWays("AAAA", true); // Base64 of three zero bytes
    }

    /**
     * A shares Ann with B; B shares Bob back (bobThumb as his stored photo, if given) and adds Ann,
     * closing the add dialog at once if asked; then A adds Bob. Both contacts arrive with their
     * details, Bob with a photo only when his stored one is an image.
     */
    private static void shareBothWays(String bobThumb, boolean closeAtOnce) throws Exception {
        String a = email("a");
        String b = email("b");
        signIn(b);
        // Bob is created under b before a shares, so b has an own contact to pick when sharing
        // back.
        addContact(openSharingPage(), "Bob", bobThumb);
        signIn(a);
        Activity page = openSharingPage();
        addContact(page, "Ann");
        createShare(page, b);

        // The recipient shares back one own contact, then adds the sender's one.
        signIn(b);
        // shareBack leaves b on the add dialog, which sits in the sharing fragment's child
        // fragment manager.
        addSharedContacts(shareBack(), closeAtOnce);
        // Ann was given a bitmap photo by addContact, so her photo is always expected.
        awaitContactWithDetails("Ann", true);

        // The sender opens the answer and adds the recipient's contact.
        signIn(a);
        Activity pageA = openSharingPage();
        openFirstRow(pageA);
        // On a's side the add dialog is found in the activity's fragment manager, not in the
        // fragment's child one.
        addSharedContacts(awaitDialog(fragments(pageA), "add_shared_contacts_dialog_fragment"), false);
        // Bob's photo is expected only when he got a bitmap rather than a stored string.
        awaitContactWithDetails("Bob", bobThumb == null);
    }

    @Test
    public void ownEmailAndUnknownEmailAreRefused() throws Exception {
        String a = email("a");
        signIn(a);
        Activity page = openSharingPage();
        addContact(page, "Ann");
        // The live controller is kept so both attempts run in the same open editor.
        ActivityController<CreateNewSharingActivity> c = startNewShare(page);

        share(c.get(), a);
        // Sharing to oneself shows a dialog whose message is the "don't send to you" label.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.label_dont_send_sharings_toyou), message.getText().toString());

        EditText to = (EditText) c.get().findViewById(R.id.shareToEditText);
        share(c.get(), email("nobody"));
        // An address with no user shows as an error on the recipient field, and the editor does
        // not finish, unlike in createShare.
        await("unknown email shown", () -> page.getString(R.string.no_user_found).equals(String.valueOf(to.getError())));
        assertFalse(c.get().isFinishing());
    }

    // ---- helpers ----

    private static String email(String who) {
        // The random UUID makes each address distinct across tests and runs, e.g.
        // "b-<uuid>@example.com".
        return who + "-" + UUID.randomUUID() + "@example.com";
    }

    /** MainActivity's sharing page, hosted in a plain activity. */
    private static Activity openSharingPage() {
        // setup drives the activity to resumed, and commitNow attaches SharingFragment at once, so
        // its views exist on return.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SharingFragment()).commitNow();
        return a;
    }

    private static FragmentManager fragments(Activity a) {
        // The cast holds because openSharingPage always builds an AppCompatActivity.
        return ((AppCompatActivity) a).getSupportFragmentManager();
    }

    private static void addContact(Activity a, String firstName) {
        addContact(a, firstName, null);
    }

    /** A contact of the signed-in user, with details (a birthday) and a photo, or thumb as its stored photo. */
    private static void addContact(Activity a, String firstName, String thumb) {
        // A one-element array lets the callback lambda store the product, since a lambda can only
        // capture effectively final locals.
        final ModelProduct[] product = new ModelProduct[1];
        UtilsFirebase.getActiveProduct(a, result -> product[0] = result);
        // The contact is inserted under the active product, so the asynchronous read must finish
        // first.
        await("active product", () -> product[0] != null);
        ModelContactBasic basic = new ModelContactBasic();
        basic.setFirstName(firstName);
        basic.setLastName("Shared");
        ModelContactFull full = new ModelContactFull();
        // This birthday is the detail awaitContactWithDetails later compares.
        full.setBirthday("1990-01-02");
        UtilsFirebase.insertUpdateContact(a, basic, full, product[0]);
        if (thumb != null) {
            // The raw string is written straight under contactThumbs, bypassing the bitmap path,
            // and the wait ends once ContactPhotos returns a non-null photo for the contact.
            UtilsFirebase.getRef().child("contactThumbs").child(basic.uid()).setValue(thumb);
            await("stored photo read", () -> ContactPhotos.getInstance(a).getPhotoAsString(basic) != null);
            return;
        }
        // An 8x8 ARGB bitmap gives the contact a real image as its photo.
        ContactPhotos.getInstance(a).insertUpdateContactThumb(
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), basic);
        UtilsFirebase.insertUpdateAvatar(basic, a);
    }

    /** The page's button opens the editor; the first contact is picked, then the details page. */
    private static ActivityController<CreateNewSharingActivity> startNewShare(Activity page) {
        page.findViewById(R.id.newShareFab).performClick();
        // The fab starts the editor for result; the test builds that activity from the recorded
        // intent.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<CreateNewSharingActivity> c =
                Robolectric.buildActivity(CreateNewSharingActivity.class, intent).setup();
        selectContacts(c.get(), 1);
        // action_next is expected to move the pager to page 1, the details page with the recipient
        // and title fields.
        shadowOf(c.get()).clickMenuItem(R.id.action_next);
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.sharingPager);
        await("details page", () -> pager.getCurrentItem() == 1);
        return c;
    }

    private static void share(CreateNewSharingActivity a, String to) {
        ((EditText) a.findViewById(R.id.shareToEditText)).setText(to);
        ((EditText) a.findViewById(R.id.shareTitleEditText)).setText("Leads");
        shadowOf(a).clickMenuItem(R.id.action_share);
        // Idling the main looper runs the work the menu click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void createShare(Activity page, String to) {
        ActivityController<CreateNewSharingActivity> c = startNewShare(page);
        share(c.get(), to);
        // The editor finishing is taken as the share having been created; the controller is then
        // torn down.
        await("sharing created", c.get()::isFinishing);
        c.pause().stop().destroy();
    }

    /** Taps the first count rows of the contact selection list shown in a. */
    private static void selectContacts(Activity a, int count) {
        RecyclerView list = a.findViewById(R.id.sharingContactsRecycler);
        // Waits until count rows exist and the last of them shows a title, i.e. it is bound; with
        // count 1 only child 0 is checked.
        await("contacts listed", () -> list.getChildCount() >= count
                && ((TextView) list.getChildAt(count - 1).findViewById(R.id.textTitle)).length() > 0);
        for (int i = 0; i < count; i++) {
            list.getChildAt(i).findViewById(R.id.buttonSelect).performClick();
        }
        // Each pick reads the contact's details from Firebase.
        long settled = System.currentTimeMillis() + 500;
        await("details of the picks", () -> System.currentTimeMillis() > settled);
    }

    /** The recipient opens the share, accepts it and shares one own contact back; returns the add dialog. */
    private static DialogFragment shareBack() {
        Activity pageB = openSharingPage();
        openFirstRow(pageB);
        awaitDialog(fragments(pageB), "sharing_info_dialog").getView()
                .findViewById(R.id.acceptShareButton).performClick();
        // Accepting starts SharingBackActivity for result; its result code and intent are handed
        // back with receiveResult, as the system would.
        ShadowActivity.IntentForResult request = shadowOf(pageB).getNextStartedActivityForResult();
        ActivityController<SharingBackActivity> back =
                Robolectric.buildActivity(SharingBackActivity.class, request.intent).setup();
        selectContacts(back.get(), 1);
        back.get().findViewById(R.id.sharingFAB).performClick();
        shadowOf(pageB).receiveResult(request.intent, shadowOf(back.get()).getResultCode(),
                shadowOf(back.get()).getResultIntent());
        back.pause().stop().destroy();
        // The add dialog for b is shown from SharingFragment's child fragment manager, so it is
        // looked up there.
        FragmentManager sharingPage = fragments(pageB).findFragmentById(android.R.id.content)
                .getChildFragmentManager();
        return awaitDialog(sharingPage, "add_shared_contacts_dialog_fragment");
    }

    private static void openFirstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.sharingRecycler);
        // With fresh users the first row is the only share.
        await("sharing row", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.sharingItemLayout).performClick();
    }

    private static DialogFragment awaitDialog(FragmentManager fm, String tag) {
        // A view is required too, because callers call getView on the result at once.
        await(tag, () -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /**
     * Waits until the list shows the shared contacts (the product is read first), then adds them;
     * with closeAtOnce the user closes the dialog before the contacts are saved.
     */
    private static void addSharedContacts(DialogFragment dialog, boolean closeAtOnce) {
        RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.addSharedRecyclerView);
        // A title in row 0 means the list is bound, which happens only after the product is read.
        await("shared contacts listed", () -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.textTitle)).length() > 0);
        dialog.getView().findViewById(R.id.sharingAddButton).performClick();
        // Cancelling right after the add tap closes the dialog before the contacts are saved.
        if (closeAtOnce) dialog.getDialog().cancel();
        // Either no dialog or a hidden one counts as closed.
        await("dialog closed after adding", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** The signed-in user's data holds the contact with the shared birthday and, if photo, a photo. */
    private static void awaitContactWithDetails(String firstName, boolean photo) {
        final DataSnapshot[] user = new DataSnapshot[1];
        Firebase ref = CaldaliaCrmApp.getInstance().getFirebaseRef();
        // Listening on the user's root keeps user[0] at the latest snapshot, so each poll checks
        // fresh data.
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                user[0] = snapshot;
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        await(firstName + " with details" + (photo ? " and photo" : ""), () -> {
            if (user[0] == null) return false;
            for (DataSnapshot contact : user[0].child("contacts").getChildren()) {
                // The first contact with this first name is checked; its key links its
                // contactDetails and contactThumbs entries.
                if (firstName.equals(contact.child("firstName").getValue())) {
                    String key = contact.getKey();
                    return "1990-01-02".equals(ParseUtils.parseModelFull(user[0].child("contactDetails").child(key)).birthday())
                            && (!photo || user[0].child("contactThumbs").child(key).exists());
                }
            }
            return false;
        });
        // The listener is removed so it stops updating after the wait.
        ref.removeEventListener(listener);
    }

    /** The texts of the sharing list: each row's header (when shown) and its person line. */
    private static List<String> rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.sharingRecycler);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A header is added only when its layout is visible, so a single share gives two
            // texts.
            if (row.findViewById(R.id.sharingTypeLayout).getVisibility() == View.VISIBLE) {
                texts.add(((TextView) row.findViewById(R.id.sharingType)).getText().toString());
            }
            texts.add(((TextView) row.findViewById(R.id.sharingPerson)).getText().toString());
        }
        return texts;
    }
}
