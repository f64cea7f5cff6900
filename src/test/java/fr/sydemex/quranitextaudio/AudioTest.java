/*
 * Tests the reader's audio under Robolectric: which source the player takes, moving on by tap or
 * on completion, and stopping on the last aya, on a ringing call or on pause. Each test opens the
 * reader from the home screen at a surah position, then reads the player from the pager's
 * AudioAdapter and inspects it through its shadow. The setup gives every source a 30-second
 * length, and the completion test's 31-second idles rely on that length.
 */
package fr.sydemex.quranitextaudio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;

import fr.sydemex.quranitextaudio.activity.MainActivity;
import fr.sydemex.quranitextaudio.adapter.AudioAdapter;
import fr.sydemex.quranitextaudio.utils.Util;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void knowEveryTrack() {
        // Lets the shadow player take any source it is given, with a 30000 ms length and no
        // preparation delay, so each aya ends 30 s after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /**
     * Read again on every call, so a test sees the current player, or null once playback has been
     * stopped.
     */
    private static MediaPlayer player(MainActivity reader) {
        return ((AudioAdapter) ((ViewPager) reader.findViewById(R.id.pager)).getAdapter()).getMediaPlayer();
    }

    private static DataSource source(MainActivity reader) {
        return shadowOf(player(reader)).getDataSource();
    }

    /**
     * Reciter index 0 and index 3, as the address lists order them.
     */
    private static final String RECITER_0 = "http://www.everyayah.com/data/Abdul_Basit_Murattal_192kbps/";
    private static final String RECITER_3 = "http://www.everyayah.com/data/Nasser_Alqatami_128kbps/";

    /** Al-Fatihah's aya at the reciter's address. */
    private static DataSource aya(String reciter, int aya) {
        // %03d pads the aya number: aya(RECITER_0, 7) gives RECITER_0 + "001007.mp3".
        return DataSource.toDataSource(reciter + String.format("001%03d.mp3", aya));
    }

    /**
     * Clicks a view on the page now shown, then runs queued main-thread work so the click's
     * effects are done before the asserts.
     */
    private static void tap(MainActivity reader, int id) {
        Screens.currentPage(reader).findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void openingASurahPlaysItsFirstAyaAndNextPlaysTheSecond() {
        // Position 0 is Al-Fatihah. Opening it starts aya 1 at once, shows the pause icon, and
        // posts a notification with the app name and the surah name.
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        assertEquals(aya(RECITER_0, 1), source(reader));
        assertTrue(player(reader).isPlaying());
        ImageView play = Screens.currentPage(reader).findViewById(R.id.row_audio_imageview_play);
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        Notification note = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Quran Text Audio", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Al-Fatihah", note.extras.getString(Notification.EXTRA_TEXT));

        tap(reader, R.id.row_audio_imageview_next);
        assertEquals(aya(RECITER_0, 2), source(reader));
        assertTrue(player(reader).isPlaying());
    }

    @Test
    public void aDownloadedAyaIsPlayedFromItsFile() throws Exception {
        // Reciter 0's folder is "Abdelbasset Abdessamad". A file at surah 001 / aya 001.mp3 takes
        // the place of the address, given by its absolute path.
        File file = new File(Environment.getExternalStorageDirectory(),
                "Quran Text Audio/Abdelbasset Abdessamad/001/001.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), source(reader));
    }

    @Test
    public void theChosenReciterPicksTheAddress() {
        // A stored reciter index of 3 makes the reader take index 3 of the aya's address list.
        Util.storeInt(context, context.getString(R.string.key_recieter), 3);
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        assertEquals(aya(RECITER_3, 1), source(reader));
    }

    @Test
    public void withoutConnectionNorFileNothingPlays() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no downloaded file there is no source at all, so nothing
        // plays and the no_internet dialog is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        assertFalse(player(reader).isPlaying());
        assertEquals(context.getString(R.string.no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void nextAfterTheLastAyaWrapsToTheFirstAndItsEndStops() {
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        // Al-Fatihah has seven ayas: six taps go from 1 to 7, and the seventh tap wraps back to 1.
        for (int aya = 2; aya <= 7; aya++)
            tap(reader, R.id.row_audio_imageview_next);
        assertEquals(aya(RECITER_0, 7), source(reader));
        tap(reader, R.id.row_audio_imageview_next);
        assertEquals(aya(RECITER_0, 1), source(reader));

        // The end of an aya plays the next; the end of the last stops and clears the notification.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(aya(RECITER_0, 2), source(reader));
        // Six more idles: five of them move from aya 2 on to 7, and the sixth ends aya 7. Playback
        // then stops, leaving no player and no notification.
        for (int aya = 3; aya <= 8; aya++)
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(player(reader));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void aRingingCallStopsPlaybackAndPlayStartsAgain() {
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        tap(reader, R.id.row_audio_imageview_next);
        // The shadow's setCallState reaches the reader's call listener. Playback is stopped while
        // aya 2 plays.
        shadowOf(reader.mTelephonyMgr).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(getMainLooper()).idle();
        assertNull(player(reader));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        tap(reader, R.id.row_audio_imageview_play);
        // After the call, play starts again from aya 1, not from aya 2 where it was stopped.
        assertEquals(aya(RECITER_0, 1), source(reader));
        assertTrue(player(reader).isPlaying());
    }

    @Test
    public void pauseLetsTheDeviceSleepAndResumeKeepsItAwake() {
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        // Taken as the reader's lock: it is held while playing and let go on pause.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        tap(reader, R.id.row_audio_imageview_play);
        assertFalse(player(reader).isPlaying());
        assertFalse(lock.isHeld());
        tap(reader, R.id.row_audio_imageview_play);
        assertTrue(player(reader).isPlaying());
        assertTrue(lock.isHeld());
    }

    @Test
    public void anAyaTappedOnAnotherSurahPlaysThatAya() {
        // Position 112 opens surah 113 and plays its first aya. Turning to page 113 shows surah
        // 114 without starting it.
        MainActivity reader = Screens.openReader(Screens.home(), 112);
        assertEquals(DataSource.toDataSource(RECITER_0 + "113001.mp3"), source(reader));
        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(113);
        ListView ayas = Screens.ayas(reader);
        // A row built fresh for position 0 is passed to the list's item listener, as a tap on the
        // first aya would be.
        ayas.performItemClick(ayas.getAdapter().getView(0, null, ayas), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(RECITER_0 + "114001.mp3"), source(reader));
        assertTrue(player(reader).isPlaying());
    }
}
