/*
 * Loads the templates of one type from Firebase into a list and keeps that list current through a
 * template-created broadcast. The mode depends on whether arguments were given, and it is handed
 * to each row's view holder, which handles the click. Views are bound in onCreateView. The
 * receiver registered in onViewCreated is unregistered in onDestroyView. The create button asks
 * the host by broadcast to clear its extras and switch pages.
 */
package app.caldalia.crm.android.pages.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelTemplate;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.TwoLineViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Templates of one type. Without arguments it is HolderActivity's pick list (type from
 * HolderActivity, a click sends the template); with a type under KEY_TYPE it is the edit list of
 * TemplatesActivity (a click opens the template in the editor).
 */
public class FragmentTemplateList extends Fragment implements AppActions, AppKeys {

    private static final int MODE_SELECT = 0;
    private static final int MODE_EDIT = 1;

    /**
     * Set by ButterKnife.bind in onCreateView and cleared by unbind in onDestroyView.
     */
    @Bind(R.id.templatesList)
    protected RecyclerView templatesList;

    private TemplatesAdapter adapter;
    /**
     * Incoming templates are matched against this, so each list shows only its own type.
     */
    private int type;
    private int mode;

    /** Shows a template that was just created or edited */
    private BroadcastReceiver templateCreatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a template is ignored. adapter is already set because the
            // receiver is registered after the adapter is created.
            ModelTemplate template = intent.getParcelableExtra("extras");
            if (template != null && template.getType() == type) {
                adapter.put(template);
            }
        }
    };

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_template_list, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            // Read from HolderActivity's static state, which has to hold the wanted type by the
            // time this view is created.
            type = HolderActivity.getType();
            mode = MODE_SELECT;
        } else {
            type = args.getInt(KEY_TYPE);
            mode = MODE_EDIT;
        }

        adapter = new TemplatesAdapter(getActivity());
        templatesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        templatesList.setAdapter(adapter);

        // A failed registration is only logged; the list still loads, but without live updates.
        try {
            getActivity().registerReceiver(templateCreatedReceiver, new IntentFilter(ACTION_TEMPLATE_CREATED), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback replaces the adapter's whole list with the result.
        UtilsFirebase.getTemplatesWithType(type, new UtilsFirebase.Callback<List<ModelTemplate>>() {
            @Override public void onCompletion(List<ModelTemplate> result) {
                adapter.setTemplates(result);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        try {
            getActivity().unregisterReceiver(templateCreatedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.createTemplate)
    protected void createTemplate() {
        // The editor forgets the template it showed last, so a new one is created
        getActivity().sendBroadcast(new Intent(ACTION_SEND_EXTRAS), AppActions.PERMISSION_BROADCAST);
        getActivity().sendBroadcast(new Intent(ACTION_CHANGE_PAGE).putExtra(KEY_PAGE, 3), AppActions.PERMISSION_BROADCAST);
    }

    private class TemplatesAdapter extends RecyclerView.Adapter<TwoLineViewHolder> {
        private List<ModelTemplate> templates = new ArrayList<>();
        private LayoutInflater inflater;

        public TemplatesAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        public void setTemplates(List<ModelTemplate> list) {
            templates = list;
            notifyDataSetChanged();
        }

        /** Replaces the template with the same uid, or adds it on top */
        public void put(ModelTemplate template) {
            for (int i = 0; i < templates.size(); i++) {
                // The uid decides identity. Example: an edited template whose uid is at row 2
                // replaces row 2 in place, while a new uid is inserted at row 0 and moves every
                // other row down by one.
                if (templates.get(i).uid().equals(template.uid())) {
                    templates.set(i, template);
                    notifyItemChanged(i);
                    return;
                }
            }
            templates.add(0, template);
            notifyItemInserted(0);
        }

        @Override
        public TwoLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TwoLineViewHolder(inflater.inflate(R.layout.listitem_template, parent, false), mode);
        }

        @Override
        public void onBindViewHolder(TwoLineViewHolder holder, int position) {
            holder.init(templates.get(position), false);
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }
}
