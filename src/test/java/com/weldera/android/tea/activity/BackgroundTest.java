/*
 * Robolectric tests of the Background singleton, which plays the app's looping background track.
 * The players helper, shared with MusicTest, registers 10 s tracks and collects every MediaPlayer
 * the app creates. The test switches background music on and off and checks isEnabled. It also
 * checks that opening and closing the Music screen does not restart the track while it is off, and
 * that release ends the player.
 */
package com.weldera.android.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.weldera.android.tea.provider.TeaProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	/**
	 * Lets the shadow player play the named tracks and collects every player the app creates; calls
	 * in a state the real player refuses put it in its error state, as on a phone.
	 */
	static List<MediaPlayer> players(String... tracks) {
		Application app = RuntimeEnvironment.getApplication();
		for (String track : tracks)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ResourceUtils.getAudioUri(track)),
					new ShadowMediaPlayer.MediaInfo(10000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
		// The list is empty when returned and fills later, as the app creates players.
		return players;
	}

	@After
	public void release() {
		// The singleton outlives each test, so its player is released after every test to keep it
		// from carrying into the next.
		Background.getInstance().release(RuntimeEnvironment.getApplication());
	}

	@Test
	public void switchIsRememberedAndLoopsTheBackgroundTrack() {
		Application app = RuntimeEnvironment.getApplication();
		List<MediaPlayer> players = players("bg.mp3", "spring.mp3");
		Background background = Background.getInstance();
		assertFalse(background.isEnabled(app));

		background.setEnabled(app, true);
		// Runs the work setEnabled left on the main looper before the first player is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The background player is the first one created.
		MediaPlayer player = players.get(0);
		assertTrue(background.isEnabled(app));
		assertEquals(Constants.AUDIO_RESOURCE_URI + "/bg.mp3", shadowOf(player).getSourceUri().toString());
		assertTrue(player.isLooping());
		assertTrue(player.isPlaying());

		background.setEnabled(app, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		assertFalse(background.isEnabled(app));
		// Music pauses the background while open and resumes it when it closes; with the switch
		// off, closing Music must not start it again.
		Robolectric.buildActivity(Music.class, new Intent().setData(TeaProvider.Music.CONTENT_URI)).setup().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		background.release(app);
		// END is the shadow player's state once it has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
