/*
 * Hosts one page of the contact editor: a list of customizable fields shown by
 * CustomizedFieldsAdapter over the full contact model, with edits held in a DataBinder shared with
 * the adapter. The two contact models and the settings come from the fragment arguments, from
 * saved state, or from a settings fetch, and the adapter is built only once settings are known.
 * Two broadcast receivers are registered while the view exists. One answers a save trigger by
 * flushing the binder into the models and broadcasting them back. The other answers item taps by
 * launching a picker whose result is written into the binder.
 */
package app.caldalia.crm.android.editors.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.adapters.CustomizedFieldsAdapter;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.DefaultSettingsConstants;
import app.caldalia.crm.android.editors.ContactEditActivity;
import app.caldalia.crm.android.editors.EventResultSelectionActivity;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.utils.databinder.DataBinder;

import butterknife.Bind;
import butterknife.ButterKnife;

public class BusinessFieldEditFragment extends Fragment implements AppKeys, AppActions {


    /**
     * Handed to every adapter, so edits made in the list and values returned by the picker land in
     * the same binder that save() later flushes into the models.
     */
    DataBinder mBinder;

    private ModelContactFull modelFull;
    private ModelContactBasic modelBasic;
    private ModelSettings modelSettings;
    /**
     * Built once in the constructor, but registered and unregistered with each view creation and
     * destruction.
     */
    BroadcastReceiver triggerSaveReceiver;
    /**
     * Rebuilt by initReceivers on every onCreateView, so each view gets a fresh instance.
     */
    private BroadcastReceiver onItemClickReceiver;


    @Bind(R.id.edit_contact_recyclerView)
    protected RecyclerView businessRecyclerView;
    private CustomizedFieldsAdapter adapter;

    public BusinessFieldEditFragment() {

        // Saves the bound field values and reports the models back as page 1
        triggerSaveReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Flushing first makes the parceled models carry the values currently entered in
                // the list.
                mBinder.save();
                // Limiting the intent to this package and requiring PERMISSION_BROADCAST keeps
                // delivery to this app's receivers that hold the permission.
                Intent returnIntent = new Intent("app.caldalia.crm.android.constants.ACTION_DATA_SAVE");
                returnIntent.setPackage(context.getPackageName());
                returnIntent.putExtra("model", modelBasic);
                returnIntent.putExtra("modelFull", modelFull);
                returnIntent.putExtra("page", ContactEditActivity.PAGE_BUSINESS);
                context.sendBroadcast(returnIntent, AppActions.PERMISSION_BROADCAST);
            }
        };

    }

    /**
     * The bundle may carry "model", "modelFull" and "settings"; each key is optional, and missing
     * models are replaced by empty ones in onActivityCreated.
     */
    public static BusinessFieldEditFragment getInstance(Bundle extras) {
        BusinessFieldEditFragment fragment = new BusinessFieldEditFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Copies every entry of the saved "other" map into modelFull, replacing values under keys both
     * share and keeping keys only modelFull has.
     */
    public static void merge(ModelContactFull modelFull, ModelContactFull savedModelFull) {
        modelFull.other.putAll(savedModelFull.other);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edit_contact_business_about, container, false);
        ButterKnife.bind(this, rootView);
        // RecyclerView shows nothing without a layout manager, so one is set before any adapter
        // arrives.
        businessRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run before registration, since onItemClickReceiver is null until this creates it.
        initReceivers();
        try {
            final Context context = rootView.getContext();
            // Both receivers use the root view's context, the same one onDestroyView unregisters
            // from; any registration failure is swallowed.
            context.registerReceiver(triggerSaveReceiver,
                    new IntentFilter("app.caldalia.crm.android.constants.ACTION_TRIGGER_DATA_SAVE"), AppActions.PERMISSION_BROADCAST, null);
            context.registerReceiver(onItemClickReceiver,
                    new IntentFilter("app.caldalia.crm.android.constants.ACTION_SHOW_ELEMENTS"), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // getView still returns the view here, giving the same context the receivers were
        // registered on.
        View rootView = getView();
        if (rootView != null) {
            try {
                final Context context = rootView.getContext();
                context.unregisterReceiver(triggerSaveReceiver);
                context.unregisterReceiver(onItemClickReceiver);
            } catch (Exception e) {

            }
        }
        // Unbinding nulls businessRecyclerView, which the settings callback checks so that a late
        // fetch does not touch a destroyed view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = getArguments();
        // A fragment created without arguments behaves as if given an empty bundle, so both models
        // start empty and settings are fetched.
        if (extras == null) {
            extras = new Bundle();
        }

        // Builds the adapter once fetched settings arrive, unless the view is gone by then.
        UtilsFirebase.Callback<ModelSettings> settingsLoaded = new UtilsFirebase.Callback<ModelSettings>() {
            @Override
            public void onCompletion(ModelSettings result) {
                modelSettings = result;
                if (businessRecyclerView != null) {
                    adapter = new CustomizedFieldsAdapter(getActivity(), 0, modelSettings.fields, modelFull, mBinder);
                    businessRecyclerView.setAdapter(adapter);
                }
            }
        };

        // After recreation, the saved state takes precedence over the fragment arguments, and the
        // settings are fetched again only when they had not arrived yet.
        if (savedInstanceState == null) {
            if (extras.containsKey("modelFull")) {
                modelFull = extras.getParcelable("modelFull");
            } else  modelFull = new ModelContactFull();
            if (extras.containsKey("model")) {
                modelBasic = extras.getParcelable("model");
            } else  modelBasic = new ModelContactBasic();
            if (extras.containsKey("settings")) {
                modelSettings = extras.getParcelable("settings");
            } else {
                // No settings were passed in, so load them and build the adapter once they arrive
                UtilsFirebase.getCurrentSettings(settingsLoaded);
            }
        } else {
            modelBasic = savedInstanceState.getParcelable("model");
            modelFull = savedInstanceState.getParcelable("modelFull");
            modelSettings = savedInstanceState.getParcelable("settings");
            if (modelSettings == null) UtilsFirebase.getCurrentSettings(settingsLoaded);
        }


        // Created before the adapter below, which receives the binder in its constructor.
        createBinder();
        // When settings are still loading, building the adapter is left to settingsLoaded.
        if (modelSettings != null) {
            adapter = new CustomizedFieldsAdapter(getActivity(), 0, modelSettings.fields, modelFull, mBinder);
            businessRecyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Flushing first makes the saved models include edits not yet written back.
        mBinder.save();
        // Settings are saved too, possibly as null, so that recreation fetches them again only
        // when they had not arrived.
        outState.putParcelable("modelFull", modelFull);
        outState.putParcelable("model", modelBasic);
        outState.putParcelable("settings", modelSettings);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the request code used by onItemClickReceiver when it starts the picker.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            if (data.hasExtra("local_") && data.hasExtra("extras")) {
                String displayValue = data.getStringExtra("extras");
                // The picker returns the field type under "values" and the display text under
                // "extras"; -1 means no type came back, and nothing is written.
                int fieldType = data.getIntExtra("values", -1);
                if (fieldType != -1) adapter.setFieldDataInBinder(fieldType, displayValue);
            }
        }
    }

    private void createBinder() {
        View rootView = getView();
        if (rootView != null) {
            mBinder = new DataBinder();
        }
    }

    private void initReceivers() {
        // Opens the event result picker when a field of type 200 is tapped
        onItemClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // For this broadcast the "extras" key carries the tapped field's type, or -1 when
                // absent.
                int fieldType = intent.getIntExtra("extras", -1);
                if (fieldType == DefaultSettingsConstants.TYPE_OCCUPATION) {
                    Intent i = new Intent(getActivity(), EventResultSelectionActivity.class);
                    // The picker gets the current settings and the field type and returns them in
                    // the form onActivityResult reads.
                    i.putExtra("settings", modelSettings);
                    i.putExtra("extras", fieldType);
                    // Starting through the fragment sends the result to this fragment's
                    // onActivityResult rather than only to the activity.
                    startActivityForResult(i, 103);
                }
            }
        };
    }


}
