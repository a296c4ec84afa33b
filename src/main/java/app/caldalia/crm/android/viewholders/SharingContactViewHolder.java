/*
 * Shows one contact in a sharing list: an optional section title, the name, a state color strip,
 * an avatar and a highlight background that tapping toggles. init stores the model and position,
 * fills the views and applies the given highlight. onSelection flips the highlight and broadcasts
 * the model and position, so a receiver can track what is chosen. setSelectable turns taps on or
 * off by replacing the listener on the select button.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.utils.ContactPhotos;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SharingContactViewHolder extends RecyclerView.ViewHolder implements AppActions, AppKeys {

    @Bind(R.id.textSectionTitle)
    protected TextView textSectionTitle;
    @Bind(R.id.textTitle)
    protected TextView textTitle;
    @Bind(R.id.viewBackground)
    protected View viewBackground;
    @Bind(R.id.imageAvatar)
    protected ImageView imageAvatar;
    @Bind(R.id.buttonSelect)
    protected View itemBackground;
    private ModelContactBasic model;
    /**
     * Sent with each selection broadcast, so it is the position given to the latest init.
     */
    private int position;

    /**
     * Keeps the row's highlight between taps; init overwrites it from its argument on every
     * binding.
     */
    private boolean isHighlighted = false;

    public SharingContactViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void init(String type, ModelContactBasic model, @ColorInt int stateColor, boolean highlight, int position) {

        this.model = model;
        this.position = position;

        if (type == null)
            textSectionTitle.setVisibility(View.GONE);
        else {
            textSectionTitle.setVisibility(View.VISIBLE);
            textSectionTitle.setText(type);
        }

        textTitle.setText(model.displayName());
        // Alpha is forced to FF: 0x3366CC and 0x803366CC both give opaque 0xFF3366CC.
        viewBackground.setBackgroundColor(0xFF000000 | stateColor);

        // A null photo falls back to the default avatar drawable.
        Bitmap avatar = ContactPhotos.getInstance(itemView.getContext()).getPhoto(model);

        if (avatar == null) {
            imageAvatar.setImageResource(R.drawable.ic_avatar_48dp);
        } else {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(itemView.getResources(), avatar);
            // Half the width makes a circle for a square bitmap: 96 px wide gives radius 48, and
            // odd widths round down, so 97 also gives 48.
            drawable.setCornerRadius(avatar.getWidth() / 2);
            imageAvatar.setImageDrawable(drawable);
        }

        isHighlighted = highlight;
        highlight();
    }

    /**
     * Replaces only the image; a later init sets the avatar again from ContactPhotos.
     */
    public void initAvatar(RoundedBitmapDrawable avatar) {
        imageAvatar.setImageDrawable(avatar);
    }

    private void highlight() {

        // Highlighted rows use the colorHighlight resource; all others get opaque white, not a
        // transparent or theme background.
        @ColorInt
        int color = isHighlighted ? ContextCompat.getColor(itemBackground.getContext(), R.color.colorHighlight) : 0xFFFFFFFF;
        itemBackground.setBackgroundColor(color);

    }

    /**
     * False clears the click listener, so onSelection stops firing; true sets it again.
     */
    public void setSelectable(boolean isSelectable) {
        itemBackground.setFocusable(isSelectable);
        // This listener calls onSelection directly, without the debounce of the bound listener, so
        // each rapid tap toggles and broadcasts.
        itemBackground.setOnClickListener(isSelectable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelection();
            }
        } : null);
    }

    @OnClick(R.id.buttonSelect)
    protected void onSelection() {

        // Toggled before the broadcast, so the row changes color whether or not anything receives
        // it; two taps restore the start state and send two broadcasts.
        isHighlighted = !isHighlighted;
        highlight();


        // The model goes in as an extra, so ModelContactBasic must be a type accepted by an
        // Intent.putExtra overload for this line to compile.
        Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_CONTACT_LONG_CLICK");
        i.putExtra("model", model);
        i.putExtra("extras", position);
        itemBackground.getContext().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);

    }
}
