/*
 * Edits the title of one stage of a product. The product comes from the fragment arguments, and
 * the stage to edit arrives by broadcast while the fragment is started, filling the text field.
 * Confirming writes the trimmed title into the product's stages or lostStages map, pushes the
 * product through UtilsFirebase and broadcasts a change back to page 0 carrying the stage.
 * Cancelling broadcasts the same page change without it.
 */
package app.caldalia.crm.android.pages.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;

public class EditStageFragment extends Fragment implements AppActions, AppKeys {
	@Bind(R.id.stageTitleTextView) protected MaterialEditText editStage;
	private ModelStage stage;
	private ModelProduct modelProduct;

	private BroadcastReceiver editItemReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// A broadcast without a stage sets stage to null but leaves the text as it is. With a
			// stage, the cursor goes after the loaded title.
			stage = intent.getParcelableExtra("data");
			if (stage != null) {
				String title = stage.getTitle();
				editStage.setText(title);
				editStage.setSelection(title.length());
			}
		}
	};

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_edit_stage, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments must not be null; its data entry is the product that every later edit
		// writes into.
		modelProduct = getArguments().getParcelable("data");
		if (savedInstanceState != null) {
			editStage.setText(savedInstanceState.getString("title"));
		}
	}

	@Override public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so stages sent while stopped are not
		// received. The permission limits senders to apps holding it.
		try {
			getActivity().registerReceiver(editItemReceiver, new IntentFilter("app.caldalia.crm.android.constants.ACTION_SEND_EXTRAS"), AppActions.PERMISSION_BROADCAST, null);
		} catch (Exception e) {
		}
	}

	@Override public void onPause() {
		super.onPause();
		hideKeyBoard();
	}

	@Override public void onStop() {
		super.onStop();
		try {
			// unregisterReceiver throws if the receiver is not registered, for example when
			// registration above failed; that exception is ignored.
			getActivity().unregisterReceiver(editItemReceiver);
		} catch (Exception e) {
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the typed title is kept across recreation; the stage must arrive again by
		// broadcast.
		outState.putString("title", editStage.getText().toString());
	}

	@OnClick(R.id.cancel_edit)
	public void cancelEdit(View v) {
		hideKeyBoard();
		resetText();
		v.getContext().sendBroadcast(new Intent("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE")
				.putExtra("page", 0), AppActions.PERMISSION_BROADCAST);
	}

	@OnClick(R.id.editStage)
	public void editStage(View v) {
		if (stage != null) {
			stage.title = editStage.getText().toString().trim();
			// A stage whose uid is not among the active stages is stored in lostStages, whether or
			// not it was there before.
			if (modelProduct.stages.containsKey(stage.uid())) {
				modelProduct.stages.put(stage.uid(), stage);
			} else {
				modelProduct.lostStages.put(stage.uid(), stage);
			}
			UtilsFirebase.updateStage(modelProduct);
		}
		hideKeyBoard();
		resetText();
		v.getContext().sendBroadcast(new Intent("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE")
				.putExtra("page", 0)
				.putExtra("data", stage)
		, AppActions.PERMISSION_BROADCAST);
	}

	private void resetText() {
		editStage.setText("");
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editStage.getWindowToken(), 0);
	}
}
