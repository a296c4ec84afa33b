/*
 * Shows a searchable list of contacts in a RecyclerView. The full list comes from the constructor
 * or updateSearchList, and searchText filters it by name into shortSearchList. Only
 * shortSearchList drives the row count and binding. Each bound row gets stage colours from the
 * product's stage map and first stage, plus a section header where the rows switch between empty
 * and non-empty uid.
 */
package app.caldalia.crm.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.viewholders.ContactViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSearchRecyclerAdapter extends RecyclerView.Adapter<ContactViewHolder> {

  private Context context;

  private LayoutInflater inflater;

  private ModelProduct product;

  /**
   * Null until contacts are supplied; while it is null, searchText returns false and leaves the
   * shown rows untouched.
   */
  private List<ModelContactBasic> fullSearchList;

  /**
   * The rows actually shown; getItemCount and onBindViewHolder read only this list, and it starts
   * empty.
   */
  private List<ModelContactBasic> shortSearchList = new ArrayList<>();

  private String lastSearch = "";

  private String firstStageId;

  private Map<String, Pair<String, Integer>> stagesInfo = new HashMap<>();

  public ContactSearchRecyclerAdapter(Context context, ModelProduct product) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.product = product;
    product.initStagesInfoMap(stagesInfo);
    firstStageId = product.firstStage().uid();
  }

  public ContactSearchRecyclerAdapter(Context context, ModelProduct product, List<ModelContactBasic> contacts) {
    this(context, product);
    fullSearchList = contacts;
  }

  /**
   * Only the source list is replaced: the shown rows stay as they were until the next searchText
   * call.
   */
  public void updateSearchList(List<ModelContactBasic> list) {
    fullSearchList = list;
    notifyDataSetChanged();
  }

  public boolean searchText(String newText) {
    boolean result = true;
    if (fullSearchList == null) {
      result = false;
    } else if (TextUtils.isEmpty(newText)) {
      // An empty query shows every contact by sharing the full list's reference; lastSearch is
      // kept as it was.
      shortSearchList = fullSearchList;
      notifyDataSetChanged();
    } else {
      // A longer query that starts with the previous one narrows the previous matches; any other
      // restarts from the full list.
      if (lastSearch.length() >= newText.length()
          || !newText.toLowerCase().startsWith(lastSearch.toLowerCase())) {
        searchInList(fullSearchList, newText);
      } else {
        searchInList(shortSearchList, newText);
      }
      lastSearch = newText;
      notifyDataSetChanged();
    }
    return result;
  }

  private void searchInList(List<ModelContactBasic> list, String newText) {
    List<ModelContactBasic> basics = new ArrayList<>();
    for (ModelContactBasic contact : list) {
      String displayName = contact.displayName().toLowerCase();
      String lowNewText = newText.toLowerCase();
      // Matches ignoring case when the name starts with the query or has a space followed by it:
      // "ann" matches "Mary Ann Smith", but "ith" does not. Every name that matches "ann" also
      // matches "an", so narrowing the earlier matches finds the same result as a full scan.
      if (displayName.startsWith(lowNewText) || displayName.contains(" " + lowNewText)) {
        basics.add(contact);
      }
    }
    shortSearchList = basics;
  }

  @Override
  public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ContactViewHolder(inflater.inflate(R.layout.listitem_contact_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ContactViewHolder holder, int position) {
    holder.setStageColors(product, stagesInfo, firstStageId);
    ModelContactBasic model = shortSearchList.get(position);
    holder.init(model, position);
    // A header goes on the first row and on any row whose empty-uid state differs from the row
    // above; an empty uid gets label_group_all, otherwise label_group_business.
    if (position == 0 || TextUtils.isEmpty(shortSearchList.get(position - 1).uid()) != TextUtils.isEmpty(model.uid())) {
      holder.setSectionTitle(context.getString(TextUtils.isEmpty(model.uid()) ? R.string.label_group_all : R.string.label_group_business));
    }
  }

  @Override
  public int getItemCount() {
    return shortSearchList.size();
  }
}
