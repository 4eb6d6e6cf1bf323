/*
 * Drives the poetry screens through Robolectric, reaching them from the main menu with the Screens
 * helper, so each activity is the one the manifest resolves for the intent a click starts. The
 * list test checks the two groups and their poems. It checks that a click on the first header
 * still leaves both groups expanded. It also checks that tapping a child starts Poetry with a page
 * extra and a poetry content URI. The second test starts Poetry from that same intent and checks
 * its pager, the column layout of one poem, the font toggle and the back button.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldera.android.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoetryListTest {
	/** Opens the poetry list and taps the second poem of the first group. */
	private static Intent tapSecondPoem(PoetryList list) {
		ExpandableListView view = list.getExpandableListView();
		// The child is addressed as group 0, child 1 and converted to a flat list position,
		// because performItemClick counts header rows and child rows in one sequence.
		view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		// getNextStartedActivity takes the intent off the shadow's queue, so each call to this
		// helper returns the intent of its own tap and not an older one.
		return shadowOf(list).getNextStartedActivity();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void groupsStayOpenWithTheirPoemsAndATapOpensThatPoem() {
		PoetryList list = (PoetryList) Screens.start(Screens.click(Screens.mainMenu(), R.id.poetry));
		ExpandableListView view = list.getExpandableListView();
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals("Songs of spring", ((TextView) groups.getGroupView(0, true, null, view)).getText().toString());
		assertEquals("Hill Garden", ((TextView) groups.getChildView(0, 1, false, null, view)).getText().toString());
		assertEquals(1, groups.getChildrenCount(1));
		// Flat position 0 is the first group's header, so this is a header click, and both groups
		// must still be expanded after it.
		view.performItemClick(null, 0, 0);
		assertTrue(view.isGroupExpanded(0) && view.isGroupExpanded(1));

		Intent poem = tapSecondPoem(list);
		assertEquals(Poetry.class.getName(), poem.getComponent().getClassName());
		// The page extra is the tapped child's index within its group, 1 for the second poem.
		assertEquals(1, poem.getIntExtra("page", -1));
		assertEquals("content://com.weldera.android.tea/poetry/1", poem.getDataString());
	}

	@Test
	public void poetryShowsOnePagePerPoemInColumnsWithAFontSwitch() {
		Poetry poetry = (Poetry) Screens.start(
				tapSecondPoem((PoetryList) Screens.start(Screens.click(Screens.mainMenu(), R.id.poetry))));
		// The pager is taken as the first child of the content frame, so Poetry's layout must keep
		// it as the root view for this cast to hold.
		ViewPager pager = (ViewPager) ((ViewGroup) poetry.findViewById(android.R.id.content)).getChildAt(0);
		// The data URI names a group with two poems, which gives two pages, and the page extra of
		// 1 opens the pager on the second.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		View page = null;
		// A pager keeps only some pages as child views, and their child order need not follow page
		// order, so the shown page is found by its subject text rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (text(pager.getChildAt(i), R.id.subject).equals("Hill Garden"))
				page = pager.getChildAt(i);
		assertEquals("Li Qing", text(page, R.id.author));
		assertEquals("Enjoy a poem", text(page, R.id.title));
		// one column per line, the first line last (rightmost)
		ViewGroup lines = page.findViewById(R.id.poetry);
		assertEquals(3, lines.getChildCount());
		// Each column is a group whose first child is the line's TextView, and index 2 is the last
		// of the three columns.
		TextView first = (TextView) ((ViewGroup) lines.getChildAt(2)).getChildAt(0);
		assertEquals("Mist on hills", first.getText().toString());
		((ToggleButton) page.findViewById(R.id.switcher)).performClick();
		// The switch must act on text views that already exist, so the same TextView's paint shows
		// the bold typeface after the click.
		assertSame(Typeface.DEFAULT_BOLD, first.getPaint().getTypeface());
		page.findViewById(R.id.back).performClick();
		assertTrue(poetry.isFinishing());
	}
}
