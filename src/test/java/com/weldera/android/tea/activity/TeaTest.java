/*
 * Exercises the tea and tea set screens through Robolectric, reaching each from the main menu with
 * the Screens helper. The tea test checks that a tea page shows its title and intro, and that its
 * picture pager and its radio group of page buttons stay in step both ways. The tea set test opens
 * every set from its menu label and then works the thumbnail panel. Showing the panel adds a grid
 * of icons, and an icon tap or a horizontal fling changes the ImageSwitcher's picture. Showing the
 * intro then leaves the intro text in the panel. A set URI with no row must still take a fling.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldera.android.tea.R;
import com.weldera.android.tea.provider.TeaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeaTest {
	@Test
	public void teaPageShowsTitleTextAndOnePageButtonPerPicture() {
		Menu teas = (Menu) Screens.start(Screens.click(Screens.mainMenu(), R.id.category));
		// The third child of the menu layout is the oolong entry; the click yields an intent that
		// Screens resolves to Tea.
		Tea tea = (Tea) Screens.start(Screens.click(teas, ((ViewGroup) teas.findViewById(R.id.menuLayout)).getChildAt(2)));
		assertEquals("Oolong tea", Screens.text(tea, R.id.title));
		assertTrue(Screens.text(tea, R.id.intro).startsWith("Oolong tea is half fermented"));
		ViewPager pictures = tea.findViewById(R.id.icons);
		RadioGroup pages = tea.findViewById(R.id.pageControl);
		// Two pictures give two page buttons, and the first button is checked as soon as the page
		// opens.
		assertEquals(2, pictures.getAdapter().getCount());
		assertEquals(2, pages.getChildCount());
		assertEquals(pages.getChildAt(0).getId(), pages.getCheckedRadioButtonId());
		// a tap on page button 2 shows picture 2, and a swipe back checks button 1
		pages.getChildAt(1).performClick();
		assertEquals(1, pictures.getCurrentItem());
		pictures.setCurrentItem(0);
		assertEquals(pages.getChildAt(0).getId(), pages.getCheckedRadioButtonId());
	}

	@Test
	public void teaSetPageSwitchesPicturesByIconAndFlingAndTogglesItsPanels() {
		Menu sets = (Menu) Screens.start(Screens.click(Screens.mainMenu(), R.id.picture));
		ViewGroup menu = sets.findViewById(R.id.menuLayout);
		// each item opens the set that its label names
		for (int i = 0; i < menu.getChildCount(); i++) {
			// The label is the second child of each menu item, and the click is performed on the
			// label view itself.
			TextView label = (TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(1);
			TeaSet page = (TeaSet) Screens.start(Screens.click(sets, label));
			assertEquals(label.getText() + " tea set", Screens.text(page, R.id.title));
		}
		// Item 1 opens the porcelain set, whose intro text is checked further down.
		TeaSet set = (TeaSet) Screens.start(Screens.click(sets, ((ViewGroup) menu.getChildAt(1)).getChildAt(1)));

		ViewGroup panel = set.findViewById(R.id.thumbLayout);
		// The thumbnail panel starts empty; its grid is added only when show_pic is clicked.
		assertEquals(0, panel.getChildCount());
		set.findViewById(R.id.show_pic).performClick();
		GridView icons = (GridView) panel.getChildAt(0);
		assertEquals(R.id.icons, icons.getId());
		assertEquals(2, icons.getAdapter().getCount());
		// a recycled cell takes the icon of its new position
		ViewGroup cell = (ViewGroup) icons.getAdapter().getView(0, null, icons);
		Drawable icon = ((ImageView) cell.getChildAt(0)).getDrawable();
		icons.getAdapter().getView(1, cell, icons);
		assertNotSame(icon, ((ImageView) cell.getChildAt(0)).getDrawable());

		ImageSwitcher picture = set.findViewById(R.id.picture);
		View first = picture.getCurrentView();
		// Clicking grid position 1 selects the second icon, and the switcher must then show a
		// different current view.
		icons.performItemClick(null, 1, 1);
		View second = picture.getCurrentView();
		assertNotSame(first, second);
		// a fling to the right goes back to the first picture
		fling(set, 100, 300);
		// After the fling the grid's checked position follows the picture back to 0.
		assertEquals(0, icons.getCheckedItemPosition());
		assertNotSame(second, picture.getCurrentView());

		set.findViewById(R.id.show_pic).performClick();
		set.findViewById(R.id.show_intro).performClick();
		// A second show_pic click followed by show_intro leaves exactly one child in the panel,
		// the intro text.
		assertEquals(1, panel.getChildCount());
		assertTrue(Screens.text(set, R.id.intro).startsWith("A porcelain tea set"));

		// a set with no row shows nothing, and a touch does not fail
		TeaSet none = Robolectric.buildActivity(TeaSet.class, new Intent().setData(
				Uri.withAppendedPath(TeaProvider.CONTENT_URI, "set/99"))).setup().get();
		// Row 99 has no tea set, so this activity is built directly from an intent, and the fling
		// must complete without an exception.
		fling(none, 100, 300);
	}

	/**
	 * Sends down, move and up events 10 ms apart at a fixed y of 100, so the gesture is purely
	 * horizontal. With fromX 100 and toX 300, the finger moves through a midpoint of 200 and
	 * travels 200 pixels to the right.
	 */
	private static void fling(TeaSet set, float fromX, float toX) {
		set.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		set.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		set.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
