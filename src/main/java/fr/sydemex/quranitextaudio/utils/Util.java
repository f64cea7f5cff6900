package fr.sydemex.quranitextaudio.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import fr.sydemex.quranitextaudio.R;

import java.util.Locale;

/**
 * Dialogs, the connection check and the settings, which every screen keeps in the one default
 * preference file.
 */
public class Util {

	public static ProgressDialog showProgressDialog(Context context, String title, String message) {
		return ProgressDialog.show(context, title, message);
	}

	/**
	 * Accepts null, for callers that never opened their dialog.
	 */
	public static void dismissProgressDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public static void displayDialog(Context context, String message, boolean cancelable) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void storeInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * 0 until a value is stored.
	 */
	public static int getInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void storeBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * false until a value is stored.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	/**
	 * The settings of a first start, which Settings' Restore stores again.
	 */
	public static void storeDefaultSettings(Context context) {
		storeInt(context, context.getString(R.string.key_font_size_arabic), 28);
		storeInt(context, context.getString(R.string.key_font_size_transcription), 16);
		storeInt(context, context.getString(R.string.key_font_size_translation), 16);
		storeBoolean(context, context.getString(R.string.key_translation), true);
		storeBoolean(context, context.getString(R.string.key_transcription), true);
		// Language index 1 for a French default locale, 0 otherwise. The reciter goes back to
		// index 0.
		if(Locale.getDefault().getLanguage().equalsIgnoreCase("fr"))
			storeInt(context, context.getString(R.string.key_language), 1);
		else
			storeInt(context, context.getString(R.string.key_language), 0);
		storeInt(context, context.getString(R.string.key_recieter), 0);
	}
}
