/*
 * Shows a fixed list of template types in a RecyclerView. onCreateView inflates the layout and
 * binds the list field, then onViewCreated attaches the adapter and a vertical linear layout
 * manager, and onDestroy unbinds the field. Each row is bound from a pair of type id and title
 * string resource, and that type id also serves as the row's stable id.
 */
package app.caldalia.crm.android.pages.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.viewholders.TemplatesTypeViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

/** List 1) Sms 2) Email templates */
public class TemplateTypeFragment extends Fragment {

    @Bind(R.id.templatesTypeList)
    protected RecyclerView templatesTypeList;

    private TemplatesTypeAdapter adapter;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_templates_type, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new TemplatesTypeAdapter(getActivity());
        // The list field is bound in onCreateView, which runs before this method, so it is set
        // here.
        templatesTypeList.setAdapter(adapter);
        templatesTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the binder's unbind, after which templatesTypeList is null.
        ButterKnife.unbind(this);
    }

    /** Adapter for showing the template types */
    private class TemplatesTypeAdapter extends RecyclerView.Adapter<TemplatesTypeViewHolder>{

        // Let's show options: {type id, title}
        public final int TEMPLATES_TYPE_NAME[][] = new int[][]{
                                                    {1, R.string.title_sms_templates},
                                                    {2, R.string.title_email_templates},
        };

        private LayoutInflater inflater;

        /**
         * Inflates rows with the activity's context. Stable ids are enabled, so RecyclerView keys
         * rows by getItemId instead of by position.
         */
        public TemplatesTypeAdapter(Context ctx){
            inflater = LayoutInflater.from(ctx);

            setHasStableIds(true);
        }

        @Override
        public TemplatesTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplatesTypeViewHolder(inflater.inflate(R.layout.templates_type_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(TemplatesTypeViewHolder holder, int position) {
            // The holder receives the whole pair; for example, position 1 passes {2,
            // title_email_templates}.
            holder.set(TEMPLATES_TYPE_NAME[position]);
        }

        @Override
        public int getItemCount() {
            // The row count follows the table length, so adding a pair to the table adds a row.
            return TEMPLATES_TYPE_NAME.length;
        }

        @Override
        public long getItemId(int position) {
            // Returns the type id from column 0, so position 0 gives 1 and position 1 gives 2. A
            // position outside the table falls back to the base adapter, which returns
            // RecyclerView.NO_ID.
            return position >= 0 && position < TEMPLATES_TYPE_NAME.length ? TEMPLATES_TYPE_NAME[position][0] : super.getItemId(position);
        }
    }
}
