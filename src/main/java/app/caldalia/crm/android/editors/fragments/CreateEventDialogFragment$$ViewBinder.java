/*
 * Connects the dialog's twelve view fields to views in an inflated layout and disconnects them
 * again. bind looks up each id in the given source through the ButterKnife finder and casts the
 * view to the field's declared type; unbind sets every field back to null. The fragment calls bind
 * from onViewCreated and unbind from onDestroy, and code that can run after unbind checks a field
 * for null before using it.
 */
package app.caldalia.crm.android.editors.fragments;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class CreateEventDialogFragment$$ViewBinder<T extends CreateEventDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.meeting_result_editText, "field 'meetingResultEditText'");
        target.meetingResultEditText = finder.castView(view, R.id.meeting_result_editText, "field 'meetingResultEditText'");

        view = finder.findRequiredView(source, R.id.meeting_comment_editText, "field 'meetingCommentEditText'");
        target.meetingCommentEditText = finder.castView(view, R.id.meeting_comment_editText, "field 'meetingCommentEditText'");

        view = finder.findRequiredView(source, R.id.promote_contact_switch, "field 'promoteContactSwitch'");
        target.promoteContactSwitch = finder.castView(view, R.id.promote_contact_switch, "field 'promoteContactSwitch'");

        view = finder.findRequiredView(source, R.id.event_cancel_button, "field 'cancelButton'");
        target.cancelButton = finder.castView(view, R.id.event_cancel_button, "field 'cancelButton'");

        view = finder.findRequiredView(source, R.id.event_ok_button, "field 'okButton'");
        target.okButton = finder.castView(view, R.id.event_ok_button, "field 'okButton'");

        view = finder.findRequiredView(source, R.id.meeting_result_button, "field 'meetingResultButton'");
        target.meetingResultButton = finder.castView(view, R.id.meeting_result_button, "field 'meetingResultButton'");

        view = finder.findRequiredView(source, R.id.event_tile_background, "field 'eventTileBackground'");
        // The tile background is declared as a plain View, so it is assigned without a cast.
        target.eventTileBackground = view;

        view = finder.findRequiredView(source, R.id.event_person_avatar, "field 'personAvatar'");
        target.personAvatar = finder.castView(view, R.id.event_person_avatar, "field 'personAvatar'");

        view = finder.findRequiredView(source, R.id.person_name_textView, "field 'personNameTextView'");
        target.personNameTextView = finder.castView(view, R.id.person_name_textView, "field 'personNameTextView'");

        view = finder.findRequiredView(source, R.id.switch_layout, "field 'switchLayout'");
        target.switchLayout = finder.castView(view, R.id.switch_layout, "field 'switchLayout'");

        view = finder.findRequiredView(source, R.id.result_layout, "field 'resultLayout'");
        target.resultLayout = finder.castView(view, R.id.result_layout, "field 'resultLayout'");

        view = finder.findRequiredView(source, R.id.typeIV, "field 'typeImageView'");
        target.typeImageView = finder.castView(view, R.id.typeIV, "field 'typeImageView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the destroyed view hierarchy; afterwards the
        // fragment's product callback finds switchLayout null and skips hiding it.
        target.meetingResultEditText = null;
        target.meetingCommentEditText = null;
        target.promoteContactSwitch = null;
        target.cancelButton = null;
        target.okButton = null;
        target.meetingResultButton = null;
        target.eventTileBackground = null;
        target.personAvatar = null;
        target.personNameTextView = null;
        target.switchLayout = null;
        target.resultLayout = null;
        target.typeImageView = null;
    }
}
