package app.caldalia.crm.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.fields.ModelFieldEmail;
import app.caldalia.crm.android.models.fields.ModelFieldPhone;
import app.caldalia.crm.android.pages.contacts.ContactSelectDialogFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helpers that start call, SMS and email actions for a contact and record them as pending events.
 */
public class UtilsEvent implements AppKeys
{

    /**
     * Call contact of inner reasons. This method check how many phones user have. Depends on count
     * process call in different techniques
     *
     * @param activity               app activity
     * @param model                  basic contact model
     * @param modelFull              full contact model
     * @param product                active product model
     * @param container              parent view for error snackbar
     */
    public static void callUser(AppCompatActivity activity, ModelContactBasic model, ModelContactFull modelFull,
                                ModelProduct product, View container)
    {
        // With no phones a snackbar is shown. With exactly one phone the call starts directly.
        // With several phones a selection dialog opens.
        if (modelFull.getPhones().size() == 0)
        {
            Snackbar.make(container, R.string.label_no_phones, Snackbar.LENGTH_SHORT).show();
        }
        else
        {
            if (modelFull.getPhones().size() == 1)
            {
                doCall(activity, model, product, modelFull.getPhones().values().iterator().next().getNumber());
            }
            else
            {
                Bundle args = new Bundle();
                args.putParcelable("model", model);
                args.putParcelable("modelFull", modelFull);
                args.putParcelable("product", product);
                // The value stored in holder_pressed is the same one doCall passes as the pending
                // event type.
                args.putInt("holder_pressed", 3);
                DialogFragment dialogFragment = new ContactSelectDialogFragment();
                dialogFragment.setArguments(args);
                dialogFragment.show(activity.getSupportFragmentManager(), "CONTACT_SELECT_DIALOG_FRAGMENT");
            }
        }
    }

    /**
     * Initiate SMS sending. If user has no phones shows error snackbar, otherwise
     * opens phone selection dialog
     *
     * @param activity               app activity
     * @param model                  basic contact model
     * @param modelFull              full contact model
     * @param product                active product model
     * @param container              parent view for error snackbar
     */
    public static void sendMessage(AppCompatActivity activity, ModelContactBasic model, ModelContactFull modelFull,
                                   ModelProduct product, View container)
    {
        if (modelFull.getPhones().size() == 0)
        {
            Snackbar.make(container, R.string.label_no_phones, Snackbar.LENGTH_SHORT).show();
        }
        else
        {
            // The selection dialog always opens here, even for a single phone, unlike callUser.
            Bundle args = new Bundle();
            args.putParcelable("model", model);
            args.putParcelable("modelFull", modelFull);
            args.putParcelable("product", product);
            // This is the same value sendMessage(Activity, ...) records as the pending event type.
            args.putInt("holder_pressed", 6);
            DialogFragment dialogFragment = new ContactSelectDialogFragment();
            dialogFragment.setArguments(args);
            dialogFragment.show(activity.getSupportFragmentManager(), "CONTACT_SELECT_DIALOG_FRAGMENT");
        }

    }


    /**
     * Initiate send email. If user has no emails shows error snackbar, otherwise
     * opens email selection dialog
     *
     * @param activity               app activity
     * @param model                  basic contact model
     * @param modelFull              full contact model
     * @param product                active product model
     * @param container              parent view for error snackbar
     */
    public static void sendEmail(AppCompatActivity activity, ModelContactBasic model, ModelContactFull modelFull,
                                 ModelProduct product, View container)
    {
        if (modelFull.getEmails().size() == 0)
        {
            Snackbar.make(container, R.string.label_no_emails, Snackbar.LENGTH_SHORT).show();
        }
        else
        {
            Bundle args = new Bundle();
            args.putParcelable("model", model);
            args.putParcelable("modelFull", modelFull);
            args.putParcelable("product", product);
            // This is the same value sendEmail(Activity, ...) records as the pending event type.
            args.putInt("holder_pressed", 4);
            DialogFragment dialogFragment = new ContactSelectDialogFragment();
            dialogFragment.setArguments(args);
            dialogFragment.show(activity.getSupportFragmentManager(), "CONTACT_SELECT_DIALOG_FRAGMENT");
        }
    }


    /**
     * Do call action. Add event as pending and trigger call intent
     *
     * @param activity               app activity
     * @param model                  basic contact model
     * @param product                active product model
     * @param number                 number to call
     */
    public static void doCall(Activity activity, ModelContactBasic model, ModelProduct product, String number)
    {
        DbInterface db = DbInterface.getInstance(activity);

        String defaultNote = String.format(activity.getString(R.string.note_default_call_template), number);
        // The pending event is stored before the dialer starts, so it already exists when the user
        // returns. processPendingEvents then picks it up.
        db.insertPendingEvent(model.uid(), product.uid(), model.getStageInProduct(product).uid(), defaultNote,
                3);

        // get call intent and start activity
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        Intent i = Intent.createChooser(intent, activity.getString(R.string.label_app_for_call));
        activity.startActivity(i);
    }



    /**
     * Sending SMS message, add pending event to db and start sms application
     *
     * @param activity               app activity
     * @param model                  basic contact model
     * @param product                active product model
     * @param phone                  number to sms
     * @param template               sms text
     */
    public static void sendMessage(Activity activity, ModelContactBasic model, ModelProduct product,
                                   String phone, String template)
    {
        DbInterface db = DbInterface.getInstance(activity);

        String defaultNote = activity.getString(R.string.note_default_sms_template, phone);
        db.insertPendingEvent(model.uid(), product.uid(), model.getStageInProduct(product).uid(),
                defaultNote, 6);

        // get sms intent and start activity
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + phone));
        // "sms_body" is the extra that SMS apps read to prefill the message text.
        intent.putExtra("sms_body", template);
        Intent i = Intent.createChooser(intent, activity.getString(R.string.label_app_for_message));
        activity.startActivity(i);
    }

    /**
     * Sending an Email, add pending event to db and start email application
     *
     * @param activity               app activity
     * @param model                  basic contact model
     * @param product                active product model
     * @param mail                   email to send
     * @param subject                email subject
     * @param template               email text
     */
    public static void sendEmail(Activity activity, ModelContactBasic model, ModelProduct product,
                                 String mail, @Nullable String subject, String template)
    {
        // A null subject becomes "", so the subject extra is never null.
        if (subject == null)
            subject = "";
        DbInterface db = DbInterface.getInstance(activity);

        String defaultNote = activity.getString(R.string.note_default_email_template, mail);
        // When a subject is present, it is prepended to the note with ";;" as a separator, for
        // example "Offer;;" followed by the default note.
        if (!TextUtils.isEmpty(subject))
            defaultNote = subject + ";;" + defaultNote;
        db.insertPendingEvent(model.uid(), product.uid(), model.getStageInProduct(product).uid(),
                defaultNote, 4);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        emailIntent.putExtra(Intent.EXTRA_TEXT, template);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Processes pending event. In db can be only one pending event. If exists get it and
     * delete all pending events from db.
     *
     * @param activity               app activity
     */
    public static ContentValues processPendingEvents(Activity activity)
    {
        DbInterface db = DbInterface.getInstance(activity);

        ArrayList<ContentValues> pendingEvents = db.getPendingEvents();
        ContentValues values = null;
        // Only the first pending event is returned, but every row in pendingEvent is deleted. An
        // empty table returns null.
        if (pendingEvents.size() != 0)
        {
            values = pendingEvents.get(0);
            db.deleteRows("pendingEvent", null, null);
        }
        return values;
    }

    /**
     * Appends each email model and its address to the two lists in the same order, so indexes
     * match.
     */
    private static void getEmailsFromModel(ModelContactFull fullModel, ArrayList<String> emails, ArrayList<ModelFieldEmail> emailModel)
    {
        ModelFieldEmail model;
        Map<String, ModelFieldEmail> emailMap = fullModel.getEmails();
        for (String key : emailMap.keySet())
        {
            model = emailMap.get(key);
            emailModel.add(model);
            emails.add(model.getAddress());
        }
    }

    /**
     * Appends each phone model and its number to the two lists in the same order, so indexes
     * match.
     */
    private static void getPhonesFromModel(ModelContactFull fullModel, ArrayList<String> phones, ArrayList<ModelFieldPhone> phoneModel)
    {
        ModelFieldPhone model;
        Map<String, ModelFieldPhone> phoneMap = fullModel.getPhones();
        for (String key : phoneMap.keySet())
        {
            model = phoneMap.get(key);
            phoneModel.add(model);
            phones.add(model.getNumber());
        }
    }

    /**
     * Looks in the call log for a non-zero call to one of the phones made after the given time
     *
     * @return call duration in milliseconds, or -1 if no such call was found
     */
    public static long checkCall(Context c, Map<String, ModelFieldPhone> phoneMap, long time)
    {

        ArrayList<String> phones = new ArrayList<>();
        for (ModelFieldPhone model : phoneMap.values())
            phones.add(model.getNumber());

        int durationIndex, numberIndex;
        String phNumber, callDuration;
        // With no phones to match, the method returns without touching the call log.
        if (phones.size() == 0)
        {
            return -1;
        }

        // Querying the call log without READ_CALL_LOG throws a SecurityException, so a missing
        // grant simply reports no call.
        if (ActivityCompat.checkSelfPermission(c, Manifest.permission.READ_CALL_LOG) != PackageManager
                .PERMISSION_GRANTED)
        {
            return -1;
        }
        Cursor cursor = c.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                null, "date>?", new String[]{String.valueOf(time)}, null);

        if (cursor != null)
        {
            numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
            while (cursor.moveToNext())
            {
                phNumber = cursor.getString(numberIndex);
                callDuration = cursor.getString(durationIndex);
                // Numbers must match the stored string exactly, so differently formatted numbers
                // do not match. A duration of "0" means no conversation took place and is skipped.
                if (phones.contains(phNumber) && !TextUtils.equals(callDuration, "0"))
                {
                    cursor.close();
                    try
                    {
                        // The call log stores duration in seconds. The first matching row is
                        // returned, and the cursor is already closed at this point. The dialog
                        // formats milliseconds, so the seconds are converted.
                        return Long.parseLong(callDuration) * 1000;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return -1;
                    }
                }
            }
            cursor.close();
            return -1;
        }
        return -1;
    }
}
