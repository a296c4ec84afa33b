/*
 * Shows a list of events in a RecyclerView, with search, filtering by event type and multi-select
 * deletion. Events load asynchronously through UtilsFirebase, using a type filter read from the
 * fragment arguments, and replace the adapter's items list. The adapter shows either that full
 * list or a filtered copy in searchedItems, which search text and sortType rebuild. Broadcast
 * receivers are created in onCreateView, registered in onResume and unregistered in onPause; they
 * refresh rows, add new events, swap the product and toggle selections. The selection lives in
 * deleteEvents, keyed by adapter position, and the action mode exists while it is non-empty.
 */
package app.caldalia.crm.android.pages.events;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.MainViewConst;
import app.caldalia.crm.android.constants.SortConst;
import app.caldalia.crm.android.controls.DividerItemDecoration;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.ContactCache;
import app.caldalia.crm.android.utils.SeparatorDrawable;
import app.caldalia.crm.android.utils.UtilsDate;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.EventInfoViewHolder;
import app.caldalia.crm.android.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class EventListFragment extends Fragment implements AppKeys, AppActions, SortConst {
    RecyclerView list;
    TextView emptyView;
    EventListAdapter adapter;
    /**
     * Built by setupBroadcasts during onCreateView, so they exist before onResume registers them
     * and before onPause unregisters them.
     */
    private BroadcastReceiver imagesLoadedBroadcast, contactBasicLoadedBroadcast,
            longClickBroadcast, dialogReceiver, productCreated;
    /**
     * Selected events keyed by their adapter position at selection time; saved under "TYPE" and
     * restored on recreation, and cleared when the action mode ends.
     */
    private HashMap<Integer, ModelEvent> deleteEvents;
    private ActionMode actionMode;
    private MenuItem searchItem;
    private SearchView searchView;
    /**
     * Zero means all types; any other value is compared against each event's getType() when
     * building searchedItems.
     */
    private int sortType = 0;
    private static final String ARG_FILTER = "filter";
    /**
     * Set by the getActiveProduct callback or by the productCreated broadcast, and passed to every
     * view holder on bind.
     */
    ModelProduct product;

    /**
     * The filter stored here is read back in onCreateView to choose the title, subtitle and which
     * events to load.
     */
    public static EventListFragment getInstance(int filter) {
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without a stored user email the welcome screen is started and the host activity is
        // finished; attaching itself still continues.
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        String myEmail = userPrefs.getString("userEmail");
        if(TextUtils.isEmpty(myEmail)) {
            Intent i = new Intent(context, WelcomeActivity.class);
            startActivity(i);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        list = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setPadding(0, 0, 0, 0);
        final Context ctx = view.getContext();
        // Must run before onResume, which registers these receiver instances.
        setupBroadcasts();
        SeparatorDrawable separator = new SeparatorDrawable(ctx);
        list.addItemDecoration(new DividerItemDecoration(separator, false, false));

        emptyView = (TextView) view.findViewById(R.id.textEmpty);
        emptyView.setText(R.string.label_no_contacts);

        // The adapter constructor takes the inflater from getActivity(), so the fragment must
        // already be attached here.
        adapter = new EventListAdapter();
        list.setAdapter(adapter);

        // Assumes the view's context is the Activity. When the product arrives the list is
        // refreshed so that bound rows pick it up.
        UtilsFirebase.getActiveProduct((Activity) ctx, new UtilsFirebase.Callback<ModelProduct>() {
            @Override
            public void onCompletion(ModelProduct result) {
                product = result;
                refreshList();
            }
        });

        String title = getString(R.string.menu_events);
        String subtitle = null;

        // Each known filter sets a subtitle and passes its type code to getEvents; any other value
        // keeps a generic title and loads all events with -1.
        int filter = getArguments().getInt(ARG_FILTER);

        switch(filter) {
            case MainViewConst.FILTER_EVENT_CALLS:
                subtitle = ctx.getString(R.string.menu_calls);
                getEvents(3);
                break;
            case MainViewConst.FILTER_EVENT_IM:
                subtitle = ctx.getString(R.string.menu_im);
                getEvents(6);
                break;
            case MainViewConst.FILTER_EVENT_MEETING:
                subtitle = getString(R.string.menu_meeting);
                getEvents(5);
                break;
            case MainViewConst.FILTER_EVENT_EMAILS:
                subtitle = ctx.getString(R.string.menu_emails);
                getEvents(4);
                break;
            default:
                title = ctx.getString(R.string.title_all_events);
                getEvents(-1);
        }

        // update the main activity's title
        ctx.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NEW_SCREEN_TITLE")
                .putExtra("title", title)
                .putExtra("subtitle", subtitle), AppActions.PERMISSION_BROADCAST);

        // Starts with an empty selection; a restored non-empty selection restarts the action mode
        // so the selected rows show as selected again.
        deleteEvents = new HashMap<Integer, ModelEvent>();

        if (savedInstanceState != null) {
            // The keys "values" and "TYPE" must match those written in onSaveInstanceState.
            sortType = savedInstanceState.getInt("values", 0);
            deleteEvents = (HashMap<Integer, ModelEvent>) savedInstanceState.getSerializable("TYPE");
            if (deleteEvents != null && !deleteEvents.isEmpty()) {
                actionMode = getActivity().startActionMode(new ActionModeCallback());
            }
        }

        return view;
    }

    /**
     * A type of -1 loads every event, any other value loads only that type; either way the result
     * replaces the adapter's items.
     */
    private void getEvents(final int type) {
        UtilsFirebase.Callback<List<ModelEvent>> callback = new UtilsFirebase.Callback<List<ModelEvent>>() {
            @Override public void onCompletion(List<ModelEvent> result) {
                adapter.setItems(result);
            }
        };
        if(type == -1) {
            UtilsFirebase.getEvents(callback);
        } else {
            UtilsFirebase.getEventsWithType(type, callback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getActivity();
        // Exceptions are ignored, for example when a receiver is not currently registered.
        try {
            context.unregisterReceiver(imagesLoadedBroadcast);
            context.unregisterReceiver(contactBasicLoadedBroadcast);
            context.unregisterReceiver(longClickBroadcast);
            context.unregisterReceiver(dialogReceiver);
            context.unregisterReceiver(productCreated);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause has normally unregistered it already; that failure must not skip the collapse
        try {
            getActivity().unregisterReceiver(productCreated);
        } catch (Exception e) {
        }
        // searchView is null until the options menu has been created; the catch covers that as
        // well as the collapse itself.
        try {
            if(searchView.getVisibility() == View.VISIBLE) {
                searchItem.collapseActionView();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selection and the sort choice so that onCreateView can restore both.
        outState.putSerializable("TYPE", deleteEvents);
        outState.putInt("values", sortType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables this fragment's options menu, which onCreateOptionsMenu then fills with search
        // and sort.
        setHasOptionsMenu(true);

        Context context = getActivity();
        // Each receiver is registered with the app permission, so only senders holding it can
        // deliver; all five are unregistered again in onPause.
        context.registerReceiver(imagesLoadedBroadcast,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_PHOTO_LOADED"), AppActions.PERMISSION_BROADCAST, null);
        context.registerReceiver(contactBasicLoadedBroadcast,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_BASIC_LOADED"), AppActions.PERMISSION_BROADCAST, null);
        context.registerReceiver(longClickBroadcast,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_EVENT_LONG_CLICK"), AppActions.PERMISSION_BROADCAST, null);
        context.registerReceiver(dialogReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_EVENT_CREATE"), AppActions.PERMISSION_BROADCAST, null);
        context.registerReceiver(productCreated,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_PRODUCT_CREATED"), AppActions.PERMISSION_BROADCAST, null);

        // Rebinds every row to reflect changes made while the receivers were unregistered.
        refreshList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // One SearchListener handles both query text changes and expand or collapse of the search
        // item.
        inflater.inflate(R.menu.main, menu);

        // Get the SearchView and set the searchable configuration
        searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(
                getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);

        SearchListener searchListener = new SearchListener();
        searchView.setOnQueryTextListener(searchListener);
        MenuItemCompat.setOnActionExpandListener(searchItem, searchListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                // Selecting the search item collapses its expanded view.
                item.collapseActionView();
                break;
            case R.id.action_sort:
                AlertDialog dialogSort = new AlertDialog.Builder(getActivity())
                        .setItems(R.array.sort_event_types, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dialog row 0 means all types; later rows are shifted up by two,
                                // so row 1 gives 3, row 2 gives 4 and row 3 gives 5.
                                int sortIndex;
                                if(which == 0) {
                                    sortIndex = 0;
                                } else {
                                    sortIndex = which + 2;
                                }
                                // Refilters only when the choice changes. chooseCategory rebuilds
                                // from sortType alone, so any current search text is not applied
                                // to the new list.
                                if(sortType != sortIndex) {
                                    sortType = sortIndex;
                                    adapter.chooseCategory(true);
                                }
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialogSort.show();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setupBroadcasts() {
        // Both contact photo and contact data broadcasts rebind the affected row, or every row
        // when no position is sent.
        contactBasicLoadedBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyItemFromIntent(intent);
            }
        };

        imagesLoadedBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyItemFromIntent(intent);
            }
        };

        createLongClickBroadcast();

        // Each event is inserted at the front in turn, so events [a, b] end up as b, a, followed
        // by the old items. Only items changes; an active filtered list keeps its contents until
        // chooseCategory or searchEvent rebuilds it.
        dialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<ModelEvent> events = intent.getParcelableArrayListExtra("TYPE");
                if(events != null) {
                    for(ModelEvent event : events) {
                        adapter.items.add(0, event);
                    }
                }
                refreshList();
            }
        };

        // Replaces the product and rebinds all rows so that they use it.
        productCreated = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                product = intent.getParcelableExtra("product");
                refreshList();
            }
        };
    }

    private void notifyItemFromIntent(Intent intent) {
        // A missing "extras" position defaults to -1, which triggers a full rebind instead of a
        // single row update.
        int pos = intent.getIntExtra("extras", -1);
        if (pos == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(pos);
        }
    }

    public void refreshList() {
        Activity activity = getActivity();
        // Async callbacks and broadcasts can arrive after the fragment has detached, when there is
        // nothing to refresh.
        if (activity == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the selected events from the adapter lists, passes the same events to
     * UtilsFirebase.removeEvents, then ends the action mode.
     */
    public void removeItems() {
        adapter.removeItems();

        // The events must be collected before actionMode.finish(), because ending the action mode
        // clears deleteEvents.
        Set<Integer> set = deleteEvents.keySet();
        List<ModelEvent> modelEvents = new ArrayList<ModelEvent>();

        for (Integer position : set) {
            modelEvents.add(deleteEvents.get(position));
        }

        UtilsFirebase.removeEvents(modelEvents);

        actionMode.finish();
    }

    private void createLongClickBroadcast() {
        longClickBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each long click toggles that position in the selection: a second long click on
                // the same row deselects it.
                int position = intent.getIntExtra("extras", -1);
                ModelEvent event = intent.getParcelableExtra("event");

                if (deleteEvents.containsKey(position)) {
                    deleteEvents.remove(position);
                } else {
                    deleteEvents.put(position, event);
                }

                // The first selection starts the action mode; emptying the selection finishes it,
                // and onDestroyActionMode then sets actionMode back to null.
                if (actionMode == null) {
                    actionMode = getActivity()
                            .startActionMode(new ActionModeCallback());
                } else {
                    if (deleteEvents.isEmpty()) {
                        actionMode.finish();
                    }
                }

                // When finish has already run onDestroyActionMode, actionMode is null here and the
                // title update is skipped.
                if (actionMode != null) {
                    int count = deleteEvents.size();
                    // The title shows the selection size through a plural resource; for example,
                    // with three rows selected the count passed is 3.
                    String title = getResources().getQuantityString(
                            R.plurals.label_selected_count, count, count);

                    actionMode.setTitle(title);
                }
            }
        };
    }

    /**
     * When searchedItems is null the adapter shows items; otherwise it shows searchedItems. Every
     * position-based method reads from whichever list is active.
     */
    public class EventListAdapter extends RecyclerView.Adapter<EventInfoViewHolder> {
        List<ModelEvent> items = new ArrayList<ModelEvent>();
        List<ModelEvent> searchedItems;
        private LayoutInflater inflater;
        private String query;

        public EventListAdapter() {
            inflater = getActivity().getLayoutInflater();
        }

        /**
         * An empty query falls back to chooseCategory, which drops the search. Otherwise an event
         * matches when its type passes sortType and its note contains the query, ignoring case;
         * for example, "CALL" matches the note "missed call". Returns true only when a search
         * filter was applied.
         */
        public boolean searchEvent(String newSearch) {
            boolean result = false;
            query = newSearch;
            if(TextUtils.isEmpty(query)) {
                chooseCategory(true);
            } else {
                searchedItems = new ArrayList<>();
                for(ModelEvent model : items) {
                    String note = model.getNote();
                    if((sortType == 0 || model.getType().longValue() == sortType)
                            && !TextUtils.isEmpty(note) && note.toLowerCase().contains(query.toLowerCase())) {
                        searchedItems.add(model);
                    }
                }

                // Only the empty view changes here; the list's visibility stays as before.
                emptyView.setVisibility(searchedItems.isEmpty() ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
                result = true;
            }
            return result;
        }

        /**
         * A sortType of 0 drops the filtered list and shows all items. Otherwise searchedItems
         * holds only events of that type. When needUpdate is false, visibility and notify are left
         * to the caller, as setItems does.
         */
        public void chooseCategory(boolean needUpdate) {
            if(sortType == 0) {
                searchedItems = null;
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                notifyDataSetChanged();
            } else {
                searchedItems = new ArrayList<>();
                for(ModelEvent model : items) {
                    if(model.getType().longValue() == sortType) {
                        searchedItems.add(model);
                    }
                }

                if(needUpdate) {
                    emptyView.setVisibility(searchedItems.isEmpty() ? View.VISIBLE : View.GONE);
                    list.setVisibility((items.isEmpty() || searchedItems.isEmpty()) ? View.GONE : View.VISIBLE);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * The loaded list itself becomes items. Any earlier search is dropped, because
         * chooseCategory rebuilds only from sortType.
         */
        public void setItems(List<ModelEvent> modelEvents) {
            this.items = modelEvents;
            chooseCategory(false);

            boolean emptyVisibility;

            // The empty view shows when nothing passes the type filter, but the list stays visible
            // whenever items is non-empty.
            if(searchedItems == null) {
                emptyVisibility = items.isEmpty();
            } else  {
                emptyVisibility = items.isEmpty() || searchedItems.isEmpty();
            }
            emptyView.setVisibility(emptyVisibility ? View.VISIBLE : View.GONE);
            list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);

            notifyDataSetChanged();
        }

        public void removeItems() {
            // Events are removed by object from items and, when a filter is active, from
            // searchedItems too, so the position keys only serve to reach the events.
            Set<Integer> set = deleteEvents.keySet();
            int startPos = -1;

            for (Integer position : set) {
                if(startPos == -1) {
                    startPos = position;
                }

                // A null items list is replaced with an empty one before removing from it.
                if(items == null) {
                    items = new ArrayList<ModelEvent>();
                }
                items.remove(deleteEvents.get(position));
                // only filter the searched list when a search or sort is active
                if(searchedItems != null) {
                    searchedItems.remove(deleteEvents.get(position));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public EventInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return EventInfoViewHolder.newInstance(inflater, parent);
        }

        @Override
        public void onBindViewHolder(EventInfoViewHolder holder, final int position) {
            ModelEvent event;

            // The row's event comes from the active list, matching getItemCount.
            if(searchedItems == null) {
                event = items.get(position);
            } else {
                event = searchedItems.get(position);
            }
            // The contact is looked up by the event's contactUid together with the row position.
            ModelContactBasic contact = ContactCache.getInstance(getActivity())
                    .getContactWithPosition(event.contactUid, position);

            // The date header is shown for the first row and wherever the previous row falls on a
            // different day. For example, rows at 10:00 and 15:00 on the same day show the header
            // only on the first of them.
            boolean showDate = true;
            if (position != 0) {
                List<ModelEvent> shown = searchedItems == null ? items : searchedItems;
                long time = shown.get(position - 1).getTimestamp();
                showDate = !UtilsDate.isSameDay(time, event.getTimestamp());
            }
            holder.init(event, contact, showDate, position, product);
            // Holders are told whether selection mode is active; rows whose position is in
            // deleteEvents get the selected background.
            holder.setActionMode(actionMode == null ? false : true);
            if (deleteEvents.containsKey(position)) {
                holder.setSelectedBackground();
            } else {
                holder.resetBackground();
            }
        }

        @Override
        public int getItemCount() {
            // The count must come from the same list that onBindViewHolder reads, or positions
            // would run past the shown list.
            return searchedItems == null ? items.size() : searchedItems.size();
        }
    }

    /**
     * Builds a confirmation whose message is pluralised by size. Only the positive button deletes,
     * through removeItems; the negative button just dismisses.
     */
    public AlertDialog createDialog(int size) {
        String message = getResources().getQuantityString(
                R.plurals.label_dialog_delete_message, size, size);

        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.label_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeItems();
                            }
                        })
                .setNegativeButton(R.string.label_no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
    }

    /**
     * Drives the contextual bar shown while events are selected; its delete action leads to the
     * confirmation dialog.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.event_action_mode, menu);
            // Rebinds every row so that each holder sees that actionMode is now set.
            adapter.notifyDataSetChanged();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the platform that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result;

            switch (item.getItemId()) {
                case R.id.delete_events_action:
                    Log.i("eventListFragment", "delete items");

                    // The dialog's message uses the number of selected positions; nothing is
                    // deleted until the user confirms.
                    Set<Integer> set = deleteEvents.keySet();
                    createDialog(set.size()).show();
                    result = true;
                    break;
                default:
                    result = false;
            }

            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and nulling actionMode lets the next long click start a fresh
            // action mode; the rebind resets the selected backgrounds.
            deleteEvents.clear();
            adapter.notifyDataSetChanged();
            actionMode = null;
        }
    }

    /**
     * Connects the SearchView to the adapter's searchEvent; expand and collapse are always
     * allowed.
     */
    private class SearchListener implements SearchView.OnQueryTextListener,
            MenuItemCompat.OnActionExpandListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Hides the soft keyboard from the focused view; the submit counts as handled only
            // when such a view exists.
            boolean consume = false;
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                consume = true;
            }
            return consume;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returns false when no adapter exists yet or the query is empty, since searchEvent
            // returns true only when it applied a search filter.
            return adapter != null && adapter.searchEvent(newText);
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            // Returning true lets the search item expand; the collapse handler below likewise
            // allows collapsing.
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            return true;
        }
    }
}
