/*
 * Fragment that edits one contact's names, organization, phones, emails, birthday, addresses, time
 * zones, Skype accounts, web sites and avatar photo. onActivityCreated takes the two models from
 * the arguments or from saved state, and a DataBinder copies them into the editors and back.
 * Saving starts with a broadcast: the receiver registered in onCreateView checks the first name,
 * writes the editors into the models, hands contact and avatar to UtilsFirebase and ContactPhotos,
 * then broadcasts ACTION_DATA_SAVE. A gallery or camera photo is cropped to a square and scaled to
 * 320x320, and the remove button deletes the contact after a confirmation and finishes the
 * activity.
 */
package app.caldalia.crm.android.editors.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.EditorConstants;
import app.caldalia.crm.android.controls.FieldListEditor;
import app.caldalia.crm.android.db.DbContract;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.editors.ContactEditActivity;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.presenters.PresenterAddress;
import app.caldalia.crm.android.presenters.PresenterEmail;
import app.caldalia.crm.android.presenters.PresenterPhone;
import app.caldalia.crm.android.presenters.PresenterSkype;
import app.caldalia.crm.android.presenters.PresenterTimeZone;
import app.caldalia.crm.android.presenters.PresenterWebSite;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.Utils;
import app.caldalia.crm.android.utils.UtilsDate;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.utils.databinder.DataBinder;
import app.caldalia.crm.android.utils.databinder.FieldListEditorRule;
import app.caldalia.crm.android.utils.databinder.SimpleEditorDataBinder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class BasicFieldEditFragment extends Fragment implements
        AppKeys,
        AppActions,
        EditorConstants
{

    /**
     * args become the fragment's arguments, read in onActivityCreated under "model", "modelFull"
     * and "extras"; a null args is allowed because a missing Bundle counts as empty there.
     */
    public static BasicFieldEditFragment getInstance(Bundle args)
    {
        BasicFieldEditFragment frag = new BasicFieldEditFragment();
        frag.setArguments(args);

        return frag;
    }

    @Bind(R.id.editorFirstName)
    protected EditText          firstNameEditor;
    @Bind(R.id.editorLastName)
    protected EditText          lastNameEditor;
    @Bind(R.id.editorOrganization)
    protected EditText          organizationEditor;
    @Bind(R.id.editorPhones)
    FieldListEditor mPhones;
    @Bind(R.id.editorEmail)
    FieldListEditor mEmails;
    @Bind(R.id.editorPersonAvatar)
    protected ImageView         personAvatar;
    @Bind(R.id.editorBirthday)
    protected EditText          editorBirthday;
    @Bind(R.id.editorAddress)
    protected FieldListEditor   editorAddress;
    @Bind(R.id.editorTimeZone)
    protected FieldListEditor   editorTimeZone;
    @Bind(R.id.editorSkype)
    protected FieldListEditor   editorSkype;
    @Bind(R.id.editorWebSite)
    protected FieldListEditor   editorWebSite;
    @Bind(R.id.removeContact)
    protected AppCompatButton   removeContact;

    /**
     * These request codes tell the gallery and camera results apart in onActivityResult;
     * PERMISSION_REQUEST is matched in onRequestPermissionsResult.
     */
    private final int    SELECT_PHOTO_REQUEST = 10101;
    private final int    TAKE_PHOTO_REQUEST   = 10102;
    private final int    PERMISSION_REQUEST   = 101;
    /**
     * Current photo on screen; a newly picked one is stored only when the save receiver runs, and
     * it survives recreation under "extras".
     */
    private       Bitmap avatar;

    /**
     * The binder rules hold these model instances and modelFull's maps, so replacing modelBasic or
     * modelFull after createBinder would leave the editors writing into the old objects.
     */
    ModelContactBasic modelBasic;
    ModelContactFull  modelFull;
    /**
     * Filled asynchronously by getActiveProduct, so it is still null if a save arrives before that
     * callback.
     */
    ModelProduct      product;
    /**
     * Built in onActivityCreated; onSaveInstanceState and the save receiver call save on it.
     */
    DataBinder mBinder;

    /**
     * Runs on ACTION_TRIGGER_DATA_SAVE; an empty or blank first name stops the whole save.
     */
    BroadcastReceiver triggerSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            /* Validate first name. */
            if (TextUtils.isEmpty(firstNameEditor.getText().toString().trim())) {
                // On a failed check nothing is written and no ACTION_DATA_SAVE goes out.
                Snackbar.make(editorWebSite,
                        R.string.error_message_about_empty_contact,
                        Snackbar.LENGTH_LONG).show();
            } else {
                // save must come first so the models carry the edited text before they go into the
                // intent and to UtilsFirebase.
                mBinder.save();
                Intent saveAction = new Intent("app.caldalia.crm.android.constants.ACTION_DATA_SAVE");
                // setPackage keeps the broadcast inside this app.
                saveAction.setPackage(context.getPackageName());
                saveAction.putExtra("model", modelBasic);
                saveAction.putExtra("modelFull", modelFull);
                saveAction.putExtra("page", ContactEditActivity.PAGE_BASIC);

                UtilsFirebase.insertUpdateContact(getActivity(), modelBasic, modelFull, product);

                // Without an avatar the stored thumbnail is left as it is. The photo is cached
                // under the uid that a new contact has only now, then stored.
                if (avatar != null) {
                    ContactPhotos.getInstance(getActivity()).
                            insertUpdateContactThumb(avatar, modelBasic);
                    UtilsFirebase.insertUpdateAvatar(modelBasic, getActivity());
                }
                // Sent last, so listeners hear of the save only after the contact and avatar calls
                // have been made.
                context.sendBroadcast(saveAction, AppActions.PERMISSION_BROADCAST);
            }
        }
    };

    /**
     * Merge two model's - put contact from second model to first model.
     */
    public static void merge(ModelContactFull model, ModelContactFull cf)
    {
        // The uid is copied even when empty, and each putAll overwrites model's entries that share
        // a key with cf's; for example phones {a:1, b:2} merged with {b:3} become {a:1, b:3}.
        model.setUid(cf.uid());

        model.phones.putAll(cf.getPhones());
        model.emails.putAll(cf.getEmails());

        // The birthday is replaced only by a non-empty one, so an empty value in cf keeps the old
        // date.
        String birthday = cf.birthday();

        if (!TextUtils.isEmpty(birthday)) {
            model.setBirthday(birthday);
        }

        model.addresses.putAll(cf.getAddresses());
        model.timeZone.putAll(cf.getTimeZone());
        model.skypeAccounts.putAll(cf.getSkypeAccounts());
        model.webSites.putAll(cf.getWebSites());
    }

    /**
     * Merge two model's - put contact from second model to first model.
     */
    public static void merge(ModelContactBasic model, ModelContactBasic cf)
    {
        // uid, call count and both timestamps are copied without checks, while names and company
        // change only when cf has non-empty values.
        model.setUid(cf.uid());
        // Calls and event times are kept, so an edit does not reset them.
        model.setNumberOfCalls(cf.getNumberOfCalls());
        model.setStageSelectedTimeStamp(cf.getStageSelectedTimeStamp());
        model.setLastEventTimeStamp(cf.getLastEventTimeStamp());

        String
                firstName = cf.getFirstName(),
                lastName = cf.getLastName(),
                organization = cf.getCompany();


        Map<String, String>productStages = cf.getProductStages();

        if (!TextUtils.isEmpty(firstName)) {
            model.setFirstName(firstName);
        }

        if (!TextUtils.isEmpty(lastName)) {
            model.setLastName(lastName);
        }

        // Product stages are merged by key, and a null or empty map from cf leaves them alone.
        if (productStages != null && !productStages.isEmpty()) {
            model.productStages.putAll(productStages);
        }

        if (!TextUtils.isEmpty(organization)) {
            model.setCompany(organization);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to container.
        View view = inflater.inflate(R.layout.fragment_edit_contact_basic, container, false);
        // Must come before the setInputType calls below, because the editor fields are null until
        // bound.
        ButterKnife.bind(this, view);

        // Plain text fields that capitalise sentences.
        firstNameEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        lastNameEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editorBirthday.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Only senders holding PERMISSION_BROADCAST reach the receiver; it is registered on the
        // view's context so onDestroyView can unregister it there.
        view.getContext().registerReceiver(triggerSaveReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_TRIGGER_DATA_SAVE"), AppActions.PERMISSION_BROADCAST, null);

        // The product arrives later through the callback; until then a save passes null.
        UtilsFirebase.getActiveProduct(getActivity(), new UtilsFirebase.Callback<ModelProduct>() {
            @Override
            public void onCompletion(ModelProduct result) {
                product = result;
            }
        });

        return view;
    }

    /**
     * The receiver goes before the fields are unbound, so a late trigger cannot run against null
     * editors.
     */
    @Override
    public void onDestroyView() {
        View v = getView();

        if (v != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, and that exception
                // is ignored.
                v.getContext().unregisterReceiver(triggerSaveReceiver);
            } catch (Exception ignore) {}
        }

        ButterKnife.unbind(this);
        super.onDestroyView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read only on first creation; after recreation the saved state is used.
        Bundle args = getArguments();
        // A null arguments Bundle counts as empty, which gives fresh models and no avatar.
        if (args == null) args = new Bundle();

        if (savedInstanceState == null) {
            if (args.containsKey("model")) {
                modelBasic = args.getParcelable("model");
            } else  {
                modelBasic = new ModelContactBasic();
            }

            if (args.containsKey("modelFull")) {
                modelFull = args.getParcelable("modelFull");
            } else {
                modelFull = new ModelContactFull();
            }

            if (args.containsKey("extras")) {
                avatar = args.getParcelable("extras");
            }
        } else {
            // After recreation the saved state wins over the arguments; both model keys are
            // always written by onSaveInstanceState, the avatar only when there is one.
            modelBasic = savedInstanceState.getParcelable("model");
            modelFull = savedInstanceState.getParcelable("modelFull");
            avatar = savedInstanceState.getParcelable("extras");
        }

        // An empty uid means the contact has not been stored yet, so the title says "new" instead
        // of "edit".
        getActivity().setTitle(TextUtils.isEmpty(modelBasic.uid()) ?
                R.string.title_new_contact : R.string.title_edit_contact);

        // The remove button shows once there is anything to remove; for example a contact with
        // only a phone number shows it, and an empty new contact hides it.
        boolean visibility = (!TextUtils.isEmpty(modelBasic.getFirstName()) ||
                              !TextUtils.isEmpty(modelBasic.getLastName()) ||
                              !modelFull.getPhones().isEmpty() ||
                              !modelFull.getEmails().isEmpty());

        removeContact.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // Create binder
        createBinder();
        // Fill the editors from the models
        mBinder.load();

        // The photo from ContactPhotos replaces any avatar taken from the "extras" argument above,
        // but not one restored from the saved state, which may be a new photo not saved yet.
        if (savedInstanceState == null || avatar == null)
            avatar = ContactPhotos.getInstance(getActivity()).getPhoto(modelBasic);
        setAvatar();

    }

    /**
     * Writes the current edits into the models before parceling them, so text typed since the last
     * save survives recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mBinder.save();
        outState.putParcelable("model", modelBasic);
        outState.putParcelable("modelFull", modelFull);

        if (avatar != null) {
            // "extras" is written only when there is a photo, so a restore without it gives a null
            // avatar and onActivityCreated falls back to ContactPhotos.
            outState.putParcelable("extras", avatar);
        }
    }

    /**
     * Each rule ties one editor to a field of modelBasic or modelFull, or to one of modelFull's
     * maps through a presenter; when there is no view yet, mBinder is left as it was.
     */
    private void createBinder()
    {
        View v = getView();
        if (v != null) {
            mBinder = new DataBinder();
            mBinder.add( new SimpleEditorDataBinder(firstNameEditor, modelBasic, EDIT_FIRST_NAME) );
            mBinder.add( new SimpleEditorDataBinder(lastNameEditor, modelBasic, EDIT_LAST_NAME) );
            mBinder.add( new SimpleEditorDataBinder(organizationEditor, modelBasic, EDIT_ORGANIZATION) );
            mBinder.add( new FieldListEditorRule(modelFull.getPhones(), mPhones, new PresenterPhone()));
            mBinder.add( new FieldListEditorRule(modelFull.getEmails(), mEmails, new PresenterEmail()));
            mBinder.add( new SimpleEditorDataBinder(editorBirthday, modelFull, EDIT_BIRTHDAY));
            mBinder.add( new FieldListEditorRule(modelFull.getAddresses(), editorAddress, new PresenterAddress()));
            mBinder.add( new FieldListEditorRule(modelFull.getTimeZone(), editorTimeZone, new PresenterTimeZone()));
            mBinder.add( new FieldListEditorRule(modelFull.getSkypeAccounts(), editorSkype, new PresenterSkype()));
            mBinder.add( new FieldListEditorRule(modelFull.getWebSites(), editorWebSite, new PresenterWebSite()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera permission is requested with this code, so only the first grant result
        // is checked; a denial does nothing.
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST);
            }
        }
    }

    /**
     * The keyboard is hidden before the list dialog opens; choice 0 opens the gallery picker, and
     * any other choice opens the camera after the permission check.
     */
    @OnClick(R.id.editorPersonAvatar)
    protected void onAvatarImageViewClick()
    {

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(personAvatar.getWindowToken(), 0);

        Utils.showListDialog(getActivity(), R.array.set_avatar_mod, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if( which==0 ){
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    startActivityForResult(Intent.createChooser(intent, "Select Image"),
                            SELECT_PHOTO_REQUEST);
                } else {
                    Context context = getActivity();
                    int hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission the camera opens later, from
                        // onRequestPermissionsResult, once the permission is granted.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
                    } else {
                        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST);
                    }
                }
            }
        });
    }

    /**
     * The picker starts at the stored birthday parsed in the app date format, or at today when
     * that parse gives null. The chosen date goes only into the editor, and the model gets it on
     * the next binder save.
     */
    @OnClick(R.id.editorBirthday)
    public void onBirthdayEditTextClick()
    {
        final Calendar calendar = Calendar.getInstance();
        Date date = UtilsDate.parseInAppDateFormat(getActivity(), modelFull.birthday());
        if (date != null) calendar.setTime(date);

        showDatePickerDialog(calendar,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        // Calendar months start at 0, so 5 March 1990 comes in as (1990, 2, 5) and
                        // is written as "1990.03.05"; the time of day left from getInstance does
                        // not reach the text.
                        c.set(year, monthOfYear, dayOfMonth);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                        editorBirthday.setText(sdf.format(c.getTime().getTime()));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the previous avatar stays.
        if(resultCode == Activity.RESULT_OK){

            switch (requestCode) {
                case SELECT_PHOTO_REQUEST:
                    if(data != null) {
                        try {
                            avatar = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TAKE_PHOTO_REQUEST:
                    avatar = (Bitmap)data.getExtras().get("data");
                    break;
            }

            if (avatar != null) {

                int imageWidth = avatar.getWidth();
                int imageHeight = avatar.getHeight();

                Bitmap cropedImage;
                // A landscape image keeps a square as tall as the image, starting at the x offset
                // from Utils.getBitmapCropStartPosition; a portrait image keeps a square as wide
                // as the image, at the matching y offset. For example a 640x480 photo gives a
                // 480x480 crop, which is then scaled to 320x320.
                if (imageWidth > imageHeight) {
                    int startCropPoint = Utils.getBitmapCropStartPosition(imageWidth, imageHeight);
                    cropedImage = Bitmap.createBitmap(avatar, startCropPoint, 0, imageHeight, imageHeight);
                } else if (imageHeight > imageWidth) {
                    int startCropPoint = Utils.getBitmapCropStartPosition(imageWidth, imageHeight);
                    cropedImage = Bitmap.createBitmap(avatar, 0, startCropPoint, imageWidth, imageWidth);
                } else {
                    cropedImage = Bitmap.createBitmap(avatar, 0, 0, imageWidth, imageHeight);
                }
                // With the filter flag false the scaling picks nearest pixels and does not smooth
                // them.
                avatar = Bitmap.createScaledBitmap(cropedImage, 320, 320, false);
                // Cropping a square or scaling a 320x320 crop can hand back the very bitmap it was
                // given (the new avatar, or the previous one that may be cached), so only a crop of
                // its own is recycled.
                if (cropedImage != avatar && imageWidth != imageHeight) cropedImage.recycle();

                setAvatar();
            }
        }
    }

    /**
     * With no photo a placeholder icon is shown; otherwise a corner radius of half the width makes
     * a square bitmap round.
     */
    private void setAvatar(){
        if (avatar == null) {
            personAvatar.setImageResource(R.drawable.ic_avatar_dark);
        } else {
            RoundedBitmapDrawable avatarLayer = RoundedBitmapDrawableFactory.create(getResources(), avatar);
            avatarLayer.setCornerRadius(avatar.getWidth()/2);
            personAvatar.setImageDrawable(avatarLayer);
        }
    }

    /**
     * DatePickerDialog takes the month starting at 0, which is the same count Calendar.MONTH
     * gives.
     */
    private void showDatePickerDialog(Calendar setupDate, DatePickerDialog.OnDateSetListener l) {
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), l,
                setupDate.get(Calendar.YEAR),
                setupDate.get(Calendar.MONTH),
                setupDate.get(Calendar.DAY_OF_MONTH));

        dpd.show();
    }

    /**
     * Nothing is deleted until the user confirms; "no" only closes the dialog.
     */
    @OnClick(R.id.removeContact)
    protected void removeContact(final View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setMessage(R.string.remove_contact_alert);

        builder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // Remote removal runs only when the full model has a uid; the contactLookup row
                // found by that uid goes with it.
                if (!TextUtils.isEmpty(modelFull.uid())) {
                    UtilsFirebase.removeContact(modelBasic);
                    DbInterface.getInstance(getActivity()).deleteRows("contactLookup",
                            DbContract.ContactLookup.SERVER_ID + "=?", new String[]{modelBasic.uid()});
                }

                // A non-null cv() carries the local row; its "_id" removes the device contact.
                if (modelBasic.cv() != null) {
                    Utils.removeContact(getContext(), modelBasic.cv().getAsLong("_id"));
                }

                // The caller gets RESULT_OK with "removed_status" set to true, so it can tell a
                // removal from a normal finish.
                Intent result = new Intent();
                result.putExtra("removed_status", true);
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });
        builder.setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
