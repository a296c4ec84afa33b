/*
 * Connects MainActivity's annotated view fields to the views in its layout. bind looks up each id
 * through the finder, casts the view to the field's type and stores it, and gives the opportunity
 * header a click listener that calls the activity's handler. unbind nulls the same six fields.
 * bind needs the layout already set, because every lookup here is required.
 */
package app.caldalia.crm.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.controls.CustomDrawerLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends app.caldalia.crm.android.MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The header is kept as a plain View, so it needs no cast; the other five go through
        // castView to match each field's declared type.
        view = finder.findRequiredView(source, R.id.opportunity_header, "field 'opportunityHeader' and method 'onClickOpportunityHeader'");
        target.opportunityHeader = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, then doClick passes the tap
        // on to onClickOpportunityHeader.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpportunityHeader();
            }
        });
        view = finder.findRequiredView(source, R.id.contact_count_tv, "field 'contactCountTv'");
        target.contactCountTv = finder.castView(view, R.id.contact_count_tv, "field 'contactCountTv'");
        view = finder.findRequiredView(source, R.id.probable_earnings_tv, "field 'probableEarningsTv'");
        target.probableEarningsTv = finder.castView(view, R.id.probable_earnings_tv, "field 'probableEarningsTv'");
        view = finder.findRequiredView(source, R.id.userEmail, "field 'userEmailText'");
        target.userEmailText = finder.castView(view, R.id.userEmail, "field 'userEmailText'");
        view = finder.findRequiredView(source, R.id.userFromImageView, "field 'userFromImageView'");
        target.userFromImageView = finder.castView(view, R.id.userFromImageView, "field 'userFromImageView'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
        target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    }

    @Override
    public void unbind(T target) {
        // The same six fields are cleared so the activity stops holding references to the views.
        target.opportunityHeader = null;
        target.contactCountTv = null;
        target.probableEarningsTv = null;
        target.userEmailText = null;
        target.userFromImageView = null;
        target.drawer = null;
    }
}
