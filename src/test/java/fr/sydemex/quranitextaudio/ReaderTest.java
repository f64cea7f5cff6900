/*
 * Drives the reader from the surah list under Robolectric. Each test taps a row of the home list
 * through Screens, which creates the reader that the tap starts and returns the list on the
 * pager's current page. The tests then check the rows, paging by tab, going back and sharing
 * against the bundled surah text.
 */
package fr.sydemex.quranitextaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fr.sydemex.quranitextaudio.activity.HomeActivity;
import fr.sydemex.quranitextaudio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void surahListOpensTheReaderAtTheTappedSurah() {
        HomeActivity home = Screens.home();
        ListView list = home.findViewById(R.id.activity_home_listview);
        // There are 114 rows, one per surah: position 0 is Al-Fatihah and position 113 is An-Nas,
        // as the tab check below confirms.
        assertEquals(114, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Al-Fatihah", text(first, R.id.header_home_title));
        assertEquals("7 verses", text(first, R.id.header_home_sub_title));

        // Screens.openReader runs async work inline, so the reader's pages are already filled when
        // ayas() reads them.
        MainActivity reader = Screens.openReader(home, 0);
        ListView ayas = Screens.ayas(reader);
        assertEquals(7, ayas.getAdapter().getCount());
        View aya = ayas.getAdapter().getView(0, null, ayas);
        assertEquals("١", text(aya, R.id.row_item_textview_index));
        assertTrue(text(aya, R.id.row_item_textview_arabic_title).startsWith("\u0628\u0650\u0633\u06e1\u0645\u0650 "));
        assertEquals("Bismi Allahi alrrahmani alrraheemi", text(aya, R.id.row_item_textview_english_title));
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful",
                text(aya, R.id.row_item_textview_english_translation));
        // The sizes are compared with no tolerance: 28 for the Arabic line and 16 for the two
        // Latin lines, the base that the size settings add their steps to.
        assertEquals(28f, ((TextView) aya.findViewById(R.id.row_item_textview_arabic_title)).getTextSize(), 0);
        assertEquals(16f, ((TextView) aya.findViewById(R.id.row_item_textview_english_title)).getTextSize(), 0);
        assertEquals(16f, ((TextView) aya.findViewById(R.id.row_item_textview_english_translation)).getTextSize(), 0);

        // The tab strip's tab for An-Nas pages there.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) reader.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("An-Nas", ((TextView) tabs.getChildAt(113)).getText().toString());
        tabs.getChildAt(113).performClick();
        // The list is fetched again because paging puts another page in view; the earlier
        // reference still belongs to Al-Fatihah's page.
        ayas = Screens.ayas(reader);
        assertEquals(6, ayas.getAdapter().getCount());
        assertEquals("Qul aAAoothu birabbi alnnasi",
                text(ayas.getAdapter().getView(0, null, ayas), R.id.row_item_textview_english_title));

        // Back leaves the reader rather than returning to an earlier surah, so the activity
        // finishes.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aSurahWithoutRowsOpensAsAnEmptyPage() {
        // The surah at position 1 gives no aya rows, yet its page and list still exist, so the
        // adapter reports zero instead of the lookup failing.
        MainActivity reader = Screens.openReader(Screens.home(), 1);
        assertEquals(0, Screens.ayas(reader).getAdapter().getCount());
    }

    @Test
    public void shareOffersTheStoreLinkOfThisApp() {
        MainActivity reader = Screens.openReader(Screens.home(), 0);
        reader.findViewById(R.id.title_share).performClick();
        // Share starts a chooser rather than a send. The send intent travels inside it as
        // EXTRA_INTENT and carries the app's store page as plain text.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=fr.sydemex.quranitextaudio",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
