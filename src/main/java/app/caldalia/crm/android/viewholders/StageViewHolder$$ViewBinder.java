/*
 * Binds StageViewHolder's icon and title views by id and attaches a debounced click listener on
 * R.id.stageItemView that calls onClickStage with the tapped view. unbind nulls both view fields.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class StageViewHolder$$ViewBinder<T extends StageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field imageItem is bound from R.id.imageIcon; the field and the id have different
        // names, so renaming either one must keep this pair together.
        view = finder.findRequiredView(source, R.id.imageIcon, "field 'imageItem'");
        target.imageItem = finder.castView(view, R.id.imageIcon, "field 'imageItem'");
        view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
        view = finder.findRequiredView(source, R.id.stageItemView, "method 'onClickStage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickStage(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.imageItem = null;
        target.textTitle = null;
    }
}
