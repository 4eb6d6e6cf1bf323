/*
 * Robolectric test of the Music player screen with background music switched on. Opening Music
 * pauses the background and plays the first track. The test checks forward and rewind in 3 s steps
 * stopping at 0, seeking with the progress bar, and the play/pause control. It also checks that
 * prev wraps from the first track to the last, that next moves forward, and that leaving Music
 * resumes the background.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldera.android.tea.R;
import com.weldera.android.tea.provider.TeaProvider;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void releaseBackground() {
		// Background is a singleton, so its player is released after each test.
		Background.getInstance().release(app);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsWrapsSeeksAndPausesTheBackgroundMeanwhile() {
		// Registers the four tracks; the first player created is the background's and the second
		// is Music's own.
		List<MediaPlayer> players = BackgroundTest.players("bg.mp3", "spring.mp3", "stream.mp3", "moon.mp3");
		Background.getInstance().setEnabled(app, true);
		idle();
		MediaPlayer background = players.get(0);

		ActivityController<Music> controller = Robolectric.buildActivity(Music.class,
				new Intent().setData(TeaProvider.Music.CONTENT_URI)).setup();
		Music music = controller.get();
		idle();
		MediaPlayer player = players.get(1);
		TextView name = music.findViewById(R.id.name);
		assertEquals("Spring Breeze", name.getText().toString());
		assertEquals(ResourceUtils.getAudioUri("spring.mp3"), shadowOf(player).getSourceUri());
		assertTrue(player.isPlaying());
		assertFalse(background.isPlaying());

		int at = player.getCurrentPosition();
		music.findViewById(R.id.forward).performClick();
		idle();
		// One forward step is 3000 ms.
		assertEquals(at + 3000, player.getCurrentPosition());
		music.findViewById(R.id.rewind).performClick();
		idle();
		music.findViewById(R.id.rewind).performClick();
		idle();
		// The second rewind would go below zero, and the position stays at 0.
		assertEquals(0, player.getCurrentPosition());

		SeekBar bar = music.findViewById(R.id.progress);
		SeekBar.OnSeekBarChangeListener seeking = shadowOf(bar).getOnSeekBarChangeListener();
		seeking.onStartTrackingTouch(bar);
		// Half the bar maps to half of the 10 s track, 5000 ms, and is applied when tracking
		// stops.
		bar.setProgress(bar.getMax() / 2);
		seeking.onStopTrackingTouch(bar);
		idle();
		assertEquals(5000, player.getCurrentPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one second of playing, the bar has moved past the half mark.
		assertTrue(bar.getProgress() > bar.getMax() / 2);

		music.findViewById(R.id.control).performClick();
		assertFalse(player.isPlaying());
		music.findViewById(R.id.control).performClick();
		assertTrue(player.isPlaying());
		// A third tap pauses again; prev then plays regardless.
		music.findViewById(R.id.control).performClick();

		// Prev from the first track wraps to the last, Moon over the Pond, on the same player with
		// a new source.
		music.findViewById(R.id.prev).performClick();
		assertTrue(player.isPlaying());
		assertEquals("Moon over the Pond", name.getText().toString());
		assertEquals(ResourceUtils.getAudioUri("moon.mp3"), shadowOf(player).getSourceUri());
		music.findViewById(R.id.next).performClick();
		// From the last track, two nexts go to the first and then to Mountain Stream.
		music.findViewById(R.id.next).performClick();
		assertEquals("Mountain Stream", name.getText().toString());
		assertTrue(player.isPlaying());

		// Pausing, stopping and destroying Music hands playback back to the background player.
		controller.pause().stop().destroy();
		idle();
		assertTrue(background.isPlaying());
	}
}
