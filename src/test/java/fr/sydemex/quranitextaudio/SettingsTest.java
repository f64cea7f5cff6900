/*
 * Checks that choices made on the settings screens reach the stored preferences and the reader.
 * openSettings taps the reader's setting icon, which finishes the reader. Going back from settings
 * starts a fresh reader that Screens.next creates, so each reader check reads the values anew.
 * Sizes are set through a dialog whose seek bar adds steps to a base, and language and reciter
 * through list screens with a save button. The reciter screen's result is handed to settings by
 * hand with receiveResult.
 */
package fr.sydemex.quranitextaudio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import fr.sydemex.quranitextaudio.activity.HomeActivity;
import fr.sydemex.quranitextaudio.activity.LanguageActivity;
import fr.sydemex.quranitextaudio.activity.MainActivity;
import fr.sydemex.quranitextaudio.activity.RecieterActivity;
import fr.sydemex.quranitextaudio.activity.SettingsActivity;
import fr.sydemex.quranitextaudio.utils.Util;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This application context is used only to read stored preferences through Util, keyed by
     * string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Requires the reader to finish once settings open; the activity returned is the one the
     * reader started.
     */
    private static SettingsActivity openSettings(MainActivity reader) {
        reader.findViewById(R.id.imageSetting).performClick();
        assertTrue(reader.isFinishing());
        return Screens.next(reader, SettingsActivity.class);
    }

    private static View firstAya(MainActivity reader) {
        ListView ayas = Screens.ayas(reader);
        return ayas.getAdapter().getView(0, null, ayas);
    }

    /**
     * Reads the value saved under the key named by the given string resource, so the asserts check
     * storage rather than the screen.
     */
    private int stored(int key) {
        return Util.getInt(context, context.getString(key));
    }

    /** Opens a size row's dialog, moves its bar to the given steps and presses the given button. */
    private static String size(SettingsActivity settings, int row, int steps, int button) {
        settings.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The label is read before the bar moves, so it reflects the value already stored. For
        // example, Arabic at 33 shows 25%: five percent per step over the base of 28.
        String shown = ((TextView) dialog.findViewById(R.id.dialog_text_size_tv)).getText().toString();
        ((SeekBar) dialog.findViewById(R.id.dialog_text_size_seekbar)).setProgress(steps);
        // Save stores the base plus the steps; cancel leaves the stored value as it was.
        dialog.findViewById(button).performClick();
        return shown;
    }

    /**
     * The reciter and language screens share the same list and radio button ids, so one helper
     * taps a row on either.
     */
    private static void pick(Activity list, int row) {
        ListView listView = list.findViewById(R.id.language_listview);
        listView.getAdapter().getView(row, null, listView).findViewById(R.id.row_language_radiobutton).performClick();
    }

    @Test
    public void switchesAndSizesShowInTheReader() {
        // Position 113 opens An-Nas, whose first aya is checked after returning.
        SettingsActivity settings = openSettings(Screens.openReader(Screens.home(), 113));
        CheckBox translation = settings.findViewById(R.id.activity_settings_chk_translation);
        assertTrue(translation.isChecked());
        // Unchecking translation later hides each aya's translation line.
        translation.performClick();
        // Arabic starts at 28, shown as 0%; saving five steps stores 28 + 5 = 33.
        assertEquals("0%", size(settings, R.id.activity_settings_textview_arabic_size, 5, R.id.dialog_text_size_button_save));
        assertEquals(33, stored(R.string.key_font_size_arabic));

        // Back from settings starts a new reader, because the old one finished when settings
        // opened.
        settings.onBackPressed();
        MainActivity reader = Screens.next(settings, MainActivity.class);
        View aya = firstAya(reader);
        assertEquals("Qul aAAoothu birabbi alnnasi", ((TextView) aya.findViewById(R.id.row_item_textview_english_title)).getText().toString());
        assertEquals(View.GONE, aya.findViewById(R.id.row_item_textview_english_translation).getVisibility());
        // The saved 33 reaches the Arabic line's text size.
        assertEquals(33f, ((TextView) aya.findViewById(R.id.row_item_textview_arabic_title)).getTextSize(), 0);

        settings = openSettings(reader);
        // The dialog now shows 25% for the stored 33, and cancelling after moving the bar to zero
        // keeps 33.
        assertEquals("25%", size(settings, R.id.activity_settings_textview_arabic_size, 0, R.id.dialog_text_size_button_cancel));
        assertEquals(33, stored(R.string.key_font_size_arabic));
        // Restore turns translation back on and sets the Arabic size back to 28.
        settings.findViewById(R.id.title_restore).performClick();
        assertTrue(((CheckBox) settings.findViewById(R.id.activity_settings_chk_translation)).isChecked());
        assertEquals(28, stored(R.string.key_font_size_arabic));
    }

    @Test
    public void theOtherSizesStoreSixteenPlusTheSteps() {
        SettingsActivity settings = openSettings(Screens.openReader(Screens.home(), 0));
        // Translation's base is 16: four steps save 20, and the dialog then shows 20% for it.
        size(settings, R.id.activity_settings_textview_translation_size, 4, R.id.dialog_text_size_button_save);
        assertEquals(20, stored(R.string.key_font_size_translation));
        assertEquals("20%", size(settings, R.id.activity_settings_textview_translation_size, 0, R.id.dialog_text_size_button_cancel));
        // Twenty steps on transcription store 16 + 20 = 36.
        size(settings, R.id.activity_settings_textview_transcription_size, 20, R.id.dialog_text_size_button_save);
        assertEquals(36, stored(R.string.key_font_size_transcription));
    }

    @Test
    public void frenchChosenOnTheLanguageScreenShowsFrenchMeanings() {
        SettingsActivity settings = openSettings(Screens.openReader(Screens.home(), 0));
        settings.findViewById(R.id.activity_settings_textview_language).performClick();
        LanguageActivity language = Screens.next(settings, LanguageActivity.class);
        ListView list = language.findViewById(R.id.language_listview);
        // Row 0 starts checked before any pick.
        assertTrue(((CompoundButton) list.getChildAt(0).findViewById(R.id.row_language_radiobutton)).isChecked());
        // Picking row 1 and saving stores 1 and closes the language screen.
        pick(language, 1);
        language.findViewById(R.id.language_button_save).performClick();
        assertTrue(language.isFinishing());
        assertEquals(1, stored(R.string.key_language));

        settings.onBackPressed();
        // The new reader shows the French meaning in the same view that holds the English
        // translation.
        View aya = firstAya(Screens.next(settings, MainActivity.class));
        assertEquals("Au nom d'Allah, le Tout Miséricordieux, le Très Miséricordieux",
                ((TextView) aya.findViewById(R.id.row_item_textview_english_translation)).getText().toString());
    }

    @Test
    public void aNewReciterClosesSettingsAndTheListMarksItsSurahs() {
        // Creates the surah 114 folder under the reciter that row 2 picks, which the test expects
        // the home list to mark as downloaded.
        new File(Environment.getExternalStorageDirectory(), "Quran Text Audio/Maher Al Maiqly/114").mkdirs();
        // Home is kept as a controller so it can be paused and resumed later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SettingsActivity settings = openSettings(Screens.openReader(home.get(), 0));
        settings.findViewById(R.id.activity_settings_textview_recieter).performClick();
        RecieterActivity recieter = Screens.next(settings, RecieterActivity.class);
        pick(recieter, 2);
        recieter.findViewById(R.id.language_button_save).performClick();
        // Robolectric does not pass a result between activities built separately, so the reciter
        // screen's result is delivered to settings here.
        shadowOf(settings).receiveResult(recieter.getIntent(),
                shadowOf(recieter).getResultCode(), shadowOf(recieter).getResultIntent());
        assertEquals(2, stored(R.string.key_recieter));
        // A different reciter both stores 2 and closes settings.
        assertTrue(settings.isFinishing());

        // Home is paused and resumed, and the looper is idled, before checking, so its list
        // reflects the new reciter.
        home.pause().resume();
        shadowOf(getMainLooper()).idle();
        ListView list = home.get().findViewById(R.id.activity_home_listview);
        // Row 113 (surah 114) has its folder and shows the mark; row 0 has none and hides it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(113, null, list)
                .findViewById(R.id.header_home_iv_downloaded).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list)
                .findViewById(R.id.header_home_iv_downloaded).getVisibility());
    }

    @Test
    public void theSameReciterOrBackReturnsToSettings() {
        SettingsActivity settings = openSettings(Screens.openReader(Screens.home(), 0));
        settings.findViewById(R.id.activity_settings_textview_recieter).performClick();
        RecieterActivity recieter = Screens.next(settings, RecieterActivity.class);
        // Saving without picking another row keeps the current reciter, so settings stay open.
        recieter.findViewById(R.id.language_button_save).performClick();
        shadowOf(settings).receiveResult(recieter.getIntent(),
                shadowOf(recieter).getResultCode(), shadowOf(recieter).getResultIntent());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.activity_settings_textview_recieter).performClick();
        recieter = Screens.next(settings, RecieterActivity.class);
        // Back also returns a result that leaves settings open.
        recieter.onBackPressed();
        shadowOf(settings).receiveResult(recieter.getIntent(),
                shadowOf(recieter).getResultCode(), shadowOf(recieter).getResultIntent());
        assertFalse(settings.isFinishing());
    }
}
