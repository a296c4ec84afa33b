/*
 * Shows one page of a contact's customizable fields as rows with an EditText and ties each row to
 * the contact through a shared DataBinder. The constructor keeps the visible fields of the
 * requested page. Binding picks the field whose own position equals the row index, then registers
 * or reuses an OtherFieldsDataBinder rule for its EditText, loads it and saves the binder.
 * setFieldDataInBinder takes a value from outside the list, puts it into the contact and reloads
 * the rule with the matching type.
 */
package app.caldalia.crm.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.fields.ModelFieldSettingsField;
import app.caldalia.crm.android.utils.databinder.DataBinder;
import app.caldalia.crm.android.utils.databinder.OtherFieldsDataBinder;
import app.caldalia.crm.android.viewholders.CustomizedFieldViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomizedFieldsAdapter extends RecyclerView.Adapter<CustomizedFieldViewHolder> {

  /**
   * Filled in map iteration order; the row order comes from each field's getPosition, not from
   * this list.
   */
  private List<ModelFieldSettingsField> fields = new ArrayList<>();

  private LayoutInflater inflater;

  private ModelContactFull modelContactFull;

  private DataBinder binder;

  public CustomizedFieldsAdapter(Context context,
                                 int pageNumber,
                                 Map<String, ModelFieldSettingsField> map,
                                 ModelContactFull model,
                                 DataBinder binder) {
    Set<String> keys = map.keySet();
    for (String key : keys) {
      ModelFieldSettingsField value = map.get(key);
      if (value.getPage() == pageNumber && value.getVisibility()) {
        fields.add(value);
      }
    }
    this.inflater = LayoutInflater.from(context);
    this.modelContactFull = model;
    this.binder = binder;
  }

  /**
   * The value goes into the contact's other-fields map only if binder holds an
   * OtherFieldsDataBinder; the first such rule whose type equals type then reloads, and the loop
   * stops there.
   */
  public void setFieldDataInBinder(int type, String text) {
    for (DataBinder.BindingRule rule : binder) {
      if (rule instanceof OtherFieldsDataBinder) {
        OtherFieldsDataBinder otherRule = (OtherFieldsDataBinder) rule;
        modelContactFull.getOther().put(type, text);
        if (otherRule.getType() == type) {
          otherRule.load();
          break;
        }
      }
    }
  }

  /**
   * Linear search that returns null when no field has that position, so binding expects the page's
   * fields to carry positions 0 to getItemCount() - 1.
   */
  private ModelFieldSettingsField getFieldByPosition(int pos) {
    ModelFieldSettingsField model = null;
    for (ModelFieldSettingsField field : fields) {
      if (field.getPosition() == pos) {
        model = field;
        break;
      }
    }
    return model;
  }


  @Override
  public CustomizedFieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.listitem_custom_field, parent, false);
    return new CustomizedFieldViewHolder(v);
  }

  @Override
  public void onBindViewHolder(CustomizedFieldViewHolder holder, int position) {
    ModelFieldSettingsField model = getFieldByPosition(position);
    holder.init(model.getLabel(), "", model.getType());

    OtherFieldsDataBinder rule = new OtherFieldsDataBinder(modelContactFull, holder.getEditText(), model);
    // An equal rule already in binder, wherever it sits, is reused and takes over the new EditText.
    if (!binder.contains(rule)) {
      binder.add(rule);
    } else {
      rule = (OtherFieldsDataBinder) binder.get(binder.indexOf(rule));
      rule.updateView(holder.getEditText());
    }
    // The load runs only after the rule holds the current EditText, and save then runs over the
    // whole binder on every bind.
    rule.load();
    binder.save();
  }

  @Override
  public int getItemCount() {
    return fields.size();
  }
}
