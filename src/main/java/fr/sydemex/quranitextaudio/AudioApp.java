package fr.sydemex.quranitextaudio;

import android.app.Application;
import android.app.NotificationManager;

import fr.sydemex.quranitextaudio.database.DataBaseHelper;
import fr.sydemex.quranitextaudio.model.ListModel;
import fr.sydemex.quranitextaudio.utils.Util;

import java.io.IOException;
import java.util.ArrayList;

public class AudioApp extends Application {

    private static AudioApp mInstance;
    private DataBaseHelper databaseHelper;
    public ArrayList<ArrayList<ListModel>> arrayListDataPager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process before any activity is created, so activities can call
        // getDataBaseHelper immediately.
        initDataBase();
        // Sizes are never stored below 16, so 0 means that nothing is stored yet.
        if (Util.getInt(this, getString(R.string.key_font_size_arabic)) == 0)
            Util.storeDefaultSettings(this);

    } // End of the OnCreate Method.


    @Override
    public void onTerminate() {
        super.onTerminate();
        NotificationManager notificationManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManger.cancelAll();
    } // End of the OnTerminate Method.


    private void initDataBase() {
        databaseHelper = new DataBaseHelper(this);
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when createDataBase threw, since the IOException is only printed, so
        // getDataBaseHelper returns this helper either way.
        databaseHelper.openDataBase();
    } // End of the initDataBase Method.

    public DataBaseHelper getDataBaseHelper() {
        return databaseHelper;
    } // End of the getDataBaseHelper Method.

} // End of the AudioApp Class.
