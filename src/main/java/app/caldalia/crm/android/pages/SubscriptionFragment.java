/*
 * Shows a fixed three-row subscription list and announces the screen title. After binding,
 * onViewCreated gives the RecyclerView an adapter and a linear layout manager, then sends a title
 * broadcast. Each row is a SubscriptionViewHolder started with a type code derived from its
 * position.
 */
package app.caldalia.crm.android.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.viewholders.SubscriptionViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SubscriptionFragment extends Fragment implements
        AppActions, AppKeys {

    @Bind(R.id.subscriptionRecycler)
    protected RecyclerView subscriptionRecycler;
    private SubscriptionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subscription, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SubscriptionAdapter();
        subscriptionRecycler.setAdapter(adapter);
        subscriptionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only receivers holding AppActions.PERMISSION_BROADCAST get this intent, and its "title"
        // extra carries the label.
        final Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_NEW_SCREEN_TITLE");
        i.putExtra("title", getString(R.string.label_subscription));
        getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
    }

    private class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionViewHolder> {
        private LayoutInflater inflater;

        SubscriptionAdapter() {
            // The inflater comes from the activity once per adapter, so the fragment must be
            // attached when onViewCreated creates the adapter.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubscriptionViewHolder(inflater.inflate(R.layout.listitem_subscription, parent, false));
        }

        @Override
        public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
            // Positions 0, 1 and 2 plus 3302 give 3302, 3303 and 3304, so the constants must stay
            // consecutive. The host activity must be an AppCompatActivity or the cast fails.
            holder.init(position + SubscriptionTypes.TYPE_IN_APP, (AppCompatActivity) getActivity());
        }

        @Override
        public int getItemCount() {
            // The fixed count of three matches the three consecutive type codes in
            // SubscriptionTypes.
            return 3;
        }
    }

    public interface SubscriptionTypes {
        int TYPE_IN_APP = 3302;
        int TYPE_MY_STATUS = 3303;
        int TYPE_CONTACT_US = 3304;
    }

}
