/*
 * Builds the main screen: a tabbed pager in which each page lists the ayas of one surah, plus
 * buttons for settings, sharing and downloads. The data comes from the application object when it
 * already holds it. Otherwise a background task reads it from the app database, and if that yields
 * nothing a second task parses bundled assets, saves the result to the database and then fills the
 * pager. Each ListModel merges the entries found at the same surah and aya position across the
 * Arabic, transcription, translation and reciter lists. The intent's position picks the first page
 * and the surah name, and the lifecycle callbacks stop playback, unregister the phone listener and
 * clear notifications.
 */
package fr.sydemex.quranitextaudio.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import fr.sydemex.quranitextaudio.AudioApp;
import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.adapter.AudioAdapter;
import fr.sydemex.quranitextaudio.model.CombinedModel;
import fr.sydemex.quranitextaudio.model.ListModel;
import fr.sydemex.quranitextaudio.utils.Util;
import fr.sydemex.quranitextaudio.view.PagerSlidingTabStrip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MainActivity extends Activity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private AudioAdapter adapter;
    /**
     * Set from the surah_name_first string array at the index in position, each time the pager is
     * built.
     */
    public String surahName;
    /**
     * Only read in onDestroy; when it is null there, the system service is fetched instead.
     */
    public NotificationManager notificationManger;
    /**
     * Set true when back is pressed or the activity is destroyed, and false again in onResume.
     */
    public boolean isWorking = false;
    public TelephonyManager mTelephonyMgr;
    /**
     * Page index taken from the launching intent, defaulting to 0. It also indexes
     * surah_name_first, so it must stay within that array.
     */
    private int position;
    /**
     * Outer index is the surah (0 to 113 when loaded from assets), inner index the aya within it.
     */
    public ArrayList<ArrayList<ListModel>> arrayListDataPager;

    /**
     * Wires the three title buttons and then starts the data loading through initComp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageView buttonSettings = (ImageView) findViewById(R.id.imageSetting);
        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before leaving, since finish() below ends this activity.
                if (adapter != null)
                    adapter.setStopMp3();
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                // The position is sent as a string under key_position.
                intent.putExtra(getString(R.string.key_position), "" + position);
                startActivity(intent);
                finish();
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.title_share);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        ImageView buttonDownload = (ImageView) findViewById(R.id.title_download);
        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DownloadActivity.class));
            }
        });
        // Runs last, so the click listeners are in place even while data is still loading in the
        // background.
        initComp();
    }

    /**
     * Opens the system chooser with a plain-text message: the subject is the share label plus the
     * app name, and the text is a web address that ends in this app's package name.
     */
    private void share() {
        final String appPackageName = getPackageName();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + getString(R.string.share_this_app) + " " + getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);

        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_this_app)));
    }

    private void initComp() {
        arrayListDataPager = new ArrayList<ArrayList<ListModel>>();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Set before setViewPager so the tab titles are built with this size.
        tabs.tabTextSize = 30;

        pager = (ViewPager) findViewById(R.id.pager);

        // Without extras, position keeps its current value, which is 0 on a fresh activity.
        if (getIntent().getExtras() != null) {
            position = getIntent().getIntExtra(getString(R.string.key_position), 0);
        }
        // The pager shows the list held by the application object, which replaces the empty list
        // created above. Until the application holds one, loadDataFromDB loads it and builds the
        // pager.
        arrayListDataPager = ((AudioApp) getApplicationContext()).arrayListDataPager;
        // A null list means no earlier load has run in this process, so the pager is built later
        // in loadDataFromDB.onPostExecute instead of here.
        if (arrayListDataPager == null) {
            new loadDataFromDB().execute();
            return;
        }
        adapter = new AudioAdapter(this, position, arrayListDataPager);

        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Pages are built first and then the pager jumps to the requested surah, so the first page
        // shown matches position.
        pager.setCurrentItem(position);
        surahName = getResources().getStringArray(R.array.surah_name_first)[position];


    }

    /**
     * The back navigation only happens when an adapter exists. isWorking is set in every case.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null) {
            adapter.setStopMp3();
            super.onBackPressed();
        }
        isWorking = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Both cleanup steps are guarded by null checks, so they can run even if loading never
     * finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isWorking = true;
        // LISTEN_NONE unregisters the adapter's listener, so phone-state callbacks stop once this
        // activity is gone.
        if (adapter != null && adapter.mPhoneStateListener != null)
            mTelephonyMgr.listen(adapter.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        // When no manager was stored, the system service is fetched only to cancel every
        // notification this app posted.
        if (notificationManger != null)
            notificationManger.cancelAll();

        else {
            NotificationManager notificationManger = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManger.cancelAll();
        }
    }

    /**
     * Clears the flag set by onBackPressed or onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isWorking = false;
    }


    // Each stored line keeps only its odd-indexed characters; the first decoded line is dropped.
    private ArrayList<String> getStringFromInputStream(InputStreamReader inputStreams) {

        BufferedReader br = null;
        String line;
        ArrayList<String> dataArray = new ArrayList<String>();
        try {

            br = new BufferedReader(inputStreams);
            while ((line = br.readLine()) != null) {
                // Lines of 0 or 1 characters are skipped, so blank lines add no entry. For
                // example, "abcd" is stored as "bd", from indexes 1 and 3.
                if (line.length() > 1 && !line.equalsIgnoreCase(" ")) {
                    StringBuilder builder = new StringBuilder();
                    for (int y = 0; y < line.length(); y++) {
                        if (y % 2 != 0) {
                            builder.append(line.charAt(y));
                        }
                    }
                    dataArray.add(builder.toString());

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ArrayList<String> dataArrayFiltered = new ArrayList<String>();
        // With fewer than two kept lines, an empty list is returned.
        if (dataArray != null && dataArray.size() > 1) {
            for (int i = 1; i < dataArray.size(); i++) {
                dataArrayFiltered.add(dataArray.get(i));
            }
        }
        return dataArrayFiltered;
    }

    /**
     * Parses every asset into parallel lists, merges them into arrayListDataPager, stores them in
     * the database and records a preference flag. It runs on the background thread of
     * loadDataFromAsset.
     */
    private void load(boolean reload, CombinedModel oldData) {
        ArrayList<ArrayList<String>> assetDataArrayTranscription = new ArrayList<ArrayList<String>>();

        ArrayList<ArrayList<String>> assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();

        ArrayList<ArrayList<ArrayList<String>>> assetDataArrayTranslation = new ArrayList<ArrayList<ArrayList<String>>>();
        ArrayList<ArrayList<String>> assetDataArrayArabic = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> assetDataArrayArabicNumbers = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<ArrayList<String>>> assetDataArrayLinks = new ArrayList<ArrayList<ArrayList<String>>>();
        // Surahs are numbered 1 to 114, and each parser appends one list per file that parses.
        for (int i = 1; i <= 114; i++) {
            parseXMLResponceDomParserTranscriptionEnglish(i, assetDataArrayTranscription);
        }

        // The translations are gathered as two lists: index 0 from the English folder and index 1
        // from the French folder.
        ArrayList<ArrayList<String>> assetDataArrayTranslationTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                parseXMLResponceDomParserTranslation(i, true, assetDataArrayTranslationTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayTranslation.add(assetDataArrayTranslationTemp);
        assetDataArrayTranslationTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                parseXMLResponceDomParserTranslation(i, false, assetDataArrayTranslationTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayTranslation.add(assetDataArrayTranslationTemp);

        for (int i = 1; i <= 114; i++) {
            try {
                parseXMLResponceDomParserArabic(i, assetDataArrayArabic, assetDataArrayArabicNumbers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Each of the eight reciter folders below yields a list of 114 per-file lists, read in the
        // same order. The position of a folder in assetDataArrayLinks is the index used for the
        // URL list of every ListModel.
        for (int i = 1; i <= 114; i++) {
            try {
                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/abdelbasset/";
                // A missing or unreadable file is logged and adds no entry, so later files in that
                // reciter's list move up one index.
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);
        assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/fares-abbad/";
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);

        assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/maher-maiqly/";
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);

        assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/nasser-alqatami/";
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);
        assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/yasser-dossari/";
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);
        assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {

                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/mishary-afasi/";
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);
        assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/as-sudais/";
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);

        assetDataArrayLinksTemp = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= 114; i++) {
            try {
                AssetManager am = getAssets();
                String fileName = String.valueOf(i) + ".txt";
                String folderName = "recieter/saad-ghamdi/";
                InputStreamReader inputStreams = new InputStreamReader(am.open(folderName + fileName), "UTF-8");
                assetDataArrayLinksTemp.add(getStringFromInputStream(inputStreams));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assetDataArrayLinks.add(assetDataArrayLinksTemp);

        // The transcription list sets how many surahs and ayas are built. The other lists are
        // indexed with the same j and i, so they line up only while every asset parsed and holds
        // at least as many entries.
        for (int j = 0; j < assetDataArrayTranscription.size(); j++) {
            ArrayList<ListModel> arrayListData = new ArrayList<>();

            for (int i = 0; i < assetDataArrayTranscription.get(j).size(); i++) {
                Log.e("i", i + "");
                Log.e("j", j + "");
                ListModel listModel = new ListModel();
                listModel.setNameAr(assetDataArrayArabic.get(j).get(i));
                listModel.setIndexAr(assetDataArrayArabicNumbers.get(j).get(i));
                listModel.setNameEn(assetDataArrayTranscription.get(j).get(i));
                listModel.setSelected(false);
                ArrayList<String> dataTranslation = new ArrayList<String>();
                // Translation slot 0 holds the English text and slot 1 the French text.
                dataTranslation.add(assetDataArrayTranslation.get(0).get(j).get(i));
                dataTranslation.add(assetDataArrayTranslation.get(1).get(j).get(i));
                listModel.setNameMeaning(dataTranslation);
                // File names use three-digit numbers, so surah j = 0 becomes "001" and aya i = 11
                // becomes "012".
                listModel.setSurahNameDownloadedFile(appendDigits(j + 1));
                listModel.setAyaNameDownloadedFile(appendDigits(i + 1));
                ArrayList<String> dataUrl = new ArrayList<String>();
                // One URL per reciter, in the folder order above.
                for (int k = 0; k < assetDataArrayLinks.size(); k++) {
                    dataUrl.add(assetDataArrayLinks.get(k).get(j).get(i));
                }
                listModel.setUrl(dataUrl);

                arrayListData.add(listModel);
            }

            // Appends to the current arrayListDataPager, which loadDataFromDB set to the result
            // from the database helper and also stored in the application object.
            arrayListDataPager.add(arrayListData);
        }

        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        ((AudioApp) getApplicationContext()).getDataBaseHelper().insertData(arrayListDataPager);
        // Written with commit, which saves synchronously; acceptable here since this runs on the
        // background thread.
        prefsEditor.putInt("MyObjectKey", 1);
        prefsEditor.commit();

    }

    /**
     * Reads the direct children of the root element in quran-arabic/N.xml and keeps those named
     * "aya" (in any case). It collects their text and index-ar attributes into two lists and
     * appends them to the caller's lists.
     */
    public ArrayList<String> parseXMLResponceDomParserArabic(int surahNumber, ArrayList<ArrayList<String>> assetDataArrayArabic, ArrayList<ArrayList<String>> assetDataArrayArabicNumbers) {

        try {


            ArrayList<String> dataArrayArabic = new ArrayList<String>();
            ArrayList<String> dataArrayArabicNumber = new ArrayList<String>();
            String fileName = String.valueOf(surahNumber) + ".xml";
            InputStream inputStream
                    = getApplicationContext().getAssets().open("quran-arabic/" + fileName);

            Document document
                    = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(inputStream, null);
            Node node = null;
            // Only the first child of the document is treated as the root, and only its direct
            // children are scanned, so deeper aya elements are ignored.
            Node rootNode = document.getChildNodes().item(0);
            for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
                node = rootNode.getChildNodes().item(i);
                if (node.getNodeName().equalsIgnoreCase("aya")) {
                    dataArrayArabic.add(((Element) node).getAttribute("text"));
                    dataArrayArabicNumber.add(((Element) node).getAttribute("index-ar"));
                }

            }

            // Both lists are appended only after the whole file parsed, so a failure leaves the
            // caller's lists unchanged.
            inputStream.close();
            assetDataArrayArabic.add(dataArrayArabic);
            assetDataArrayArabicNumbers.add(dataArrayArabicNumber);
            return dataArrayArabic;
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        return null;
    }

    /**
     * Same scan as the Arabic parser but reads only the text attribute. The english flag picks the
     * English or French translation folder.
     */
    public ArrayList<String> parseXMLResponceDomParserTranslation(int surahNumber, boolean english, ArrayList<ArrayList<String>> assetDataArrayTranslationTemp) {

        try {

            ArrayList<String> dataArrayTranslation = new ArrayList<String>();
            String fileName = String.valueOf(surahNumber) + ".xml";
            String folderName = english ? "quran-translation-en/" : "quran-translation-fr/";
            InputStream inputStream
                    = getApplicationContext().getAssets().open(folderName + fileName);

            Document document
                    = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(inputStream, null);
            Node node = null;
            Node rootNode = document.getChildNodes().item(0);
            for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
                node = rootNode.getChildNodes().item(i);
                if (node.getNodeName().equalsIgnoreCase("aya")) {
                    dataArrayTranslation.add(((Element) node).getAttribute("text"));
                }

            }

            inputStream.close();
            assetDataArrayTranslationTemp.add(dataArrayTranslation);
            return dataArrayTranslation;
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        return null;
    }

    /**
     * Same scan for the English transcription. It returns null and appends nothing when the file
     * is missing or fails to parse.
     */
    public ArrayList<String> parseXMLResponceDomParserTranscriptionEnglish(int surahNumber, ArrayList<ArrayList<String>> assetDataArrayTranscription) {

        try {

            ArrayList<String> dataArray = new ArrayList<String>();
            String fileName = String.valueOf(surahNumber) + ".xml";
            String folderName = "quran-transcription-en/";
            InputStream inputStream
                    = getApplicationContext().getAssets().open(folderName + fileName);

            Document document
                    = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(inputStream, null);
            Node node = null;
            Node rootNode = document.getChildNodes().item(0);
            for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
                node = rootNode.getChildNodes().item(i);
                if (node.getNodeName().equalsIgnoreCase("aya")) {
                    dataArray.add(((Element) node).getAttribute("text"));
                }

            }

            inputStream.close();
            assetDataArrayTranscription.add(dataArray);
            return dataArray;
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        return null;
    }

    /**
     * Left-pads to three digits: 7 gives "007", 42 gives "042", and 114 is returned unchanged.
     */
    private String appendDigits(int i) {
        if (String.valueOf(i).length() == 1)
            return "00" + String.valueOf(i);
        else if (String.valueOf(i).length() == 2)
            return "0" + String.valueOf(i);
        return String.valueOf(i);
    }


    /**
     * Shows a progress dialog, builds the data from assets in the background, then shows the
     * pager. The reload and oldData values are passed on to load.
     */
    class loadDataFromAsset extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        boolean reload;
        CombinedModel oldData;

        public loadDataFromAsset(boolean reload, CombinedModel oldData) {
            this.reload = reload;
            this.oldData = oldData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Util.showProgressDialog(MainActivity.this, "", "Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread because it parses hundreds of asset files.
            load(reload, oldData);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The pager is only built when the launching intent carried extras. Without them only
            // the dialog is dismissed.
            if (getIntent().getExtras() != null) {
                position = getIntent().getIntExtra(getString(R.string.key_position), 0);
                adapter = new AudioAdapter(MainActivity.this, position, arrayListDataPager);

                pager.setAdapter(adapter);
                tabs.setViewPager(pager);
                pager.setCurrentItem(position);
                surahName = getResources().getStringArray(R.array.surah_name_first)[position];
            }
            // The dialog is dismissed whether or not the pager was built.
            Util.dismissProgressDialog(dialog);
        }
    }

    /**
     * Loads saved data from the database in the background. If the database returns nothing, it
     * hands over to loadDataFromAsset.
     */
    class loadDataFromDB extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = Util.showProgressDialog(MainActivity.this, "", "Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The result is stored both in this activity and in the application object, so a later
            // initComp can skip loading.
            arrayListDataPager = ((AudioApp) getApplicationContext()).arrayListDataPager = ((AudioApp) getApplicationContext()).getDataBaseHelper().getData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A null or empty result means the database has not been filled yet.
            if (arrayListDataPager != null && arrayListDataPager.size() > 0) {
                adapter = new AudioAdapter(MainActivity.this, position, arrayListDataPager);

                pager.setAdapter(adapter);
                tabs.setViewPager(pager);
                pager.setCurrentItem(position);
                surahName = getResources().getStringArray(R.array.surah_name_first)[position];
                Util.dismissProgressDialog(dialog);
            } else {
                Util.dismissProgressDialog(dialog);
                // Started with reload true and no old data. The dialog is dismissed first because
                // the asset task shows its own.
                new loadDataFromAsset(true, null).execute();

            }

        }
    }
}
