/*
 * Shows one contact in a list row and reacts to taps on it. newInstance inflates the row, and the
 * constructor binds its views and keeps their context. setStageColors stores the current product
 * and stage table, and init then fills the row from a contact. setStageColors has to come first
 * because init reads the stored table. A tap on the avatar records the row position and sends a
 * broadcast. A tap on the row opens the editor or the contact view, depending on whether the
 * contact has a uid.
 */
package app.caldalia.crm.android.viewholders;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.editors.ContactEditActivity;
import app.caldalia.crm.android.editors.ContactViewActivity;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.ContactPhotos;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

public class ContactViewHolder extends RecyclerView.ViewHolder implements AppKeys {

    /**
     * A main-looper handler, used to start the scene transition 50 ms after the list begins
     * scrolling.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Context taken from the row view in the constructor; init uses it to fetch the contact photo.
     */
    Context c;

    @Bind(R.id.textTitle)
    TextView textTitle;

    @Bind(R.id.textSectionTitle)
    TextView textSectionTitle;

    @Bind(R.id.imageAvatar)
    ImageView imageAvatar;

    @Bind(R.id.viewBackground)
    View viewBackground;

    @Bind(R.id.additionalInfo)
    protected TextView additionalInfoTextView;

    /**
     * Contact and row position from the last init call, which both tap handlers read. product
     * comes from setStageColors and goes to the view activity.
     */
    ModelContactBasic model;
    ModelProduct product;
    int position;

    /**
     * Maps a stage key to its name and colour. firstStage is the key used when the contact has no
     * matching stage.
     */
    Map<String, Pair<String, Integer>> stageMap;
    String firstStage;

    public static ContactViewHolder newInstance(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ContactViewHolder(inflater.inflate(R.layout.listitem_contact_item, viewGroup, false));
    }

    public ContactViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
        this.c = itemView.getContext();
    }

    @OnClick(R.id.imageAvatar)
    protected void avatarClick(View v) {
        Context c = v.getContext();
        // The position goes to user prefs before the broadcast is sent. Only receivers holding the
        // app's broadcast permission get the broadcast.
        UserPrefs.getInstance(c).setAvatarPos(position);
        c.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_SET_AVATAR"), AppActions.PERMISSION_BROADCAST);
    }

    @OnClick(R.id.buttonSelect)
    protected void onItemPress(View v) {
        // The cast assumes the row was inflated with an Activity context.
        final Activity activity = (Activity) v.getContext();
        // A contact without a uid gets a full model loaded by its "_id" row value and opens in
        // ContactEditActivity. A contact with a uid opens in ContactViewActivity.
        if (TextUtils.isEmpty(model.uid())) {
            ModelContactFull modelFull = new ModelContactFull(v.getContext().getApplicationContext(), model.cv().getAsLong("_id"));
            modelFull.setUid(model.uid());
            Intent intent = new Intent(activity, ContactEditActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("modelFull", modelFull);
            activity.startActivity(intent);
        } else {
            final Intent intent = new Intent(activity, ContactViewActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("product", product);
            // Scene transitions need API 21; older devices start the view activity without one.
            if (Build.VERSION.SDK_INT >= 21) {
                // check for recycler view
                View recyclerView = activity.findViewById(R.id.list);
                // When a RecyclerView with id list is found, it scrolls to this row and the
                // transition starts 50 ms later on the main thread. Otherwise the transition
                // starts at once.
                if (recyclerView != null && recyclerView instanceof RecyclerView) {
                    ((RecyclerView) recyclerView).smoothScrollToPosition(position);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        @TargetApi(21)
                        public void run() {
                            // The avatar and background are paired with their transition names so
                            // the started activity can animate matching views into place.
                            Bundle options = ActivityOptions.makeSceneTransitionAnimation(activity,
                                    new Pair<View, String>(imageAvatar, imageAvatar.getTransitionName()),
                                    new Pair<View, String>(viewBackground, viewBackground.getTransitionName())
                            ).toBundle();
                            activity.startActivity(intent, options);
                        }
                    }, 50);
                } else {
                    Bundle options = ActivityOptions.makeSceneTransitionAnimation(activity,
                            new Pair<View, String>(imageAvatar, imageAvatar.getTransitionName()),
                            new Pair<View, String>(viewBackground, viewBackground.getTransitionName())
                    ).toBundle();
                    activity.startActivity(intent, options);
                }
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public void setStageColors(ModelProduct product, Map<String, Pair<String, Integer>> stageMap, String firstStage) {
        this.product = product;
        this.stageMap = stageMap;
        this.firstStage = firstStage;
    }

    public void init(ModelContactBasic model, int position) {
        this.model = model;
        this.position = position;
        textTitle.setText(model.displayName());

        // Stage lookup runs only when the stage table is non-empty. Otherwise the background
        // colour and the extra info line are left as they were.
        if (stageMap != null && stageMap.size() != 0) {
            Integer color = null;
            String name = null;
            // The lookup goes from product uid to the contact's stage key for that product, then
            // from stage key to name and colour. With no product, the contact's stages are
            // searched under a null key.
            String currentProductId = product != null ? product.uid() : null;
            if (model.getProductStages().containsKey(currentProductId)) {
                String key = model.getProductStages().get(currentProductId);
                if (stageMap.containsKey(key)) {
                    color = stageMap.get(key).second;
                    name = stageMap.get(key).first;
                }
            }

            // Colour and name fall back separately to the first stage, so firstStage must be a key
            // of stageMap.
            if (color == null) {
                color = stageMap.get(firstStage).second;
            }
            // OR-ing in 0xff000000 forces full opacity, so a stored colour 0x3366cc becomes
            // 0xff3366cc.
            viewBackground.setBackgroundColor(color | 0xff000000);


            if (name == null) {
                name = stageMap.get(firstStage).first;
            }
            setAdditionalInfo(name);
        }

        Bitmap bitmap = ContactPhotos.getInstance(c).getPhoto(model);
        // Without a photo the default avatar icon is shown. With one, a corner radius of half the
        // width turns a square bitmap into a circle: 96 px wide gives radius 48.
        if (bitmap == null) {
            imageAvatar.setImageResource(R.drawable.ic_avatar_48dp);
        } else {
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(itemView.getResources(), bitmap);
            circularBitmapDrawable.setCornerRadius(bitmap.getWidth() / 2);

            imageAvatar.setImageDrawable(circularBitmapDrawable);
        }
        // init always hides the section header, so setSectionTitle has to be called after init for
        // rows that start a section.
        textSectionTitle.setVisibility(View.GONE);
    }

    public void setAdditionalInfo(String info){
        // Any call makes the extra info line visible, even for a null or empty name.
        additionalInfoTextView.setVisibility(View.VISIBLE);
        additionalInfoTextView.setText(info);
    }

    public void setSectionTitle(String title) {
        textSectionTitle.setVisibility(View.VISIBLE);
        textSectionTitle.setText(title);
    }
}
