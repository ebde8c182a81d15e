/*
 * SQLite store for news sections in two tables: news_mode, seeded once from the ID and name
 * resource arrays with the array index as position, and current_mode, holding the chosen section
 * IDs with their display order. getCurrentModes joins the two, so names always come from
 * news_mode. One instance wraps the application context and is shared by the whole process.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The news sections: the shipped list, seeded on creation, and the user's current choice in the
 * order the user gave.
 */
public class NewsModeDatabase extends SQLiteOpenHelper {
	private static NewsModeDatabase instance;
	private final Context context;

	/**
	 * Private so every caller goes through getInstance; schema version 1 is passed to
	 * SQLiteOpenHelper.
	 */
	private NewsModeDatabase(Context context) {
		super(context, "news_mode.db", null, 1);
		this.context = context;
	}

	public static synchronized NewsModeDatabase getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the shared instance does not hold on to the
			// activity that first asked for it.
			instance = new NewsModeDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE news_mode (id INTEGER PRIMARY KEY, name TEXT NOT NULL, position INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE current_mode (id INTEGER PRIMARY KEY, position INTEGER NOT NULL)");
		// The two arrays are read in step by index, so the names array must be at least as long as
		// the ids array.
		int[] ids = context.getResources().getIntArray(R.array.news_mode_ids);
		String[] names = context.getResources().getStringArray(R.array.news_mode_names);
		for (int i = 0; i < ids.length; i++) {
			ContentValues values = new ContentValues();
			values.put("id", ids[i]);
			values.put("name", names[i]);
			// The array index becomes the shipped order that getDefaultModes sorts by.
			values.put("position", i);
			db.insert("news_mode", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far.
	}

	/** Every shipped section. */
	public List<NewsMode> getDefaultModes() {
		return query("SELECT id, name FROM news_mode ORDER BY position");
	}

	/** The sections the user chose, in order; empty when none was chosen. */
	public List<NewsMode> getCurrentModes() {
		// The inner join drops any chosen ID missing from news_mode, and c.position sets the
		// order, e.g. rows (7, 0) and (3, 1) give section 7 then section 3.
		return query("SELECT m.id, m.name FROM current_mode c JOIN news_mode m ON m.id = c.id ORDER BY c.position");
	}

	/** Stores the user's choice, replacing the one before. */
	public void setCurrentModes(List<NewsMode> modes) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts share one transaction, so a failure rolls back and the
		// previous choice stays.
		db.beginTransaction();
		try {
			db.delete("current_mode", null, null);
			for (int i = 0; i < modes.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("id", modes.get(i).getId());
				values.put("position", i);
				// id is the primary key, so a repeated section ID is rejected by insert, which
				// returns -1, and only its first position is kept.
				db.insert("current_mode", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private List<NewsMode> query(String sql) {
		List<NewsMode> modes = new ArrayList<NewsMode>();
		// Both queries put the ID in column 0 and the name in column 1, which the loop reads by
		// index.
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				modes.add(new NewsMode(cursor.getInt(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return modes;
	}
}
