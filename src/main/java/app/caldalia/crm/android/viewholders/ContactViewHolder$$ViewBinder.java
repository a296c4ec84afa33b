/*
 * Wires a contact row. bind finds the title, section title, avatar, background and extra info
 * views by id and assigns them to the holder's fields. It also attaches click handlers that call
 * avatarClick for the avatar and onItemPress for the select button. unbind clears the five field
 * references but leaves the click handlers on the views.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ContactViewHolder$$ViewBinder<T extends ContactViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textSectionTitle, "field 'textSectionTitle'");
    target.textSectionTitle = finder.castView(view, R.id.textSectionTitle, "field 'textSectionTitle'");
    // The avatar is both a field and a click target, so the listener is set on the same view that
    // was just cast.
    view = finder.findRequiredView(source, R.id.imageAvatar, "field 'imageAvatar' and method 'avatarClick'");
    target.imageAvatar = finder.castView(view, R.id.imageAvatar, "field 'imageAvatar'");
    // Clicks reach the holder through doClick of ButterKnife's DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.avatarClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
    // The background is kept as a plain View, so it needs no cast.
    target.viewBackground = view;
    view = finder.findRequiredView(source, R.id.additionalInfo, "field 'additionalInfoTextView'");
    target.additionalInfoTextView = finder.castView(view, R.id.additionalInfo, "field 'additionalInfoTextView'");
    // The select button has no field; it is looked up only to attach the press handler.
    view = finder.findRequiredView(source, R.id.buttonSelect, "method 'onItemPress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemPress(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.textTitle = null;
    target.textSectionTitle = null;
    target.imageAvatar = null;
    target.viewBackground = null;
    target.additionalInfoTextView = null;
  }
}
