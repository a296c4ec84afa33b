/*
 * A two-step dialog for promo codes: the first step sends the typed code to the registration API
 * to check it, and the second redeems it for the signed-in user. The current step lives in type,
 * which also picks the ViewAnimator child, the header and the button label. The fields code and
 * text carry the entered code and the info message across recreation through the saved-state
 * bundle. Each positive click runs an AsyncTask for the current step. An unused code moves the
 * dialog to the verify step, and a successful redemption stores the returned profile, closes the
 * dialog and shows the membership days left.
 */
package app.caldalia.crm.android.pages;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.registration.registration.Registration;
import app.caldalia.crm.registration.registration.model.PromoCode;
import app.caldalia.crm.registration.registration.model.UserProfile;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.api.client.http.HttpResponseException;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.IOException;

public class RedeemDialogFragment extends DialogFragment {

    /**
     * These values double as ViewAnimator child indexes through setDisplayedChild(type), so child
     * 0 must be the input layout and child 1 the verify layout.
     */
    private static final int TYPE_INPUT = 0;
    private static final int TYPE_VERIFY = 1;
    private int type;

    /**
     * The check task sets code, the redeem task reads it, and after recreation it comes back from
     * the bundle, empty on a fresh start.
     */
    private String text = "", code = "";

    @Bind(R.id.redeemHeaderTextView)
    protected TextView redeemHeaderTextView;

    @Bind(R.id.infoViewAnimator)
    protected ViewAnimator infoViewAnimator;

    @Bind(R.id.redeemCodeEditText)
    protected MaterialEditText redeemCodeEditText;

    @Bind(R.id.redeemInfoTextView)
    protected TextView redeemInfoTextView;

    @Bind(R.id.redeemPositiveButton)
    protected Button redeemPositiveButton;

    @Bind(R.id.redeemLoading)
    protected ProgressBar redeemLoading;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog is shown, so it is done as the
        // dialog is created.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh dialog starts at the input step; on restore the bundle keys must match those
        // written in onSaveInstanceState.
        if (savedInstanceState == null) type = TYPE_INPUT;
        else {
            type = savedInstanceState.getInt("holder_pressed", TYPE_INPUT);
            text = savedInstanceState.getString("extras", "");
            code = savedInstanceState.getString("keys", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialogfragment_redeem, container, false);
        // Binding fills the @Bind fields, which onViewCreated and the click handlers use right
        // after.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context c = getActivity();

        Animation inAnimation = AnimationUtils.loadAnimation(c, R.anim.slide_in_from_right);
        Animation outAnimation = AnimationUtils.loadAnimation(c, R.anim.slide_out_to_left);
        inAnimation.setDuration(300);
        outAnimation.setDuration(300);
        infoViewAnimator.setInAnimation(inAnimation);
        infoViewAnimator.setOutAnimation(outAnimation);
        // A restored dialog opens directly on the step it was at, with no slide animation needed
        // for the first display.
        infoViewAnimator.setDisplayedChild(type);

        // Both strings are empty on first creation and hold the saved screen contents after
        // recreation.
        redeemCodeEditText.setText(code);
        redeemInfoTextView.setText(text);

        // The same labels are set again in the check task when it moves to the verify step.
        switch (type) {
            case TYPE_INPUT:
                redeemHeaderTextView.setText(R.string.label_redeem_code);
                redeemPositiveButton.setText(R.string.label_redeem);
                break;
            case TYPE_VERIFY:
                redeemHeaderTextView.setText(R.string.label_verify_code);
                redeemPositiveButton.setText(R.string.label_verify);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("holder_pressed", type);
        // The visible edit text and info text are saved rather than the fields, so typing that was
        // never checked is kept too.
        outState.putString("keys", redeemCodeEditText.getText().toString());
        outState.putString("extras", redeemInfoTextView.getText().toString());
    }

    @OnClick(R.id.redeemNegativeButton)
    protected void redeemNegativeClick() {
        dismiss();
    }

    @OnClick(R.id.redeemPositiveButton)
    protected void redeemPositiveClick() {
        // The API is fetched once here and used by whichever task runs.
        final Registration api = CaldaliaCrmApp.getInstance().getApi();
        switch (type) {
            case TYPE_INPUT:
                // The spinner is shown before the task starts and hidden in onPostExecute.
                redeemLoading.setVisibility(View.VISIBLE);
                new AsyncTask<Void, Void, PromoCode>() {
                    // no answer or a server error, not a code the server did not find
                    private boolean failed;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // onPreExecute runs on the UI thread, so the view is read here and the
                        // trimmed code is stored for the background call and the redeem step.
                        code = redeemCodeEditText.getText().toString().trim();
                    }

                    @Override
                    protected PromoCode doInBackground(Void... voids) {
                        try {
                            return api.verifyPromoCode(code).execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A 404 leaves failed false and returns null, which shows the
                            // wrong-code message. A 500, or an IOException with no HTTP response
                            // such as a lost connection, sets failed and shows the no-internet
                            // message.
                            failed = !(e instanceof HttpResponseException) || ((HttpResponseException) e).getStatusCode() != 404;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(PromoCode promoCode) {
                        super.onPostExecute(promoCode);
                        // The catch covers UI and resource calls made after the fragment has left
                        // its activity, which would throw otherwise.
                        try {
                            redeemLoading.setVisibility(View.GONE);
                            // null means the server found no such code. A used code gets a
                            // different message.
                            if (failed) {
                                redeemCodeEditText.setError(getString(R.string.label_no_internet));
                            } else if (promoCode == null) {
                                redeemCodeEditText.setError(getString(R.string.label_wrong_code));
                            } else if (promoCode.getUsed()) {
                                redeemCodeEditText.setError(getString(R.string.label_error_code));
                            } else {
                                // Switching type first makes the next positive click take the
                                // redeem branch.
                                type = TYPE_VERIFY;
                                infoViewAnimator.setDisplayedChild(type);

                                // interval is in milliseconds, shown as days
                                final String text = getString(R.string.label_extend_code, String.valueOf(promoCode.getInterval() / 86400000L));
                                // The info text above uses integer division, so an interval of
                                // 2,592,000,000 ms shows 30 days and 1.5 days shows 1.
                                redeemHeaderTextView.setText(R.string.label_verify_code);
                                redeemPositiveButton.setText(R.string.label_verify);
                                redeemInfoTextView.setText(text);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
                break;
            case TYPE_VERIFY:
                redeemLoading.setVisibility(View.VISIBLE);
                new AsyncTask<Void, Void, UserProfile>() {
                    @Override
                    protected UserProfile doInBackground(Void... voids) {
                        // An empty or missing user id returns null, which onPostExecute reports
                        // the same way as a network failure.
                        final String myId = UserPrefs.getInstance(getActivity()).getString("firebaseUserId");
                        if (TextUtils.isEmpty(myId)) return null;
                        else {
                            try {
                                // The code is the trimmed value from the check step, or the value
                                // restored after recreation.
                                return api.redeemPromoCode(myId, code).execute();
                            } catch (IOException e) {
                                // Unlike the check step, every IO failure here ends as null, with
                                // no split by status code.
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(UserProfile profile) {
                        super.onPostExecute(profile);
                        redeemLoading.setVisibility(View.GONE);
                        if (profile != null) {
                            // The profile is saved before the dialog closes, so later screens read
                            // the new membership; a dialog already gone (screen rotated or left)
                            // shows nothing more.
                            UserPrefs.getInstance(getActivity()).saveUserProfile(profile);
                            // dismiss, getResources and getFragmentManager need an attached
                            // fragment, so they run only inside this check.
                            if (isAdded()) {
                                dismiss();
                                // Example: an end date 864,000,000 + 3,600,000 ms ahead gives 10
                                // days, because the division truncates; an end date already past
                                // gives 0 or less.
                                final int day = (int) ((profile.getMembershipEndDate() - System.currentTimeMillis()) / 86400000L);
                                MembershipDialogFragment.getInstance(getResources().getQuantityString(R.plurals.label_membership_left, day, day)).show(getFragmentManager(), "member");
                            }
                            // The drawer refresh runs even when the dialog is no longer attached,
                            // because it goes through the main activity rather than this fragment.
                            MainActivity.getMainActivity().checkDrawer();
                        } else if (isAdded()) {
                            // The error goes on the info text because the verify step shows that
                            // view, not the code field.
                            redeemInfoTextView.setError(getString(R.string.label_no_internet));
                        }
                    }
                }.execute();
                break;
        }
    }

}
