/*
 * Shows one entry of the settings list and opens its screen on tap. set stores the item and shows
 * its localized name; onItemSelected chooses a destination from the item's id.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.pages.settings.CustomFieldsActivity;
import app.caldalia.crm.android.pages.settings.SettingsActivity;
import app.caldalia.crm.android.pages.settings.StageSettingsActivity;
import app.caldalia.crm.android.pages.settings.TemplatesActivity;
import app.caldalia.crm.android.prefs.UserPrefs;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SettingsViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.textName)
    protected TextView nameTextView;

    /**
     * Must be set through set before any tap, because onItemSelected reads its id.
     */
    private SettingsActivity.SettingsItem item;

    public SettingsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void set(SettingsActivity.SettingsItem item) {
        this.item = item;


        nameTextView.setText(item.getName(nameTextView.getContext()));
    }



    @OnClick(R.id.simpleHolder)
    protected void onItemSelected() {
        Intent i = null;

        // Ids 1 to 3 open app screens, 4 opens a web page, and any other id does nothing.
        switch (item.getId()) {
            case 1:
                i = new Intent(nameTextView.getContext(), CustomFieldsActivity.class);
                break;


            case 2:
                i = new Intent(nameTextView.getContext(), TemplatesActivity.class);
                break;

            case 3:
                i = new Intent(nameTextView.getContext(), StageSettingsActivity.class);
                break;

            case 4: {

                Context c = itemView.getContext();

                String url = String.format("https://shop.vendor.example/?email=%s#pushmeprm",
                        Uri.encode(UserPrefs.getInstance(c).getUserProfile().getEmail()));

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                c.startActivity(browserIntent);
                // Returns here because the browser is already started; the shared start below is
                // only for i.
                return;
            }

            default:
                break;
        }

        // i stays null for unknown ids, so those taps are ignored.
        if (i != null)
            nameTextView.getContext().startActivity(i);

    }

}
