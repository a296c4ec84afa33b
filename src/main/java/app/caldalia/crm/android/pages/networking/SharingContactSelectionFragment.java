/*
 * Lists the contacts stored in Firebase so the user can mark some of them, and keeps the action
 * bar title in step with the marks. It runs in one of two modes, decided by whether a share
 * arrived in its arguments: without one it offers a next button that broadcasts a page change, and
 * with one it counts marks against the received contacts. The list is read once when the view is
 * created and re-sorted in the adapter; long-click broadcasts toggle positions in
 * selectedPositions, and photo-loaded broadcasts redraw the rows. Rows are drawn only after the
 * active product has loaded, since each row's color comes from it.
 */
package app.caldalia.crm.android.pages.networking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.FirebaseConst;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.utils.ParseUtils;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.SharingContactViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Basic Sharing class. There are 2 modes depending on the sharing model.
 * <p/>
 * - first sharing, user have to select the list of contacts to share.
 * - sharing back, user have to select the list of contacts to send as response.
 */
public class SharingContactSelectionFragment extends Fragment implements
        FirebaseConst, AppKeys, AppActions {

    @Bind(R.id.sharingContactsRecycler)
    protected RecyclerView sharingContactsRecyclerView;
    @Bind(R.id.sharingContactsEmptyView)
    protected TextView sharingContactsEmptyView;

    private SharingContactsAdapter adapter;
    private BroadcastReceiver itemLongClickReceiver;
    private BroadcastReceiver bitmapLoadedReceiver;

    /**
     * Positions in the adapter's sorted list, not contact ids; they are held as Integer objects,
     * which matters for remove in the long-click receiver.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>(); // highlighted positions
    private ModelProduct product; // the current active product
    /**
     * Null means first-share mode; non-null means sharing back.
     */
    private ModelSharing sharing; // model from sharing intent
    private Map<String, String> localToServerMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        // The product arrives asynchronously and rows stay unbound until it does, so the callback
        // redraws the list.
        if (savedInstanceState == null) {
            // Retrieve the current active product.
            UtilsFirebase.getActiveProduct(getActivity(), new UtilsFirebase.Callback<ModelProduct>() {
                @Override
                public void onCompletion(ModelProduct result) {
                    product = result;
                    adapter.notifyDataSetChanged();
                }
            });
            sharing = args.getParcelable("share");
            // Positions the host activity already had selected; null when it passed none, which
            // the check below covers.
            selectedPositions = args.getIntegerArrayList("keys");

        } else {
            // Retrieve from the bundle.
            product = savedInstanceState.getParcelable("product");

            // Saved state keeps positions under extras, unlike the keys argument.
            selectedPositions = savedInstanceState.getIntegerArrayList("extras");
            if (selectedPositions == null) {
                selectedPositions = new ArrayList<>();
            }

            sharing = savedInstanceState.getParcelable("share");
        }

        // Guarantees a non-null list in every path, so later contains, add and size calls need no
        // check.
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }

        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sharing_select_contacts, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharingContactsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SharingContactsAdapter(getActivity());
        sharingContactsRecyclerView.setAdapter(adapter);

        // Loads the list after the adapter exists, since the query callback hands its data to the
        // adapter.
        refreshList();

        // Receivers are created here, before onStart registers them.
        initReceivers();

        // Sets the title at once from any restored positions.
        updateTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Listens for the same long-click action as the host activity, so both toggle their
            // selection on each broadcast.
            getActivity().registerReceiver(itemLongClickReceiver,
                    new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_LONG_CLICK"), AppActions.PERMISSION_BROADCAST, null);
            getActivity().registerReceiver(bitmapLoadedReceiver,
                    new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_PHOTO_LOADED"), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            getActivity().unregisterReceiver(itemLongClickReceiver);
            getActivity().unregisterReceiver(bitmapLoadedReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("product", product);
        outState.putIntegerArrayList("extras", selectedPositions);
        outState.putParcelable("share", sharing);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Show next button only on first screen selection
        if (sharing == null) {
            // Only the first-share mode has a next step; sharing back is sent from the activity's
            // button.
            inflater.inflate(R.menu.next, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The broadcast carries the permission, so only receivers holding it get the page
            // change.
            case R.id.action_next:
                // Send a broadcast to inform parent for change view.
                getActivity().sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NEXT_PAGE"), AppActions.PERMISSION_BROADCAST);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Reads every child of contacts once, not as a live listener, and sets each model's uid to its
     * Firebase key. When nothing exists the adapter gets an empty list, which shows the empty
     * view. The server's order by displayName is replaced by the adapter's own sort.
     */
    private void refreshList() {
        final Activity activity = getActivity();
        // Skips the query when the fragment is no longer attached to an activity.
        if (activity != null) {
            final List<ModelContactBasic> firebaseData = new ArrayList<>();
            final Query query = CaldaliaCrmApp.getInstance().getFirebaseRef()
                    .child("contacts").orderByChild("displayName");
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            ModelContactBasic basic = ParseUtils.parseContactBasic(snapshot);
                            basic.setUid(snapshot.getKey());
                            firebaseData.add(basic);
                        }
                    }
                    if (adapter != null) {
                        adapter.setItems(firebaseData);
                    }
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    // On a failed read the list keeps what it had and only a toast shows the
                    // error.
                    Toast.makeText(activity, firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * BroadcastReceivers for selection toggles and loaded contact photos.
     */
    private void initReceivers() {
        itemLongClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Get the broadcast extras
                final Integer pos = intent.getIntExtra("extras", -1);
                // -1 marks a missing extra; the title is still refreshed.
                if (pos != -1) {
                    if (selectedPositions.contains(pos)) {
                        // pos is an Integer, so this removes the matching value, not the element
                        // at that index.
                        selectedPositions.remove(pos);
                    } else {
                        selectedPositions.add(pos);
                    }
                }
                updateTitle();
            }
        };
        bitmapLoadedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A loaded photo only needs a redraw; the items are unchanged.
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * In sharing-back mode with three received contacts, no marks uses the select_some_contacts
     * plural with 3, and two marks uses label_selected_count with 2 and 3. In first-share mode the
     * plural gets the mark count, for example 2.
     */
    private void updateTitle() {
        // Assumes the host is an AppCompatActivity; the cast fails otherwise.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            int size = selectedPositions.size();
            if (sharing == null) {
                if (size == 0) {
                    actionBar.setTitle(getString(R.string.label_select_contacts));
                } else {
                    actionBar.setTitle(getResources().getQuantityString(R.plurals.label_selected_contacts_contact, size, size));
                }
            } else {
                int loadedSize = sharing.getFromContacts().size();
                if (size == 0) {
                    actionBar.setTitle(getResources().getQuantityString(R.plurals.select_some_contacts, loadedSize, loadedSize));
                } else {
                    actionBar.setTitle(getString(R.string.label_selected_count, size, loadedSize));
                }
            }
        }
    }


    /////////////////////////////
    //// ADAPTER     ////////////
    /////////////////////////////


    private class SharingContactsAdapter extends RecyclerView.Adapter<SharingContactViewHolder> {

        private LayoutInflater inflater;
        private List<ModelContactBasic> list;

        protected SharingContactsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            list = new ArrayList<>();
        }

        /**
         * Sorts a copy, leaving the caller's list unchanged, then replaces the adapter's list and
         * redraws.
         */
        public void setItems(List<ModelContactBasic> serverList) {
            // Make a new list and sort it, ignoring case on the names.
            List<ModelContactBasic> list = new ArrayList<>(serverList.size());
            list.addAll(serverList);

            Collections.sort(list, new Comparator<ModelContactBasic>() {
                @Override
                public int compare(ModelContactBasic lhs, ModelContactBasic rhs) {
                    int result = 0;

                    // All first the ones with a UID
                    boolean lhsHasUid = !TextUtils.isEmpty(lhs.uid());
                    boolean rhsHasUid = !TextUtils.isEmpty(rhs.uid());

                    // Contacts with a non-empty uid come before those without, and within each
                    // group names compare ignoring case. For example, Bob with a uid, alice
                    // without one and anna with a uid sort as anna, Bob, alice.
                    if (lhsHasUid == rhsHasUid) {
                        // Same category so sort alphabetical
                        String name1 = lhs.displayName(),
                                name2 = rhs.displayName();

                        // A null name sorts after any non-null name in the same group; two nulls
                        // compare equal.
                        if (name1 == null) {
                            result = (name2 == null) ? 0 : 1;
                        } else {
                            result = (name2 == null) ? -1 : name1.compareToIgnoreCase(name2);
                        }

                    } else {
                        result = (lhsHasUid) ? -1 : 1;
                    }

                    return result;
                }
            });

            this.list = list;

            notifyDataSetChanged();
        }

        @Override
        public SharingContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SharingContactViewHolder(inflater.inflate(R.layout.listitem_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SharingContactViewHolder holder, int position) {
            if (list != null) {
                final ModelContactBasic model = list.get(position);
                // Check if we need a group
                String title = null;
                // A group header is shown on the first row and wherever the uid group changes from
                // the previous row, which relies on the sort keeping groups together. With rows
                // anna, Bob, alice the headers fall on positions 0 and 2.
                if (position == 0 || TextUtils.isEmpty(list.get(position - 1).uid()) !=
                        TextUtils.isEmpty(model.uid())
                        ) {
                    // Rows without a uid take label_group_all and rows with one take
                    // label_group_business.
                    title = getString(TextUtils.isEmpty(model.uid()) ? R.string.label_group_all : R.string.label_group_business);
                }
                // Until the product loads the holder is left uninitialised; the product callback
                // redraws afterwards.
                if (product != null) {
                    // The stage color comes from the active product.
                    int color = model.getStageInProduct(product).getColor();
                    // Highlight is looked up by position, so it follows the sorted order.
                    boolean isHighlighted = selectedPositions.contains(position);
                    holder.init(title, model, color, isHighlighted, position);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Also shows the empty view when the list has no items and hides it otherwise, each
            // time the count is read.
            int count = list.size();
            sharingContactsEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            return count;
        }
    }
}
