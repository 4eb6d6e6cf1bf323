/*
 * Robolectric tests of the article list and article screens, reached from the main menu through
 * the shared Screens helpers. One test checks the Health list's title and its three rows, and that
 * tapping a row of the Customs list starts Article2 with that row as the page extra and the
 * section's content uri. The other test pages from the second History article to the last and
 * back.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.weldera.android.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
	/** Opens the list of the main menu's button and taps the row. */
	private static Intent tap(int menuButton, int row) {
		ArticleList list = (ArticleList) Screens.start(Screens.click(Screens.mainMenu(), menuButton));
		ListView rows = list.getListView();
		// With a null view, the position and id passed to the list's click listener both equal the
		// row.
		rows.performItemClick(null, row, row);
		// The tap only records the started intent; the caller decides whether to start it.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void listShowsTitlesAndATapOpensThatRowsArticle() {
		ArticleList list = (ArticleList) Screens.start(Screens.click(Screens.mainMenu(), R.id.health));
		assertEquals("Health", Screens.text(list, R.id.title));
		ListView rows = list.getListView();
		assertEquals(3, rows.getAdapter().getCount());
		// Row 1 is the second row, counted from 0.
		assertEquals("Tea after meals", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());

		Intent article = tap(R.id.convention, 1);
		assertEquals(Article2.class.getName(), Screens.target(article));
		// The page extra is the zero-based row index.
		assertEquals(1, article.getIntExtra("page", -1));
		assertEquals("content://com.weldera.android.tea/convention", article.getDataString());
	}

	@Test
	public void articleShowsItsRowAndPagesThroughTheRest() {
		Article2 article = (Article2) Screens.start(tap(R.id.history, 1));
		// The label is one-based: row 1 of 3 shows as 2/3.
		assertEquals("2/3", Screens.text(article, R.id.page));
		assertEquals("Tea in the Tang dynasty", Screens.text(article, R.id.subject));
		assertTrue(Screens.text(article, R.id.intro).startsWith("In the Tang dynasty"));

		Intent next = Screens.click(article, R.id.next);
		// Paging forward finishes the current article and starts a new one instead of changing it
		// in place.
		assertTrue(article.isFinishing());
		Article2 last = (Article2) Screens.start(next);
		assertEquals("3/3", Screens.text(last, R.id.page));
		assertEquals("Tea on the Silk Road", Screens.text(last, R.id.subject));
		// On the last page the next button has no click listener, so there is no page 4.
		assertFalse(last.findViewById(R.id.next).hasOnClickListeners());
		Article2 back = (Article2) Screens.start(Screens.click(last, R.id.prev));
		assertEquals("2/3", Screens.text(back, R.id.page));
	}
}
