/*
 * Converts Firebase DataSnapshot records into the app's model objects, one static method per
 * record kind. Each method creates a fresh model, sets its uid from the snapshot key, then reads
 * each child field in its own try/catch. A missing or unconvertible field therefore skips only
 * that field and never stops the rest from being read. Fields that are skipped keep whatever
 * default the model constructor gives them, except for the few that receive an explicit fallback
 * in their catch block. The methods share no state and may be called in any order.
 */
package app.caldalia.crm.android.utils;

import android.provider.CallLog;
import android.text.TextUtils;

import app.caldalia.crm.android.models.Contact;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.models.ModelTemplate;
import app.caldalia.crm.android.models.fields.ModelFieldAddress;
import app.caldalia.crm.android.models.fields.ModelFieldEmail;
import app.caldalia.crm.android.models.fields.ModelFieldPhone;
import app.caldalia.crm.android.models.fields.ModelFieldSkype;
import app.caldalia.crm.android.models.fields.ModelFieldTimeZone;
import app.caldalia.crm.android.models.fields.ModelFieldWebSite;

import com.firebase.client.DataSnapshot;

import java.util.HashMap;

public class ParseUtils {

    /**
     * Unlike the other parsers, a failed field here is reported through printStackTrace instead of
     * being ignored silently.
     */
    public static ModelTemplate parseTemplate(DataSnapshot snapshot) {
        ModelTemplate model = new ModelTemplate();
        model.setUid(snapshot.getKey());

        try {
            String text = snapshot.child("text").getValue(String.class);
            model.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing "type" child yields a null Integer, and unboxing it into the int throws
        // NullPointerException, so setType is not called.
        try {
            int type = snapshot.child("type").getValue(Integer.class);
            model.setType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String title = snapshot.child("title").getValue(String.class);
            model.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Empty or missing names and company are not written, so the model keeps its own default
     * rather than receiving an empty string.
     */
    public static ModelContactBasic parseContactBasic(DataSnapshot snapshot) {
        ModelContactBasic model = new ModelContactBasic();
        model.setUid(snapshot.getKey());

        try {
            String firstName = snapshot.child("firstName").getValue(String.class);
            if (!TextUtils.isEmpty(firstName)) {
                model.setFirstName(firstName);
            }
        } catch (Exception e) {
        }

        try {
            String lastName = snapshot.child("lastName").getValue(String.class);
            if (!TextUtils.isEmpty(lastName)) {
                model.setLastName(lastName);
            }
        } catch (Exception e) {
        }

        // The map is assigned only after the whole loop finishes, so an exception on any child
        // drops the entire map and leaves model.productStages untouched. Children whose value is
        // null or empty are left out; for example, children a="s1" and b="" give the map {a=s1}.
        try {
            HashMap<String, String> productStages = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("productStages").getChildren()) {
                String stageId = snap.getValue(String.class);
                if (!TextUtils.isEmpty(stageId)) {
                    productStages.put(snap.getKey(), stageId);
                }
            }
            model.productStages = productStages;
        } catch (Exception e) {
        }

        // A missing or unreadable count is stored as an explicit 0 rather than left at the model
        // default.
        try {
            int numberOfCalls = snapshot.child("numberOfCalls").getValue(Integer.class);
            model.setNumberOfCalls(numberOfCalls);
        } catch (Exception e) {
            model.setNumberOfCalls(0);
        }

        // Unlike lastEventTimeStamp below, this value gets no fallback; a missing value fails on
        // unboxing and the setter is skipped.
        try {
            long stageSelectedTime = snapshot.child("stageSelectedTimeStamp").getValue(Long.class);
            model.setStageSelectedTimeStamp(stageSelectedTime);
        } catch (Exception e) {
        }

        try {
            String org = snapshot.child("company").getValue(String.class);
            if (!TextUtils.isEmpty(org)) {
                model.setCompany(org);
            }
        } catch (Exception e) {
        }

        // A missing or unreadable timestamp is stored as 0.
        try {
            long lastEventTime = snapshot.child("lastEventTimeStamp").getValue(Long.class);
            model.setLastEventTimeStamp(lastEventTime);
        } catch (Exception e) {
            model.setLastEventTimeStamp(0);
        }

        return model;
    }

    /**
     * Each keyed collection follows the same pattern: a map is built from the children, with null
     * values skipped, and it is assigned to the model only if every child converted. A failure
     * inside one collection discards only that collection.
     */
    public static ModelContactFull parseModelFull(DataSnapshot snapshot) {
        ModelContactFull model = new ModelContactFull();
        model.setUid(snapshot.getKey());

        try {
            HashMap<String, ModelFieldPhone> phones = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("phones").getChildren()) {
                ModelFieldPhone phone = snap.getValue(ModelFieldPhone.class);
                if (phone != null) {
                    phones.put(snap.getKey(), phone);
                }
            }
            model.phones = phones;
        } catch (Exception e) {
        }

        try {
            HashMap<String, ModelFieldEmail> emails = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("emails").getChildren()) {
                ModelFieldEmail email = snap.getValue(ModelFieldEmail.class);
                if (email != null) {
                    emails.put(snap.getKey(), email);
                }
            }
            model.emails = emails;
        } catch (Exception e) {
        }

        // Birthdays are added one at a time through addBirthday, so if a later child throws, the
        // entries added before it remain on the model.
        try {
            for (DataSnapshot snap : snapshot.child("birthday").getChildren()) {
                String birthday = snap.getValue(String.class);
                if (!TextUtils.isEmpty(birthday)) {
                    model.addBirthday(snap.getKey(), birthday);
                }
            }
        } catch (Exception e) {
        }

        try {
            HashMap<String, ModelFieldAddress> addresses = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("addresses").getChildren()) {
                ModelFieldAddress address = snap.getValue(ModelFieldAddress.class);
                if (address != null) {
                    addresses.put(snap.getKey(), address);
                }
            }
            model.addresses = addresses;
        } catch (Exception e) {
        }

        try {
            HashMap<String, ModelFieldTimeZone> timeZone = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("timeZone").getChildren()) {
                ModelFieldTimeZone time = snap.getValue(ModelFieldTimeZone.class);
                if (time != null) {
                    timeZone.put(snap.getKey(), time);
                }
            }
            model.timeZone = timeZone;
        } catch (Exception e) {
        }

        try {
            HashMap<String, ModelFieldSkype> skypeAccounts = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("skypeAccounts").getChildren()) {
                ModelFieldSkype skype = snap.getValue(ModelFieldSkype.class);
                if (skype != null) {
                    skypeAccounts.put(snap.getKey(), skype);
                }
            }
            model.skypeAccounts = skypeAccounts;
        } catch (Exception e) {
        }

        try {
            HashMap<String, ModelFieldWebSite> webSites = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("webSites").getChildren()) {
                ModelFieldWebSite webSite = snap.getValue(ModelFieldWebSite.class);
                if (webSite != null) {
                    webSites.put(snap.getKey(), webSite);
                }
            }
            model.webSites = webSites;
        } catch (Exception e) {
        }

        // The keys here must be decimal integers: Integer.valueOf throws NumberFormatException
        // otherwise. For example, keys "1", "2" and "x" leave model.other unassigned. Null values
        // are skipped, but empty strings are kept, unlike the birthday check.
        try {
            HashMap<Integer, String> other = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("other").getChildren()) {
                String data = snap.getValue(String.class);
                if (data != null) {
                    other.put(Integer.valueOf(snap.getKey()), data);
                }
            }
            model.other = other;
        } catch (Exception e) {
        }

        return model;
    }

    /**
     * Only the type field receives a fallback; every other field that fails to read is simply left
     * as the model default.
     */
    public static ModelEvent parseModelEvent(DataSnapshot snapshot) {
        ModelEvent model = new ModelEvent();
        model.setUid(snapshot.getKey());

        try {
            Long duration = snapshot.child("duration").getValue(Long.class);
            model.setDuration(duration);
        } catch (Exception e) {
        }

        try {
            model.type = snapshot.child("type").getValue(Long.class);
        } catch (Exception e) {
            // If reading "type" throws, the event is treated as an Android call-log missed call.
            model.type = CallLog.Calls.MISSED_TYPE;
        }

        try {
            model.timestamp = snapshot.child("timestamp").getValue(Long.class);
        } catch (Exception e) {
        }

        try {
            model.contactUid = snapshot.child("contactUid").getValue(String.class);
        } catch (Exception e) {
        }

        try {
            model.productUid = snapshot.child("productUid").getValue(String.class);
        } catch (Exception e) {
        }

        try {
            model.stageUid = snapshot.child("stageUid").getValue(String.class);
        } catch (Exception e) {
        }
        try {
            model.note = snapshot.child("note").getValue(String.class);
        } catch (Exception e) {
        }

        return model;
    }

    /**
     * Stages and lost stages are read independently, so a bad child in one map does not affect the
     * other.
     */
    public static ModelProduct parseModelProduct(DataSnapshot snapshot) {
        ModelProduct model = new ModelProduct();
        model.setUid(snapshot.getKey());

        try {
            model.title = snapshot.child("title").getValue(String.class);
        } catch (Exception e) {
        }

        try {
            HashMap<String, ModelStage> stages = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("stages").getChildren()) {
                ModelStage stage = snap.getValue(ModelStage.class);
                if (stage != null) {
                    stages.put(snap.getKey(), stage);
                }
            }
            model.stages = stages;
        } catch (Exception e) {
        }

        try {
            HashMap<String, ModelStage> lostStages = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("lostStages").getChildren()) {
                ModelStage stage = snap.getValue(ModelStage.class);
                if (stage != null) {
                    lostStages.put(snap.getKey(), stage);
                }
            }
            model.lostStages = lostStages;
        } catch (Exception e) {
        }

        return model;
    }

    /**
     * The three int fields (fromStatus, result, toStatus) unbox their Integer values, so a missing
     * child throws and that setter is skipped. The string fields are passed through as read,
     * including null when the child is absent.
     */
    public static ModelSharing parseSharing(DataSnapshot snapshot) {
        ModelSharing model = new ModelSharing();
        model.setUid(snapshot.getKey());

        try {
            String comment = snapshot.child("comment").getValue(String.class);
            model.setComment(comment);
        } catch (Exception e) {
        }

        try {
            String from = snapshot.child("from").getValue(String.class);
            model.setFrom(from);
        } catch (Exception e) {
        }

        try {
            String fromEmail = snapshot.child("fromEmail").getValue(String.class);
            model.setFromEmail(fromEmail);
        } catch (Exception e) {
        }

        // The contact map is passed to setFromContacts only when every child converts, with null
        // children skipped.
        try {
            HashMap<String, Contact> fromContacts = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("fromContacts").getChildren()) {
                Contact contact = snap.getValue(Contact.class);
                if (contact != null) {
                    fromContacts.put(snap.getKey(), contact);
                }
            }
            model.setFromContacts(fromContacts);
        } catch (Exception e) {
        }

        try {
            HashMap<String, Contact> toContacts = new HashMap<>();
            for (DataSnapshot snap : snapshot.child("toContacts").getChildren()) {
                Contact contact = snap.getValue(Contact.class);
                if (contact != null) {
                    toContacts.put(snap.getKey(), contact);
                }
            }
            model.setToContacts(toContacts);
        } catch (Exception e) {
        }

        try {
            int fromStatus = snapshot.child("fromStatus").getValue(Integer.class);
            model.setFromStatus(fromStatus);
        } catch (Exception e) {
        }

        try {
            String name = snapshot.child("name").getValue(String.class);
            model.setName(name);
        } catch (Exception e) {
        }

        try {
            int result = snapshot.child("result").getValue(Integer.class);
            model.setResult(result);
        } catch (Exception e) {
        }

        try {
            String to = snapshot.child("to").getValue(String.class);
            model.setTo(to);
        } catch (Exception e) {
        }

        try {
            String email = snapshot.child("toEmail").getValue(String.class);
            model.setToEmail(email);
        } catch (Exception e) {
        }

        try {
            int status = snapshot.child("toStatus").getValue(Integer.class);
            model.setToStatus(status);
        } catch (Exception e) {
        }

        return model;
    }
}
