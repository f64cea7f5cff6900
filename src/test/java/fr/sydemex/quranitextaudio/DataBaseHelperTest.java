/*
 * Tests the app's DataBaseHelper, taken from AudioApp. One test checks the shipped database as
 * read back into one list of ayas per surah. One checks that a row written by insertData reads
 * back with its meanings and addresses in order. One checks the copy written to external storage.
 */
package fr.sydemex.quranitextaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import fr.sydemex.quranitextaudio.database.DataBaseHelper;
import fr.sydemex.quranitextaudio.model.ListModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private final AudioApp app = (AudioApp) RuntimeEnvironment.getApplication();
    private final DataBaseHelper helper = app.getDataBaseHelper();

    @Test
    public void theCopiedDatabaseGivesEverySurahItsAyas() {
        // The outer index is the surah: 114 lists, 7 ayas for surah 1, 6 for surah 114, and none
        // for surah 2 in the shipped data.
        ArrayList<ArrayList<ListModel>> data = helper.getData();
        assertEquals(114, data.size());
        assertEquals(7, data.get(0).size());
        assertEquals(0, data.get(1).size());
        assertEquals(6, data.get(113).size());
        // The seventh aya of surah 1 carries "001" and "007" as file names, and index 3 of its
        // addresses is reciter 3's file for it.
        ListModel aya = data.get(0).get(6);
        assertEquals("001", aya.getSurahNameDownloadedFile());
        assertEquals("007", aya.getAyaNameDownloadedFile());
        assertEquals("http://www.everyayah.com/data/Nasser_Alqatami_128kbps/001007.mp3", aya.getUrl().get(3));
    }

    @Test
    public void anInsertedRowKeepsItsMeaningsAndAddressesInOrder() {
        ListModel row = new ListModel();
        row.setIndexAr("١");
        row.setNameAr("nameAr");
        row.setNameEn("nameEn");
        row.setNameMeaning(new ArrayList<String>(Arrays.asList("english", "french")));
        row.setUrl(new ArrayList<String>(Arrays.asList("u0", "u1", "u2", "u3", "u4", "u5", "u6", "u7")));
        row.setSurahNameDownloadedFile("002");
        row.setAyaNameDownloadedFile("001");
        ArrayList<ArrayList<ListModel>> all = new ArrayList<ArrayList<ListModel>>();
        all.add(new ArrayList<ListModel>());
        // The outer list's index is the surah, so the row placed at index 1 is read back from
        // getData().get(1). Index 0 is left empty.
        all.add(new ArrayList<ListModel>(Arrays.asList(row)));
        helper.insertData(all);

        ArrayList<ListModel> surah = helper.getData().get(1);
        assertEquals(1, surah.size());
        assertEquals("nameEn", surah.get(0).getNameEn());
        assertArrayEquals(new Object[] {"english", "french"}, surah.get(0).getNameMeaning().toArray());
        // All eight addresses come back in the order they were given.
        assertArrayEquals(row.getUrl().toArray(), surah.get(0).getUrl().toArray());
        assertEquals("002", surah.get(0).getSurahNameDownloadedFile());
    }

    @Test
    public void copyToSdCardWritesTheDatabaseAsTravelappDb() {
        // The copy goes to the root of external storage as travelapp.db, with the same size as the
        // app's quran.db.
        helper.copyDatabaseToSdCard();
        File copy = new File(Environment.getExternalStorageDirectory(), "travelapp.db");
        assertEquals(app.getDatabasePath("quran.db").length(), copy.length());
    }
}
