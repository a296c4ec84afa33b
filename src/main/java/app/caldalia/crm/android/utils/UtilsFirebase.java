/*
 * Reads and writes the app's Firebase data through static helpers: products, contacts with their
 * details and thumbnails, events, settings, sharing records, user alerts and templates. Every path
 * is built from the roots that the application object returns via getRef, getSharingRef and
 * getUserAlertsRef. Reads register one-shot listeners and pass parsed models to a Callback.
 * Cancellations are ignored, so a failed read simply never calls back. Writes are fire-and-forget
 * setValue or removeValue calls, and new records take their uid either from a push() key or from
 * the app's generated uid.
 */
package app.caldalia.crm.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.constants.FirebaseConst;
import app.caldalia.crm.android.constants.SortConst;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.models.ModelTemplate;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilsFirebase implements FirebaseConst, SortConst {

    public static Firebase getRef() {return CaldaliaCrmApp.getInstance().getFirebaseRef(); }

    public static Firebase getSharingRef () {return CaldaliaCrmApp.getInstance().getFirebaseSharingRef();}

    public static Firebase getUserAlertsRef () {return CaldaliaCrmApp.getInstance().getUserAlertsRef();}

    /**
     * Templates sit under settings/templates of the main root, so a setValue on the settings node
     * also replaces this child with whatever the settings model holds.
     */
    public static Firebase getTemplatesRef () {return CaldaliaCrmApp.getInstance().getFirebaseRef().child("settings").child("templates");}

    /**
     * Loads the product whose id is stored under activeProduct in AppStatusPrefs. Nothing happens
     * when the root is null or the product does not parse, so the callback is only reached with a
     * non-null product.
     */
    public static void getActiveProduct(Activity context, final Callback<ModelProduct> callback) {
        AppStatusPrefs prefs = AppStatusPrefs.getInstance(context);
        Firebase ref = getRef();
        if (ref != null) {
            final String productId = prefs.getString("activeProduct");
            Firebase productRef = ref.child("products").child(productId);
            productRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    ModelProduct product = ParseUtils.parseModelProduct(snapshot);
                    if (product != null) {
                        product.setUid(productId);
                        // Stages are stored as maps keyed by their ids, so each key is copied into
                        // its stage's uid; the lostStages loop below does the same.
                        for (String key : product.stages.keySet()) {
                            product.stages.get(key).setUid(key);
                        }
                        for (String key : product.lostStages.keySet()) {
                            product.lostStages.get(key).setUid(key);
                        }
                        callback.onCompletion(product);
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }
    }

    /**
     * The callback fires only when parsing yields a model; any exception during parsing or inside
     * the callback is printed and swallowed.
     */
    public static void getContactBasic (String uid, final Callback<ModelContactBasic> callback) {
        getRef().child("contacts").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        ModelContactBasic model = null;
                        try {
                            model = ParseUtils.parseContactBasic(snapshot);
                            if (model != null) {
                                model.setUid(uid);
                                callback.onCompletion(model);
                            }
                        } catch (Exception e) {e.printStackTrace();}
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
    }

    public static void getContactBirthday (String uid, final Callback<String> callback) {
        getRef().child("contactDetails").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        try {
                            // Expects contactDetails/uid to hold a map whose birthday child is
                            // itself a map, and takes the first value its iterator yields. A
                            // missing node, a missing or non-map birthday, or an empty birthday
                            // map throws here, and the callback is skipped silently.
                            HashMap map = (HashMap) snapshot.getValue();
                            String birthday = ((HashMap) map.get("birthday")).values().iterator().next().toString();
                            callback.onCompletion(birthday);

                        } catch (Exception ex) {}
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {}
                });
    }

    /**
     * Same flow as getContactBasic, but reads the contactDetails node.
     */
    public static void getContactFull (String uid, final Callback<ModelContactFull> callback) {
        getRef().child("contactDetails").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        ModelContactFull model = null;
                        try {
                            model = ParseUtils.parseModelFull(snapshot);
                            if (model != null) {
                                model.setUid(uid);
                                callback.onCompletion(model);
                            }
                        } catch (Exception e) {e.printStackTrace();}
                    }
                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
    }

    //Save new contact or update existing one
    public static void insertUpdateContact (Activity c, ModelContactBasic basic,
                                            ModelContactFull full, ModelProduct product) {
        // Order matters: the uid is settled first, with a new push key for a new contact, and only
        // then are the thumbnail and details written under that uid.
        Firebase ref = getRef();
        Firebase fb = ref.child("contacts");
        String thumb = ContactPhotos.getInstance(c).getPhotoAsString(basic);
        if (TextUtils.isEmpty(basic.uid())) {
            // push() creates the key on the client, so getKey returns it right away without
            // waiting for the write.
            Firebase result = fb.push();
            // A new contact is placed on the product's first stage before the write, so the stored
            // record already carries it; product must be non-null on this path.
            basic.setStageInProduct(product, product.firstStage());
            result.setValue(basic);
            String key = result.getKey();
            // The uid is set on the in-memory model only after setValue has been issued.
            basic.setUid(key);
            String lookupId = basic.lookupId();
            // The local lookup row links the new key to the contact's lookup id, and is only
            // recorded when a contact is created.
            if (!TextUtils.isEmpty(lookupId)) {
                DbInterface db = DbInterface.getInstance(c);
                db.insertContactLookup(key, lookupId);
            }
        }
        else
            fb.child(basic.uid()).setValue(basic);

        // A null thumbnail leaves any stored one untouched; otherwise it is written and the photo
        // cache is refreshed.
        if (thumb != null) {
            ref.child("contactThumbs").child(basic.uid()).setValue(thumb);
            ContactPhotos.getInstance(c).updateCache(basic);
        }

        if (full != null) {
            ref.child("contactDetails").child(basic.uid()).setValue(full);
            // full receives the uid after its write, mirroring what happens to the basic model.
            full.setUid(basic.uid());
        }
    }

    //Insert update ModelBasicContact
    public static void insertUpdateBasicContact (ModelContactBasic modelBasic) {
        Firebase ref = getRef();
        // Here a new uid comes from the app's generator rather than from a push key, and it is set
        // before the write.
        if (TextUtils.isEmpty(modelBasic.uid())) {
            String uid = CaldaliaCrmApp.getInstance().generateUid();
            modelBasic.setUid(uid);
        }
        ref.child("contacts").child(modelBasic.uid()).setValue(modelBasic);
    }

    //Remove ModelBasicContact
    public static void removeContact (ModelContactBasic modelBasic) {
        Firebase ref = getRef().child("contacts");
        // Only the contacts entry is deleted; contactThumbs and contactDetails under the same uid
        // are left as they are.
        ref.child(modelBasic.uid()).removeValue();
    }

    //Update only avatar in existed contact
    public static void insertUpdateAvatar (ModelContactBasic basic, Context c) {
        if (basic != null && c != null) {
            Firebase ref = getRef();
            String thumb = ContactPhotos.getInstance(c).getPhotoAsString(basic);
            // An empty thumbnail or a contact without a uid makes this a no-op, so a contact that
            // has not been saved gets no avatar.
            if (!TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(basic.uid())) {
                ref.child("contactThumbs").child(basic.uid()).setValue(thumb);
                ContactPhotos.getInstance(c).updateCache(basic);
            }
        }
    }

    //Update only full model for contact
    public static void insertUpdateContact (ModelContactFull model) {
        Firebase ref = getRef();
        if (TextUtils.isEmpty(model.uid())) {
            // A new details record gets a push key and takes it as its uid before the write.
            Firebase res = ref.child("contactDetails").push();
            model.setUid(res.getKey());
            res.setValue(model);

        } else
            ref.child("contactDetails").child(model.uid()).setValue(model);
    }

    //Insert new Event object
    public static void insertEvent (ModelEvent me) {
        // The push key is assigned to me after the write is issued.
        Firebase fb = getRef().child("events").push();
        fb.setValue(me);
        me.setUid(fb.getKey());
    }

    /**
     * Values come out in ascending key order (String natural order): for example {"b": 2, "a": 1}
     * gives [1, 2]. Null values are kept, and an empty map gives an empty list.
     */
    public static <T> List<T> mapToArray (Map<String, T> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        List<T> list = new ArrayList<>();
        for (int i = 0, l = keys.size(); i < l; i++) {
            list.add(map.get(keys.get(i)));
        }
        return list;
    }

    public static void getEvents (Callback<List<ModelEvent>> callback) {
        // The query keeps the 100 events with the largest timestamp. Children arrive in ascending
        // order, and inserting each one at index 0 turns the list newest-first.
        Query fb = getRef().child("events").limitToLast(100)
                .orderByChild("timestamp");
        fb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<ModelEvent> list = new ArrayList<>();
                if (snapshot.exists()) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        ModelEvent e = ParseUtils.parseModelEvent(child);
                        e.setUid(child.getKey());
                        list.add(0, e);
                    }
                }
                // Called even when nothing matches, with an empty list.
                callback.onCompletion(list);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    public static void getEventsWithType (int type, Callback<List<ModelEvent>> callback) {
        // Only events whose type equals the argument match, up to the last 100 in query order.
        // Because they all share one type, they are ordered by key, and insertion at index 0
        // reverses that order.
        Query fb = getRef().child("events").limitToLast(100)
                .orderByChild("type").equalTo(type);
        fb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<ModelEvent> list = new ArrayList<>();
                if (snapshot.exists()) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        ModelEvent e = ParseUtils.parseModelEvent(child);
                        e.setUid(child.getKey());
                        list.add(0, e);
                    }
                }
                callback.onCompletion(list);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    /**
     * Every event of one contact, newest first. An empty result still calls back with an empty
     * list.
     */
    public static void getEventsOfContact (String contactUid, final Callback<List<ModelEvent>> callback) {
        Query fb = getRef().child("events").orderByChild("contactUid").equalTo(contactUid);
        fb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<ModelEvent> list = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    list.add(ParseUtils.parseModelEvent(child));
                }
                Collections.sort(list, new Comparator<ModelEvent>() {
                    @Override
                    public int compare(ModelEvent lhs, ModelEvent rhs) {
                        // Sorts by timestamp, descending: with timestamps 5 and 9, the event with
                        // 9 comes first. Equal timestamps keep their relative order, since
                        // Collections.sort is stable.
                        return lhs.timestamp > rhs.timestamp ? -1 : (lhs.timestamp == rhs.timestamp ? 0 : 1);
                    }
                });
                callback.onCompletion(list);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    public static void removeEvent (ModelEvent me) {
        Firebase fb = getRef().child("events");
        fb.child(me.uid()).removeValue();
    }

    /**
     * Each event is removed by a separate write, so the deletions are not applied as one atomic
     * update.
     */
    public static void removeEvents (List<ModelEvent> list) {
        Firebase fb = getRef().child("events");
        for (ModelEvent me : list) {
            fb.child(me.uid()).removeValue();
        }
    }

    //settings
    public static void getCurrentSettings (final Callback<ModelSettings> callback) {
        Firebase fb = getRef().child("settings");
        fb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // There is no callback when the settings node is absent or callback is null; the
                // snapshot is mapped straight onto ModelSettings.
                if (snapshot.exists() && callback != null) {
                    ModelSettings settings = snapshot.getValue(ModelSettings.class);
                    callback.onCompletion(settings);
                }
            }
            @Override public void onCancelled(FirebaseError firebaseError) { }
        });
    }

    public static void updateStage (ModelProduct product) {
        Firebase fb = getRef().child("products").child(product.uid());
        // keepSynced keeps this product path mirrored in the local cache.
        fb.keepSynced(true);
        // The whole product node, stages included, is replaced with the given model.
        fb.setValue(product);
    }

    public static void insertUpdateSettings (ModelSettings settings) {
        // Replaces the entire settings node, the templates child included.
        getRef().child("settings").setValue(settings);
    }

    //Sharing
    public static void insertSharingContacts (ModelSharing mes) {
        Firebase fb = getSharingRef();
        // A new sharing record gets a push key, which is stored on the model after the write.
        if (TextUtils.isEmpty(mes.uid())) {
            Firebase newShare = fb.push();
            newShare.setValue(mes);
            mes.setUid(newShare.getKey());
        } else
            fb.child(mes.uid()).setValue(mes);
    }

    public static void getMySharing (String id, final Callback<List<ModelSharing>> callback) {
        //for both: from is user, to is user
        Firebase fb = getSharingRef();
        // Two independent queries run, one for records sent from id and one for records sent to
        // it; their results are never merged.
        Query fromQuery = fb.orderByChild("from").equalTo(id);
        Query toQuery = fb.orderByChild("to").equalTo(id);
        // callback can therefore fire twice, once for each query that finds something, and not at
        // all when neither does. A record whose from and to both equal id shows up in both lists.
        fromQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    List<ModelSharing> mes = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        ModelSharing model = ParseUtils.parseSharing(child);
                        model.setUid(child.getKey());
                        mes.add(model);
                    }
                    if (callback != null) {
                        callback.onCompletion(mes);
                    }
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
        toQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    List<ModelSharing> mes = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        ModelSharing model = ParseUtils.parseSharing(child);
                        model.setUid(child.getKey());
                        mes.add(model);
                    }
                    if (callback != null) {
                        callback.onCompletion(mes);
                    }
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    public static void makeUserAlert (String user) {
        Firebase fb = getUserAlertsRef();
        // Each alert appends a false value under incoming with its own push key.
        fb.child(user).child("incoming").push().setValue(false);
    }

    public static void removeAlert (Context c) {
        String myID = UserPrefs.getInstance(c).getString("firebaseUserId");
        Firebase fb = getUserAlertsRef();
        // Overwrites the whole incoming node with false, which drops every entry that
        // makeUserAlert pushed.
        fb.child(myID).child("incoming").setValue(false);
    }

    //templates
    public static void getTemplatesWithType (int type, final Callback<List<ModelTemplate>> callback) {
        Firebase fb = getTemplatesRef();
        // keepSynced keeps the templates mirrored in the local cache that this query reads from.
        fb.keepSynced(true);
        Query q = fb.orderByChild("type").equalTo(type);
        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // When no template has this type, no callback is made at all.
                if (snapshot.exists()) {
                    List<ModelTemplate> list = new ArrayList<>();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        ModelTemplate template = ParseUtils.parseTemplate(child);
                        // Templates of type 0 or with empty text are skipped; the rest are
                        // inserted at index 0, which reverses the snapshot order.
                        if (template.getType() == 0 || TextUtils.isEmpty(template.getText()))
                            continue;
                        list.add(0, template);
                    }
                    try {
                        // Exceptions thrown by the callback are caught here and printed.
                        callback.onCompletion(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override public void onCancelled(FirebaseError firebaseError) { }
        });
    }

    public static void addTemplate (ModelTemplate template) {
        Firebase fb = getTemplatesRef();
        fb.keepSynced(true);
        // Writes under the template's existing uid, so the template must already have a non-empty
        // one; a matching uid replaces the stored template.
        fb.child(template.uid()).setValue(template);
    }

    public static void removeTemplate (ModelTemplate template) {
        Firebase fb = getTemplatesRef().child(template.uid());
        fb.keepSynced(true);
        fb.removeValue();
    }

    /**
     * Receives the result of an asynchronous read; the helpers above call it only when their data
     * arrived and parsed.
     */
    public interface Callback <T> {
        public void onCompletion (T result);
    }

}
