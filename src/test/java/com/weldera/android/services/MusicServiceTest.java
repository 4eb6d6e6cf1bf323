/*
 * Robolectric tests of MusicService. One test drives the service through start commands and checks
 * its state and the player it uses; the other binds to it with MusicService.bindService and checks
 * the returned proxy. The shadow media player is given each track's length, so playback can end
 * when time is advanced on the main looper. A create listener records every MediaPlayer the
 * service makes, so the newest one can be inspected.
 */
package com.weldera.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.weldera.android.services.MusicService.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every MediaPlayer created once the listener is set, in creation order; player() takes the
	 * last as the current one.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	/** The app's audio uri of a 10 s track the shadow player can play. */
	private Uri track(String name) {
		Uri uri = Uri.parse("content://com.weldera.android.tea.android_asset/audio/" + name);
		// Registers a 10000 ms duration with no preparation delay for this uri, so the shadow
		// player accepts it and completes 10 s after it starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(10000, 0));
		return uri;
	}

	private static Intent play(Uri uri, boolean loop) {
		// ACTION_PLAY with the track as data, and EXTRA_LOOP telling whether it repeats.
		return new Intent(MusicService.ACTION_PLAY, uri).putExtra(MusicService.EXTRA_LOOP, loop);
	}

	private MediaPlayer player() {
		return players.get(players.size() - 1);
	}

	private static void idleFor(long millis) {
		// Runs everything posted to the main looper within that span of clock time, which is how a
		// 10 s track reaches its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void oneShotTrackStopsOrRestoresTheBackground() {
		// Set before any track is played, so every player the service makes is recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Uri bg = track("bg.mp3"), spring = track("spring.mp3");
		ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
		MusicService service = controller.get();
		// A null intent is what a restarted sticky service receives; the service must come up
		// READY from it without playing.
		service.onStartCommand(null, 0, 0); // a sticky restart
		assertTrue(service.in(State.READY));

		controller.withIntent(play(spring, false)).startCommand(0, 1);
		assertTrue(service.in(State.PLAY));
		assertFalse(player().isLooping());
		// The full 10 s length ends the one-shot track, and the service falls to STOP.
		idleFor(10000);
		assertTrue(service.in(State.STOP));

		controller.withIntent(play(bg, true)).startCommand(0, 2);
		assertTrue(service.in(State.PLAY));
		assertTrue(player().isLooping());
		idleFor(2000);
		// After 2000 ms of the looping background, a one-shot track takes over.
		controller.withIntent(play(spring, false)).startCommand(0, 3);
		assertEquals(spring, shadowOf(player()).getSourceUri());
		// When the one-shot track ends, the background comes back looping from the 2000 ms it had
		// reached.
		idleFor(10000);
		assertTrue(service.in(State.PLAY));
		assertEquals(bg, shadowOf(player()).getSourceUri());
		assertTrue(player().isLooping());
		assertEquals(2000, player().getCurrentPosition()); // where the background was left

		controller.withIntent(new Intent(MusicService.ACTION_STOP)).startCommand(0, 4);
		assertTrue(service.in(State.STOP));
		assertFalse(player().isPlaying());
		// PLAY with no uri resumes the last background track.
		controller.withIntent(new Intent(MusicService.ACTION_PLAY)).startCommand(0, 5);
		assertEquals(bg, shadowOf(player()).getSourceUri());
		assertTrue(player().isPlaying());
		controller.destroy();
	}

	/**
	 * The timeout keeps a blocking proxy call from hanging the whole run.
	 */
	@Test(timeout = 20000)
	public void boundProxyPlaysStopsAndAnswersState() throws Exception {
		Uri spring = track("spring.mp3");
		ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
		// Makes bindService on the shadow application hand back the service's real binder for this
		// component.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				controller.get().onBind(new Intent(app, MusicService.class)));
		MusicServiceInterface early = MusicService.bindService(app);
		long start = System.nanoTime();
		// the main thread, which delivers the connection, fails at once rather than wait for it
		assertThrows(IllegalStateException.class, () -> early.inState(State.READY));
		// Half a second, in nanoseconds, is the bound for "at once".
		assertTrue(System.nanoTime() - start < 500_000_000L);
		MusicService.unbindService(app, early);
		// The proxy is itself the ServiceConnection, which is why it appears among the unbound
		// connections.
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(early));
		MusicServiceInterface proxy = MusicService.bindService(app);
		shadowOf(Looper.getMainLooper()).idle(); // delivers onServiceConnected
		assertTrue(MusicService.isReady(proxy));
		assertTrue(proxy.inState(State.READY));
		proxy.play(spring, false);
		assertTrue(proxy.inState(State.PLAY));
		proxy.stop();
		assertTrue(proxy.inState(State.STOP));
		MusicService.unbindService(app, proxy);
		controller.destroy();
	}
}
