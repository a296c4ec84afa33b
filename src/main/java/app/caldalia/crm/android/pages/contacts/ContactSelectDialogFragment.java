/*
 * Dialog that lists a contact's email addresses or phone numbers and starts an event for the entry
 * the user picks. onCreateDialog reads the contact models, product and a type code from the
 * arguments or from saved state, and fills list from modelFull. onViewCreated attaches the adapter
 * and registers a receiver for item-click broadcasts. The receiver either opens HolderActivity so
 * the user can choose a template, or calls UtilsEvent directly, and then dismisses the dialog.
 * onSaveInstanceState writes the same four keys back, so a recreated dialog rebuilds the same
 * state.
 */
package app.caldalia.crm.android.pages.contacts;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.controls.WrapContentLinearLayoutManager;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.fields.ModelFieldEmail;
import app.caldalia.crm.android.models.fields.ModelFieldPhone;
import app.caldalia.crm.android.utils.UtilsEvent;
import app.caldalia.crm.android.viewholders.SingleLineViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Фрагмент, предоставляющий выбор телефона для совершения события
 *
 */
public class ContactSelectDialogFragment extends DialogFragment implements AppKeys, AppActions {

    /**
     * modelBasic gives the dialog title and goes to UtilsEvent, modelFull supplies the listed
     * addresses or numbers, and product is only passed along.
     */
    private ModelContactBasic modelBasic;
    private ModelContactFull modelFull;
    private ModelProduct product;

    @Bind(R.id.phoneRecycler)
    protected RecyclerView phoneNumberRecycler;
    @Bind(R.id.withTemplateSwitch)
    protected SwitchCompat useTemplateSwith;
    @Bind(R.id.separator)
    protected View separator;

    /**
     * Type code: 4 lists emails and sends an email, 3 places a call, 6 sends a message. 4 and 6
     * also show the template switch.
     */
    private int type;

    /**
     * Display strings in the order the map values iterate; the adapter reads them by position.
     */
    private ArrayList<String> list = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Missing arguments become an empty bundle, so the lookups below return null and 0 instead
        // of being called on null.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // On first creation the values come from the arguments; after recreation they come from
        // the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            modelBasic = bundle.getParcelable("model");
            modelFull  = bundle.getParcelable("modelFull");
            product = bundle.getParcelable("product");
            type = bundle.getInt("holder_pressed");
        }
        else {
            modelBasic = savedInstanceState.getParcelable("model");
            modelFull = savedInstanceState.getParcelable("modelFull");
            product = savedInstanceState.getParcelable("product");
            type = savedInstanceState.getInt("holder_pressed");
        }

        // Example: type 4 adds each email address; any other type, such as 3 or 6, adds each phone
        // number.
        if (type == 4)
            for (ModelFieldEmail e : modelFull.getEmails().values()) {
                list.add(e.getAddress());
            }
        else
            for (ModelFieldPhone p : modelFull.getPhones().values()) {
                list.add(p.getNumber());
            }

        dialog.setTitle(modelBasic.displayName());

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones onCreateDialog reads back.
        super.onSaveInstanceState(outState);
        outState.putParcelable("model", modelBasic);
        outState.putParcelable("modelFull", modelFull);
        outState.putParcelable("product", product);
        outState.putInt("holder_pressed", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_event_selection, container, false);
        // Fills the three @Bind fields through the generated binder; initView, called from
        // onViewCreated, depends on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        try {
            // The receiver gets only broadcasts from senders holding PERMISSION_BROADCAST. Any
            // failure here is printed and ignored.
            getActivity().registerReceiver(receiver, new IntentFilter("app.caldalia.crm.android.constants.ACTION_SIMPLE_ITEM_CLICK"), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound views. Unregistering sits in a try because it throws if the receiver was
        // never registered.
        ButterKnife.unbind(this);
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Types 4 and 6 show the separator and switch; any other type leaves them as the layout
        // sets them.
        switch (type) {
            case 4:
                makeSwitchVisible();
                break;
            case 6:
                makeSwitchVisible();
                break;
        }

        phoneNumberRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        phoneNumberRecycler.setAdapter(new NumbersAdapter());
    }

    private void makeSwitchVisible () {
        separator.setVisibility(View.VISIBLE);
        useTemplateSwith.setVisibility(View.VISIBLE);
    }


    //broadcast receiver
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "extras" string is the chosen address or number.
            String phoneNumber = intent.getStringExtra("extras");
            // The template path needs the switch both visible and checked, and only types 4 and 6
            // make it visible.
            if ((useTemplateSwith.getVisibility() == View.VISIBLE) && (useTemplateSwith.isChecked())) {
                // Passes the four values plus the chosen recipient under the keys
                // HolderActivity.onCreate reads.
                Intent i = new Intent(getActivity(), HolderActivity.class);
                i.putExtra("model", modelBasic);
                i.putExtra("modelFull", modelFull);
                i.putExtra("product", product);
                i.putExtra("holder_pressed", type);
                i.putExtra("extras", phoneNumber);
                getActivity().startActivity(i);
            } else {
                // Type 3 calls and type 6 sends a message with empty text. Type 4 emails with two
                // empty strings, which HolderActivity fills with the template title and text. Any
                // other type does nothing but still dismisses.
                switch (type) {
                    case 3:
                        UtilsEvent.doCall(getActivity(), modelBasic, product, phoneNumber);
                        break;
                    case 4:
                        UtilsEvent.sendEmail(getActivity(), modelBasic, product, phoneNumber, "", "");
                        break;
                    case 6:
                        UtilsEvent.sendMessage(getActivity(), modelBasic, product, phoneNumber, "");
                        break;
                }
            }
            // Dismissal runs on both paths, so one pick always closes the dialog.
            getDialog().dismiss();
        }
    };

    /**
     * One row per list entry, inflated from listitem_simple_oneline and filled with
     * list.get(position).
     */
    private class NumbersAdapter extends RecyclerView.Adapter<SingleLineViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public SingleLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SingleLineViewHolder(inflater.inflate(R.layout.listitem_simple_oneline, parent, false));
        }

        @Override
        public void onBindViewHolder(SingleLineViewHolder holder, int position) {
            holder.init(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
