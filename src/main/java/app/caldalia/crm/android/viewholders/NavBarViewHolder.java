/*
 * Binds one navigation row: an optional section title with separator, a title, a tinted icon, an
 * active indicator and an optional expand arrow. The constructor looks up the views and resolves
 * theme colors once. init then restyles the row for each item, and setExpandable and hideSeparator
 * may adjust it afterwards. Taps are not handled here but sent as permission-guarded broadcasts:
 * one carries the stored menuId, the other asks to expand.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.utils.Utils;

public class NavBarViewHolder extends RecyclerView.ViewHolder implements AppActions, AppKeys {


    TextView textSectionTitle;
    TextView textTitle;
    ImageView imageIcon;
    View separator;
    View activeIndicator;

    ImageView expandImageView;
    View selectionHeader;


    int colorTextRegular;
    int colorIconRegular;
    int colorSelected;

    int colorFilter;

    /**
     * Read when the row is tapped, not when the listener is made, so the value from the latest
     * setMenuId call is the one broadcast.
     */
    int menuId;
    private Context c;

    public static NavBarViewHolder newInstance(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the root's layout params are resolved.
        return new NavBarViewHolder(inflater.inflate(R.layout.listitem_navbar_item, viewGroup, false));
    }

    public NavBarViewHolder(View v) {
        super(v);



        textSectionTitle = (TextView) v.findViewById(R.id.textSectionTitle);
        textTitle = (TextView) v.findViewById(R.id.textTitle);
        imageIcon = (ImageView) v.findViewById(R.id.imageIcon);
        separator = v.findViewById(R.id.separator);
        activeIndicator = v.findViewById(R.id.activeIndicator);
        expandImageView = (ImageView) v.findViewById(R.id.expandIcon);
        selectionHeader = v.findViewById(R.id.selectionHeader);


        // Kept for the expand listener in setExpandable, which broadcasts through this context.
        c = v.getContext();


        // Resolved once per holder from theme attributes, so a recycled row reuses them and init
        // only has to pick between them.
        colorTextRegular = Utils.getAttributeColor(c, R.attr.textColorPrimary);
        colorIconRegular = Utils.getAttributeColor(c, R.attr.textColorSecondary);
        colorSelected = Utils.getAttributeColor(c, R.attr.colorPrimaryDark);

        // One listener for the life of the holder; it captures no item, only reads this holder's
        // menuId field.
        v.findViewById(R.id.containerItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED")
                        .putExtra("menuId", menuId)
                , AppActions.PERMISSION_BROADCAST);
            }
        });

    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void init(String headerTitle, String menuTitle, @DrawableRes int icon, boolean selected) {

        // Clears any expand listener and arrow from an earlier binding, since setExpandable only
        // adds them; setExpandable must come after init, or this undoes it.
        selectionHeader.setOnClickListener(null);
        expandImageView.setImageResource(0);
        expandImageView.setVisibility(View.GONE);

        // A null header hides both title and separator; a non-null one, even empty, shows both.
        if (headerTitle == null) {
            textSectionTitle.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        } else {
            textSectionTitle.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            textSectionTitle.setText(headerTitle);
        }

        textTitle.setText(menuTitle);
        imageIcon.setImageResource(icon);
        // The selection tint set a few steps below replaces this filter on the icon, so the black
        // value stays only in colorFilter.
        setColorFilter(0x000000);
        // Selected: indicator visible, title and icon in colorSelected. Not selected: indicator
        // gone, title in colorTextRegular, icon in colorIconRegular.
        activeIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
        textTitle.setTextColor(selected ? colorSelected : colorTextRegular);
        imageIcon.setColorFilter(selected ? colorSelected : colorIconRegular);

    }

    /**
     * Only an expanded row shows the less-arrow. The listener goes on selectionHeader, which init
     * clears.
     */
    public void setExpandable(boolean isExpanded) {

        expandImageView.setVisibility(View.VISIBLE);
        expandImageView.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);

        selectionHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Carries no extras, so a receiver cannot tell which row asked to expand.
                Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_NAV_BAR_EXPAND");
                c.sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
            }
        });

    }


    public void setColorFilter(@ColorInt int color) {
        colorFilter = color;
        // Force full opacity on the given color
        imageIcon.setColorFilter(0xFF000000 | colorFilter);
    }

    /**
     * Only lasts until the next init, which sets separator visibility again from the header.
     */
    public void hideSeparator() {
        separator.setVisibility(View.GONE);
    }
}
