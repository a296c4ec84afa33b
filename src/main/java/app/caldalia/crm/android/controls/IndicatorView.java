package app.caldalia.crm.android.controls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.utils.IndicatorDrawable;

import java.util.List;

/**
 * Half-circle stage indicator: one colored sector per stage, the arrow points at the middle of
 * the selected stage's sector. Drawing is done by IndicatorDrawable.
 */
public class IndicatorView extends View {

    IndicatorDrawable drawable;
    int stageCount;
    int stage;

    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        drawable = new IndicatorDrawable(getContext());
        drawable.setCallback(this);
    }

    public void setStages(List<ModelStage> stages) {
        stageCount = stages.size();
        int[] colors = new int[stageCount];
        for (int i = 0; i < stageCount; i++) {
            colors[i] = stages.get(i).color;
        }
        drawable.setColors(colors);
    }

    /**
     * Points the arrow at the middle of the given stage's sector. For example, with 4 stages
     * stage 1 gives 37.5%.
     */
    public void setStage(int stage, boolean animate) {
        this.stage = stage;
        float progress = stageCount == 0 ? 0 : (stage + 0.5f) * 100f / stageCount;
        if (animate) {
            ObjectAnimator.ofFloat(drawable, "progress", drawable.getProgress(), progress).start();
        } else {
            drawable.setProgress(progress);
        }
    }

    public int getStage() {
        return stage;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }
}
