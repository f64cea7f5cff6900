/*
 * Lists the languages and lets the user pick one, starting from the value stored under the
 * language key. Save writes the adapter's current position back under that key and closes the
 * screen, while Cancel closes it without storing anything.
 */
package fr.sydemex.quranitextaudio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.adapter.LanguageAdapter;
import fr.sydemex.quranitextaudio.utils.Util;

public class LanguageActivity extends Activity implements View.OnClickListener {

    private ListView listView;

    private Button btnSave;

    private Button btnCancel;

    private LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language);

        initComp();

    }

    private void initComp() {
        listView = (ListView) findViewById(R.id.language_listview);
        btnSave = (Button) findViewById(R.id.language_button_save);
        btnCancel = (Button) findViewById(R.id.language_button_cancel);

        // The stored index goes to the adapter, and its position field is the value Save later
        // persists.
        adapter = new LanguageAdapter(this, Util.getInt(this, getString(R.string.key_language)));
        listView.setAdapter(adapter);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the clicked view is told apart by reference.
        if (v == btnSave) {
            Util.storeInt(this, getString(R.string.key_language), adapter.position);
            finish();
        } else if (v == btnCancel) {
            finish();
        }

    }

}
