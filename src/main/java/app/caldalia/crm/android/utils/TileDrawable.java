/*
 * Draws a wrapped Drawable repeatedly, at its intrinsic size, to fill the bounds of this drawable.
 * The wrapper stores its own color filter and alpha and pushes them onto the wrapped drawable on
 * every setter call and again before each draw. Size queries and opacity are delegated to the
 * wrapped drawable.
 */
package app.caldalia.crm.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

public class TileDrawable extends Drawable {

    /**
     * Public, so outside code can change it directly; draw reapplies the stored filter and alpha
     * to keep it consistent with this wrapper.
     */
    public Drawable mDrawable;
    ColorFilter mCf;
    /**
     * Range 0 to 255; starts at 255, fully opaque.
     */
    int mAlpha;

    public TileDrawable(Context ctx, int r) {
        mDrawable = ResourcesCompat.getDrawable(ctx.getResources(), r, null);
        mCf = null;
        mAlpha = 255;
    }

    public TileDrawable(Drawable d) {
        mDrawable = d;
        mCf = null;
        mAlpha = 255;
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its colors with clr, which tints a
     * monochrome icon.
     */
    public TileDrawable(Context ctx, int r, int clr) {
        this(ctx, r);
        setColorFilter(clr, PorterDuff.Mode.SRC_IN);
    }

    public TileDrawable(Drawable d, int clr) {
        this(d);
        setColorFilter(clr, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void draw(Canvas canvas) {
        // Reapplied at each draw, including clearing the filter when none is stored, so changes
        // made through the public field do not leak into the tiles.
        if (mCf != null) {
            mDrawable.setColorFilter(mCf);
        } else {
            mDrawable.setColorFilter(null);
        }

        mDrawable.setAlpha(mAlpha);

        // These sizes are the loop steps, so the wrapped drawable must report a positive intrinsic
        // width and height for the loops to advance.
        final int tileWidth = mDrawable.getIntrinsicWidth();
        final int tileHeight = mDrawable.getIntrinsicHeight();

        Rect bounds = this.getBounds();
        // Tiles start at the top-left corner and are not shrunk at the edges. For example, with
        // bounds 0 to 100 and a tile width of 30, columns start at 0, 30, 60 and 90, and the last
        // column spans 90 to 120. The wrapped drawable's bounds are left at the last tile drawn.
        for (int x = bounds.left; x < bounds.right; x += tileWidth) {
            for (int y = bounds.top; y < bounds.bottom; y += tileHeight) {
                mDrawable.setBounds(x, y, x + tileWidth, y + tileHeight);
                mDrawable.draw(canvas);
            }
        }
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mCf = cf;
        mDrawable.setColorFilter(mCf);
    }

    @Override
    public void setColorFilter(int srcColor, PorterDuff.Mode mode) {
        // A new PorterDuffColorFilter is created on every call and stored, so getColorFilter
        // returns it afterwards.
        mCf = new PorterDuffColorFilter(srcColor, mode);
        mDrawable.setColorFilter(mCf);
    }

    @Override
    public ColorFilter getColorFilter() {
        return mCf;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mDrawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return mDrawable.getMinimumWidth();
    }
}
