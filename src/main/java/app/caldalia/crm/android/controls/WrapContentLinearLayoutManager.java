package app.caldalia.crm.android.controls;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures its children, so a RecyclerView with
 * wrap_content height (in a dialog) takes the height of its rows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
