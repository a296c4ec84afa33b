/*
 * Wires the views of the contact-editing fragment's layout into that fragment's fields and
 * attaches its click handlers, then clears those fields again. bind looks each view up by resource
 * id in source, casts it to the field's type and stores it on target. Three views also get a click
 * listener that forwards to a method on target. unbind nulls the same twelve fields, so it has to
 * follow bind, and after it any use of those fields finds null.
 */
package app.caldalia.crm.android.editors.fragments;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.controls.FieldListEditor;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BasicFieldEditFragment$$ViewBinder<T extends BasicFieldEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the quoted description names the field in that failure.
    view = finder.findRequiredView(source, R.id.editorFirstName, "field 'firstNameEditor'");
    target.firstNameEditor = finder.castView(view, R.id.editorFirstName, "field 'firstNameEditor'");
    view = finder.findRequiredView(source, R.id.editorLastName, "field 'lastNameEditor'");
    target.lastNameEditor = finder.castView(view, R.id.editorLastName, "field 'lastNameEditor'");
    view = finder.findRequiredView(source, R.id.editorOrganization, "field 'organizationEditor'");
    target.organizationEditor = finder.castView(view, R.id.editorOrganization, "field 'organizationEditor'");
    view = finder.findRequiredView(source, R.id.editorPhones, "field 'mPhones'");
    target.mPhones = finder.castView(view, R.id.editorPhones, "field 'mPhones'");
    view = finder.findRequiredView(source, R.id.editorEmail, "field 'mEmails'");
    target.mEmails = finder.castView(view, R.id.editorEmail, "field 'mEmails'");
    // One view here serves both a field and a click method, so the description names both.
    view = finder.findRequiredView(source, R.id.editorPersonAvatar, "field 'personAvatar' and method 'onAvatarImageViewClick'");
    target.personAvatar = finder.castView(view, R.id.editorPersonAvatar, "field 'personAvatar'");
    // DebouncingOnClickListener drops a repeat click that comes right after the first, so a quick
    // double tap does not open the avatar choice dialog twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAvatarImageViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.editorBirthday, "field 'editorBirthday' and method 'onBirthdayEditTextClick'");
    target.editorBirthday = finder.castView(view, R.id.editorBirthday, "field 'editorBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBirthdayEditTextClick();
        }
      });
    view = finder.findRequiredView(source, R.id.editorAddress, "field 'editorAddress'");
    target.editorAddress = finder.castView(view, R.id.editorAddress, "field 'editorAddress'");
    view = finder.findRequiredView(source, R.id.editorTimeZone, "field 'editorTimeZone'");
    target.editorTimeZone = finder.castView(view, R.id.editorTimeZone, "field 'editorTimeZone'");
    view = finder.findRequiredView(source, R.id.editorSkype, "field 'editorSkype'");
    target.editorSkype = finder.castView(view, R.id.editorSkype, "field 'editorSkype'");
    view = finder.findRequiredView(source, R.id.editorWebSite, "field 'editorWebSite'");
    target.editorWebSite = finder.castView(view, R.id.editorWebSite, "field 'editorWebSite'");
    view = finder.findRequiredView(source, R.id.removeContact, "field 'removeContact' and method 'removeContact'");
    target.removeContact = finder.castView(view, R.id.removeContact, "field 'removeContact'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Only this handler passes the clicked view on, because removeContact takes its dialog
          // context from that view.
          target.removeContact(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on views that the fragment no
   * longer holds.
   */
  @Override public void unbind(T target) {
    target.firstNameEditor = null;
    target.lastNameEditor = null;
    target.organizationEditor = null;
    target.mPhones = null;
    target.mEmails = null;
    target.personAvatar = null;
    target.editorBirthday = null;
    target.editorAddress = null;
    target.editorTimeZone = null;
    target.editorSkype = null;
    target.editorWebSite = null;
    target.removeContact = null;
  }
}
