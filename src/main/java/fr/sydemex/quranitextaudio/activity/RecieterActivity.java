/*
 * Shows a list of reciters, starting from the index stored under the reciter key, and on Save
 * stores the adapter's position under that key before closing. The result code tells the caller
 * whether the saved choice differed from the stored one. It is RESULT_CANCELED when the choice
 * changed, and RESULT_FIRST_USER when it stayed the same or the user cancelled.
 */
package fr.sydemex.quranitextaudio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.adapter.RecieterAdapter;
import fr.sydemex.quranitextaudio.utils.Util;

public class RecieterActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private Button btnSave;
	private Button btnCancel;

	private RecieterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recieter);
		// Back reports the reciter as unchanged, as Cancel does.
		setResult(Activity.RESULT_FIRST_USER);
		initComp();
	}

	private void initComp() {
		listView = (ListView) findViewById(R.id.language_listview);
		btnSave = (Button) findViewById(R.id.language_button_save);
		btnCancel = (Button) findViewById(R.id.language_button_cancel);

		// The adapter receives the stored reciter index, which is read before any save happens.
		adapter = new RecieterAdapter(this, Util.getInt(this,
				getString(R.string.key_recieter)));
		listView.setAdapter(adapter);

		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v == btnSave) {
			// This comparison must run before storeInt below. After the store, the stored value
			// always equals adapter.position, so every save would report no change.
			if (Util.getInt(this, getString(R.string.key_recieter)) == adapter.position) {
				setResult(Activity.RESULT_FIRST_USER, intent);
			} else {
				setResult(Activity.RESULT_CANCELED, intent);
			}
			Util.storeInt(this, getString(R.string.key_recieter),
					adapter.position);
			finish();
		} else if (v == btnCancel) {
			setResult(Activity.RESULT_FIRST_USER, intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
