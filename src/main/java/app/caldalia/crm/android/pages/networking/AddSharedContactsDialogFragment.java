/*
 * Shows the contacts carried by a sharing record in a dialog and lets the user copy them into
 * their own contacts in Firebase. On first creation, onCreateDialog fills sharedContacts from the
 * fragment arguments and fetches the active product asynchronously. On recreation, both values
 * come back from the state that onSaveInstanceState wrote. onViewCreated attaches the adapter,
 * which leaves rows unfilled until product is set; the product callback then redraws them. The add
 * button reads the stored contacts once, inserts each shared contact that matches none of them
 * (with its thumbnail), and then dismisses the dialog.
 */
package app.caldalia.crm.android.pages.networking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.FirebaseConst;
import app.caldalia.crm.android.constants.ShareConstants;
import app.caldalia.crm.android.controls.WrapContentLinearLayoutManager;
import app.caldalia.crm.android.models.Contact;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactBasicShare;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.ParseUtils;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.SharingContactViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;
import com.firebase.client.utilities.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Displays the list off all shared contacts and allows them to be added to
 * the approved contacts
 */
public class AddSharedContactsDialogFragment extends DialogFragment implements AppKeys,
        AppActions, ShareConstants, FirebaseConst {
    @Bind(R.id.sharingAddButton) protected Button sharingAddButton;
    @Bind(R.id.addSharedRecyclerView) protected RecyclerView sharedRecyclerView;
    @Bind(R.id.emptyView) protected View emptyView;
    @Bind(R.id.dialogToolbar) protected Toolbar dialogToolbar;
    /**
     * The single list the adapter displays and the add button inserts. It is filled by mapToArray
     * or replaced by the restored saved-state list.
     */
    private ArrayList<Contact> sharedContacts = new ArrayList<>();
    /**
     * Stays null until the async fetch returns. While it is null, onBindViewHolder fills no rows.
     */
    private ModelProduct product;
    private SharedContactsRecyclerAdapter adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null bundle means first creation, so the arguments are read and the product is
        // fetched. Otherwise both values are restored and the fetch is skipped.
        if(savedInstanceState == null) {
            Bundle args = getArguments();
            // Missing arguments act as an empty bundle: type and share are then null, and the list
            // stays empty.
            if(args == null) args = new Bundle();
            String type = args.getString("extras");
            ModelSharing share = args.getParcelable("share");

            String myId = UserPrefs.getInstance(getActivity())
                    .getString("firebaseUserId");
            if(type != null && share != null) {
                // Example: for "type_finished", when the current user's id equals the share's
                // sender, the to-contacts map is shown; otherwise the from-contacts map is shown.
                // Every other type shows the to-contacts map.
                if(type.equals("type_finished")) {
                    if(myId.equals(share.getFrom())) {
                        mapToArray(share.getToContacts());
                    } else {
                        mapToArray(share.getFromContacts());
                    }
                } else mapToArray(share.getToContacts());
            }
            // When the product arrives, the adapter is refreshed so that rows skipped while
            // product was null are now filled.
            UtilsFirebase.getActiveProduct(getActivity(), new UtilsFirebase.Callback<ModelProduct>() {
                @Override
                public void onCompletion(ModelProduct result) {
                    product = result;
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // In saved state the key "share" holds the contact list itself, not the parcelable
            // share that the arguments use.
            sharedContacts = savedInstanceState.getParcelableArrayList("share");
            product = savedInstanceState.getParcelable("product");
        }

        // The style must be set before super.onCreateDialog so the dialog is built with this
        // theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.dialog_fragment_shared_contacts, container, false);
        // The bound fields are usable from here until onDestroyView unbinds them.
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        Context c = getActivity();
        // The adapter is created only after binding, because getItemCount touches emptyView and
        // sharingAddButton.
        adapter = new SharedContactsRecyclerAdapter(c);
        sharedRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(c));
        sharedRecyclerView.setAdapter(adapter);

        dialogToolbar.setTitle(R.string.add_contacts_title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both values lets a recreated dialog show the same list and product without
        // fetching again.
        outState.putParcelableArrayList("share", sharedContacts);
        outState.putParcelable("product", product);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind needs to be in onDestroyView() because the views are not destroyed in onDestroy()
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.sharingAddButton)
    protected void addSharedContacts() {
        // Kept for the callback, which may come after the dialog was closed.
        final Activity activity = getActivity();
        // Save all the shared contacts that don't exist yet
        Query query = ((CaldaliaCrmApp) activity.getApplication()).getFirebaseRef().child("contacts")
                .orderByChild("displayName");
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ContactPhotos cp = ContactPhotos.getInstance(activity);
                // Each shared contact is compared with every stored contact: 3 shared and 50
                // stored need up to 150 equals checks. The uid is copied from the snapshot key
                // before comparing.
                for(Contact con : sharedContacts) {
                    ModelContactBasicShare mcbShare = con.getContacts();
                    ModelContactBasic mcb = new ModelContactBasic(mcbShare);
                    boolean needInsert = true;
                    // If the contacts node does not exist, every shared contact is inserted.
                    if(dataSnapshot.exists()) {
                        for(DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            ModelContactBasic model = ParseUtils.parseContactBasic(snapshot);
                            model.setUid(snapshot.getKey());
                            if(model.equals(mcb)) {
                                needInsert = false;
                                break;
                            }
                        }
                    }
                    // The contact is inserted with its details and the product. Its thumbnail, if
                    // any, is Base64-decoded and stored locally and as an avatar only when it
                    // decodes to a bitmap.
                    if(needInsert) {
                        UtilsFirebase.insertUpdateContact(activity,
                                mcb, con.getContactDetails(), product);
                        String thumb = con.getContactThumbs();
                        if(!TextUtils.isEmpty(thumb)) {
                            try {
                                byte[] bitmapBytes = Base64.decode(thumb, Base64.NO_OPTIONS);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
                                        bitmapBytes.length);
                                if(bitmap != null) {
                                    cp.insertUpdateContactThumb(bitmap, mcb);
                                    UtilsFirebase.insertUpdateAvatar(mcb, activity);
                                }
                            } catch (IOException e) {
                                // A failed decode skips only the thumbnail; the contact was
                                // already inserted above.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Not added any more when the user closed it or its activity was recreated.
                if(isAdded()) dismiss();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // On failure nothing is inserted and the dialog stays open so the user can retry.
                Toast.makeText(activity, firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void mapToArray(Map<String, Contact> map) {
        // Values are appended in the map's key order. Entries are not checked against ones already
        // in the list.
        for(String key : map.keySet()) {
            sharedContacts.add(map.get(key));
        }
    }

    private class SharedContactsRecyclerAdapter extends
            RecyclerView.Adapter<SharingContactViewHolder> {
        private LayoutInflater inflater;

        protected SharedContactsRecyclerAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        @Override
        public SharingContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SharingContactViewHolder(
                    inflater.inflate(R.layout.listitem_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SharingContactViewHolder holder, int position) {
            // Rows stay unfilled until the product is known, because each row needs the product's
            // first stage.
            if(product != null) {
                Contact contact = sharedContacts.get(position);
                ModelContactBasic modelBasic = new ModelContactBasic(contact.getContacts());
                RoundedBitmapDrawable avatarBitmap = null;
                try {
                    Resources res = getResources();
                    String avatar = contact.getContactThumbs();
                    // An empty thumbnail falls back to the default avatar drawable; otherwise the
                    // Base64 thumbnail is decoded.
                    if(TextUtils.isEmpty(avatar)) {
                        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_avatar_96dp);
                        avatarBitmap = RoundedBitmapDrawableFactory.create(res, bitmap);
                    } else {
                        byte[] avatarBytes = Base64.decode(avatar, Base64.NO_OPTIONS);
                        Bitmap avatarImage = BitmapFactory
                                .decodeByteArray(avatarBytes, 0, avatarBytes.length);
                        avatarBitmap = RoundedBitmapDrawableFactory.create(res, avatarImage);
                        // Half the width makes the avatar round: a 96px-wide image gets a 48px
                        // radius. This is skipped when decoding gave no bitmap.
                        if(avatarImage != null)
                            avatarBitmap.setCornerRadius(avatarImage.getWidth() / 2);
                    }
                } catch (IOException ignore) {
                }
                modelBasic.getProductStages();
                // Every shared contact is shown in the product's first stage, with that stage's
                // colour.
                ModelStage firstStage = product.firstStage();
                modelBasic.setStageInProduct(product, firstStage);
                holder.init(null, modelBasic, firstStage.getColor(), false, position);
                // The avatar is set only when a bitmap exists, so a failed decode leaves the
                // holder's own avatar in place.
                if(avatarBitmap != null && avatarBitmap.getBitmap() != null)
                    holder.initAvatar(avatarBitmap);
                holder.setSelectable(false);
            }
        }

        @Override
        public int getItemCount() {
            // Besides returning the count, this toggles the empty state: with zero contacts the
            // empty view shows and the add button is hidden; otherwise the reverse.
            int size = sharedContacts.size();
            if(size == 0) {
                emptyView.setVisibility(View.VISIBLE);
                sharingAddButton.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                sharingAddButton.setVisibility(View.VISIBLE);
            }
            return sharedContacts.size();
        }
    }
}
