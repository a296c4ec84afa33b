/*
 * Shows one result string in a list and reports user actions by broadcast rather than through
 * callbacks. A tap on the content sends "item_select" with the text when the remove button is
 * shown, or "item_create" when it is hidden. The remove button sends "item_remove" after the user
 * picks yes in a confirmation dialog. init hides the remove button and setVisibility shows it
 * again. Every broadcast uses the ACTION_ITEM_CHANGE action and PERMISSION_BROADCAST.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.editors.EventResultSelectionActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class EventResultViewHolder extends RecyclerView.ViewHolder
  implements AppActions, AppKeys,
  EventResultSelectionActivity.TypeConst {

  @Bind(R.id.event_result_textView)
  protected TextView resultTextView;
  @Bind(R.id.remove_item_imageButton)
  protected ImageButton removeItemImageButton;

  /**
   * Used both for the dialog and for the broadcasts, so it must be able to host an AlertDialog,
   * such as an Activity.
   */
  private Context context;

  public EventResultViewHolder(View v, Context context) {
    super(v);
    ButterKnife.bind(this, v);
    this.context = context;
  }

  public void init(String result) {
    // Every call hides the remove button, so a caller that needs it calls setVisibility(true)
    // after init.
    setVisibility(false);
    resultTextView.setText(result);
  }

  @OnClick(R.id.remove_item_imageButton)
  public void onRemoveItem() {
    AlertDialog dialog = new AlertDialog.Builder(context)
      .setMessage(R.string.label_delete_item)
      .setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // send broadcast
          Intent intent = new Intent("app.caldalia.crm.android.constants.ACTION_ITEM_CHANGE");
          intent.putExtra("values", "item_remove");
          // The text is trimmed, so a row showing " Won " sends "Won".
          intent.putExtra("extras", resultTextView.getText().toString().trim());
          context.sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);
          dialog.dismiss();
        }
      })
      .setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Choosing no only closes the dialog; nothing is broadcast.
          dialog.dismiss();
        }
      })
      .create();
    dialog.show();
  }

  @OnClick(R.id.contentLayout)
  public void contentLayoutClick() {
    Intent intent = new Intent("app.caldalia.crm.android.constants.ACTION_ITEM_CHANGE");

    // The button's visibility picks the action, so the same row tap means select or create.
    if (removeItemImageButton.getVisibility() == View.VISIBLE) {
      // select
      intent.putExtra("values", "item_select");
      intent.putExtra("extras", resultTextView.getText().toString().trim());
    } else {
      // A create broadcast carries no "extras" text.
      intent.putExtra("values", "item_create");
    }

    context.sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);
  }

  public void setVisibility(boolean visibility) {
    removeItemImageButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }
}
