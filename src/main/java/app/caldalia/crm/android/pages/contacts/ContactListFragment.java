/*
 * Builds the contact list from a single read of the Firebase contacts node each time the page
 * resumes, once the active product and its stages have loaded. refreshList keeps the contacts of
 * this page's stage and sorts them by the chosen sort type. It then broadcasts their count for the
 * header and, on the all-contacts page, appends device contacts not yet imported. The search text
 * and the sort type are kept in fields, so every refresh applies them again, and the sort type
 * also survives recreation. The photo and open-contact receivers are registered only between
 * onResume and onPause.
 */
package app.caldalia.crm.android.pages.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.adapters.ContactSearchRecyclerAdapter;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.MainViewConst;
import app.caldalia.crm.android.constants.SortConst;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.editors.ContactEditActivity;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.utils.ParseUtils;
import app.caldalia.crm.android.utils.UtilsDb;
import app.caldalia.crm.android.utils.UtilsFirebase;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The contact list page of the main window. Filter 0 lists all CRM contacts, then the phone
 * contacts not yet in the CRM; filter 1 the contacts of the first stage (contacts without a stage
 * count there); filter 2 the contacts of the given stage (the lost stage too).
 */
public class ContactListFragment extends Fragment implements AppKeys, AppActions, SortConst {

    /**
     * Argument keys written by getInstance and read back in onCreateView.
     */
    private static final String ARG_FILTER = "filter";
    private static final String ARG_STAGE = "stage";
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int PERMISSION_REQUEST = 102;

    RecyclerView list;
    TextView emptyView;
    ContactSearchRecyclerAdapter adapter;
    /**
     * Null until getActiveProduct answers. The add button and refreshList do nothing without it,
     * and sendTitle is only called once it is set.
     */
    ModelProduct product;
    private BroadcastReceiver photoLoadedReceiver, openContactReceiver;
    private int filter;
    private String stageUid;
    private int sortType = DEFAULT;
    /**
     * Kept so that showContacts applies the filter again to each fresh list; empty means no
     * filter.
     */
    private String query = "";

    /**
     * stageUid matters only with FILTER_CONTACT_STAGE; the all-contacts and first-stage pages
     * ignore it.
     */
    public static ContactListFragment getInstance(int filter, String stageUid) {
        ContactListFragment fragment = new ContactListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FILTER, filter);
        args.putString(ARG_STAGE, stageUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        filter = getArguments().getInt(ARG_FILTER);
        stageUid = getArguments().getString(ARG_STAGE);
        if (savedInstanceState != null) {
            // Restores the sort type that onSaveInstanceState stored under "values"; otherwise it
            // keeps DEFAULT.
            sortType = savedInstanceState.getInt("values", DEFAULT);
        }

        list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        emptyView = (TextView) view.findViewById(R.id.textEmpty);
        emptyView.setText(R.string.label_no_contacts);
        view.findViewById(R.id.buttonAddContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the product loads, a tap does nothing. A new contact starts in this
                // page's stage on a stage page, and in the first stage elsewhere.
                if (product != null) {
                    Intent i = new Intent(getActivity(), ContactEditActivity.class);
                    i.putExtra("stage", filter == MainViewConst.FILTER_CONTACT_STAGE ? product.stageWithId(stageUid) : product.firstStage());
                    i.putExtra("product", product);
                    startActivity(i);
                }
            }
        });

        setupBroadcasts();
        setHasOptionsMenu(true);

        // Only the all-contacts page shows phone contacts, so only that page asks for the
        // permission. A grant makes onRequestPermissionsResult reload the list to add them.
        if (filter == MainViewConst.FILTER_CONTACT_ALL && ContextCompat.checkSelfPermission(view.getContext(),
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity();
        // Registered here and unregistered in onPause, so a page in the background ignores photo
        // and tutorial broadcasts.
        context.registerReceiver(photoLoadedReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_PHOTO_LOADED"), AppActions.PERMISSION_BROADCAST, null);
        context.registerReceiver(openContactReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_OPEN_CONTACT"), AppActions.PERMISSION_BROADCAST, null);

        // The list is read again on each return, so a contact saved in the editor shows up.
        UtilsFirebase.getActiveProduct(getActivity(), new UtilsFirebase.Callback<ModelProduct>() {
            @Override
            public void onCompletion(ModelProduct result) {
                product = result;
                sendTitle();
                refreshList();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getActivity();
        try {
            context.unregisterReceiver(photoLoadedReceiver);
            context.unregisterReceiver(openContactReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("values", sortType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial leaves the list without phone contacts, and the permission is not asked for
        // again here.
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshList();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contacts, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored even while adapter is still null, so showContacts applies the query once
                // the first list arrives.
                query = newText;
                return adapter != null && adapter.searchText(newText);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            new AlertDialog.Builder(getActivity())
                    .setItems(R.array.sort_contact_types, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The items are in SortConst order.
                            sortType = which;
                            // Sorting happens inside refreshList, so a new sort order reads the
                            // contacts again instead of reordering the adapter's list.
                            refreshList();
                            dialog.dismiss();
                        }
                    })
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupBroadcasts() {
        photoLoadedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rebinding every row lets visible rows show photos that have just finished
                // loading.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        };

        // Sent by the open-contact tutorial: the first row is opened as if tapped.
        openContactReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Position 0 is the first row the adapter shows. With an empty list, or before
                // layout, there is no holder and nothing happens.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.findViewById(R.id.buttonSelect).performClick();
                }
            }
        };
    }

    /**
     * The subtitle is the "all" label for the all-contacts page and the stage title otherwise. An
     * unknown stage uid on a stage page gives a null subtitle.
     */
    private void sendTitle() {
        String subtitle = getString(R.string.menu_all);
        if (filter == MainViewConst.FILTER_CONTACT_STAGE) {
            ModelStage stage = product.stageWithId(stageUid);
            subtitle = stage != null ? stage.getTitle() : null;
        } else if (filter == MainViewConst.FILTER_CONTACT_STAGE_FIRST) {
            subtitle = product.firstStage().getTitle();
        }
        getActivity().sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NEW_SCREEN_TITLE")
                .putExtra("title", getString(R.string.menu_contacts))
                .putExtra("subtitle", subtitle), AppActions.PERMISSION_BROADCAST);
    }

    /**
     * Reads the contacts, keeps those of this page's stage, sorts them and, on the all-contacts
     * page, appends the phone contacts that are not yet in the CRM.
     */
    public void refreshList() {
        if (getActivity() == null || product == null) {
            return;
        }
        // A single read rather than a live listener, so later changes appear only on the next
        // refreshList.
        CaldaliaCrmApp.getInstance().getFirebaseRef().child("contacts")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The answer can arrive after the fragment has left its activity; in that
                        // case it is dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // On the first-stage page the stage uid comes from the product rather than
                        // from the arguments.
                        String pageStage = filter == MainViewConst.FILTER_CONTACT_STAGE_FIRST ? product.firstStage().uid() : stageUid;
                        List<ModelContactBasic> contacts = new ArrayList<>();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            ModelContactBasic basic = ParseUtils.parseContactBasic(snapshot);
                            // The all-contacts page keeps every contact. The other pages compare
                            // the contact's stage in this product with pageStage.
                            if (filter == MainViewConst.FILTER_CONTACT_ALL || basic.getStageInProduct(product).uid().equals(pageStage)) {
                                contacts.add(basic);
                            }
                        }
                        // Only CRM contacts are sorted here. Phone contacts appended later keep
                        // the display-name order of the device query.
                        Collections.sort(contacts, getComparator());

                        // The count is taken before phone contacts are appended, so the header
                        // counts CRM contacts only.
                        activity.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_UPDATE_HEADER")
                                .putExtra("extras", contacts.size()), AppActions.PERMISSION_BROADCAST);

                        if (filter == MainViewConst.FILTER_CONTACT_ALL) {
                            contacts.addAll(getPhoneContacts(activity));
                        }
                        showContacts(contacts);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
    }

    /**
     * Creates the adapter on the first list and reuses it afterwards, then applies the current
     * search again. The empty view follows the full list size, not the number of search matches.
     */
    private void showContacts(List<ModelContactBasic> contacts) {
        if (adapter == null) {
            adapter = new ContactSearchRecyclerAdapter(getActivity(), product, contacts);
            list.setAdapter(adapter);
        } else {
            adapter.updateSearchList(contacts);
        }
        adapter.searchText(query);
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The device's contacts, by name, without those already imported (their lookup key is in the
     * contactLookup table). Empty without the contacts permission.
     */
    private List<ModelContactBasic> getPhoneContacts(Context context) {
        List<ModelContactBasic> result = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // The keys of the local-to-server map are the lookup keys of imported contacts; device
            // rows whose lookup key is among them are skipped.
            Set<String> imported = DbInterface.getInstance(context).getLocalToServerMap().keySet();
            // Reads id, lookup key and display name for every device contact, ordered by display
            // name.
            List<ContentValues> rows = UtilsDb.getRows(context.getContentResolver(),
                    ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                            ContactsContract.Contacts.DISPLAY_NAME},
                    null, null, ContactsContract.Contacts.DISPLAY_NAME);
            for (ContentValues cv : rows) {
                if (!imported.contains(cv.getAsString(ContactsContract.Contacts.LOOKUP_KEY))) {
                    result.add(new ModelContactBasic(cv));
                }
            }
        }
        return result;
    }

    /**
     * Chooses the order from sortType at compare time: most calls first, latest event first,
     * earliest stage timestamp first, and otherwise display name ignoring case. Example: with 5
     * and 2 calls, rhs − lhs = 2 − 5 = −3, which puts the contact with 5 calls first.
     */
    private Comparator<ModelContactBasic> getComparator() {
        return new Comparator<ModelContactBasic>() {
            @Override
            public int compare(ModelContactBasic lhs, ModelContactBasic rhs) {
                switch (sortType) {
                    case NUM_OF_CALLS:
                        return rhs.getNumberOfCalls() - lhs.getNumberOfCalls();
                    case LAST_EVENT_TIME:
                        return compareTimes(rhs.getLastEventTimeStamp(), lhs.getLastEventTimeStamp());
                    case TIME_IN_SINGLE_STAGE:
                        return compareTimes(lhs.getStageSelectedTimeStamp(), rhs.getStageSelectedTimeStamp());
                    default:
                        return lhs.displayName().compareToIgnoreCase(rhs.displayName());
                }
            }
        };
    }

    /**
     * Compares without subtraction, so a difference between long timestamps never has to fit into
     * the int result; for example, (3, 7) gives −1.
     */
    private static int compareTimes(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
