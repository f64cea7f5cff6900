/*
 * Shows one ViewPager page per surah title, and each page lists that surah's ayas with transport
 * buttons that all drive a single shared MediaPlayer. instantiateItem wires the buttons and row
 * clicks to playMp3 and setPreviousAndNextSong. playMp3 either toggles pause on the loaded row or
 * loads a new source (a downloaded file, else a URL) and starts once it is prepared; the
 * completion listener then advances row by row. Every page shares mplayer, positionSong,
 * playingList and isPaused, along with a partial wake lock that is held while audio plays and an
 * ongoing notification. A call-state listener registered in the constructor stops playback on
 * ringing or off-hook. The Context is cast to MainActivity throughout, so only that activity can
 * host this adapter.
 */
package fr.sydemex.quranitextaudio.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.activity.MainActivity;
import fr.sydemex.quranitextaudio.model.ListModel;
import fr.sydemex.quranitextaudio.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class AudioAdapter extends PagerAdapter {

	/**
	 * Static, and overwritten by each new instance; every use casts it to MainActivity.
	 */
	private static Context context;
	private LayoutInflater inflater;
    private MediaPlayer mplayer;
	/**
	 * Overwritten by each instantiateItem and setAdapter call, so it holds the list of the page
	 * built or set last, which need not be the page on screen.
	 */
	private ArrayList<ListModel> arrayListData;
	/**
	 * Surah titles, one per page; its size is the page count.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();
	private PendingIntent pendingIntent;
	private NotificationCompat.Builder builder;
	private ProgressDialog dialog;
	/**
	 * True only between a pause and the next resume or fresh start; playMp3 reads it to choose
	 * resume or pause.
	 */
	private boolean isPaused = false;
	/**
	 * Page whose first build autoplays row 0.
	 */
	public int initPosition;
	/**
	 * Index of the loaded row in playingList; -1 means nothing is loaded and sends playMp3 down
	 * its fresh-start path.
	 */
	public int positionSong = -1;
	/**
	 * The aya list of the surah that positionSong belongs to.
	 */
	private ArrayList<ListModel> playingList;
	/**
	 * False while a finger is down on a page footer, true again on release.
	 */
	public boolean canMove = true;
	/**
	 * Set after the first build of the initPosition page, so autoplay runs at most once.
	 */
	public boolean isLoaded = false;
	/**
	 * Partial wake lock, acquired when playback starts and released on pause, stop, track switch
	 * and end of list; isHeld checks keep acquire and release paired.
	 */
	private PowerManager.WakeLock wakeLock;
	public PhoneStateListener mPhoneStateListener;

	/**
	 * Seek step in milliseconds for forward and rewind, 5000 each.
	 */
	private static final int seekForwardTime = 5000; 
	private static final int seekBackwardTime = 5000;

	/**
	 * Copies the surah titles, creates the wake lock and registers the call listener on
	 * MainActivity's telephony manager.
	 */
	public AudioAdapter(Context context, int position, ArrayList<ArrayList<ListModel>> arrayListDataPager) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < context.getResources().getStringArray(R.array.surah_name_first).length; i++) {
			arrayList.add(context.getResources().getStringArray(R.array.surah_name_first)[i]);
		}
		initPosition = position;
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        ((MainActivity)context).mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
        mPhoneStateListener = new PhoneStateListener() {  
            @Override  
            public void onCallStateChanged(int state, String incomingNumber) {  
            	// Ringing or off-hook stops and releases the player through setStopMp3; the idle
            	// state does nothing, so playback does not resume when a call ends.
            	if(state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            		setStopMp3();
            	}
                super.onCallStateChanged(state, incomingNumber);  
            }  
        };  
        ((MainActivity)context).mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE); 
	}
	@Override  
	public CharSequence getPageTitle(int position) {
		return arrayList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the inflated view that instantiateItem returns.
		return view.equals(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object){
		// POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
		// which setStopMp3 calls, so rows come back with new SubListAdapters and no highlight.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		final View view = inflater.inflate(R.layout.row_audio, null);
		final ImageView imageViewPlay = (ImageView) view.findViewById(R.id.row_audio_imageview_play);
		final ImageView imageViewStop = (ImageView) view.findViewById(R.id.row_audio_imageview_stop);
		final ImageView imageViewNext = (ImageView) view.findViewById(R.id.row_audio_imageview_next);
		final ImageView imageViewPrevious = (ImageView) view.findViewById(R.id.row_audio_imageview_previous);
		final ImageView imageViewForward = (ImageView) view.findViewById(R.id.row_audio_imageview_forward);
		final ImageView imageViewRewind = (ImageView) view.findViewById(R.id.row_audio_imageview_rewind);
		LinearLayout llFooter = (LinearLayout) view.findViewById(R.id.row_audio_rel_fotter);
		final ListView listView = (ListView) view.findViewById(R.id.row_audio_listview);
		// A page's aya list sits in MainActivity.arrayListDataPager at the same index as its
		// title.
		arrayListData = ((MainActivity)context).arrayListDataPager.get(position);
		final SubListAdapter subListAdapter = new SubListAdapter(context, arrayListData);
		// -1 highlights no row until something plays.
		subListAdapter.updatePosition(-1);
		listView.setAdapter(subListAdapter);
		if(listView.getAdapter() == null) {
			if(subListAdapter != null) {
				listView.setAdapter(subListAdapter);
			}
		}
		imageViewStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setStopMp3();
			}
		});
		imageViewPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing loaded, row 0 is highlighted and playMp3 turns -1 into 0; otherwise
				// passing positionSong makes playMp3 toggle pause on the loaded row.
				if(positionSong == -1) {
					subListAdapter.updatePosition(0);
				}
				playMp3(imageViewPlay, positionSong, subListAdapter.getArraylist(), subListAdapter, listView);
			}
		});
		/*
		 * listen the list's item click to play mp3 files
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the current row of the playing surah toggles pause and resume; any other
				// row tears down the player and starts that row.
				if(positionSong == position && playingList == subListAdapter.getArraylist()) {
					playMp3(imageViewPlay, position, subListAdapter.getArraylist(), subListAdapter, listView);	
				} else {
					// -1 forces the fresh-start path in playMp3, as Next does, when the row has the
					// playing row's index on another surah.
					positionSong = -1;
					setPreviousAndNextSong(position, subListAdapter.getArraylist(), true, imageViewPlay,subListAdapter, listView);
				}
				subListAdapter.updatePosition(position);
			}


		});
		imageViewNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Advances to the next row when there is one; on the last row or with nothing
				// loaded it wraps to row 0. Example: 7 rows with positionSong 6 gives 7 < 7, which
				// is false, so it wraps.
				if((positionSong + 1) < subListAdapter.getArraylist().size() && positionSong >= 0) {
					subListAdapter.updatePosition(positionSong + 1);
					setPreviousAndNextSong(positionSong + 1, subListAdapter.getArraylist(), true, imageViewPlay,subListAdapter, listView);
				} else {
					// -1 stops playMp3 from treating row 0 as the loaded row. With a one-row list
					// and positionSong 0, it would otherwise take the toggle path on a newly
					// created player.
					positionSong = -1;
					subListAdapter.updatePosition(0);
					setPreviousAndNextSong(0, subListAdapter.getArraylist(), true, imageViewPlay,subListAdapter, listView);
				}
			}
		});
		imageViewPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back one row except from row 0, which restarts row 0. With nothing loaded,
				// positionSong - 1 is -2; playMp3 clamps that to row 0.
				if(positionSong != 0) {
					subListAdapter.updatePosition(positionSong - 1);
					setPreviousAndNextSong(positionSong - 1, subListAdapter.getArraylist(), true, imageViewPlay, subListAdapter, listView);
				} else {
					// As with Next, -1 makes row 0 reload instead of toggling.
					positionSong = -1;
					subListAdapter.updatePosition(0);
					setPreviousAndNextSong(0, subListAdapter.getArraylist(), true, imageViewPlay, subListAdapter, listView);
				}
			}
		});
		imageViewForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setForward();
			}
		});
		imageViewRewind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBackward();
			}
		});
		// Autoplays row 0 only on the page opened first, once and only when no player exists, so
		// rebuilding that page during playback or after Stop does not restart it.
		if(position == initPosition) {
			Log.e("click", "clicked");
			if(mplayer == null && !isLoaded) {
				subListAdapter.updatePosition(0);
				playMp3(imageViewPlay, 0, subListAdapter.getArraylist(), subListAdapter, listView);
			}
			isLoaded = true;
		}
		// Returning false leaves the event to the footer's buttons, so their clicks still fire.
		llFooter.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// disable scrolling
					canMove = false;
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					canMove = true;
				}

				return false;
			}
		});
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	/**
	 * Returns 1 when there is no local file and no connection, and 0 in every other case,
	 * including caught exceptions. Creates the player on demand and re-registers the completion
	 * listener on each call, so that listener always uses the views of the page that called last.
	 */
	private int playMp3(final ImageView imgplay, int position, final ArrayList<ListModel> arrayListData, final SubListAdapter subListAdapter, final ListView listView) {
		if(mplayer == null) {
			mplayer = new MediaPlayer();
			mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Same test as Next. At the end of the list it does not wrap: it releases the
				// player, wake lock and notification, and shows the play icon.
				if((positionSong + 1) < subListAdapter.getArraylist().size() && positionSong >= 0) {
					subListAdapter.updatePosition(positionSong + 1);
					setPreviousAndNextSong(positionSong + 1, subListAdapter.getArraylist(), true, imgplay,subListAdapter, listView);
				} else {
					positionSong = -1;
					mplayer.reset();
					mplayer.release();
					mplayer = null;
					if(wakeLock.isHeld()) {
						wakeLock.release();
					}
					imgplay.setImageResource(R.drawable.ic_play);
					if(((MainActivity)context).notificationManger != null) {
						((MainActivity)context).notificationManger.cancelAll();
					}
				}
			}
		});
		try {
			// Same row already loaded: flips between resume and pause using isPaused, with no new
			// source.
			if(positionSong != -1 && positionSong == position) {
				positionSong = position;
				listView.smoothScrollToPositionFromTop(position,0);
				if(isPaused) {
					if(!wakeLock.isHeld()) {
						wakeLock.acquire();
					}
					mplayer.start();
					isPaused = false;
					imgplay.setImageResource(R.drawable.ic_pause);
					Util.dismissProgressDialog(dialog);
				} else {
					mplayer.pause();
					if(wakeLock.isHeld()) {
						wakeLock.release();
					}
					imgplay.setImageResource(R.drawable.ic_play);
					isPaused = true;
					Util.dismissProgressDialog(dialog);
				}
			} else {
				// Negative positions, such as -2 from Previous with nothing loaded, start row 0.
				if(position < 0) {
					position = 0;
				}
				positionSong = position;
				// Stored so a row click can tell, by list identity, whether its surah is the one
				// playing.
				playingList = arrayListData;
				smoothScrollToPositionFromTop(listView, positionSong);
				File audioFile = null;
				// Reciter index 0 to 7 picks a file under external storage: app_name / reciter /
				// surah file / aya file .mp3. Any other index leaves audioFile null, which falls
				// through to streaming.
				if(Util.getInt(context, context.getString(R.string.key_recieter)) == 0) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Abdelbasset Abdessamad" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile() + File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				} else if(Util.getInt(context, context.getString(R.string.key_recieter)) == 1) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Fares Abbad" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile()+ File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				} else if(Util.getInt(context, context.getString(R.string.key_recieter)) == 2) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Maher Al Maiqly" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile()+ File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				} else if(Util.getInt(context, context.getString(R.string.key_recieter)) == 3) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Nasser Al Qatami" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile()+ File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				} else if(Util.getInt(context, context.getString(R.string.key_recieter)) == 4) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Yasser Al Doussari" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile()+ File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				} else if(Util.getInt(context, context.getString(R.string.key_recieter)) == 5) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Mishary Alafasy" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile()+ File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				} else if(Util.getInt(context, context.getString(R.string.key_recieter)) == 6) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Abderrahman Al Soudais" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile()+ File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				} else if(Util.getInt(context, context.getString(R.string.key_recieter)) == 7) {
					audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator+ context.getResources().getString(R.string.app_name) + File.separator + "Saad El Ghamidi" + File.separator + subListAdapter.getArraylist().get(position).getSurahNameDownloadedFile()+ File.separator + subListAdapter.getArraylist().get(position).getAyaNameDownloadedFile() + ".mp3");
				}
				// A downloaded file wins; otherwise the URL at the reciter index is streamed when
				// connected.
				if(audioFile != null && audioFile.exists()) {
					mplayer.setDataSource(audioFile.getAbsolutePath());
				} else {
					if(Util.isConnectedToInternet(context)) {
						mplayer.setDataSource(subListAdapter.getArraylist().get(position).getUrl().get(Util.getInt(context, context.getString(R.string.key_recieter))));
					} else {
						Util.dismissProgressDialog(dialog);
						Util.displayDialog(context, context.getString(R.string.no_internet) , false);
						// positionSong and playingList already point at this row when the dialog
						// is shown.
						return 1;
					}
				}
				isPaused = false;
				// Preparation runs asynchronously; playback begins in onPrepared.
				mplayer.prepareAsync();
				mplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mediaPlayer)
					{
						// Starts only if MainActivity.isWorking is false when preparation ends;
						// otherwise it calls setStopMp3.
						if(!((MainActivity)context).isWorking) {
							if(mediaPlayer != null) {
								mplayer.start();
								wakeLock.acquire();
							}
							imgplay.setImageResource(R.drawable.ic_pause);
							if(positionSong >= 0) {
								showNotification(subListAdapter.getArraylist().get(positionSong), initPosition);
							}
						} else {
							setStopMp3();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Null whenever no row is loaded.
	 */
	public MediaPlayer getMediaPlayer() {
		return mplayer;
	}
	/**
	 * Acts only while the player is playing, so a paused player stays loaded. It then rebuilds all
	 * pages through notifyDataSetChanged, which resets the row highlights and play icons.
	 */
	public void setStopMp3() {
		if(mplayer != null) {
			if(mplayer.isPlaying()) {
				mplayer.stop();
				mplayer.reset();
				mplayer.release();
				mplayer = null;
				// As at the end of the last row: Play starts again from row 0.
				positionSong = -1;
				if(wakeLock.isHeld()) {
					wakeLock.release();
				}
				notifyDataSetChanged();
				if(((MainActivity)context).notificationManger != null) {
					((MainActivity)context).notificationManger.cancelAll();
				}
			}
		}
	}

	/**
	 * Does nothing when positionChange is false or subListAdapter is null. Otherwise it releases
	 * any player and calls playMp3, which builds a new one. Callers pass a position that differs
	 * from positionSong, or first set positionSong to -1, so playMp3 loads the row instead of
	 * toggling.
	 */
	private void setPreviousAndNextSong(int position,final ArrayList<ListModel> arrayListData, boolean positionChange, ImageView imageViewPlay, SubListAdapter subListAdapter, ListView listView) {
		if(subListAdapter != null && positionChange) {
			if(mplayer != null) {
				// stop is called only while playing; reset follows either way.
				if(mplayer.isPlaying()) {
					mplayer.stop();
				}
				mplayer.reset();
				mplayer.release();
				mplayer = null;
				if(wakeLock.isHeld()) {
					wakeLock.release();
				}
			}
			playMp3(imageViewPlay, position , arrayListData, subListAdapter, listView);
		}
	}
	/**
	 * No-op without a player. Example: at 3000 ms, 3000 - 5000 is below 0, so it seeks to 0.
	 */
	private void setBackward() {
		if(mplayer != null) {
			int currentPosition = mplayer.getCurrentPosition(); 
			if(currentPosition - seekBackwardTime >= 0){ 
				mplayer.seekTo(currentPosition - seekBackwardTime); 
			}else{ 
				mplayer.seekTo(0);
			}
		}
	}
	/**
	 * No-op without a player. Example: at 57000 ms of a 60000 ms track, 62000 is past the end, so
	 * it seeks to 60000.
	 */
	private void setForward() {
		if(mplayer != null) {
			int currentPosition = mplayer.getCurrentPosition(); 
			if(currentPosition + seekForwardTime <= mplayer.getDuration()){ 
				mplayer.seekTo(currentPosition + seekForwardTime); 
			}else{ 
				mplayer.seekTo(mplayer.getDuration());
			}
		}
	}
	/**
	 * Replaces only arrayListData; no view is refreshed.
	 */
	public void setAdapter(int position) {
		arrayListData = ((MainActivity)context).arrayListDataPager.get(position);
	}
	/**
	 * Once the scroll goes idle, the listener removes itself and posts setSelection, so the row
	 * ends exactly at the top. This replaces any scroll listener the list already had.
	 */
	public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
		getChildAtPosition(view, position);
		// auto scroll the view to make the selected item visible from top of list
		view.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					view.setOnScrollListener(null);
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							view.setSelection(position);
						}
					});
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		view.smoothScrollToPositionFromTop(position, 0);	
	}
	/**
	 * Maps an adapter position to a child index and returns null when the row is off screen.
	 * Example: first visible 10, position 12 gives child 2.
	 */
	public static View getChildAtPosition(final AdapterView view, final int position) {
		final int index = position - view.getFirstVisiblePosition();
		if ((index >= 0) && (index < view.getChildCount())) {
			return view.getChildAt(index);
		} else {
			return null;
		}
	}
	/**
	 * The text is MainActivity.surahName, and the fixed id 1 makes each call replace the last one.
	 * NO_CLEAR and ONGOING keep it from being swiped away, so it lasts until cancelAll runs on
	 * stop or end of list. It also stores the NotificationManager in MainActivity, where those
	 * cancel paths look it up. Tapping it reopens MainActivity with CLEAR_TOP and SINGLE_TOP.
	 */
	private void showNotification(ListModel listModel, int initPosition) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.corankareem_small);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentText(((MainActivity)context).surahName);
		builder.setContentIntent(pendingIntent);
		((MainActivity)context).notificationManger = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = builder.build();
		note.flags |= Notification.FLAG_NO_CLEAR;
		note.flags |= Notification.FLAG_ONGOING_EVENT;
		((MainActivity)context).notificationManger.notify(1, note);
	}
}
