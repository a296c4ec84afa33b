package app.caldalia.crm.android.utils.databinder;

import java.util.ArrayList;

/**
 * The binding rules of one editor page. load() fills every editor from its model, save() writes
 * every editor back into its model, in the order the rules were added.
 */
public class DataBinder extends ArrayList<DataBinder.BindingRule> {

    /**
     * Ties one editor view to one part of a model.
     */
    public interface BindingRule {
        void save();

        void load();
    }

    public void save() {
        for (BindingRule rule : this) {
            rule.save();
        }
    }

    public void load() {
        for (BindingRule rule : this) {
            rule.load();
        }
    }
}
