package app.caldalia.crm.android.editors;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wires ContactViewActivity's fields and action buttons to views in activity_contact_view.
 */
public class ContactViewActivity$$ViewBinder<T extends app.caldalia.crm.android.editors.ContactViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.contactViewCoordinator, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
    target.viewBackground = view;
    view = finder.findRequiredView(source, R.id.imageAvatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.imageAvatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = finder.castView(view, R.id.textName, "field 'textName'");
    view = finder.findRequiredView(source, R.id.textCompany, "field 'textCompany'");
    target.textCompany = finder.castView(view, R.id.textCompany, "field 'textCompany'");
    view = finder.findRequiredView(source, R.id.textStage, "field 'textStage'");
    target.textStage = finder.castView(view, R.id.textStage, "field 'textStage'");
    view = finder.findRequiredView(source, R.id.contactViewList, "field 'list'");
    target.list = finder.castView(view, R.id.contactViewList, "field 'list'");
    view = finder.findRequiredView(source, R.id.buttonCall, "method 'onCallClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSms, "method 'onSmsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSmsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonEmail, "method 'onEmailClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonMeeting, "method 'onMeetingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMeetingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonComment, "method 'onCommentClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonMove, "method 'onMoveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoveClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.container = null;
    target.viewBackground = null;
    target.imageAvatar = null;
    target.textName = null;
    target.textCompany = null;
    target.textStage = null;
    target.list = null;
  }
}
