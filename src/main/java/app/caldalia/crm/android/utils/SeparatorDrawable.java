/*
 * Draws a solid rectangle over its whole bounds in the separator colour, and reports the separator
 * dimension as its intrinsic height, so a layout that sizes it by that height gets a thin line.
 */
package app.caldalia.crm.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import app.caldalia.crm.android.R;

/* Thin horizontal line between list rows */
public class SeparatorDrawable extends Drawable {

    int height;
    Paint paint = new Paint();

    public SeparatorDrawable(Context ctx) {
        // getDimensionPixelSize rounds the dimension to whole pixels; getIntrinsicHeight returns
        // this stored value.
        height = ctx.getResources().getDimensionPixelSize(R.dimen.separator_height);
        paint.setColor(Utils.getColor(ctx, R.color.separator));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha and setColorFilter can change the paint after
        // construction.
        return PixelFormat.TRANSLUCENT;
    }
}
