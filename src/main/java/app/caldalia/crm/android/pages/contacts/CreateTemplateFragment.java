/*
 * Form page for creating or editing a template. receiverExtras loads a broadcast ModelTemplate
 * into the form and keeps it as model, so the next save updates that template instead of creating
 * one. createTemplate builds or updates the template and writes it through UtilsFirebase. It then
 * broadcasts a page change and a template-created event and clears the form. Cancel only
 * broadcasts the page change and clears the form. The typed text survives recreation through saved
 * state.
 */
package app.caldalia.crm.android.pages.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelTemplate;
import app.caldalia.crm.android.pages.settings.TemplatesActivity;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CreateTemplateFragment extends Fragment implements AppKeys, AppActions {
    @Bind(R.id.templateTextView)
    protected TextView templateText;
    @Bind(R.id.templateTitleTextView)
    protected TextView templateTitle;

    /**
     * Template being edited, set by receiverExtras; null means createTemplate makes a new one.
     */
    private ModelTemplate model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_template, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the text stored under the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            templateTitle.setText(savedInstanceState.getString("title"));
            templateText.setText(savedInstanceState.getString("extras"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", templateTitle.getText().toString());
        outState.putString("extras", templateText.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The receiver is active only between onStart and onStop, so broadcasts sent while the
            // fragment is stopped are not seen.
            getActivity().registerReceiver(receiverExtras, new IntentFilter("app.caldalia.crm.android.constants.ACTION_SEND_EXTRAS"), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            getActivity().unregisterReceiver(receiverExtras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.create_template)
    protected void createTemplate () {
        // Inside TemplatesActivity the type comes from that activity. Otherwise it comes from
        // HolderActivity's static getType, which maps eventType 4 to EMAIL and any other value to
        // MESSAGE.
        int type = getActivity() instanceof TemplatesActivity ? ((TemplatesActivity) getActivity()).getType()
                : HolderActivity.getType();
        // Both values are trimmed; empty strings are saved as they are.
        String title = templateTitle.getText().toString().trim();
        String text = templateText.getText().toString().trim();

        ModelTemplate template;
        // Reusing model keeps its uid, so an edit overwrites the same template; a new template
        // gets a fresh uid from generateUid.
        if (model == null)
            template = new ModelTemplate();
        else
            template = model;

        template.setTitle(title);
        template.setText(text);
        template.setType(type);
        if (model == null)
            template.setUid(CaldaliaCrmApp.getInstance().generateUid());
        else
            template.setUid(model.uid());

        // put template to firebase db
        UtilsFirebase.addTemplate(template);

        // HolderActivity's page-change receiver toggles the pager, moving it from the create page
        // back to page 0.
        Intent i = new Intent("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE");
        getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
        // The saved template travels under "extras" to any receiver of the template-created
        // action.
        i = new Intent("app.caldalia.crm.android.constans.ACTION_TEMPLATE_CREATED");
        i.putExtra("extras", template);
        getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
        // Runs after the broadcasts, which carry the template object rather than the text fields,
        // so clearing loses nothing.
        resetText();
    }

    @OnClick(R.id.cancel_create)
    protected void cancelCreate() {
        Intent i = new Intent("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE");
        getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
        resetText();
    }

    private void resetText() {
        templateTitle.setText("");
        templateText.setText("");
    }

    private BroadcastReceiver receiverExtras = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra still sets model to null, so the next save creates a
            // new template.
            model = intent.getParcelableExtra("extras");
            if (model != null) {
                templateTitle.setText(model.getTitle());
                templateText.setText(model.getText());
            }
        }
    };
}
