/*
 * Shows a contact's customized fields in a list for editing and hands the edited contact back on
 * request. The models come from the arguments or from saved state; when the settings are absent
 * they are fetched, and the list adapter is set as soon as they exist. A broadcast registered
 * while the view lives asks the binder to save, and the fragment answers with both contact models
 * tagged as the social page. The keys "model", "modelFull" and "settings" are shared by the
 * arguments, the saved state and the reply.
 */
package app.caldalia.crm.android.editors.fragments;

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
import app.caldalia.crm.android.editors.ContactEditActivity;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.utils.databinder.DataBinder;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SocialFieldEditFragment extends Fragment implements AppKeys, AppActions {


    @Bind(R.id.edit_contact_recyclerView)
    protected RecyclerView aboutRecyclerView;
    /**
     * Registered in onCreateView and removed in onDestroyView, so it only answers while the view
     * exists; the reply stays within this package and goes to holders of the broadcast permission.
     */
    BroadcastReceiver triggerSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mBinder.save();
            Intent data = new Intent("app.caldalia.crm.android.constants.ACTION_DATA_SAVE");
            data.putExtra("model", modelBasic);
            data.putExtra("modelFull", modelFull);
            data.putExtra("page", ContactEditActivity.PAGE_SOCIAL);
            data.setPackage(context.getPackageName());
            context.sendBroadcast(data, AppActions.PERMISSION_BROADCAST);
        }
    };
    DataBinder mBinder;
    private ModelContactFull modelFull;
    private ModelContactBasic modelBasic;
    private ModelSettings modelSettings;

    public static SocialFieldEditFragment getInstance(Bundle extras) {
        SocialFieldEditFragment f = new SocialFieldEditFragment();
        f.setArguments(extras);
        return f;
    }

    /**
     * Copies every entry of the saved contact's other map into the existing one; keys present in
     * both take the saved value, and keys only in the existing map stay.
     */
    public static void merge(ModelContactFull existingContact, ModelContactFull savedContact) {
        existingContact.other.putAll(savedContact.other);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_contact_business_about, container, false);
        ButterKnife.bind(this, rootView);
        aboutRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The receiver is registered on the root view's context, the same context onDestroyView
        // unregisters it from.
        rootView.getContext().registerReceiver(triggerSaveReceiver, new IntentFilter("app.caldalia.crm.android.constants.ACTION_TRIGGER_DATA_SAVE"), AppActions.PERMISSION_BROADCAST, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        if (v!=null){
            // A failure to unregister, e.g. when the receiver is not registered, is ignored so
            // that unbinding and the view teardown still run.
            try {
                v.getContext().unregisterReceiver(triggerSaveReceiver);
            } catch (Exception ignored) {
            }
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
        }

        // Sets the adapter once fetched settings arrive, unless the view is gone by then.
        UtilsFirebase.Callback<ModelSettings> settingsLoaded = new UtilsFirebase.Callback<ModelSettings>() {
            @Override
            public void onCompletion(ModelSettings result) {
                modelSettings = result;
                if (aboutRecyclerView != null)
                    aboutRecyclerView.setAdapter(new CustomizedFieldsAdapter(getActivity(),1,modelSettings.fields, modelFull, mBinder));
            }
        };

        if (savedInstanceState == null) {

            if (extras.containsKey("modelFull")) {
                modelFull = extras.getParcelable("modelFull");
            } else {
                modelFull = new ModelContactFull();
            }
            if (extras.containsKey("model")) {
                modelBasic = extras.getParcelable("model");
            } else {
                modelBasic = new ModelContactBasic();
            }
            if (extras.containsKey("settings")) {
                modelSettings = extras.getParcelable("settings");
            } else {
                // Until this fetch completes, modelSettings stays null and the list has no
                // adapter.
                UtilsFirebase.getCurrentSettings(settingsLoaded);
            }
        } else {
            modelFull = savedInstanceState.getParcelable("modelFull");
            modelBasic = savedInstanceState.getParcelable("model");
            modelSettings = savedInstanceState.getParcelable("settings");
            // Settings still loading when the state was saved are fetched again.
            if (modelSettings == null) UtilsFirebase.getCurrentSettings(settingsLoaded);
        }


        // The binder is created before any adapter, so both adapter paths receive it; it is only
        // created while the fragment has a view, otherwise mBinder keeps its earlier value.
        createBinder();

        if (modelSettings != null)
            aboutRecyclerView.setAdapter(new CustomizedFieldsAdapter(getActivity(),1,modelSettings.fields, modelFull, mBinder));


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The binder saves before the models are parcelled, so the saved state reflects that save;
        // settings may still be null here if the fetch has not finished, and the restore path then
        // fetches them again.
        mBinder.save();
        outState.putParcelable("modelFull", modelFull);
        outState.putParcelable("model", modelBasic);
        outState.putParcelable("settings", modelSettings);
    }

    private void createBinder() {
        View v = getView();
        if (v != null) {
            mBinder = new DataBinder();
        }
    }




}
