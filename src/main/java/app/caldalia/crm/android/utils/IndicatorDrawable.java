/*
 * Draws a gauge. Equal colored wedges span the top half of a disc, and a background-colored inner
 * half-disc and hub circle cover their middle, leaving a colored band. A needle from the center,
 * with an offset shadow, points by progress. Angles are canvas degrees measured clockwise from the
 * positive x axis: 180 is left, 270 is up, 360 is right. onBoundsChange fixes the geometry, and
 * the needle end is recomputed whenever the bounds or the progress change.
 */
package app.caldalia.crm.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.caldalia.crm.android.R;

/* Half-circle indicator with colored sectors and a progress arrow */
public class IndicatorDrawable extends Drawable {
    
    /**
     * The thickness of the colored band: ovalBg is the outer oval inset by this on every side.
     */
    int width;
    int arrowMargin;
    int arrowRadius;
    float arrowWidth;
    int bottomBgRadius;
    int arrowBaseRadius;
    int shadowShift;
    
    int colorBg;
    /**
     * Empty until setColors is called, so draw shows no wedges before then.
     */
    int[] colors = new int[]{};
    float[] colorAngleFrom = new float[]{};
    float[] colorAngleTo = new float[]{};
    int colorArrow;
    int colorShadow;
    
    /**
     * 0 points the needle left, 50 up and 100 right; values outside 0..100 are not clamped.
     */
    float progress;
    Point center = new Point();
    float arrowEndX = 0;
    float arrowEndY = 0;
    int radius;
    RectF oval = new RectF();
    RectF ovalBg = new RectF();
    
    Paint paint = new Paint();
    
    public IndicatorDrawable(Context ctx) {
        colorBg = Utils.getColor(ctx, R.color.indicator_bg);
        Resources resources = ctx.getResources();
        width = resources.getDimensionPixelSize(R.dimen.indicator_width);
        arrowMargin = resources.getDimensionPixelSize(R.dimen.indicator_arrow_margin);
        arrowWidth = resources.getDimension(R.dimen.indicator_arrow_width);
        bottomBgRadius = resources.getDimensionPixelSize(R.dimen.indicator_bottom_bg_radius);
        arrowBaseRadius = resources.getDimensionPixelSize(R.dimen.indicator_arrow_base_radius);
        shadowShift = resources.getDimensionPixelSize(R.dimen.indicator_shadow_shift);
        colorArrow = Utils.getColor(ctx, R.color.indicator_arrow);
        colorShadow = Utils.getColor(ctx, R.color.indicator_shadow);
        paint.setStrokeWidth(arrowWidth);
    }
    
    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < colors.length; ++i) {
            // ORing with 0xFF000000 forces full opacity, so a color given without alpha, such as
            // 0x4CAF50, still draws opaque.
            paint.setColor(colors[i] | 0xFF000000);
            // With useCenter true each arc is a filled wedge; the background drawn next hides its
            // inner part.
            canvas.drawArc(oval, colorAngleFrom[i], colorAngleTo[i] - colorAngleFrom[i], true, paint);
        }
        paint.setColor(colorBg);
        // Covers the wedges inside the inset oval across the top half, then the hub circle covers
        // the area just below the center.
        canvas.drawArc(ovalBg, 180, 180, true, paint);
        canvas.drawCircle(center.x, center.y, bottomBgRadius, paint);
        
        paint.setColor(colorShadow);
        // The shadow is drawn first and shifted down and right by shadowShift, so the arrow drawn
        // after it sits on top.
        canvas.drawLine(center.x + shadowShift, center.y + shadowShift,
                arrowEndX + shadowShift, arrowEndY + shadowShift, paint);
        paint.setColor(colorArrow);
        canvas.drawLine(center.x, center.y, arrowEndX, arrowEndY, paint);
        
        paint.setColor(colorShadow);
        canvas.drawCircle(center.x + shadowShift, center.y + shadowShift, arrowBaseRadius, paint);
        paint.setColor(colorArrow);
        canvas.drawCircle(center.x, center.y, arrowBaseRadius, paint);
        
    }
    
    /**
     * Splits 180 degrees evenly from 180. For 3 colors the step is 60, giving [180,240], [240,300]
     * and [300,360], that is left, top and right. An empty array draws nothing.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        this.colorAngleFrom = new float[colors.length];
        this.colorAngleTo = new float[colors.length];
        float angle = 180.0f;
        float angleStep = 180.0f / colors.length;
        for (int i = 0; i < colors.length; ++i) {
            colorAngleFrom[i] = angle;
            colorAngleTo[i] = angle + angleStep;
            angle += angleStep;
        }
        
        invalidateSelf();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        calculateArrowEnd();
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The radius is the smaller of half the width and the height minus bottomBgRadius, so the
        // hub circle below the center fits. For example, bounds of 200x120 with bottomBgRadius 10
        // give min(100, 110) = 100.
        radius = Math.min(bounds.width() / 2, bounds.height() - bottomBgRadius);
        arrowRadius = radius - arrowMargin;
        center.x = bounds.centerX();
        // Vertically centers a figure of height radius + bottomBgRadius. With bottom 120, height
        // 120, radius 100 and bottomBgRadius 10, center.y = 120 - 30/2 = 105, leaving 5 px above
        // the arc and 5 px below the hub.
        center.y = bounds.bottom - (bounds.height() - radius + bottomBgRadius) / 2;
        oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        ovalBg = new RectF(oval);
        ovalBg.inset(width, width);
        calculateArrowEnd();
    }
    
    private void calculateArrowEnd() {
        // Maps progress onto π..2π; because canvas y grows downward, sin is negative here. For
        // example, progress 50 with arrowRadius 90 gives cos 0 and sin -1, so the end is
        // (center.x, center.y - 90), straight up.
        double progressAngle = Math.PI + Math.PI * progress / 100.0;
        arrowEndX = (float) (center.x + Math.cos(progressAngle) * arrowRadius);
        arrowEndY = (float) (center.y + Math.sin(progressAngle) * arrowRadius);
    }

}
