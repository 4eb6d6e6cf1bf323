/*
 * Checks SQLiteDatabaseLoader.fromAssets: the tea.db asset opens as a database whose tea set table
 * has six rows. A missing asset throws SQLiteException and leaves no database file of that name
 * behind.
 */
package com.weldera.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDatabaseLoaderTest {
	@Test
	public void opensTheAssetsCopyAndLeavesNoFileWhenTheCopyFails() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase database = new SQLiteDatabaseLoader(context).fromAssets("tea.db");
		Cursor cursor = database.rawQuery("SELECT count(*) FROM tblTeaSet", null);
		cursor.moveToFirst();
		assertEquals(6, cursor.getInt(0));
		// The first database is closed before the second load, so no connection stays open.
		database.close();
		assertThrows(SQLiteException.class, () -> new SQLiteDatabaseLoader(context).fromAssets("missing.db"));
		// getDatabasePath gives the file the loader would have written, and after the failure it
		// must not exist.
		assertFalse(context.getDatabasePath("missing.db").exists());
	}
}
