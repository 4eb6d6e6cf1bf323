package com.weldera.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SQLiteDatabaseLoader {
	private Context context;

	public SQLiteDatabaseLoader(Context context) {
		super();
		this.context = context;
	}

	public SQLiteDatabase fromAssets(String dbFilename) {
		return fromAssets(dbFilename, null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase fromAssets(String dbFilename, SQLiteDatabase.CursorFactory factory, int flags) {
		try {
			File dbFile = context.getDatabasePath(dbFilename);
			if (!dbFile.exists()) {
				dbFile.setLastModified(System.currentTimeMillis());
				// Copied under a temporary name and renamed once complete, so a copy that fails
				// partway leaves no database file and the next call copies again.
				File copy = new File(dbFile.getPath() + ".tmp");
				IOUtils.touch(copy);
				IOUtils.writeTo(context.getAssets().open(dbFilename), new FileOutputStream(copy));
				copy.renameTo(dbFile);
			}
			return SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), factory, flags);
		} catch (IOException ex) {
			throw new SQLiteException(null, ex);
		}

	}
}
