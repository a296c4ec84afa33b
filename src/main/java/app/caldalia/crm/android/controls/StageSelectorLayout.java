/*
 * Shows a horizontally scrolling row of text tabs in a RecyclerView and draws an indicator bar
 * under the highlighted tab. setTabs installs a SimpleTabAdapter fed by a label array or a
 * TabProvider. setCurrentItem either jumps with scrollToTab(int) or animates by feeding a
 * shrinking offset into scrollToTab(int, float, boolean). scrollToTab centers the tab and stores
 * mIndicatorPosition, mScrollOffset and mIndicatorOffset, which onDraw reads to place the bar,
 * while the adapter keeps its own highlighted position for dimming labels. setTabs must run before
 * a non-animated setCurrentItem, because scrollToTab(int) calls into the adapter.
 */
package app.caldalia.crm.android.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.utils.Utils;

public class StageSelectorLayout extends RecyclerView {

    /**
     * Fraction of the way to the next tab at which the highlight moves while scrolling forward;
     * scrolling backward it moves at 1 minus this, so 0.6 gives 0.4.
     */
    protected static final float DEFAULT_POSITION_THRESHOLD = 0.6f;
    /**
     * Tolerance so that float offsets such as 0.5999 still count as reaching the 0.6 threshold.
     */
    protected static final float POSITION_THRESHOLD_ALLOWABLE = 0.001f;
    /**
     * Duration in milliseconds of the animation built in startAnimation.
     */
    protected static final long DEFAULT_SCROLL_DURATION = 200L;

    protected Paint mIndicatorPaint;
    /**
     * Height in pixels of the bar drawn along the bottom edge; scrollToTab only invalidates when
     * this is above 0.
     */
    int mIndicatorHeight;

    /**
     * Adapter position the bar is drawn under; scrollToTab sets it only when that tab's view is
     * laid out.
     */
    int mIndicatorPosition;
    /**
     * -1 means no tab has been chosen yet, and onDraw then falls back to tab 0.
     */
    int mCurrentItem=-1;


    /**
     * Both widths are read only by scrollToTab's fallback estimate, which applies only when they
     * are equal.
     */
    int mTabMinWidth;
    int mTabMaxWidth;

    SimpleTabAdapter adapter;

    /**
     * Pixels the bar grows on each side while between two tabs, negative when it shrinks;
     * mScrollOffset shifts the bar sideways.
     */
    protected int mIndicatorOffset;
    protected int mScrollOffset;

    protected float mPositionThreshold;


    /**
     * Offset from the previous scrollToTab call; the difference tells
     * updateCurrentIndicatorPosition the scroll direction.
     */
    protected float mOldPositionOffset;
    /**
     * Set when the target tab had no view yet, so the next onDraw retries the scroll.
     */
    protected boolean mRequestScrollToTab;

    LinearLayoutManager layoutManager;
    OnTabClickListener mListener=null;

    public StageSelectorLayout(Context context) {
        super(context);

        init();
    }

    public StageSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StageSelectorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setOnTabClickListener(OnTabClickListener listener)
    {
        mListener = listener;
    }
    private void init() {

        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        setLayoutManager(layoutManager);

        mTabMinWidth = 10;
        mTabMaxWidth = 1000;
        mIndicatorHeight = 4;
        mPositionThreshold = DEFAULT_POSITION_THRESHOLD;

        mIndicatorPaint = new Paint();

        // The bar takes its color from the theme's textColorPrimaryInverse attribute.
        int color = Utils.getAttributeColor(getContext(),android.R.attr.textColorPrimaryInverse);
        mIndicatorPaint.setColor(color);
    }

    public void setTabs(CharSequence[] labels)
    {
        adapter = new SimpleTabAdapter(labels);
        setAdapter(adapter);
    }

    public void setTabs(TabProvider provider)
    {
        adapter = new SimpleTabAdapter(provider);
        setAdapter(adapter);
    }

    public void setCurrentItem(int position,boolean smooth)
    {
        // A repeated position is ignored, so calling again does not restart an animation or
        // rescroll.
        if(mCurrentItem!=position) {
            mCurrentItem = position;
            if (smooth)
                startAnimation(position);
            else
                scrollToTab(position);
        }
    }

    protected void startAnimation(final int position)
    {
        // Distance is measured in tab widths and stays 1 when the target has no view. Example:
        // container 400 wide, target at x=300 and 100 wide, so the centers are 200 and 350 and
        // distance is 1.5.
        float distance=1f;
        View target = layoutManager.findViewByPosition(position);
        if(target!=null) {
            float targetTabCenterX = target.getX() + target.getMeasuredWidth() / 2f;
            float tabContainerCenterX = getMeasuredWidth() / 2f;
            distance = Math.abs(tabContainerCenterX - targetTabCenterX) / (float) target.getMeasuredWidth();
        }

        ValueAnimator valueAnimator=null;
        // Moving left starts from +distance and moving right from -distance; both animate to 0,
        // where the tab sits centered.
        if(position<mIndicatorPosition) {
            valueAnimator = ValueAnimator.ofFloat(distance, 0f);
        }
        else
        {
            valueAnimator = ValueAnimator.ofFloat(-distance,  0f);
        }

        valueAnimator.setDuration(DEFAULT_SCROLL_DURATION);

        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {

                        // Passing true keeps the bar exactly under the target tab for the whole
                        // animation instead of stretching it.
                        scrollToTab(position,(float)valueAnimator.getAnimatedValue(),true);
                    }
                });
        valueAnimator.start();
    }


    /**
     * Jumps without animation and sets the adapter's highlight directly instead of relying on the
     * threshold logic.
     */
    protected void scrollToTab(int tabPosition) {
        scrollToTab(tabPosition, 0f, false);
        adapter.setCurrentIndicatorPosition(tabPosition);
        adapter.notifyDataSetChanged();
    }


    /**
     * positionOffset is the fraction of the way from tabPosition toward tabPosition + 1. tabLeft
     * ends up as the pixel offset of the tab's left edge passed to scrollToPositionWithOffset.
     * When stayIndicator is true, the indicator stays exactly under the current tab.
     */
    protected void scrollToTab(int tabPosition, float positionOffset, boolean stayIndicator) {
        int containerWidth = 0;
        int tabLeft = 0;
        float tabOffset = 0f;
        float nextTabOffset = 0f;
        float nextTabDistance = 0f;
        View currentView = layoutManager.findViewByPosition(tabPosition);
        View nextView = layoutManager.findViewByPosition(tabPosition + 1);

        if (currentView != null) {
            containerWidth = getMeasuredWidth();
            // tabOffset is the left offset that centers the current tab in the container.
            tabOffset = containerWidth / 2f - currentView.getMeasuredWidth() / 2f;

            if(nextView!=null) {
                nextTabOffset = containerWidth / 2f - nextView.getMeasuredWidth() / 2f;
                // Example: container 400, current tab 100 wide, next tab 80 wide gives tabOffset
                // 150, nextTabOffset 160 and distance 150 + (100 - 160) = 90; at positionOffset
                // 0.5, tabLeft is 105, mScrollOffset 45 and mIndicatorOffset -5.
                nextTabDistance = tabOffset + (currentView.getMeasuredWidth() - nextTabOffset);

                float delScrollWidth = nextTabDistance * positionOffset;

                tabLeft = (int) (tabOffset - delScrollWidth);

                mScrollOffset = (int) delScrollWidth;
                mIndicatorOffset = (int) ((tabOffset - nextTabOffset) * positionOffset);
            }
            else
            {
                // With no next tab there is nothing to interpolate toward, so the tab is centered
                // and the bar sits exactly under it.
                tabLeft = (int) tabOffset;
                mScrollOffset=0;
                mIndicatorOffset=0;
            }

            if (stayIndicator) {
                mScrollOffset = 0;
                mIndicatorOffset = 0;
            }
            // move the highlighted tab once the offset passes the threshold in the scroll direction
            if (adapter!=null) {
                float delta = positionOffset - mOldPositionOffset;
                updateCurrentIndicatorPosition(tabPosition, delta, positionOffset);
            }
            mIndicatorPosition = tabPosition;
        } else {
            // Without a view, a left offset can only be estimated when tab widths are fixed; with
            // init's values of 10 and 1000, tabLeft stays 0.
            if (getMeasuredWidth() > 0) {
                if (mTabMinWidth == mTabMaxWidth) {
                    tabLeft = (int) (-mTabMinWidth * positionOffset)
                            + (int) ((getMeasuredWidth() - mTabMinWidth) / 2f);
                }
            }
            // onDraw sees this flag and repeats the scroll once the views exist.
            mRequestScrollToTab = true;
        }

        // The second argument is the pixel offset of the tab's left edge from the list's start.
        layoutManager.scrollToPositionWithOffset(tabPosition,tabLeft);
        if (mIndicatorHeight > 0) {
            invalidate();
        }

        // Stored after the highlight check, so the next call measures its delta against this
        // value.
        mOldPositionOffset = positionOffset;
    }

    protected void updateCurrentIndicatorPosition(int position, float delta, float positionOffset) {
        int indicatorPosition = -1;
        // Example with threshold 0.6: scrolling forward from 0.5 to 0.65 highlights position + 1,
        // and scrolling back returns the highlight to position once the offset is 0.401 or less. A
        // delta of exactly 0 changes nothing.
        if (delta > 0f && positionOffset >= mPositionThreshold - POSITION_THRESHOLD_ALLOWABLE) {
            indicatorPosition = position + 1;
        } else if (delta < 0f && positionOffset <= 1f - mPositionThreshold + POSITION_THRESHOLD_ALLOWABLE) {
            indicatorPosition = position;
        }

        // Skips the adapter refresh when the highlight is already on that tab.
        if (indicatorPosition >= 0 && indicatorPosition != adapter.getCurrentIndicatorPosition()) {
            adapter.setCurrentIndicatorPosition(indicatorPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // If the bar's tab has no view, nothing is drawn, and a pending scroll is retried with the
        // chosen tab, or with tab 0 when none is chosen.
        View currentView = layoutManager.findViewByPosition(mIndicatorPosition);
        if (currentView == null) {
            if (mRequestScrollToTab) {
                mRequestScrollToTab = false;
                scrollToTab(mCurrentItem!=-1?mCurrentItem:0, 0f, true);
            }
            return;
        }

        // Clearing the flag here means only a later scrollToTab miss requests another retry.
        mRequestScrollToTab = false;

        // mScrollOffset shifts both edges, while mIndicatorOffset moves them apart when positive
        // and together when negative, so the bar width follows the width change toward the next
        // tab.
        int indicatorLeft = currentView.getLeft()
                + mScrollOffset-mIndicatorOffset;
        int indicatorRight = currentView.getRight()
                + mScrollOffset+mIndicatorOffset ;
        int indicatorTop = getHeight() - mIndicatorHeight;
        int indicatorBottom = getHeight();
        canvas.drawRect(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom, mIndicatorPaint);
    }

    class SimpleTabAdapter extends Adapter<SimpleTabAdapter.TabViewHolder>
    {


        class TabViewHolder extends RecyclerView.ViewHolder
        {
            TextView title;
            public TabViewHolder(View itemView) {
                super(itemView);
                title = (TextView)itemView.findViewById(R.id.textTitle);
                // Set here because the view is inflated without a parent; each tab sizes to its
                // text and fills the row height.
                itemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
            }
        }
        /**
         * Each constructor sets one of these fields and leaves the other null.
         */
        CharSequence[] labels;
        TabProvider provider;
        /**
         * The adapter's highlighted tab, which can move ahead of the outer mIndicatorPosition once
         * scrolling passes the threshold.
         */
        int mIndicatorPosition;
        public SimpleTabAdapter(CharSequence[] labels)
        {
            this.labels = labels;
        }
        public SimpleTabAdapter(TabProvider provider)
        {
            this.provider = provider;
        }

        @Override
        public SimpleTabAdapter.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = View.inflate(getContext(), R.layout.layout_status_selector, null);
            return new TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, final int position) {

            CharSequence label = null;
            // The label array takes precedence when present; with neither source set, the text is
            // null.
            if(labels!=null)
                label = labels[position];
            else if(provider!=null)
                label = provider.getTitle(position);

            holder.title.setText(label);
            // The highlighted tab is fully opaque and the others are at 54% alpha.
            holder.title.setAlpha(position==mIndicatorPosition?1f:.54f);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, and the animated move starts before
                    // the listener is told.
                    setCurrentItem(position,true);
                    if(mListener!=null)
                        mListener.onClick(StageSelectorLayout.this,position);
                }
            });
        }
        @Override
        public int getItemCount() {

            // Returns zero items when neither source is set.
            return labels!=null?labels.length:provider!=null? provider.getCount():0;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
            // Triggers a rebind so the alpha change shows on every tab.
            notifyDataSetChanged();
        }

        public int getCurrentIndicatorPosition() {
            return mIndicatorPosition;
        }
    }

    public interface OnTabClickListener {

        void onClick(StageSelectorLayout view, int position);
    }
    public interface TabProvider
    {
        public int getCount();
        public CharSequence getTitle(int position);
    }
}
