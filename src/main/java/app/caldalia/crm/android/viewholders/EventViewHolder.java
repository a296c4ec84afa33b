/*
 * Shows one event in a list: the note as title, the type icon, the time, an optional date and a
 * strip colored by the event's stage. init fills these views from the event and a stage-color map
 * and keeps the event for the long-click broadcast. highlight runs an animator on the row
 * background on Lollipop and later. When the animation ends, resetBackground puts the
 * item_selection drawable back. A long press broadcasts the event, and a plain tap does nothing.
 */
package app.caldalia.crm.android.viewholders;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.utils.UtilsDate;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import java.util.Map;

/**
 * Event list item
 */
public class EventViewHolder extends RecyclerView.ViewHolder
    implements AppActions, AppKeys {
  //---- fields ------------------------------------------------------------------------------------------------------
  @Bind(R.id.imageIcon) protected ImageView imageIcon;
  @Bind(R.id.textTitle) protected TextView textTitle;
  @Bind(R.id.textDate) protected TextView textDate;
  @Bind(R.id.textTime) protected TextView textTime;
  @Bind(R.id.viewStage) protected View viewStage;
  @Bind(R.id.event_item_layout) protected View eventBackground;

  /**
   * Set by init; the long-click broadcast sends it.
   */
  private ModelEvent event;

  //---- public methods ----------------------------------------------------------------------------------------------
  public static EventViewHolder newInstance(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false, so the RecyclerView adds the row itself.
    return new EventViewHolder(inflater
        .inflate(R.layout.listitem_event_item, parent, false));
  }

  public EventViewHolder(View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

  /**
   * A null stageColors, or an event whose stageUid is absent from the map, leaves viewStage without
   * a color, whatever the recycled view showed before.
   */
  public void init(ModelEvent event, boolean showDate, Map<String, Pair<String, Integer>> stageColors) {
    this.event = event;

    // GONE rather than INVISIBLE, so a hidden date takes no space in the row.
    textDate.setVisibility(showDate ? View.VISIBLE : View.GONE);
    textTitle.setText(event.note);

    imageIcon.setImageResource(getTypeIcon(event.getType()));

    long timestamp = event.getTimestamp();
    if (showDate) {
      textDate.setText(UtilsDate.prettyDate(itemView.getContext(), timestamp));
    }

    textTime.setText(UtilsDate.formatTime(itemView.getContext(), timestamp));
    viewStage.setBackgroundColor(Color.TRANSPARENT);

    if (stageColors == null) {
      return;
    }

    // The map is keyed by stage uid, and the pair's second element is the color.
    Pair<String, Integer> stage = stageColors.get(event.stageUid);
    if (stage != null) {
      // The OR forces full alpha: a stored 0x2E7D32 becomes 0xFF2E7D32, so a color saved without
      // alpha is not drawn fully transparent.
      int color = 0xff000000 | stage.second;
      viewStage.setBackgroundColor(color);
    }
  }

  public void highlight() {
    // Before Lollipop the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AnimatorSet backAnim = (AnimatorSet) AnimatorInflater.loadAnimator(
          eventBackground.getContext(), R.animator.background_color_animator);
      // The animator set loaded from the resource is applied to the row layout.
      backAnim.setTarget(eventBackground);
      backAnim.start();

      backAnim.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          // Restoring item_selection at the end replaces whatever background the animation left on
          // the row.
          resetBackground();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });

    }
  }

  public void resetBackground() {
    Context ctx = eventBackground.getContext();
    // Context.getDrawable(int) exists only from Lollipop, so older versions go through
    // ContextCompat and setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      eventBackground.setBackground(ctx.getDrawable(R.drawable.item_selection));
    } else {
      eventBackground.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.item_selection));
    }
  }

  /**
   * Same mapping as EventInfoViewHolder.getTypeIcon: codes 1 to 7 pick an icon, so 3 gives
   * ic_phone, and any other code gives ic_promote_up.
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

  @OnClick(R.id.event_item_layout)
  public void onClick() {
  }

  @OnLongClick(R.id.event_item_layout)
  public boolean onLongClick(final View v) {
    // Unlike EventInfoViewHolder, only the event is sent, with no position, and the row is not
    // highlighted.
    Intent intent = new Intent("app.caldalia.crm.android.constants.ACTION_EVENT_LONG_CLICK");
    intent.putExtra("event", event);
    v.getContext().sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);

    // Returning true consumes the long press, so no click follows it.
    return true;
  }
}
