/*
 * Shows one tutorial page whose image, title and text are chosen from the int code that
 * createIntent stores under KEY_EXTRAS. onCreate reads the code back and finishes at once for any
 * code it does not know, including a missing extra, which reads as 0.
 */
package app.caldalia.crm.android.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppKeys;

/**
 * Full-screen tutorial page picked by a code; a tap on the button closes it. 303 explains moving
 * a contact between stages (opened once from PromoteActivity).
 */
public class NotifyActivity extends AppCompatActivity implements AppKeys {

	public static final int CODE_PROMOTE = 303;

	/**
	 * Pass CODE_PROMOTE; any other code gives an activity that closes before showing anything.
	 */
	public static Intent createIntent(Context context, int code) {
		Intent intent = new Intent(context, NotifyActivity.class);
		intent.putExtra(KEY_EXTRAS, code);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int title, text, image;
		switch (getIntent().getIntExtra(KEY_EXTRAS, 0)) {
			case CODE_PROMOTE:
				title = R.string.notify_promote_title;
				text = R.string.notify_promote_text;
				image = R.drawable.ic_promote_up;
				break;
			default:
				// Returning before setContentView means no layout is inflated for an unknown code,
				// and the view lookups below never run.
				finish();
				return;
		}
		setContentView(R.layout.activity_notify);
		((ImageView) findViewById(R.id.notify_image)).setImageResource(image);
		((TextView) findViewById(R.id.notify_title)).setText(title);
		((TextView) findViewById(R.id.notify_text)).setText(text);
		findViewById(R.id.notify_ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
