/*
 * Dialog that records an event of a given type for a contact and can move the contact to the next
 * stage of the active product. Its inputs come from the arguments or from saved state, and
 * onViewCreated binds and fills the layout and starts loading the active product. Confirming
 * builds a ModelEvent: with the product loaded it is written and broadcast at once, otherwise the
 * event and a stage marker wait in saveQueue until the product callback writes them, broadcasts
 * and dismisses. While started it listens for contact photo broadcasts, and each stop sends the
 * settings back by broadcast.
 */
package app.caldalia.crm.android.editors.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.editors.EventResultSelectionActivity;
import app.caldalia.crm.android.models.BaseModel;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.UtilsDate;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateEventDialogFragment extends DialogFragment implements View.OnClickListener, AppKeys, AppActions {


    @Bind(R.id.meeting_result_editText)
    protected MaterialEditText meetingResultEditText;
    @Bind(R.id.meeting_comment_editText)
    protected EditText meetingCommentEditText;
    @Bind(R.id.promote_contact_switch)
    protected SwitchCompat promoteContactSwitch;
    @Bind(R.id.event_cancel_button)
    protected Button cancelButton;
    @Bind(R.id.event_ok_button)
    protected Button okButton;
    @Bind(R.id.meeting_result_button)
    protected Button meetingResultButton;
    @Bind(R.id.event_tile_background)
    protected View eventTileBackground;
    @Bind(R.id.event_person_avatar)
    protected ImageView personAvatar;
    @Bind(R.id.person_name_textView)
    protected TextView personNameTextView;
    @Bind(R.id.switch_layout)
    protected FrameLayout switchLayout;
    @Bind(R.id.result_layout)
    protected FrameLayout resultLayout;
    @Bind(R.id.typeIV)
    protected ImageView typeImageView;

    private Map<String, String> resultMap;
    private ModelStage stage;
    private ModelContactBasic basicModel;
    private ModelProduct product;
    private ModelSettings settingsModel;
    private String subject;
    /**
     * Event type code; it selects the icon, the result hint, whether the promote switch and result
     * field show, and whether the call counter goes up (type 3). Defaults to 5.
     */
    private int type;
    /**
     * Passed into every event; -1 when not supplied, and only values above zero add the call
     * duration text to a type 3 note.
     */
    private long duration;
    /**
     * Events and a stage marker collected while product is still null; the product callback drains
     * and clears it.
     */
    private List<BaseModel> saveQueue = new ArrayList<>();
    /**
     * Every event written while the dialog lives, sent together by makeBroadcast.
     */
    private ArrayList<ModelEvent> broadcastEventList = new ArrayList<>();
    private BroadcastReceiver receiver;

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle extras = getArguments();
        // Missing arguments behave like an empty bundle, so each value falls back to its default.
        if (extras == null) {
            extras = new Bundle();
        }
        // On first creation each value is read from the arguments with a default; after recreation
        // the state written by onSaveInstanceState is used instead, with "extras" holding the
        // type, "values" the duration and "title" the subject.
        if (savedInstanceState == null) {
            if (extras.containsKey("model")) {
                basicModel = extras.getParcelable("model");
            } else {
                basicModel = new ModelContactBasic();
            }
            if (extras.containsKey("stage")) {
                stage = extras.getParcelable("stage");
            } else {
                stage = new ModelStage();
            }
            if (extras.containsKey("settings")) {
                settingsModel = extras.getParcelable("settings");
            } else {
                settingsModel = new ModelSettings();
            }
            if (extras.containsKey("extras")) {
                type = extras.getInt("extras", 5);
            } else {
                type = 5;
            }
            if (extras.containsKey("values")) {
                duration = extras.getLong("values", -1L);
            } else {
                duration = -1;
            }
            if (extras.containsKey("title")) {
                subject = extras.getString("title", "");
            } else {
                subject = "";
            }
        } else {
            basicModel = savedInstanceState.getParcelable("model");
            stage = savedInstanceState.getParcelable("stage");
            settingsModel = savedInstanceState.getParcelable("settings");
            type = savedInstanceState.getInt("extras", 5);
            duration = savedInstanceState.getLong("values", -1L);
            subject = savedInstanceState.getString("title", "");
        }
        // Removing the title has to be requested before the window gets its content, which
        // DialogFragment sets after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("model", basicModel);
        outState.putParcelable("stage", stage);
        outState.putParcelable("settings", settingsModel);
        outState.putInt("extras", type);
        outState.putLong("values", duration);
        outState.putString("title", subject);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_event_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initButtons();
        initContact();
        // The product may arrive before or after the user confirms; onClick queues its work while
        // product is still null, and this callback performs it.
        UtilsFirebase.getActiveProduct(getActivity(), new UtilsFirebase.Callback<ModelProduct>() {
            @Override
            public void onCompletion(ModelProduct result) {
                product = result;
                // flush everything that was queued while the product was still loading
                if (!saveQueue.isEmpty()) {
                    for (BaseModel baseModel : saveQueue) {
                        if (baseModel instanceof ModelEvent) {
                            ModelEvent eventModel = (ModelEvent) baseModel;
                            // Queued events were built while product was null, so the product uid
                            // and the duration are filled in here before the write, and the
                            // contact is written after each event.
                            eventModel.productUid = result.uid();
                            eventModel.setDuration(duration);
                            UtilsFirebase.insertEvent(eventModel);
                            basicModel.setLastEventTimeStamp(System.currentTimeMillis());
                            // Type 3 events also count as a call on the contact, the same as in
                            // onClick.
                            if(eventModel.getType().longValue() == 3L) {
                                basicModel.incrementNumOfCalls();
                            }
                            UtilsFirebase.insertUpdateBasicContact(basicModel);
                            broadcastEventList.add(eventModel);
                        } else if (baseModel instanceof ModelStage && stage.pos != result.findLastStage().pos) {
                            // The queued stage is only a marker. promoteAndSave works from the
                            // current stage field, not from the queued object. A contact already at
                            // the last stage has no next stage, so it stays where it is.
                            promoteAndSave();
                        }
                    }
                    saveQueue.clear();
                    // Once everything queued is saved: makeBroadcast also dismisses the dialog.
                    makeBroadcast();
                }
                // A contact already at the last stage has no next stage, so the promote switch is
                // hidden, unless the dialog was already closed and its views unbound.
                if (switchLayout != null && stage.pos == product.findLastStage().pos)
                    switchLayout.setVisibility(View.GONE);
            }
        });
        // The comment field capitalizes the first letter of each sentence.
        meetingCommentEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        int iconRes;
        // Types 3 to 7 get an icon; any other type leaves the image view as the layout defines it.
        switch (type) {
            case 3:
                iconRes = R.drawable.ic_phone;
                break;
            case 4:
                iconRes = R.drawable.ic_email;
                break;
            case 5:
                iconRes = R.drawable.ic_group;
                break;
            case 6:
                iconRes = R.drawable.ic_chat;
                break;
            case 7:
                iconRes = R.drawable.ic_comment;
                break;
            default:
                iconRes = -1;
                break;
        }
        if (iconRes != -1) {
            typeImageView.setImageResource(iconRes);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views; the product callback can still run later, which is why it
        // checks switchLayout.
        ButterKnife.unbind(this);
    }

    private void initButtons() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        meetingResultButton.setOnClickListener(this);
    }

    private void reloadContactAvatar() {
        // Falls back to the default avatar while no photo is available; the receiver registered in
        // onStart calls this again when a contact photo broadcast arrives.
        Bitmap icon = ContactPhotos.getInstance(getActivity()).getPhoto(basicModel);
        if (icon == null) {
            personAvatar.setImageResource(R.drawable.ic_avatar_96dp);
        } else {
            RoundedBitmapDrawable roundPhoto =
                    RoundedBitmapDrawableFactory.create(getResources(), icon);
            // Half the bitmap width as the radius rounds a square photo into a circle, e.g. a 96
            // px wide photo gets radius 48.
            roundPhoto.setCornerRadius(icon.getWidth() / 2);
            personAvatar.setImageDrawable(roundPhoto);
        }
    }

    private void initContact() {
        reloadContactAvatar();
        // Forces full opacity whatever alpha the stored color has, e.g. 0x3366CC becomes
        // 0xFF3366CC.
        int color = stage.color | 0xFF000000;
        eventTileBackground.setBackgroundColor(color);
        String hint;
        switch (type) {
            case 3: {
                hint = getString(R.string.hint_conversation_result);
                break;
            }
            case 5: {
                hint = getString(R.string.hint_meeting_result);
                break;
            }
            // Type 7 hides the promote switch and the result field, then falls through to the
            // default hint; with the result field hidden, onClick no longer demands a result.
            case 7:
                switchLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
            default:
                hint = getString(R.string.hint_conversation_result);
                break;
        }
        meetingResultEditText.setFloatingLabelText(hint);
        meetingResultEditText.setHint(hint);
        personNameTextView.setText(basicModel.displayName());
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == okButton) {
            // save and callback
            String result = meetingResultEditText.getText().toString().trim();
            // A result is required only while its field is visible; otherwise nothing is saved and
            // the dialog stays open showing the error.
            if (TextUtils.isEmpty(result) && resultLayout.getVisibility() == View.VISIBLE) {
                meetingResultEditText.setError(getString(R.string.result_error));
            } else {
                String comment = meetingCommentEditText.getText().toString().trim();
                // Result and comment are joined with ": " only when both are present, e.g.
                // "Agreed" and "call back" give "Agreed: call back", while "Agreed" alone stays
                // "Agreed". A non-empty subject is then put in front using the label_subject
                // string.
                comment = result + ((!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(result)) ? ": " : "") + comment;
                comment = comment.trim();
                if(!TextUtils.isEmpty(subject)) {
                    comment = getString(R.string.label_subject, subject) + " " + comment;
                }
                if (!TextUtils.isEmpty(comment)) {
                    // OK stays disabled from here on; when the product is still loading, the
                    // dialog stays open until the callback dismisses it.
                    okButton.setEnabled(false);
                    ModelEvent model = new ModelEvent(getActivity(), type, basicModel, product, stage, comment, duration);
                    if (product != null) {
                        basicModel.setLastEventTimeStamp(System.currentTimeMillis());
                        if(model.getType().longValue() == 3L) {
                            basicModel.incrementNumOfCalls();
                            if(duration > 0) {
                                // The duration text goes into the note only, after the model was
                                // built from the plain comment.
                                comment += getString(R.string.label_call_duration, UtilsDate.getmmssTime(duration));
                            }
                        }
                        model.setNote(comment);
                        UtilsFirebase.insertUpdateBasicContact(basicModel);
                        UtilsFirebase.insertEvent(model);
                        broadcastEventList.add(model);
                    } else {
                        // Without a product the duration is appended here as well; the call
                        // counter and the contact write are left to the callback.
                        if (type == 3 && duration > 0) {
                            model.setNote(comment + getString(R.string.label_call_duration, UtilsDate.getmmssTime(duration)));
                        }
                        saveQueue.add(model);
                    }
                } else {
                    // Empty text is rejected only for type 7; other types continue to the promote
                    // step without an event.
                    if (TextUtils.isEmpty(comment) && type == 7) {
                        meetingCommentEditText.setError(getString(R.string.label_error_comment));
                        return;
                    }
                }

                // With the product loaded the contact moves now; otherwise the current stage
                // object is queued as a marker for the callback.
                if (promoteContactSwitch.isChecked()) {
                    okButton.setEnabled(false);
                    if (product != null) {
                        promoteAndSave();
                    }else{
                        saveQueue.add(stage);
                    }
                }
                // Without a product nothing is broadcast or dismissed here; the product callback
                // does both after draining the queue.
                if(product!=null)
                    makeBroadcast();
            }
        } else if (v == meetingResultButton) {
            // Opens the result picker with the current settings and type; its answer arrives in
            // onActivityResult.
            Intent i = new Intent(getActivity(), EventResultSelectionActivity.class);
            i.putExtra("settings", settingsModel);
            i.putExtra("extras", type);
            startActivityForResult(i, CODE_EVENT_RESULT_SELECTION_ACTIVITY);
        }
    }

    private void promoteAndSave() {
        // The next stage is the entry at index pos + 1 of the product's sorted stages, e.g. a
        // stage at position 2 moves to index 3. The stage field is replaced, so the broadcast and
        // later events carry the new stage, and the stage change is recorded as an event of type
        // 0.
        int pos = stage.getPos() + 1;
        stage = product.sortedStages().get(pos);
        basicModel.setStageInProduct(product, stage);
        basicModel.setLastEventTimeStamp(System.currentTimeMillis());
        basicModel.setStageSelectedTimeStamp(System.currentTimeMillis());
        UtilsFirebase.insertUpdateBasicContact(basicModel);
        ModelEvent e = new ModelEvent(CaldaliaCrmApp.getInstance(), 0, basicModel, product, stage, duration);
        UtilsFirebase.insertEvent(e);
        broadcastEventList.add(e);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_EVENT_RESULT_SELECTION_ACTIVITY) {
            // The picker returns settings that may have changed, which onStop sends back by
            // broadcast; the chosen label fills the result field.
            settingsModel = data.getParcelableExtra("settings");
            if (data.hasExtra("local_") && data.hasExtra("extras")) {
                String key = data.getStringExtra("local_");
                String label = data.getStringExtra("extras");
                meetingResultEditText.setText(label);
                resultMap = new HashMap<>();
                resultMap.put(key, label);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop broadcasts the current settings within this package to holders of the
        // broadcast permission.
        Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_DIALOG_CALLBACK");
        i.putExtra("settings", settingsModel);
        i.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
        try {
            // Unregistering can fail, e.g. when the receiver was not registered; the exception is
            // ignored so onStop completes.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is created on each start, so onStop unregisters the one registered last.
        initReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_PHOTO_LOADED"), AppActions.PERMISSION_BROADCAST, null);
    }

    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadContactAvatar();
            }
        };
    }

    /**
     * Sends every event saved so far together with the updated contact, then closes the dialog.
     * Sent through the application, since the dialog may already be closed and detached when the
     * product callback saves what was queued.
     */
    private void makeBroadcast() {
        Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_EVENT_CREATE");
        // The events go under the "TYPE" extra and the contact under "model".
        i.putParcelableArrayListExtra("TYPE", broadcastEventList);
        i.putExtra("model", basicModel);
        i.setPackage(CaldaliaCrmApp.getInstance().getPackageName());
        CaldaliaCrmApp.getInstance().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
        dismiss();
    }

}
