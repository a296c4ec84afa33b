/*
 * Binds the new-sharing screen's views by looking each required view up by resource id, casting it
 * and storing it in the activity's matching field. The unbind step clears those same five fields,
 * so bind must run before the activity touches them, and unbind leaves them null afterwards.
 */
package app.caldalia.crm.android.pages.networking;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

/**
 * Activity bindings
 */

public class CreateNewSharingActivity$$ViewBinder<T extends CreateNewSharingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is found through findRequiredView and then cast; the quoted field name appears
        // only in the error raised when the id is absent or the view has the wrong type.
        View toolbar = finder.findRequiredView(source, R.id.sharingToolbar, "field 'toolbar'");
        target.toolbar = finder.castView(toolbar, R.id.sharingToolbar, "field 'toolbar'");
        View sharingViewPager = finder.findRequiredView(source, R.id.sharingPager, "field 'sharingViewPager'");
        target.sharingViewPager = finder.castView(sharingViewPager, R.id.sharingPager, "field 'sharingViewPager'");
        View sharingProgressBar = finder.findRequiredView(source, R.id.newSharingProgressBar, "field 'sharingProgressBar'");
        target.sharingProgressBar = finder.castView(sharingProgressBar, R.id.newSharingProgressBar, "field 'sharingProgressBar'");
        View layoutSharingButton = finder.findRequiredView(source, R.id.layoutSharingButton, "field 'layoutSharingButton'");
        target.layoutSharingButton = finder.castView(layoutSharingButton, R.id.layoutSharingButton, "field 'layoutSharingButton'");
        View container = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(container, R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the views themselves and any listeners set on
        // them are left untouched.
        target.toolbar = null;
        target.sharingViewPager = null;
        target.sharingProgressBar = null;
        target.layoutSharingButton = null;
        target.container = null;
    }
}
