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
        View toolbar = (View) finder.findRequiredView(source, R.id.sharingToolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(toolbar, R.id.sharingToolbar, "field 'toolbar'");
        View sharingViewPager = (View) finder.findRequiredView(source, R.id.sharingPager, "field 'sharingViewPager'");
        target.sharingViewPager = (ViewPager) finder.castView(sharingViewPager, R.id.sharingPager, "field 'sharingViewPager'");
        View sharingProgressBar = (View) finder.findRequiredView(source, R.id.newSharingProgressBar, "field 'sharingProgressBar'");
        target.sharingProgressBar = (ProgressBar) finder.castView(sharingProgressBar, R.id.newSharingProgressBar, "field 'sharingProgressBar'");
        View layoutSharingButton = (View) finder.findRequiredView(source, R.id.layoutSharingButton, "field 'layoutSharingButton'");
        target.layoutSharingButton = (Button) finder.castView(layoutSharingButton, R.id.layoutSharingButton, "field 'layoutSharingButton'");
        View container = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (CoordinatorLayout) finder.castView(container, R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.sharingViewPager = null;
        target.sharingProgressBar = null;
        target.layoutSharingButton = null;
        target.container = null;
    }
}
