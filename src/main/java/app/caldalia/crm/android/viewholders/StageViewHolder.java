/*
 * Shows a stage as a coloured icon and a title, and on a tap broadcasts a page-change request that
 * carries the stage and page 1. set stores the model so the click handler can send it later. If
 * set was never called, or was given null, the stage extra is null.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelStage;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class StageViewHolder extends RecyclerView.ViewHolder implements AppActions, AppKeys {

    @Bind(R.id.textTitle)
    protected TextView textTitle;
    @Bind(R.id.imageIcon)
    protected ImageView imageItem;
    private ModelStage stage;

    public StageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void set(ModelStage modelStage) {
        stage = modelStage;
        if (stage != null) {
            if (stage.getColor() != 0) {
                // Setting the alpha bits makes the stored colour fully opaque, so 0x3366CC becomes
                // 0xFF3366CC. A colour of 0 leaves the background as it was.
                imageItem.setBackgroundColor(stage.getColor() | 0xff000000);
            }
            if (stage.getTitle() != null) {
                textTitle.setText(stage.getTitle());
            }
        }
    }

    @OnClick(R.id.stageItemView)
    public void onClickStage(View v) {
        v.getContext().sendBroadcast(new Intent("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE").putExtra("data", stage)
                .putExtra("page", 1), AppActions.PERMISSION_BROADCAST);
    }
}
