/*
 * Queries TeaProvider through the application's ContentResolver, as any client of it would. The
 * first test reads the rows behind each kind of entity URI and checks that columns come back under
 * shared names such as title and content, as plain readable strings. It also checks that getType
 * gives an item type for an id URI and that a non-numeric id gives no cursor. The second test
 * checks that insert, update and delete all throw and leave the three history rows in place.
 */
package com.weldera.android.tea.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeaProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * getColumnIndexOrThrow throws when the provider exposes no column under that name, so a
	 * renamed column fails the test at once.
	 */
	private static String get(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	@Test
	public void entityUrisGiveTheirRowsUnderSharedNamesWithTextDecoded() {
		Cursor set = resolver.query(Uri.withAppendedPath(TeaProvider.TeaSet.CONTENT_URI, "2"), null, null, null, null);
		assertTrue(set.moveToFirst());
		assertEquals(2, set.getInt(set.getColumnIndexOrThrow("_id")));
		assertEquals("Porcelain tea set", get(set, "title"));
		assertTrue(get(set, "content").startsWith("A porcelain tea set"));
		assertEquals("set2a;set2b", get(set, "pictures"));
		assertEquals("set2a_s;set2b_s", get(set, "icons"));

		// Sorting by Id makes the first row the same on every run.
		Cursor music = resolver.query(Uri.parse("content://com.weldera.android.tea/music"), null, null, null, "Id");
		assertEquals(3, music.getCount());
		music.moveToFirst();
		assertEquals("Spring Breeze", get(music, "title"));
		assertEquals("spring.mp3", get(music, "content"));
		assertEquals("music1", get(music, "picture"));

		Cursor poems = resolver.query(Uri.withAppendedPath(TeaProvider.Poetry.CONTENT_URI, "1"), null, null, null, null);
		// The poetry id URI returns every poem of that group, two here, not a single row.
		assertEquals(2, poems.getCount());
		poems.moveToFirst();
		assertEquals("Old Wang", get(poems, "author"));
		// A poem's lines are separated by newline characters inside the content column.
		assertEquals("Green buds\nin the rain\nfirst cup", get(poems, "content"));

		Cursor questions = resolver.query(TeaProvider.Question.CONTENT_URI, null, "Id=?", new String[] {"2"}, null);
		questions.moveToFirst();
		assertEquals("Which tea is half fermented?", get(questions, "title"));
		assertEquals("Oolong tea", get(questions, "AnswerB"));
		// An unused fourth answer reads as the empty string rather than null.
		assertEquals("", get(questions, "AnswerD"));
		assertEquals("B", get(questions, "AnswerCorrect"));
		// Sorting by random() still returns all ten questions.
		assertEquals(10, resolver.query(TeaProvider.Question.CONTENT_URI, null, null, null, "random()").getCount());

		assertEquals("vnd.android.cursor.item/category",
				resolver.getType(Uri.withAppendedPath(TeaProvider.Category.CONTENT_URI, "6")));
		// The id "x" is not a number, and the query gives null rather than an empty cursor.
		assertNull(resolver.query(Uri.withAppendedPath(TeaProvider.Category.CONTENT_URI, "x"), null, null, null, null));
	}

	@Test
	public void writesAreRefused() {
		Uri uri = TeaProvider.History.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put("teaHisName", "41");
		assertThrows(UnsupportedOperationException.class, () -> resolver.insert(uri, values));
		assertThrows(UnsupportedOperationException.class, () -> resolver.update(uri, values, null, null));
		assertThrows(UnsupportedOperationException.class, () -> resolver.delete(uri, null, null));
		// History still holds its three rows after the refused writes.
		assertEquals(3, resolver.query(uri, null, null, null, null).getCount());
	}
}
