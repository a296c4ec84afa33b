/*
 * Lets the user answer a received share by choosing contacts to send back, then stores the reply
 * and returns it to the caller. onCreate takes the share from the intent or the saved state and
 * shows SharingContactSelectionFragment with it, which puts the fragment in its sharing-back mode.
 * Long-click broadcasts, received only between onStart and onStop, toggle a position in three maps
 * that hold the basic model, the full details and the photo string; the fragment toggles its own
 * highlight list on the same broadcast. The floating button sends only when the number selected
 * equals the number of contacts received.
 */
package app.caldalia.crm.android.pages.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.Contact;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.Utils;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sharing contacts back.
 */
public class SharingBackActivity extends AppCompatActivity implements
        AppKeys, AppActions {

    @Bind(R.id.sharingCoordinator)
    protected CoordinatorLayout sharingCoordinator;
    @Bind(R.id.sharingToolbar)
    protected Toolbar sharingToolbar;

    /**
     * Bundle keys under which the three selection maps are saved and restored.
     */
    private static final String SELECTED_BASIC = "selected_basic";
    private static final String SELECTED_FULL = "selected_full";
    private static final String SELECTED_BITMAP = "selected_bitmap";

    private BroadcastReceiver onContactClickReceiver;
    private ModelSharing modelShare;
    private ModelProduct product; // active product
    private ContactPhotos contactPhotos;
    /**
     * The three maps share their keys, the list position from the broadcast; a position is added
     * to or removed from all of them together, though its full details arrive later through a
     * callback.
     */
    private Map<Integer, ModelContactBasic> selectedContacts = new HashMap<>();
    private Map<Integer, ModelContactFull> selectedContactsFull = new HashMap<>();
    private Map<Integer, String> selectedAvatarData = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sharing_back);
        ButterKnife.bind(this);

        Bundle args = new Bundle();

        // On first creation the active product is loaded asynchronously, so product stays null
        // until the callback runs.
        if (savedInstanceState == null) {
            modelShare = getIntent().getParcelableExtra("share");

            // Retrieve the current active product.
            UtilsFirebase.getActiveProduct(this, new UtilsFirebase.Callback<ModelProduct>() {
                @Override
                public void onCompletion(ModelProduct result) {
                    product = result;
                }
            });

        } else {
            modelShare = savedInstanceState.getParcelable("share");
            Utils.readMapFromBundle(savedInstanceState, selectedContacts,
                    SELECTED_BASIC);
            Utils.readMapFromBundle(savedInstanceState, selectedContactsFull,
                    SELECTED_FULL);
            Utils.readStringMapFromBundle(savedInstanceState,
                    selectedAvatarData, SELECTED_BITMAP);
            product = savedInstanceState.getParcelable("product");
            // Handing the restored positions to the fragment as keys lets it highlight the same
            // rows it showed before recreation.
            args.putIntegerArrayList("keys", getArrayOfKeys());
        }

        setSupportActionBar(sharingToolbar);

        // The share is passed in both branches; a non-null share makes the fragment hide its next
        // menu and count selections against the received contacts.
        args.putParcelable("share", modelShare);

        // Add the contact selection view.
        Fragment fragment = new SharingContactSelectionFragment();
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        // replace swaps out whatever fragment already sits in the container, including one the
        // fragment manager restored itself.
        fm.beginTransaction().replace(R.id.shareContainer, fragment)
                .commit();

        contactPhotos = ContactPhotos.getInstance(this);

        // The receiver must exist before onStart registers it.
        initReceivers();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered with the broadcast permission, so only senders holding it reach the receiver;
        // paired with the unregister in onStop.
        registerReceiver(onContactClickReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_LONG_CLICK"), AppActions.PERMISSION_BROADCAST, null);
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(onContactClickReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("share", modelShare);
        Utils.writeMapToBundle(outState, selectedContacts, SELECTED_BASIC);
        Utils.writeMapToBundle(outState, selectedContactsFull, SELECTED_FULL);
        Utils.writeStringMapToBundle(outState, selectedAvatarData, SELECTED_BITMAP);
        outState.putParcelable("product", product);
    }

    @OnClick(R.id.sharingFAB)
    protected void shareContacts() {
        // Requires modelShare to be set. For example, with three contacts received, selecting two
        // shows the wrong-selection snackbar and sends nothing, while selecting three builds the
        // reply.
        int originalContacts = modelShare.getFromContacts().size();
        int selectedCount = selectedContacts.size();

        if (originalContacts == selectedCount) {
            CaldaliaCrmApp app = CaldaliaCrmApp.getInstance();
            Map<String, Contact> sendBack = new HashMap<>(selectedCount);
            // Each reply contact joins the three map entries stored for one position.
            for (Integer pos : selectedContacts.keySet()) {
                Contact contact = new Contact(
                        selectedContacts.get(pos),
                        selectedContactsFull.get(pos),
                        selectedAvatarData.get(pos)
                );
                // Keys in the sent map are new uids from the app rather than positions, so the
                // reply carries no list order.
                sendBack.put(app.generateUid(), contact);
            }
            // Set back and send the sharing contacts.
            modelShare.setToContacts(sendBack);
            // Statuses and result are set before the insert so the stored record includes them.
            modelShare.setFromStatus(0);
            modelShare.setToStatus(2);
            modelShare.setResult(1);
            UtilsFirebase.insertSharingContacts(modelShare);

            // Make alert.
            UtilsFirebase.makeUserAlert(modelShare.getFrom());

            // Send back to previous
            Intent data = new Intent();
            // The updated share goes back to the caller through the result intent before the
            // activity closes.
            data.putExtra("share", modelShare);
            setResult(RESULT_OK, data);
            finish();

        } else {
            Snackbar.make(sharingCoordinator, R.string.label_wrong_selection,
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the keys into an ArrayList, the type Bundle.putIntegerArrayList takes; their order
     * follows HashMap iteration.
     */
    private ArrayList<Integer> getArrayOfKeys() {
        ArrayList<Integer> array = new ArrayList<>();
        for (Integer key : selectedContacts.keySet()) {
            array.add(key);
        }
        return array;
    }

    /**
     * BroadcastReceiver for contact long clicks, toggling the contact selection.
     */
    private void initReceivers() {
        onContactClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Get the broadcast extras
                final Integer pos = intent.getIntExtra("extras", -1);
                // A missing extra gives -1, and such broadcasts are ignored.
                if (pos != -1) {
                    // Get the model
                    final ModelContactBasic model = intent.getParcelableExtra("model");
                    // A first long-click on a position selects it and a second one deselects it.
                    if (!selectedContacts.containsKey(pos)) {
                        selectedContacts.put(pos, model);
                        // The full contact is fetched by uid and stored under the same position
                        // once the fetch completes.
                        UtilsFirebase.getContactFull(model.uid(), new UtilsFirebase.Callback<ModelContactFull>() {
                            @Override
                            public void onCompletion(ModelContactFull result) {
                                selectedContactsFull.put(pos, result);
                            }
                        });
                        // The photo is converted to a string right away, unlike the full details.
                        selectedAvatarData.put(pos, contactPhotos.getPhotoAsString(model));

                    } else {
                        selectedContacts.remove(pos);
                        selectedContactsFull.remove(pos);
                        selectedAvatarData.remove(pos);
                    }
                }
            }
        };
    }
}
