/*
 * Binds four views of an EventResultSelectionActivity to its fields and clears them again. bind
 * finds each view by its resource id in the given source through the Finder, casts it to the
 * field's type and stores it in the target. unbind sets the same four fields back to null.
 */
package app.caldalia.crm.android.editors;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class EventResultSelectionActivity$$ViewBinder<T extends EventResultSelectionActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // The string names the target field, so a view that cannot be found is reported against
        // that field.
        view = finder.findRequiredView(source, R.id.event_result_recyclerView,
                "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.event_result_recyclerView,
                "field 'recyclerView'");

        view = finder.findRequiredView(source, R.id.toolbar,  "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar,  "field 'toolbar'");

        view = finder.findRequiredView(source, R.id.search_editText,
                "field 'searchEditText'");
        target.searchEditText = finder.castView(view, R.id.search_editText,
                "field 'searchEditText'");

        view = finder.findRequiredView(source, R.id.textEmpty,  "field 'emptyTextView'");
        target.emptyTextView = finder.castView(view, R.id.textEmpty,  "field 'emptyTextView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.toolbar = null;
        target.searchEditText = null;
        target.emptyTextView = null;
    }
}
