/*
 * Lists the sharing records in which the current user is sender or recipient, grouped into
 * incoming, outgoing and finished sections. While the fragment is started, one value listener
 * watches two Firebase queries, one on the from field and one on the to field, and
 * insertSharingList puts each reported record into at most one of the three lists according to the
 * current user's side status. The adapter and getSharingByPos both read the lists as one sequence
 * in incoming, outgoing, finished order, so a position received by openShareDialogReceiver maps
 * back to its record. The lists and the user id survive state saves.
 */
package app.caldalia.crm.android.pages.networking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.ShareConstants;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.ParseUtils;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.SharingItemViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class SharingFragment extends Fragment implements AppKeys, AppActions, ShareConstants {

    @Bind(R.id.emptySharesList) protected TextView emptyTextView;
    @Bind(R.id.sharingRecycler) protected RecyclerView sharingRecyclerView;
    @Bind(R.id.tutorialSharing) protected View tutorialSharing;

    private BroadcastReceiver openShareDialogReceiver;
    private BroadcastReceiver openAddSharedContactsReceiver;

    private SharingAdapter adapter;

    /**
     * Firebase id of the current user; it filters both queries and decides which side's status
     * applies to a record.
     */
    private String myId;
    /**
     * The three lists never share a record after insertSharingList runs, and together they back
     * every adapter position.
     */
    private ArrayList<ModelSharing> incoming = new ArrayList<>();
    private ArrayList<ModelSharing> outgoing = new ArrayList<>();
    private ArrayList<ModelSharing> finished = new ArrayList<>();


    /**
     * Shared by both queries, so each call carries only the records matching one of them. An empty
     * snapshot changes nothing, and records missing from a snapshot stay in whichever list holds
     * them.
     */
    private ValueEventListener eventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot.exists()) {
                List<ModelSharing> mySharing = new ArrayList<>();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    ModelSharing sharing = ParseUtils.parseSharing(ds);
                    sharing.setUid(ds.getKey());
                    mySharing.add(sharing);
                }
                insertSharingList(myId, mySharing);
            }
        }

        @Override public void onCancelled(FirebaseError firebaseError) {}
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sharing_contacts, container, false);
        ButterKnife.bind(this, v);

        // On a fresh start the id comes from preferences; after a restore the saved id is used and
        // the preference is only the fallback.
        if (savedInstanceState == null) {
            myId = UserPrefs.getInstance(getActivity()).getString("firebaseUserId");
        } else {
            myId = savedInstanceState.getString("local_",
                    UserPrefs.getInstance(getActivity()).getString("firebaseUserId"));
            incoming = savedInstanceState.getParcelableArrayList("incoming_share");
            outgoing = savedInstanceState.getParcelableArrayList("outgoing_share");
            finished = savedInstanceState.getParcelableArrayList("finished_share");

            // Missing saved lists become empty ones, so later size, contains and add calls never
            // see null.
            if (incoming == null) incoming = new ArrayList<>();
            if (outgoing == null) outgoing = new ArrayList<>();
            if (finished == null) finished = new ArrayList<>();
        }

        // Receivers are created here so they exist when onViewCreated registers them.
        initReceivers();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SharingAdapter(getActivity());
        sharingRecyclerView.setAdapter(adapter);

        Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_NEW_SCREEN_TITLE");
        i.putExtra("title", getString(R.string.menu_sharing));
        // Only receivers holding AppActions.PERMISSION_BROADCAST get this title update.
        getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);

        try {
            Activity activity = getActivity();
            // Both receivers take broadcasts only from senders holding the same permission;
            // registration failures are ignored.
            activity.registerReceiver(openShareDialogReceiver,
                    new IntentFilter("app.caldalia.crm.android.constants.ACTION_OPEN_SHARE"), AppActions.PERMISSION_BROADCAST, null);
            activity.registerReceiver(openAddSharedContactsReceiver,
                    new IntentFilter("app.caldalia.crm.android.constants.ACTION_OPEN_SHARED_CONTACTS"), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {}

        // The overlay stays hidden once onTutorialTouch has stored tutorial_share.
        if (!UserPrefs.getInstance(getActivity()).getBoolean("tutorial_share")) {
            tutorialSharing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        try {
            Activity activity = getActivity();
            activity.unregisterReceiver(openShareDialogReceiver);
            activity.unregisterReceiver(openAddSharedContactsReceiver);
        } catch (Exception e) {}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateView.
        outState.putString("local_", myId);
        outState.putParcelableArrayList("incoming_share", incoming);
        outState.putParcelableArrayList("outgoing_share", outgoing);
        outState.putParcelableArrayList("finished_share", finished);
    }

    @OnClick(R.id.newShareFab)
    protected void onFabClick() {
        Intent i = new Intent(getActivity(), CreateNewSharingActivity.class);
        startActivityForResult(i, CODE_NEW_SHARING_ACTIVITY);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop builds the same two queries to remove this listener, so both methods must filter
        // on the same fields and the same myId.
        Firebase ref = UtilsFirebase.getSharingRef();

        Query queryFrom = ref.orderByChild("from")
                .equalTo(myId);

        Query queryTo = ref.orderByChild("to")
                .equalTo(myId);

        // Each query reports its current matches right after the listener is added and again after
        // every change.
        queryFrom.addValueEventListener(eventListener);
        queryTo.addValueEventListener(eventListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        Firebase ref = UtilsFirebase.getSharingRef();

        Query queryFrom = ref.orderByChild("from")
                .equalTo(myId);

        Query queryTo = ref.orderByChild("to")
                .equalTo(myId);

        queryFrom.removeEventListener(eventListener);
        queryTo.removeEventListener(eventListener);
    }

    /**
     * Each record is first removed from all three lists, using ModelSharing's equality, then added
     * to the list for its status, so an update moves it between sections. Example: a record sent
     * by the current user with fromStatus 2 goes to finished, whatever its toStatus. A status
     * other than 0, 1 or 2 leaves it in no list.
     */
    private void insertSharingList(String myId, List<ModelSharing> mySharing) {
        for (ModelSharing sharing : mySharing) {
            if (incoming.contains(sharing)) {
                incoming.remove(sharing);
            }
            if (outgoing.contains(sharing)) {
                outgoing.remove(sharing);
            }
            if (finished.contains(sharing)) {
                finished.remove(sharing);
            }
            // The status that matters is the one of the side the current user is on
            int status = sharing.getFrom().equals(myId) ? sharing.getFromStatus() : sharing.getToStatus();
            switch (status) {
                case 0: incoming.add(sharing); break;
                case 1: outgoing.add(sharing); break;
                case 2: finished.add(sharing); break;
            }
        }
        // A full refresh, since records can move between any of the sections.
        adapter.notifyDataSetChanged();
    }

    private void initReceivers () {
        openShareDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 marks a missing position and a position past all lists gives null; in both
                // cases nothing is shown.
                int pos = intent.getIntExtra("extras", -1);
                if (pos != -1) {
                    Pair<String, ModelSharing> pair = getSharingByPos(pos);
                    if (pair != null) {
                        ModelSharing share = pair.second;
                        String type = pair.first;
                        Bundle args = new Bundle();
                        args.putParcelable("share", share);
                        args.putString("extras", type);
                        // The add-contacts dialog opens for finished records with result 1, or for
                        // incoming records the current user sent; every other case shows the info
                        // dialog.
                        if ((type.equals("type_finished") && share.getResult() == 1) ||
                                (myId.equals(share.getFrom()) && type.equals("type_incoming"))) {
                            if (myId.equals(share.getFrom())) {
                                // The sender's side is marked finished on the object held in the
                                // list and passed to UtilsFirebase.insertSharingContacts before
                                // the dialog opens.
                                share.setFromStatus(2);
                                UtilsFirebase.insertSharingContacts(share);
                            }
                            DialogFragment dialog = new AddSharedContactsDialogFragment();
                            dialog.setArguments(args);
                            dialog.show(getFragmentManager(), "add_shared_contacts_dialog_fragment");
                        } else {
                            DialogFragment dialog = new ShareInfoDialogFragment();
                            dialog.setArguments(args);
                            dialog.show(getFragmentManager(), "sharing_info_dialog");
                        }
                    }
                }
            }
        };

        openAddSharedContactsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle args = new Bundle();
                // This path always labels the share as finished and, unlike the other receiver,
                // shows the dialog through the child fragment manager.
                args.putParcelable("share", intent.getParcelableExtra("share"));
                args.putString("extras", "type_finished");
                DialogFragment dialogFragment = new AddSharedContactsDialogFragment();
                dialogFragment.setArguments(args);
                dialogFragment.show(getChildFragmentManager(), "add_shared_contacts_dialog_fragment");
            }
        };
    }

    /**
     * Maps a flat adapter position to its section label and record. Example: with 2 incoming, 3
     * outgoing and 1 finished, position 4 gives outgoing index 2, position 5 gives finished index
     * 0, and 6 or more gives null.
     */
    private Pair<String, ModelSharing> getSharingByPos(int pos) {
        int inSize = incoming.size();
        int outSize = outgoing.size();
        int finSize = finished.size();

        int outPos = inSize + outSize;
        int finPos = outPos + finSize;

        return (pos < inSize) ? (new Pair<>("type_incoming", incoming.get(pos)))
                : (pos < outPos) ? (new Pair<>("type_outgoing", outgoing.get(pos - inSize)))
                : (pos < finPos) ? (new Pair<>("type_finished", finished.get(pos - outPos)))
                : null;
    }

    @OnTouch(R.id.tutorialSharing)
    protected boolean onTutorialTouch() {
        // Storing the flag keeps the overlay from showing in later onViewCreated calls.
        UserPrefs.getInstance(getActivity()).setBoolean("tutorial_share", true);
        tutorialSharing.setVisibility(View.GONE);
        return true;
    }

    private class SharingAdapter extends RecyclerView.Adapter<SharingItemViewHolder> {

        LayoutInflater inflater;

        public SharingAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        @Override
        public SharingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SharingItemViewHolder(inflater.inflate(R.layout.listitem_sharing, parent, false));
        }

        @Override
        public void onBindViewHolder(SharingItemViewHolder holder, int position) {
            int incomingSize = incoming.size();
            int outgoingSize = outgoing.size();
            int finishedSize = finished.size();

            String type = null;
            ModelSharing sharing = null;
            if (position < incomingSize) {
                sharing = incoming.get(position);
                type = position == 0 ? getString(R.string.label_incoming) : "";
            } else if (position < incomingSize + outgoingSize) {
                int diff = position - incomingSize;
                sharing = outgoing.get(diff);
                type = diff == 0 ? getString(R.string.label_outgoing) : "";
            } else if (position < incomingSize + outgoingSize + finishedSize) {
                int diff = position - incomingSize - outgoingSize;
                sharing = finished.get(diff);
                type = diff == 0 ? getString(R.string.label_finished) : "";
            }
            // A position beyond the three lists leaves sharing null, and the holder is then not
            // initialized.
            if (sharing != null) {
                // The boolean tells the holder whether the current user sent this record.
                holder.init(type, sharing, sharing.getFrom().equals(myId), position);
            }
        }

        @Override
        public int getItemCount() {
            // Besides counting, this shows the empty-list text exactly when all three lists are
            // empty; an exception there is printed and the count is still returned.
            int count = incoming.size() + outgoing.size() + finished.size();
            try {
                emptyTextView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }
    }
}
