/*
 * Lists a product's stages: active stages ordered by position, then lost stages. The product first
 * comes from the fragment arguments. Each update-list broadcast then replaces the adapter with one
 * built from the product it carries. The receiver is registered when the view is created and
 * unregistered in onDestroy.
 */
package app.caldalia.crm.android.pages.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.viewholders.StageViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class StageListFragment extends Fragment implements AppActions, AppKeys {
	@Bind(R.id.stagesList) protected RecyclerView stagesList;
	private StageAdapter adapter;

	private BroadcastReceiver updateList = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// A new adapter is built instead of updating the old one; a broadcast without a
			// product leaves the list empty.
			adapter = new StageAdapter(context, intent.getParcelableExtra("data"));
			stagesList.setAdapter(adapter);
		}
	};

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stage_list, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			// Registration errors are ignored, and the permission limits which senders reach the
			// receiver.
			getActivity().registerReceiver(updateList, new IntentFilter("app.caldalia.crm.android.constants.ACTION_UPDATE_LIST"), AppActions.PERMISSION_BROADCAST, null);
		} catch (Exception e) {
		}
		Bundle args = getArguments();
		// Missing arguments or a missing data entry give an empty list rather than a crash.
		adapter = new StageAdapter(getActivity(), args == null ? null : args.getParcelable("data"));
		stagesList.setAdapter(adapter);
		stagesList.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	@Override public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver was never registered; that exception is
			// ignored.
			getActivity().unregisterReceiver(updateList);
		} catch (Exception e) {
		}
	}


	private class StageAdapter extends RecyclerView.Adapter<StageViewHolder> {
		private List<ModelStage> stages = new ArrayList<>();
		private LayoutInflater inflater;

		public StageAdapter(Context ctx, ModelProduct modelProduct) {
			inflater = LayoutInflater.from(ctx);
			// A null product leaves stages empty, so getItemCount returns 0.
			if (modelProduct == null) {
				return;
			}
			for (Map.Entry<String, ModelStage> e : modelProduct.stages.entrySet()) {
				stages.add(e.getValue());
			}
			Collections.sort(stages, new Comparator<ModelStage>() {
				@Override public int compare(ModelStage lhs, ModelStage rhs) {
					// Sorts ascending by getPos, and equal positions compare as 0. For example,
					// positions 3 and 1 give 1, so the stage at 3 goes after the one at 1.
					// Collections.sort is stable, so ties keep the map's iteration order.
					return lhs.getPos() > rhs.getPos() ? 1 : (lhs.getPos() < rhs.getPos() ? -1 : 0);
				}
			});
			// lost stages follow the ordered stages, unsorted
			for (Map.Entry<String, ModelStage> e : modelProduct.lostStages.entrySet()) {
				stages.add(e.getValue());
			}
		}

		@Override public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new StageViewHolder(inflater.inflate(R.layout.stage_item_view, parent, false));
		}

		@Override public void onBindViewHolder(StageViewHolder holder, int position) {
			holder.set(stages.get(position));
		}

		@Override public int getItemCount() {
			return stages != null ? stages.size() : 0;
		}

	}
}
