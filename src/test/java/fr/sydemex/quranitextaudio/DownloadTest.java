/*
 * Tests the download screen, opened from the reader at Al-Fatihah. Checked surahs are queued aya
 * by aya in DownloadManager, into reciter folder / surah / aya.mp3. A surah already on disk, no
 * connection or too little free space queues nothing. The screen shows the free space each second
 * until it closes, and Delete removes the checked surahs' folders. Before each test, storage is
 * mounted with 500 MB free, and a Request shadow places the destination under external storage.
 */
package fr.sydemex.quranitextaudio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.sydemex.quranitextaudio.activity.DownloadActivity;
import fr.sydemex.quranitextaudio.activity.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Installs the Request shadow for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.LegacyStorageRequest.class)
public class DownloadTest {

    /**
     * The host's part, as a device takes it for this app, which targets 22: the folder is built
     * under external storage. On SDK 29 and up Robolectric refuses any folder that is not a
     * standard one, and resolves one that begins with "/" at the root.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real request, returned so that calls can be chained as on the real method.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // dirType becomes a folder under the storage root with subPath inside it. The first
            // request then lands at the reciter folder's 001/001.mp3.
            setDestinationFromBase(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
            return request;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reciter 0's folder under the app's folder.
     */
    private final File reciterFolder = new File(Environment.getExternalStorageDirectory(),
            "Quran Text Audio/Abdelbasset Abdessamad");

    @Before
    public void mountStorageWithFreeSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeMegabytes(500);
    }

    private static void freeMegabytes(int megabytes) {
        // At the shadow's 4096-byte block size, 256 blocks make one megabyte. freeMegabytes(500)
        // registers 128000 free and available blocks out of 1000000.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 256 * megabytes, 256 * megabytes);
    }

    private static DownloadActivity open() {
        // Tapping title_download in the reader starts the download screen, which Screens.next
        // returns.
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        reader.findViewById(R.id.title_download).performClick();
        return Screens.next(reader, DownloadActivity.class);
    }

    private static View row(DownloadActivity downloads, int position) {
        ListView list = downloads.findViewById(R.id.activity_download_listview);
        // Builds a fresh row from the adapter, so it shows the item's state now rather than what
        // the list last laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void check(DownloadActivity downloads, int position) {
        // The click sets the item's isChecked through the DownloadAdapter listener.
        row(downloads, position).findViewById(R.id.row_download_checkbox).performClick();
    }

    private static boolean marked(DownloadActivity downloads, int position) {
        // This view is visible when the surah's folder exists for the chosen reciter.
        return row(downloads, position).findViewById(R.id.header_home_iv_downloaded).getVisibility() == View.VISIBLE;
    }

    private static void press(DownloadActivity downloads, int button) {
        downloads.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ShadowDownloadManager downloadManager() {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void checkedSurahsAreQueuedAyaByAya() {
        DownloadActivity downloads = open();
        // The spinner holds the eight reciters.
        assertEquals(8, ((Spinner) downloads.findViewById(R.id.activity_download_spinner)).getAdapter().getCount());
        check(downloads, 0);
        check(downloads, 113);
        press(downloads, R.id.activity_download_btn_download);

        // Surah 1 has 7 ayas and surah 114 has 6, so 13 requests. The first is aya 001001 and the
        // last, at index 12, is aya 114006.
        assertEquals(13, downloadManager().getRequestCount());
        DownloadManager.Request first = downloadManager().getRequest(0);
        assertEquals("http://www.everyayah.com/data/Abdul_Basit_Murattal_192kbps/001001.mp3",
                shadowOf(first).getUri().toString());
        assertEquals(new File(reciterFolder, "001/001.mp3").getAbsolutePath(), shadowOf(first).getDestination().getPath());
        DownloadManager.Request last = downloadManager().getRequest(12);
        assertEquals("http://www.everyayah.com/data/Abdul_Basit_Murattal_192kbps/114006.mp3",
                shadowOf(last).getUri().toString());
        assertEquals(new File(reciterFolder, "114/006.mp3").getAbsolutePath(), shadowOf(last).getDestination().getPath());

        AlertDialog started = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.download_has_started), shadowOf(started).getMessage().toString());
        // The neutral button of the "started" dialog closes the screen. Reopening shows surah 114
        // marked, so its folder exists once the surah is queued.
        started.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(downloads.isFinishing());
        assertTrue(marked(open(), 113));
    }

    @Test
    public void aDownloadedSurahIsNotQueuedAgain() {
        // The folder alone marks surah 1 as downloaded. Checking it then queues nothing and only
        // shows the surah_already_downloaded toast.
        new File(reciterFolder, "001").mkdirs();
        DownloadActivity downloads = open();
        assertTrue(marked(downloads, 0));
        check(downloads, 0);
        press(downloads, R.id.activity_download_btn_download);
        assertEquals(0, downloadManager().getRequestCount());
        assertEquals(context.getString(R.string.surah_already_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConnectionNothingIsQueued() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected mobile network stands for no connection, so nothing is queued and the
        // no_internet toast is shown.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        DownloadActivity downloads = open();
        check(downloads, 0);
        press(downloads, R.id.activity_download_btn_download);
        assertEquals(0, downloadManager().getRequestCount());
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tenMegabytesFreeAreNotEnough() {
        // 10 MB free is refused with a toast. The surah's folder is not made either, so the space
        // check comes before any folder is created.
        freeMegabytes(10);
        DownloadActivity downloads = open();
        check(downloads, 0);
        press(downloads, R.id.activity_download_btn_download);
        assertEquals(0, downloadManager().getRequestCount());
        assertEquals("Not enough free space.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(reciterFolder, "001").exists());
    }

    @Test
    public void theFreeSpaceShowsEverySecondUntilTheScreenCloses() {
        // Built directly rather than from the reader; after one second the free-space text reads
        // 500.0 MB.
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        TextView freeSpace = screen.get().findViewById(R.id.activity_download_txt_free_space);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(freeSpace.getText().toString().contains("500.0"));
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A next task time of zero means the main looper has nothing left scheduled. The
        // once-a-second update is gone after destroy.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void deleteRemovesTheCheckedSurahsFolders() throws Exception {
        // Surah 1's folder, holding a file, and surah 112's folder both exist. Only surah 1 is
        // checked.
        new File(reciterFolder, "001").mkdirs();
        new File(reciterFolder, "001/001.mp3").createNewFile();
        new File(reciterFolder, "112").mkdirs();
        DownloadActivity downloads = open();
        check(downloads, 0);
        press(downloads, R.id.activity_download_btn_delete);
        // The checked folder is removed together with its file, the unchecked one stays, and row 0
        // loses its mark.
        assertFalse(new File(reciterFolder, "001").exists());
        assertTrue(new File(reciterFolder, "112").exists());
        assertFalse(marked(downloads, 0));
        assertEquals(context.getString(R.string.delete_successful), ShadowToast.getTextOfLatestToast());
    }
}
