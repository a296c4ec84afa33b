/*
 * Shows one event row in a RecyclerView: the event's note, type icon, time and optional date, plus
 * the contact's photo and name and an avatar background colored by the event's stage in the
 * product. init fills the views and keeps the event, contact, product and adapter position for the
 * click handlers. A long press broadcasts the position and event and toggles a highlight. A tap in
 * action mode does the same; otherwise it opens ContactViewActivity for the contact, with a
 * shared-element transition on Lollipop and later. setActionMode, called from outside, switches
 * between these two tap behaviors.
 */
package app.caldalia.crm.android.viewholders;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.support.v4.content.ContextCompat;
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
import app.caldalia.crm.android.editors.ContactViewActivity;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.UtilsDate;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import java.util.HashMap;
import java.util.Map;

public class EventInfoViewHolder extends RecyclerView.ViewHolder
  implements AppKeys, AppActions {

  //---- fields ------------------------------------------------------------------------------------------------------
  @Bind(R.id.event_info_layout) protected View eventInfoLayout;
  @Bind(R.id.event_date_textView) protected TextView dateTextView;
  @Bind(R.id.event_contact_avatar) protected ImageView personAvatar;
  @Bind(R.id.event_avatar_background) protected View avatarBackground;
  @Bind(R.id.event_info_textView) protected TextView infoTextView;
  @Bind(R.id.event_time_textView) protected TextView timeTextView;
  @Bind(R.id.event_contact_display_name) protected TextView contactNameTextView;
  @Bind(R.id.event_type_imageView) protected ImageView typeImageView;

  /**
   * Set by init and read by the click handlers; it stays null until init runs.
   */
  private ModelEvent event;
  /**
   * Adapter position given to init; it is sent with the long-click broadcast and used to scroll
   * the list before the transition.
   */
  public int position;
  /**
   * May be null; then init sets no contact or color, and a tap outside action mode does nothing.
   */
  private ModelContactBasic model;
  private ModelProduct product;
  /**
   * When true, a tap toggles selection instead of opening the contact.
   */
  private boolean isInActionMode = false;
  /**
   * Tracks whether the highlight color is shown, so a long press can toggle it.
   */
  private boolean isPressed = false;

  //---- public methods ----------------------------------------------------------------------------------------------
  public EventInfoViewHolder(View v) {
    super(v);
    // Fills the @Bind fields from v through the binder, so the views are ready before init.
    ButterKnife.bind(this, v);
  }

  //------------------------------------------------------------------------------------------------------------------
  public static EventInfoViewHolder newInstance(LayoutInflater inflater, ViewGroup viewGroup) {
    // attachToRoot is false, so the RecyclerView adds the row itself.
    return new EventInfoViewHolder(
      inflater.inflate(R.layout.event_info_listitem, viewGroup, false));
  }

  //------------------------------------------------------------------------------------------------------------------
  public void setActionMode(boolean setMode) {
    isInActionMode = setMode;
  }


  public void init(ModelEvent event, ModelContactBasic model, boolean showDate, int position, ModelProduct product) {
    this.event = event;
    this.position = position;
    this.model = model;
    this.product = product;

    // GONE rather than INVISIBLE, so a hidden date takes no space in the row.
    dateTextView.setVisibility(showDate ? View.VISIBLE : View.GONE);
    infoTextView.setText(event.note);

    typeImageView.setImageResource(getTypeIcon(event.getType()));

    long timestamp = event.getTimestamp();
    if (showDate) {
      dateTextView.setText(UtilsDate.prettyDate(itemView.getContext(), timestamp));
    }

    timeTextView.setText(UtilsDate.formatTime(itemView.getContext(), timestamp));

    // set image
    if (model != null) {
      setContact(model);


      if (product != null) {
        // initStagesInfoMap fills this map; the second element of each pair is read as the stage
        // color.
        Map<String, Pair<String, Integer>> stageColors = new HashMap<>();
        product.initStagesInfoMap(stageColors);

        // The product's first stage supplies the fallback color when the event's stage has no
        // entry.
        String defStage = product.firstStage().uid();

        // With an empty map the avatar background keeps its current color.
        if (stageColors.size() != 0) {
          Integer color = null;
          if (stageColors.containsKey(event.stageUid)) {
            color = stageColors.get(event.stageUid).second;
          }

          // Example: the map holds only stage "s1"; an event with stageUid "s9" finds no entry, so
          // the color comes from the first stage's entry.
          if (color == null) {
            // set default color
            color = stageColors.get(defStage).second;
          }

          // The OR forces full alpha, so a stored 0x3366CC becomes 0xFF3366CC and is drawn opaque.
          avatarBackground.setBackgroundColor(color | 0xff000000);
        }
      }

    }

  }

  /**
   * Fills the avatar and name only when the contact has a uid; otherwise both keep what this
   * recycled view showed before.
   */
  private void setContact(ModelContactBasic model) {
    if (model.uid() != null) {
      // Asks ContactPhotos for the contact's photo, passing the holder's adapter position.
      Bitmap photo = ContactPhotos.getInstance(itemView.getContext())
        .getPhotoWithPosition(model, getAdapterPosition());

      if (photo == null) {
        // With no photo, a generic avatar drawable is shown.
        personAvatar.setImageResource(R.drawable.ic_avatar_48dp);
      } else {
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(itemView.getResources(), photo);
        // A radius of half the width makes a square photo circular; a 96 px wide photo gets a
        // radius of 48.
        dr.setCornerRadius(photo.getWidth() / 2);
        personAvatar.setImageDrawable(dr);
      }
      contactNameTextView.setText(model.displayName());
    }
  }

  /**
   * Maps event type codes 1 to 7 to icons; any other code, such as 0 or 9, gives ic_promote_up.
   * EventViewHolder.getTypeIcon keeps the same table separately.
   */
  public static int getTypeIcon(int type) {
    int resId;
    switch (type) {
      case 1:
        resId = R.drawable.ic_promote_down;
        break;
      case 2:
        resId = R.drawable.ic_sad;
        break;
      case 3: {
        resId = R.drawable.ic_phone;
      }
      break;
      case 4: {
        resId = R.drawable.ic_email;
      }
      break;
      case 5: {
        resId = R.drawable.ic_group;
      }
      break;
      case 6: {
        resId = R.drawable.ic_chat;
      }
      break;
      case 7: {
        resId = R.drawable.ic_comment;
      }
      break;
      default:
        resId = R.drawable.ic_promote_up;
    }
    return resId;
  }

  public ModelEvent getEvent() {
    return event;
  }

  /**
   * Paints the row with colorHighlight and records it as pressed.
   */
  public void setSelectedBackground() {
    int background = ContextCompat.getColor(
      eventInfoLayout.getContext(), R.color.colorHighlight);

    eventInfoLayout.setBackgroundColor(background);
    isPressed = true;
  }

  /**
   * Sets plain white, not the layout's original background drawable.
   */
  public void resetBackground() {
    eventInfoLayout.setBackgroundColor(Color.WHITE);
    isPressed = false;
  }

  @OnLongClick(R.id.event_info_layout)
  protected boolean onLongClick() {
    // send broadcast to set action mode
    Intent intent = new Intent("app.caldalia.crm.android.constants.ACTION_EVENT_LONG_CLICK");
    // The position tells the receiver which row was pressed.
    intent.putExtra("extras", position);
    intent.putExtra("event", event);
    // Only receivers holding PERMISSION_BROADCAST get the intent.
    eventInfoLayout.getContext().sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);

    // Toggling here lets repeated long presses select and then deselect the row.
    if (isPressed) {
      resetBackground();
    } else {
      setSelectedBackground();
    }

    // Returning true consumes the long press, so no click follows it.
    return true;
  }

  @OnClick(R.id.event_info_layout)
  protected void onClick(View v) {
    if (isInActionMode) {
      // select/deselect item
      onLongClick();
    } else if (model != null) {
      // open contact view
      final Intent intent = new Intent(v.getContext(), ContactViewActivity.class);

      // The row's context must be an Activity; the cast fails otherwise.
      final Activity activity = (Activity) v.getContext();
      // check is it cursor's model
      if (TextUtils.isEmpty(model.uid())) {
        // When the model has no uid, a full contact is built from the _ID in the model's content
        // values.
        ModelContactFull fullModel = new ModelContactFull(v.getContext().getApplicationContext(),
          model.cv().getAsLong(BaseColumns._ID));

        // send model to firebase
        UtilsFirebase.insertUpdateContact(activity, model, fullModel, product);
      }

      intent.putExtra("model", model);
      intent.putExtra("product", product);
      // The started activity gets the event's uid, not the whole event.
      intent.putExtra("extras", event.uid());

      // Shared-element transitions need Lollipop; older versions start the activity without them.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          /*
          smoothly scroll to the item before the transition
           */
        View list = activity.findViewById(R.id.list);
        // The activity's view with id list is scrolled only when it is a RecyclerView; otherwise
        // the transition starts at once.
        if (list != null && list instanceof RecyclerView) {
          ((RecyclerView) list).smoothScrollToPosition(position);
          // The 50 ms delay lets the smooth scroll start before the transition captures the shared
          // views.
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // The runnable is posted only on Lollipop and later, which is what the transition
            // calls need.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {

              // shared elements for the transition
              Pair<View, String> avatar = new Pair<View, String>(
                personAvatar,
                personAvatar.getTransitionName());

              // The avatar and its background are passed as shared elements, each paired with its
              // own transition name.
              Pair<View, String> back = new Pair<View, String>(
                avatarBackground,
                avatarBackground.getTransitionName());

              Bundle options =
                ActivityOptions.makeSceneTransitionAnimation(activity,
                  avatar, back).toBundle();

              activity.startActivity(intent, options);
            }
          }, 50);
        } else {
              /*
              start transition animation immediately
               */
          // shared elements for the transition
          Pair<View, String> avatar = new Pair<View, String>(
            personAvatar,
            personAvatar.getTransitionName());

          Pair<View, String> back = new Pair<View, String>(
            avatarBackground,
            avatarBackground.getTransitionName());

          // There is no list to scroll here, so the transition starts immediately with the same
          // two shared elements.
          Bundle options =
            ActivityOptions.makeSceneTransitionAnimation(activity,
              avatar, back).toBundle();
          activity.startActivity(intent, options);
        }

      } else {
        // Before Lollipop the contact view opens with no shared-element animation.
        activity.startActivity(intent);
      }

    }
  }


}
