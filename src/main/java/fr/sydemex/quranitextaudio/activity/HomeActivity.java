package fr.sydemex.quranitextaudio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.adapter.HomeAdapter;
import fr.sydemex.quranitextaudio.model.HomeModel;
import fr.sydemex.quranitextaudio.utils.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Launcher: the 114 surahs, each marked when the chosen reciter's audio folder for it exists. A
 * tap opens MainActivity at that surah.
 */
public class HomeActivity extends Activity {

	private ArrayList<HomeModel> arrayList = new ArrayList<HomeModel>();
	private HomeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		ListView listView = (ListView) findViewById(R.id.activity_home_listview);
		adapter = new HomeAdapter(this, arrayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeActivity.this, MainActivity.class);
				intent.putExtra(getString(R.string.key_position), position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt each time the list comes back into view, since a download, a delete or another
		// reciter may have changed the marks.
		loadDataForHome();
	}

	/**
	 * A surah is downloaded when its folder exists, as on the download screen: app name / reciter
	 * folder / three-digit surah number. The reciter folders are named as in R.array.recieter.
	 */
	private void loadDataForHome() {
		arrayList.clear();
		String[] titles = getResources().getStringArray(R.array.surah_name_first);
		String[] subTitles = getResources().getStringArray(R.array.surah_verses);
		String recieter = getResources().getStringArray(R.array.recieter)[Util.getInt(this,
				getString(R.string.key_recieter))];
		for (int i = 0; i < titles.length; i++) {
			HomeModel homeModel = new HomeModel();
			homeModel.setTitle(titles[i]);
			homeModel.setSubTitle(subTitles[i]);
			File folder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
					+ getString(R.string.app_name) + File.separator + recieter + File.separator
					+ String.format("%03d", i + 1));
			homeModel.setDownloaded(folder.isDirectory());
			arrayList.add(homeModel);
		}
		adapter.notifyDataSetChanged();
	}
}
