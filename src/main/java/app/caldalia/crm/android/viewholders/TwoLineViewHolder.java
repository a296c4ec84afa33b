/*
 * Shows a template's title and body in a list row and reports taps by broadcast. The mode given at
 * construction decides the action. Mode 0 sends a template-selected action with the template
 * attached, and any other mode sends a page-change action. Mode 1 follows that with a second
 * broadcast carrying the template. init stores the template for these clicks.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelTemplate;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class TwoLineViewHolder extends RecyclerView.ViewHolder implements AppActions, AppKeys {

    @Bind(R.id.mainText)
    protected TextView mainTextView;
    @Bind(R.id.secondaryText)
    protected TextView secondaryText;

    private ModelTemplate model;
    private int mode;

    public TwoLineViewHolder(View itemView, int mode) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mode = mode;
    }

    public void init(ModelTemplate modelTemplate, boolean selected) {
        model = modelTemplate;
        mainTextView.setText(modelTemplate.getTitle());
        secondaryText.setText(modelTemplate.getText());
        // A selected row hides both texts and turns the background red, and an unselected row
        // shows them on white, so reused rows are reset either way.
        mainTextView.setVisibility(selected ? View.GONE : View.VISIBLE);
        secondaryText.setVisibility(selected ? View.GONE : View.VISIBLE);
        if (selected) {
            itemView.setBackgroundColor(Color.RED);
        } else {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }

    @OnClick(R.id.simpleHolder)
    protected void onTemplateSelected() {
        Intent intent = new Intent(mode == 0 ? "app.caldalia.crm.android.constans.ACTION_TEMPLATE_SELECTED"
                : "app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE");
        // Page 3 is added whatever the mode.
        intent.putExtra("page", 3);
        if (mode == 0) {
            intent.putExtra("extras", model);
        }
        mainTextView.getContext().sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);
        // For mode 1 the page change is sent first and the template follows in a separate
        // send-extras broadcast; a null model skips this second broadcast.
        if (model != null && mode == 1) {
            intent = new Intent("app.caldalia.crm.android.constants.ACTION_SEND_EXTRAS");
            intent.putExtra("extras", model);
            mainTextView.getContext().sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);
        }
    }
}
