/*
 * Lets the user pick a reciter, see which surahs have a folder on external storage, queue verse
 * MP3 downloads for checked surahs through the system DownloadManager, and delete downloaded surah
 * folders. loadDataForHome rebuilds the list model arrayListAdapter from string resources and
 * folder checks. The download button runs downloadProcess in the background, which hands the first
 * checked pending surah to loadDataToDownload; that method reads the surah's URL list from assets,
 * enqueues one request per verse through downloadLink, then moves on to the next checked pending
 * surah itself. Download ids are kept in private preferences, and a receiver registered between
 * onResume and onPause refreshes the list when the last queued download succeeds. A handler loop
 * refreshes the free-space label every second.
 */
package fr.sydemex.quranitextaudio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.adapter.DownloadAdapter;
import fr.sydemex.quranitextaudio.model.DownloadModel;
import fr.sydemex.quranitextaudio.model.HomeModel;
import fr.sydemex.quranitextaudio.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Serves as click listener for the download and delete buttons; the cancel button has its own
 * listener.
 */
public class DownloadActivity extends Activity implements View.OnClickListener
{

	private TextView tvFreeSpace;
	private Button btnDownload,btnDelete,btnCancelDownload;
	private DownloadManager downloadManager;
	private SharedPreferences preferences;
	/**
	 * Preference key that the completion receiver reads when it removes a finished download.
	 */
	private String Download_ID = "SONG";
	/**
	 * Folder of the surah being downloaded, set by downloadLink and created there before the
	 * request is queued.
	 */
	private File path;
	private Spinner spinner;
	/**
	 * List model shown by the ListView, one HomeModel per surah; the same instance is cleared and
	 * refilled so the adapter keeps seeing it.
	 */
	private ArrayList<HomeModel> arrayListAdapter;
	/**
	 * One entry per verse URL of the surah currently being queued, rebuilt on each pass.
	 */
	private ArrayList<DownloadModel> arrayListDownload;
	/**
	 * Decoded verse URLs for one surah, filled by load; stays empty if the asset cannot be read.
	 */
	private ArrayList<String> arrayList;
	private DownloadAdapter adapter;
	private ListView listView;
	/**
	 * Zero-padded surah number shared by loadDataForHome and loadDataToDownload, overwritten on
	 * every call.
	 */
	private String surahName="";

	/**
	 * isDeleted records whether any folder was removed during one delete click; isDownload records
	 * whether any request was enqueued during one download run, which decides if the
	 * download-started dialog appears.
	 */
	private boolean isDeleted=false,isDownload=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);

		spinner = (Spinner)findViewById(R.id.activity_download_spinner);
		// Reciter names fill the spinner; its position is the index used by every path and asset
		// lookup below.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.getResources().getStringArray(R.array.recieter));
		spinner.setAdapter(adapter);

		// The file belongs to this activity only. It maps each downloadFileName to its
		// DownloadManager id.
		preferences = getPreferences(MODE_PRIVATE);

		downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		tvFreeSpace = (TextView)findViewById(R.id.activity_download_txt_free_space);
		btnDownload = (Button)findViewById(R.id.activity_download_btn_download);
		btnDelete = (Button)findViewById(R.id.activity_download_btn_delete);

		btnCancelDownload=(Button)findViewById(R.id.cancel_download);

		btnCancelDownload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel only closes the screen; requests already handed to DownloadManager keep
				// running.
				DownloadActivity.this.finish();
			}
		});

		btnDownload.setOnClickListener(this);
		btnDelete.setOnClickListener(this);

		// Starts a once-per-second refresh of the free-space label that reschedules itself until
		// the activity is destroyed.
		loadFreeSpaceData();

		listView=(ListView)findViewById(R.id.activity_download_listview);
		// Fills the list once here; the spinner listener below refills it on each reciter change.
		loadDataForHome();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				loadDataForHome();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	/**
	 * Synchronized on the activity so it cannot rebuild the list while downloadProcess walks it
	 * from a background thread.
	 */
	private synchronized void loadDataForHome()
	{

		if(arrayListAdapter==null)
		{
			arrayListAdapter=new ArrayList<HomeModel>();
		}
		else
		{
			// Cleared rather than replaced because the adapter holds this exact list instance; a
			// new list would leave the ListView showing stale rows. Fresh HomeModel objects are
			// created below, so checked flags on the old ones are dropped.
			arrayListAdapter.clear();
		}

		// One row per entry of surah_name_first; surah_verses is indexed in parallel and must have
		// at least as many entries.
		for(int i=0;i<getResources().getStringArray(R.array.surah_name_first).length;i++)
		{
			HomeModel homeModel=new HomeModel();

			homeModel.setTitle(getResources().getStringArray(R.array.surah_name_first)[i]);
			homeModel.setSubTitle(getResources().getStringArray(R.array.surah_verses)[i]);

			// Row 0 is surah 1, so the folder name is the 1-based number padded to three digits,
			// e.g. i = 8 gives 009.
			surahName=appendDigits(i+1);

			File folder = null;

			// Reciter positions 0 through 7 each map to a fixed folder under the external storage
			// root and the app_name folder.
			if(spinner.getSelectedItemPosition()==0)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator +"Abdelbasset Abdessamad" + File.separator + surahName);
			else if(spinner.getSelectedItemPosition()==1)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +   getResources().getString(R.string.app_name) + File.separator +"Fares Abbad" + File.separator + surahName);
			else if(spinner.getSelectedItemPosition()==2)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +   getResources().getString(R.string.app_name) + File.separator +"Maher Al Maiqly" + File.separator + surahName);
			else if(spinner.getSelectedItemPosition()==3)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +   getResources().getString(R.string.app_name) + File.separator +"Nasser Al Qatami" + File.separator + surahName);
			else if(spinner.getSelectedItemPosition()==4)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +   getResources().getString(R.string.app_name) + File.separator +"Yasser Al Doussari" + File.separator + surahName);
			else if(spinner.getSelectedItemPosition()==5)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +   getResources().getString(R.string.app_name) + File.separator +"Mishary Alafasy" + File.separator + surahName);
			else if(spinner.getSelectedItemPosition()==6)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +   getResources().getString(R.string.app_name) + File.separator +"Abderrahman Al Soudais" + File.separator + surahName);
			else if(spinner.getSelectedItemPosition()==7)
				folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +   getResources().getString(R.string.app_name) + File.separator +"Saad El Ghamidi" + File.separator + surahName);



			// A surah counts as downloaded as soon as its folder exists, however many verse files
			// it holds.
			if(folder.isDirectory() && folder.exists())
				homeModel.setDownloaded(true);
			else
				homeModel.setDownloaded(false);
			arrayListAdapter.add(homeModel);
		}

		arrayListAdapter.trimToSize();

		// The adapter is created on the first call only; later calls just notify it of the
		// refilled list.
		if(adapter==null)
		{
			adapter=new DownloadAdapter(DownloadActivity.this,arrayListAdapter);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Handles one surah: listPosition is the 0-based row and recieterPosition the spinner index.
	 * With isDelete it removes the surah folder if present; otherwise, when the folder is missing
	 * and there is a connection, it queues all verses and then continues with the next checked
	 * surah not yet on disk, so one call works through the whole checked set.
	 */
	private void loadDataToDownload(int listPosition, int recieterPosition, boolean isDelete, boolean showDialog)
	{
		surahName=appendDigits(listPosition+1);

		File folder=null;
		if(recieterPosition==0)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Abdelbasset Abdessamad" + File.separator + surahName);
		else if(recieterPosition==1)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Fares Abbad" + File.separator + surahName);
		else if(recieterPosition==2)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Maher Al Maiqly" + File.separator + surahName);
		else if(recieterPosition==3)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Nasser Al Qatami" + File.separator + surahName);
		else if(recieterPosition==4)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Yasser Al Doussari" + File.separator + surahName);
		else if(recieterPosition==5)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Mishary Alafasy" + File.separator + surahName);
		else if(recieterPosition==6)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Abderrahman Al Soudais" + File.separator + surahName);
		else if(recieterPosition==7)
			folder=new File(Environment.getExternalStorageDirectory().getPath() + File.separator +  getResources().getString(R.string.app_name) + File.separator + "Saad El Ghamidi" + File.separator + surahName);

		// An existing folder is deleted in delete mode; in download mode the user is only told it
		// is already there.
		if(folder.isDirectory() && folder.exists())
		{
			if(isDelete)
			{
				deleteDirectory(folder);
				isDeleted=true;
			}
			else
			{
				// The Thread is used only as a Runnable; runOnUiThread calls its run method on the
				// UI thread without starting a new thread.
				runOnUiThread(new Thread(new Runnable() {
					public void run() {
						Toast.makeText(DownloadActivity.this, R.string.surah_already_downloaded, Toast.LENGTH_LONG).show();
					}
				}));
			}
		}
		else
		{
			// if not available in sd card then fetch it from server
			if (hasConnection())
			{
				// Assets are numbered by 1-based surah without padding, e.g. row 1 reads 2.txt.
				load(listPosition+1, recieterPosition);


				// Each decoded line becomes one verse entry named by its 1-based padded index, so
				// the third URL is saved as 003.mp3.
				arrayListDownload=new ArrayList<DownloadModel>();
				for(int i=0;i<arrayList.size();i++)
				{
					DownloadModel downloadModel=new DownloadModel();
					downloadModel.songName=appendDigits(i+1);
					downloadModel.songAddress=arrayList.get(i);
					downloadModel.isChecked=true;
					arrayListDownload.add(downloadModel);
				}

				if(arrayListDownload != null)
				{
					for (int i = 0; i < arrayListDownload.size(); i++)
					{
						if(arrayListDownload.get(i).isChecked)
						{
							arrayListDownload.get(i).isChecked=false;
							Uri url = Uri.parse(arrayListDownload.get(i).songAddress);
							// The DownloadManager title is the verse name with a leading space;
							// downloadLink gets the 1-based surah number for the folder.
							downloadLink(url, " " +arrayListDownload.get(i).songName, arrayListDownload.get(i).songName, recieterPosition,listPosition+1);
						}
					}
				}
				// Continues the chain: the first checked surah not on disk is unchecked before the
				// recursive call, so each is queued once and recursion ends when none remain.
				// Checked surahs already on disk that are passed on the way only raise a toast.
				for(int i=0;i<arrayListAdapter.size();i++)
				{
					if(arrayListAdapter.get(i).isChecked && !arrayListAdapter.get(i).isDownloaded())
					{
						arrayListAdapter.get(i).isChecked=false;
						loadDataToDownload(i, spinner.getSelectedItemPosition(),false,false);
						break;
					}
					else if(arrayListAdapter.get(i).isChecked && arrayListAdapter.get(i).isDownloaded())
					{
						runOnUiThread(new Thread(new Runnable() {
							public void run() {
								Toast.makeText(DownloadActivity.this, R.string.surah_already_downloaded, Toast.LENGTH_LONG).show();
							}
						}));
					}
				}
			}
			else
			{
				runOnUiThread(new Thread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
					}
				}));
			}
		}
	}

	/**
	 * Fills arrayList with the decoded URLs of one surah from assets; listPosition here is the
	 * 1-based surah number.
	 */
	private void load(int listPosition, int recieterPosition)
	{
		arrayList=new ArrayList<String>();
		try
		{
			AssetManager am=getAssets();
				// For example surah 2 with reciter 1 opens recieter/fares-abbad/2.txt.
				String fileName=String.valueOf(listPosition) + ".txt";
			String folderName="";
			if(recieterPosition==0)
				folderName="recieter/abdelbasset/";
			else if(recieterPosition==1)
				folderName="recieter/fares-abbad/";
			else if(recieterPosition==2)
				folderName="recieter/maher-maiqly/";
			else if(recieterPosition==3)
				folderName="recieter/nasser-alqatami/";
			else if(recieterPosition==4)
				folderName="recieter/yasser-dossari/";
			else if(recieterPosition==5)
				folderName="recieter/mishary-afasi/";
			else if(recieterPosition==6)
				folderName="recieter/as-sudais/";
			else if(recieterPosition==7)
				folderName="recieter/saad-ghamdi/";
			// Any failure, such as a missing asset, is printed and leaves arrayList empty, so no
			// verses are queued.
			InputStreamReader is=new InputStreamReader(am.open(folderName+ fileName),"UTF-8");
			arrayList.addAll(getStringFromInputStream(is));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Reads every line, skips those of length 0 or 1, decodes each remaining one by keeping its
	 * odd-indexed characters, then drops the first decoded line.
	 */
	private ArrayList<String> getStringFromInputStream(InputStreamReader is)
	{
		BufferedReader br = null;
		String line = null;
		ArrayList<String> dataArray=new ArrayList<String>();
		try {
			br = new BufferedReader(is);
			while ((line = br.readLine()) != null)
			{
				if(line.length()>1 && !line.equalsIgnoreCase(" "))
				{
					// keep only the characters at odd positions
					StringBuilder dataString = new StringBuilder();
					for (int y = 0; y < line.length(); y +=1)
					{
						// For example "xaybzc" keeps indices 1, 3 and 5 and becomes "abc".
						if (y % 2 !=0) {
							dataString.append(line.charAt(y));
						}
					}
					dataArray.add(dataString.toString());
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the InputStreamReader and the asset stream it
			// wraps, on every path.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The first decoded line is left out of the result; with zero or one decoded lines the
		// list is empty.
		ArrayList<String> dataArrayFiltered=new ArrayList<String>();
		if(dataArray!=null && dataArray.size()>1)
			for(int i=1;i<dataArray.size();i++)
			{
				dataArrayFiltered.add(dataArray.get(i));
			}
		return dataArrayFiltered;
	}

	/**
	 * Pads to three digits: 7 gives 007, 42 gives 042, 114 stays 114; four or more digits are
	 * returned unchanged.
	 */
	private String appendDigits(int i)
	{
		return String.valueOf(i).length()==1 ? "00"+String.valueOf(i) : String.valueOf(i).length()==2 ? "0"+String.valueOf(i) : String.valueOf(i);
	}

	/**
	 * Name of the most recently enqueued verse; the completion receiver uses it as the preference
	 * key, so only the last request of a run is looked up.
	 */
	private String fileName;
	/**
	 * Queues one verse file. Checks run in order: connection, mounted external storage, then more
	 * than 10 MB free; each failure shows a toast and queues nothing. On success the surah folder
	 * is created, the request targets app_name/reciter/NNN/downloadFileName.mp3 in the public
	 * external directory, and its id is saved.
	 */
	private void downloadLink(Uri mUri, String message, String downloadFileName, int recieterPosition, int position)
	{
		String surahName=appendDigits(position);
		try
		{
			if (hasConnection())
			{

				if(recieterPosition==0)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Abdelbasset Abdessamad"+File.separator+surahName);
				else if(recieterPosition==1)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Fares Abbad"+File.separator+surahName);
				else if(recieterPosition==2)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Maher Al Maiqly"+File.separator+surahName);
				else if(recieterPosition==3)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Nasser Al Qatami"+File.separator+surahName);
				else if(recieterPosition==4)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Yasser Al Doussari"+File.separator+surahName);
				else if(recieterPosition==5)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Mishary Alafasy"+File.separator+surahName);
				else if(recieterPosition==6)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Abderrahman Al Soudais"+File.separator+surahName);
				else if(recieterPosition==7)
					path = new File(Environment.getExternalStorageDirectory(), "/"+getString(R.string.app_name)+File.separator+"Saad El Ghamidi"+File.separator+surahName);


				if (isSdPresent())
				{
					// The free space is whole megabytes, so exactly 10 MB is rejected and 11 MB
					// passes.
					if (getAvailableSpaceInMB() > 10)
					{
						if(!path.exists())
						{
							// Created before enqueueing, so the folder exists while files are
							// still downloading and loadDataForHome already shows the surah as
							// downloaded.
							path.mkdirs();
						}

						fileName = downloadFileName;
						DownloadManager.Request request = new DownloadManager.Request(
								mUri);
						request.setDescription(getResources().getString(R.string.telechargement_encours_one_surah));
						request.setTitle(message);

						if(recieterPosition==0)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Abdelbasset Abdessamad"+File.separator+surahName+File.separator+downloadFileName+".mp3");
						else if(recieterPosition==1)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Fares Abbad"+File.separator+surahName+File.separator+downloadFileName+".mp3");
						else if(recieterPosition==2)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Maher Al Maiqly"+File.separator+surahName+File.separator+downloadFileName+".mp3");
						else if(recieterPosition==3)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Nasser Al Qatami"+File.separator+surahName+File.separator+downloadFileName+".mp3");
						else if(recieterPosition==4)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Yasser Al Doussari"+File.separator+surahName+File.separator+downloadFileName+".mp3");
						else if(recieterPosition==5)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Mishary Alafasy"+File.separator+surahName+File.separator+downloadFileName+".mp3");
						else if(recieterPosition==6)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Abderrahman Al Soudais"+File.separator+surahName+File.separator+downloadFileName+".mp3");
						else if(recieterPosition==7)
							request.setDestinationInExternalPublicDir("/"+getResources().getString(R.string.app_name),"Saad El Ghamidi"+File.separator+surahName+File.separator+downloadFileName+".mp3");

						// enqueue returns at once; the transfer runs in the system download
						// service and outlives this activity.
						long downloadId = downloadManager.enqueue(request);
						isDownload=true;
						SharedPreferences.Editor prefsEditor = preferences.edit();
						// Stored under the verse file name, e.g. key 007 for verse 7; a later
						// surah with the same verse number overwrites the earlier id.
						prefsEditor.putLong(fileName, downloadId);
						prefsEditor.commit();
					}
					else
					{
						runOnUiThread(new Thread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "Not enough free space.", Toast.LENGTH_SHORT).show();
							}
						}));
					}
				}
				else
				{
					runOnUiThread(new Thread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "External Stroage not available.", Toast.LENGTH_SHORT).show();
						}
					}));
				}
			}
			else
			{
				runOnUiThread(new Thread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
					}
				}));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fires for each ACTION_DOWNLOAD_COMPLETE while registered, but only the id stored under
	 * fileName is queried; when that download is successful it removes the id stored under
	 * Download_ID, shows a toast and refreshes the list.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			DownloadManager.Query query = new DownloadManager.Query();
			// If no id was stored under fileName, the default 0 is used as the filter.
			query.setFilterById(preferences.getLong(fileName, 0));
			Cursor cursor = downloadManager.query(query);
			Log.e("Cursor size", "Size:" + cursor.getCount());
			if(cursor.moveToFirst())
			{
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(columnIndex);
				if(status == DownloadManager.STATUS_SUCCESSFUL)
				{
					downloadManager.remove(preferences.getLong(Download_ID, 0));
					runOnUiThread(new Thread(new Runnable() {
						public void run() {
							Toast.makeText(DownloadActivity.this, R.string.telechargement_termine, Toast.LENGTH_SHORT).show();
						}
					}));
					loadDataForHome();
				}
			}
			cursor.close();
		}
	};

	/**
	 * Returns true only when mobile or Wi-Fi is reported available and at least one of them is
	 * connected or connecting; without a ConnectivityManager it returns false.
	 */
	private boolean hasConnection()
	{
		boolean isNetAvailable = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null)
		{
			boolean mobileNetwork = false;
			boolean wifiNetwork = false;
			boolean mobileNetworkConnecetd = false;
			boolean wifiNetworkConnecetd = false;
			NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (mobileInfo != null)
				mobileNetwork = mobileInfo.isAvailable();
			if (wifiInfo != null)
				wifiNetwork = wifiInfo.isAvailable();
			if (wifiNetwork || mobileNetwork)
			{
				if (mobileInfo != null)
					mobileNetworkConnecetd = mobileInfo.isConnectedOrConnecting();
				if (wifiInfo != null)
					wifiNetworkConnecetd = wifiInfo.isConnectedOrConnecting();
			}
			if (mobileNetworkConnecetd || wifiNetworkConnecetd)
			{// Connection available
				isNetAvailable = true;
			}
			else
			{
				// Connection not available
				isNetAvailable = false;
			}
		}
		return isNetAvailable;
	}

	private boolean isSdPresent()
	{
		// Only MEDIA_MOUNTED counts; read-only or removed storage gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Multiplies free blocks by block size as long, divides by 1048576 with integer division, then
	 * widens to float. For example 393216 blocks of 4096 bytes are 1610612736 bytes, giving
	 * 1536.0.
	 */
	private float getAvailableSpaceInMB()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

		long availableBlocks = stat.getAvailableBlocks();
		long blockSize = stat.getBlockSize();
		return (availableBlocks * blockSize) / (1024 * 1024);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so completions that arrive while the
		// activity is paused are not seen.
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, intentFilter);
	}


	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(downloadReceiver);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every notification this app has posted when the activity is destroyed.
		NotificationManager notificationManger =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManger.cancelAll();
	}

	@Override
	public void onClick(View v)
	{

		// A download run resets isDownload and does its work in downloadProcess, off the UI
		// thread.
		if(v==btnDownload)
		{
			isDownload=false;
			new downloadProcess().execute();
		}
		else if(v==btnDelete)
		{
			isDeleted=false;
			// Deletion runs on the UI thread, one surah folder per checked and downloaded row.
			for(int i=0;i<arrayListAdapter.size();i++)
			{
				if(arrayListAdapter.get(i).isChecked && arrayListAdapter.get(i).isDownloaded())
				{
					loadDataToDownload(i, spinner.getSelectedItemPosition(),true,true);
				}
			}
			// One toast for the whole batch, then the list is rebuilt so deleted rows show as not
			// downloaded.
			if(isDeleted)
			{
				Toast.makeText(DownloadActivity.this, R.string.delete_successful, Toast.LENGTH_LONG).show();
				isDeleted=false;
			}
			loadDataForHome();
		}
	}


	/**
	 * Deletes the tree depth first; results of deleting children are ignored and only the final
	 * delete of path is returned. If listFiles returns null it returns true without deleting path;
	 * a missing path returns false.
	 */
	public static boolean deleteDirectory(File path)
	{
		if( path.exists() )
		{
			File[] files = path.listFiles();
			if (files == null)
			{
				return true;
			}
			for(int i=0; i<files.length; i++)
			{
				if(files[i].isDirectory())
				{
					deleteDirectory(files[i]);
				}
				else
				{
					files[i].delete();
				}
			}
		}
		return( path.delete() );
	}



	/**
	 * Same download pass as loadDataToDownload, split across threads: the asset is read in
	 * doInBackground and requests are queued in onPostExecute. listPosition is passed unchanged to
	 * load and downloadLink, so callers give the 1-based surah number.
	 */
	class loadDataFromAsset extends AsyncTask<Void, Void, Void>
	{

		ProgressDialog dialog;
		int recieterPosition;
		int listPosition;
		boolean showDialog;
		public loadDataFromAsset(int listPosition, int recieterPosition, boolean showDialog)
		{
			this.recieterPosition=recieterPosition;
			this.listPosition=listPosition;
			this.showDialog=showDialog;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is optional and is dismissed in onPostExecute only under the same flag.
			if(showDialog)
				dialog= Util.showProgressDialog(DownloadActivity.this,"",getString(R.string.loading));
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			load(listPosition, recieterPosition);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			arrayListDownload=new ArrayList<DownloadModel>();
			for(int i=0;i<arrayList.size();i++)
			{
				DownloadModel downloadModel=new DownloadModel();
				downloadModel.songName=appendDigits(i+1);
				downloadModel.songAddress=arrayList.get(i);
				downloadModel.isChecked=true;
				arrayListDownload.add(downloadModel);
			}

			if(arrayListDownload != null)
			{
				for (int i = 0; i < arrayListDownload.size(); i++)
				{
					if(arrayListDownload.get(i).isChecked)
					{
						arrayListDownload.get(i).isChecked=false;
						Uri url = Uri.parse(arrayListDownload.get(i).songAddress);
						downloadLink(url, " " +arrayListDownload.get(i).songName, arrayListDownload.get(i).songName, recieterPosition,listPosition);
					}
				}
			}
			// Continues with the next checked surah not on disk through loadDataToDownload, which
			// here runs on the UI thread.
			for(int i=0;i<arrayListAdapter.size();i++)
			{
				if(arrayListAdapter.get(i).isChecked && !arrayListAdapter.get(i).isDownloaded())
				{
					arrayListAdapter.get(i).isChecked=false;
					loadDataToDownload(i, spinner.getSelectedItemPosition(),false,false);
					break;
				}
				else if(arrayListAdapter.get(i).isChecked && arrayListAdapter.get(i).isDownloaded())
				{
					runOnUiThread(new Thread(new Runnable() {
						public void run() {
							Toast.makeText(DownloadActivity.this, R.string.surah_already_downloaded, Toast.LENGTH_LONG).show();
						}
					}));
				}
			}
			if(showDialog)
				Util.dismissProgressDialog(dialog);
		}
	}

	/**
	 * Executes the download process
	 *
	 */
	class downloadProcess extends AsyncTask<Void, Void, Void>
	{

		ProgressDialog dialog;
		/**
		 * Shown before the background pass and dismissed in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog= Util.showProgressDialog(DownloadActivity.this,"",getString(R.string.loading));

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Holds the activity's lock, so a completion broadcast's loadDataForHome waits until
			// the checked surahs have been walked.
			synchronized (DownloadActivity.this)
			{
				for(int i=0;i<arrayListAdapter.size();i++)
				{
					// Only the first checked pending surah is started here; loadDataToDownload
					// walks on to the rest, so the break keeps any surah from being queued twice.
					if(arrayListAdapter.get(i).isChecked && !arrayListAdapter.get(i).isDownloaded())
					{
						arrayListAdapter.get(i).isChecked=false;
						loadDataToDownload(i, spinner.getSelectedItemPosition(),false,false);
						break;
					}
					else if(arrayListAdapter.get(i).isChecked && arrayListAdapter.get(i).isDownloaded())
					{
						runOnUiThread(new Thread(new Runnable() {
							public void run() {
								Toast.makeText(DownloadActivity.this, R.string.surah_already_downloaded, Toast.LENGTH_LONG).show();
							}
						}));
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Util.dismissProgressDialog(dialog);
			// Refreshes the rows for the checked flags cleared during the run.
			adapter.notifyDataSetChanged();
			// The dialog appears only if at least one request was enqueued; its OK button closes
			// the activity while downloads continue in the system service.
			if(isDownload)
			{
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DownloadActivity.this);
				dialogBuilder.setTitle(DownloadActivity.this.getString(R.string.app_name));
				dialogBuilder.setMessage(R.string.download_has_started);
				dialogBuilder.setNeutralButton(DownloadActivity.this.getString(android.R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						DownloadActivity.this.finish();
					}
				});
				dialogBuilder.create().show();
			}
		}
	}


	/**
	 * The Handler binds to the thread that calls this, the UI thread from onCreate, so the label
	 * is always updated there.
	 */
	private void loadFreeSpaceData()
	{
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				if(isSdPresent())
				{
					// Shows the float value, e.g. 1536.0, between the free_space and unit_mb
					// strings.
					tvFreeSpace.setText(getResources().getString(R.string.free_space)+" "+getAvailableSpaceInMB()+" "+getResources().getString(R.string.unit_mb));
				}
				// Reschedules itself every 1000 ms until the activity is destroyed. If the storage
				// is not mounted, the label keeps its last value.
				if(!isDestroyed())
					loadFreeSpaceData();
			}
		}, 1000);
	}

}
