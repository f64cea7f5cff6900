/*
 * Uses a prebuilt SQLite file, quran.db, shipped in assets: createDataBase copies it into the
 * app's databases folder when that file is missing, and openDataBase opens it read-write into the
 * database field. getData and insertData both use that field, so openDataBase must run before
 * either of them. getData groups the rows of the quran table by column i and orders each group by
 * column j, building one ListModel list per group. insertData writes such nested lists back using
 * the same i/j scheme. onCreate and onUpgrade do nothing because the schema arrives with the
 * copied file.
 */
package fr.sydemex.quranitextaudio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import fr.sydemex.quranitextaudio.model.ListModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private String DATABASE_PATH = "";

	/**
	 * Used both as the asset name and as the file name on disk.
	 */
	private static final String DB_NAME = "quran.db";

	private static final String TABLE_QURAN = "quran";
	private Context context;
	private static final int DATABASE_VERSION = 1;

	private static final String INDEX_AR = "indexAr";
	private static final String NAME_AR = "nameAr";
	private static final String NAME_EN = "nameEn";
	private static final String NAME_MEANING_EN = "nameMeaningEN";
	private static final String NAME_MEANING_FR = "nameMeaningFr";
	/**
	 * Column i is a row's group (outer list index) and j its order inside the group.
	 */
	private static final String COLUMN_I = "i";
	private static final String COLUMN_J = "j";
	private static final String URL1 = "url1";
	private static final String URL2 = "url2";
	private static final String URL3 = "url3";
	private static final String URL4 = "url4";
	private static final String URL5 = "url5";
	private static final String URL6 = "url6";
	private static final String URL7 = "url7";
	private static final String URL8 = "url8";
	private static final String SURAHNAME = "surahname";
	private static final String AYANAME = "ayaname";
	/**
	 * Set only by openDataBase; getData and insertData use it directly.
	 */
	private SQLiteDatabase database;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The folder where SQLiteOpenHelper keeps DB_NAME, so checkDataBase, the copy and
		// getReadableDatabase all use the same file.
		DATABASE_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Left empty: the tables come from the copied asset file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createDataBase() throws IOException {
		// If database not exists copy it from the assets
		boolean mDataBaseExist = checkDataBase();
		if (!mDataBaseExist) {
			// Opening through the helper creates the databases folder and an empty file there, so
			// the FileOutputStream in copyDataBase has a directory to write into.
			this.getReadableDatabase();
			try {
				// Copy the database from assests
				copyDataBase();
			} catch (IOException mIOException) {
				mIOException.printStackTrace();
				// A copy failure reaches the caller as an unchecked Error, not as the declared
				// IOException.
				throw new Error("Error copying database");
			} finally {
				// Releases the helper's connection to the file that was just replaced;
				// openDataBase opens it again afterwards.
				this.close();
			}
		}
	}

	// Check that the database file exists in the application's databases folder
	private boolean checkDataBase() {
		boolean checkDB = false;
		try {
			String myPath = DATABASE_PATH + DB_NAME;
			File dbfile = new File(myPath);
			// Only existence is tested, so any file at the path, of any content, skips the copy.
			checkDB = dbfile.exists();

		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return checkDB;
	}

	private void copyDataBase() throws IOException {
		try {

			// Copies in 1024-byte chunks until read returns no more bytes. A failure removes the
			// partial file, so the next start copies again, and reaches createDataBase's Error.
			InputStream mInputStream = context.getAssets().open(DB_NAME);
			String outFileName = DATABASE_PATH + DB_NAME;
			OutputStream mOutputStream = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = mInputStream.read(buffer)) > 0) {
				mOutputStream.write(buffer, 0, length);
			}
			mOutputStream.flush();
			mOutputStream.close();
			mInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(DATABASE_PATH + DB_NAME).delete();
			throw new IOException(e);
		}

	}

	// Copy the database to the external storage
	public void copyDatabaseToSdCard() {
		// Makes a byte-for-byte copy of the database file to external storage; when the database
		// file does not exist, nothing happens.
		try {
			File databaseFile = new File(DATABASE_PATH + DB_NAME);
			if (databaseFile.exists()) {
				File sdCardFile = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + "/travelapp.db");
				sdCardFile.createNewFile();
				InputStream in = new FileInputStream(databaseFile);
				OutputStream out = new FileOutputStream(sdCardFile);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			// A FileNotFoundException, such as one from the external path, ends the whole process,
			// while other I/O errors are only logged.
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void openDataBase() throws SQLException {
		// Open the database
		String myPath = DATABASE_PATH + DB_NAME;
		// Read-write access is needed because insertData writes through this handle.
		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		// Closes the handle opened by openDataBase as well as the helper's own connection.
		if (database != null)
			database.close();
		SQLiteDatabase.releaseMemory();
		super.close();
	}

	public ArrayList<ArrayList<ListModel>> getData() {
		ArrayList<ArrayList<ListModel>> arrayList = new ArrayList<ArrayList<ListModel>>();
		// Runs 114 queries, for i = 0 through 113, so a successful run returns 114 inner lists.
		for (int i = 0; i <= 113; i++) {
			ArrayList<ListModel> arrayListData = new ArrayList<ListModel>();
			// The int is turned into the text bound to the ? placeholder, for example 5 becomes
			// "5".
			String[] where_args = new String[] { String.format("%s", i) };
			Cursor cursor = database
					.query(TABLE_QURAN, null, COLUMN_I + " = ? ", where_args,
							null, null, COLUMN_J + " ASC");
			try {
				// A group with no rows still adds an empty list, so outer index i still matches
				// column i.
				if (cursor.moveToFirst()) {
					do {
						ListModel listModel = new ListModel();
						listModel.setIndexAr(cursor.getString(cursor
								.getColumnIndex(INDEX_AR)));
						listModel.setNameAr(cursor.getString(cursor
								.getColumnIndex(NAME_AR)));
						listModel.setNameEn(cursor.getString(cursor
								.getColumnIndex(NAME_EN)));
						listModel.setSelected(false);
						// The order matters: SubListAdapter indexes this list by the language
						// setting, with English at 0 and French at 1.
						ArrayList<String> dataTranslation = new ArrayList<String>();
						dataTranslation.add(cursor.getString(cursor
								.getColumnIndex(NAME_MEANING_EN)));
						dataTranslation.add(cursor.getString(cursor
								.getColumnIndex(NAME_MEANING_FR)));
						listModel.setNameMeaning(dataTranslation);

						// Eight URLs in url1..url8 order, so position 0 is url1.
						ArrayList<String> dataUrl = new ArrayList<String>();
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL1)));
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL2)));
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL3)));
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL4)));
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL5)));
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL6)));
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL7)));
						dataUrl.add(cursor.getString(cursor
								.getColumnIndex(URL8)));
						listModel.setUrl(dataUrl);

						listModel.setSurahNameDownloadedFile(cursor
								.getString(cursor.getColumnIndex(SURAHNAME)));
						listModel.setAyaNameDownloadedFile(cursor
								.getString(cursor.getColumnIndex(AYANAME)));
						arrayListData.add(listModel);
					} while (cursor.moveToNext());
				}
				// Shrinks each list's capacity to its row count, since the list is not added to
				// afterwards.
				arrayListData.trimToSize();
				arrayList.add(arrayListData);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return arrayList;
	}

	/**
	 * Writes each item with i as its outer index and j as its inner index, the same keys getData
	 * sorts and groups by. Each model needs at least two meanings and eight URLs, or the get calls
	 * throw IndexOutOfBoundsException.
	 */
	public void insertData(ArrayList<ArrayList<ListModel>> arrayListAll) {
		for (int i = 0; i < arrayListAll.size(); i++) {
			for (int j = 0; j < arrayListAll.get(i).size(); j++) {
				ContentValues values = new ContentValues();
				values.put(INDEX_AR, arrayListAll.get(i).get(j).getIndexAr());
				values.put(NAME_AR, arrayListAll.get(i).get(j).getNameAr());
				values.put(NAME_EN, arrayListAll.get(i).get(j).getNameEn());
				values.put(NAME_MEANING_EN, arrayListAll.get(i).get(j)
						.getNameMeaning().get(0));
				values.put(NAME_MEANING_FR, arrayListAll.get(i).get(j)
						.getNameMeaning().get(1));
				values.put(URL1, arrayListAll.get(i).get(j).getUrl().get(0));
				values.put(URL2, arrayListAll.get(i).get(j).getUrl().get(1));
				values.put(URL3, arrayListAll.get(i).get(j).getUrl().get(2));
				values.put(URL4, arrayListAll.get(i).get(j).getUrl().get(3));
				values.put(URL5, arrayListAll.get(i).get(j).getUrl().get(4));
				values.put(URL6, arrayListAll.get(i).get(j).getUrl().get(5));
				values.put(URL7, arrayListAll.get(i).get(j).getUrl().get(6));
				values.put(URL8, arrayListAll.get(i).get(j).getUrl().get(7));
				// Storing the loop indices lets getData rebuild the same nesting and order.
				values.put(COLUMN_I, i);
				values.put(COLUMN_J, j);
				values.put(AYANAME, arrayListAll.get(i).get(j)
						.getAyaNameDownloadedFile());
				values.put(SURAHNAME, arrayListAll.get(i).get(j)
						.getSurahNameDownloadedFile());
				database.insert(TABLE_QURAN, null, values);
			}
		}
	}

}
