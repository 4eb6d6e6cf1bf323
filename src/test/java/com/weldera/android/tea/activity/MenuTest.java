/*
 * Robolectric tests of the Menu screen built by Screens.mainMenu. They check that each main-menu
 * button targets its screen with its title extra and that exam starts ExamActivity. They check
 * that the music switch turns Background on and shows as checked on a new menu, and that the tea
 * and tea-set submenus open items 1 to 6 by content uri. They also check that video goes to the
 * phone's player, that About us shows its text, and that recommend starts Browser while its button
 * is hidden and no ad is shown.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.weldera.android.tea.R;
import com.weldera.ext.android.Browser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void mainMenuOpensEveryScreenAndTheExamAndSwitchesMusic() {
		Menu menu = Screens.mainMenu();
		assertEquals("Tea Guide", Screens.text(menu, R.id.title));
		int[] buttons = {R.id.history, R.id.category, R.id.poetry, R.id.music, R.id.convention, R.id.picture,
				R.id.health, R.id.about_us};
		Class<?>[] screens = {ArticleList.class, Menu.class, PoetryList.class, Music.class, ArticleList.class,
				Menu.class, ArticleList.class, Menu.class};
		String[] titles = {"History", "Kinds of tea", "Tea poems", "Tea music", "Customs", "Tea sets", "Health",
				"About us"};
		// The three arrays run in parallel: button i opens screens[i] with title titles[i].
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = Screens.click(menu, buttons[i]);
			assertEquals(screens[i].getName(), Screens.target(intent));
			assertEquals(titles[i], intent.getStringExtra("title"));
		}
		assertEquals(ExamActivity.class.getName(), Screens.click(menu, R.id.exam).getComponent().getClassName());

		// Every data source gets a default MediaInfo, so the background player can be prepared for
		// whatever track it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ToggleButton switcher = menu.findViewById(R.id.switcher);
		assertFalse(switcher.isChecked());
		switcher.performClick();
		// The switch state is kept in Background, not in the button, which is why a fresh menu
		// shows it checked.
		assertTrue(Background.getInstance().isEnabled(menu));
		Menu again = Screens.mainMenu();
		assertTrue(((ToggleButton) again.findViewById(R.id.switcher)).isChecked());
		// Releasing stops the playing background from carrying into later tests.
		Background.getInstance().release(again);
	}

	@Test
	public void teaAndTeaSetMenusOpenTheirItems() {
		Menu main = Screens.mainMenu();
		Menu teas = (Menu) Screens.start(Screens.click(main, R.id.category));
		Menu sets = (Menu) Screens.start(Screens.click(main, R.id.picture));
		assertEquals("Kinds of tea", Screens.text(teas, R.id.title));
		assertEquals("Tea sets", Screens.text(sets, R.id.title));
		ViewGroup teaButtons = teas.findViewById(R.id.menuLayout);
		ViewGroup setItems = sets.findViewById(R.id.menuLayout);
		// Both submenus have six items, whose content uris run from 1 to 6 for children 0 to 5.
		for (int i = 0; i < 6; i++) {
			Intent tea = Screens.click(teas, teaButtons.getChildAt(i));
			assertEquals(Tea.class.getName(), Screens.target(tea));
			assertEquals("content://com.weldera.android.tea/category/" + (i + 1), tea.getDataString());
			// in an item, its button opens the set
			Intent set = Screens.click(sets, ((ViewGroup) setItems.getChildAt(i)).getChildAt(1));
			assertEquals(TeaSet.class.getName(), Screens.target(set));
			assertEquals("content://com.weldera.android.tea/set/" + (i + 1), set.getDataString());
		}
	}

	@Test
	public void videoGoesToThePhonesPlayerInLandscape() {
		Intent video = Screens.click(Screens.mainMenu(), R.id.video);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals("content://com.weldera.android.tea.android_asset/video/tea.mp4", video.getDataString());
		// Orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
		assertEquals(0, video.getIntExtra("android.intent.extra.screenOrientation", -1));
		// The intent names no component, so the phone picks its own video player.
		assertNull(Screens.target(video));
	}

	@Test
	public void aboutUsShowsItsTextAndGoesBack() {
		Menu about = (Menu) Screens.start(Screens.click(Screens.mainMenu(), R.id.about_us));
		assertEquals("About us", Screens.text(about, R.id.title));
		ArrayList<View> found = new ArrayList<>();
		about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.about),
				View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view shows the about text.
		assertEquals(1, found.size());
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void recommendWallAndAdsWaitForTheLock() {
		Menu menu = Screens.mainMenu();
		// The recommend button starts invisible and the ad layout starts empty.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.recommend).getVisibility());
		assertEquals(0, ((ViewGroup) menu.findViewById(R.id.adLayout)).getChildCount());
		// A click still starts Browser, because performClick runs the listener even on an
		// invisible view.
		Intent wall = Screens.click(menu, R.id.recommend);
		assertEquals(Browser.class.getName(), wall.getComponent().getClassName());
	}
}
