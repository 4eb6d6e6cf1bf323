/*
 * Plays audio through one MediaPlayer in a service that can be started with intents or bound
 * through a proxy. A looping track is kept as the background. Starting a one-shot track records
 * the background's position, and when that track completes, the background resumes from there.
 * Start intents, remote calls and completion callbacks all meet in the synchronized play and
 * stopPlay, which share the player, the background info, the current uri and the state. Each start
 * or finish is announced as a broadcast carrying the uri with an audio mime type, and bindService
 * hands clients a proxy that waits for the connection and forwards calls on a thread pool.
 */
package com.weldera.android.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicService extends Service {

    /**
     * Service state as remote callers see it; it is parcelable so inState can pass it across the
     * binder.
     */
    public enum State implements Parcelable {
        READY,
        PLAY,
        STOP,
        DESTROY;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constant is written by name and read back with valueOf, so a name the reader
            // does not know throws.
            dest.writeString(name());
        }

        public static Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
            @Override
            public State createFromParcel(Parcel source) {
                return State.valueOf(source.readString());
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }

    /**
     * Remembers the looping background track and, once recorded, the position where it was
     * interrupted.
     */
    private class BackgroundInfo {
        private static final String EXTRA_RESTORE_FLAG = "restore";
        private Uri uri;
        private int pos;

        public BackgroundInfo(Uri uri) {
            this.uri = uri;
        }

        /**
         * Called while the background is still playing, just before a one-shot track replaces it.
         */
        public void record() {
            pos = player.getCurrentPosition();
        }

        /**
         * Replays the background from the recorded position with looping on; if nothing was
         * recorded yet, the position is 0.
         */
        public void restore() {
            play(new Intent().setData(uri)
                    .putExtra(EXTRA_POS, pos)
                    .putExtra(EXTRA_LOOP, true)
                    .putExtra(EXTRA_RESTORE_FLAG, true));
        }

        /**
         * The restore flag keeps restore's own intent from matching here; without it, play would
         * take the restore branch again and recurse.
         */
        public boolean sameAs(Intent that) {
            return uri.equals(that.getData())
                    && !that.hasExtra(EXTRA_RESTORE_FLAG);
        }
    }

    private static final String TAG = "MusicService";
    public static final String EXTRA_LOOP = "loop";
    public static final String EXTRA_POS = "pos";

    public static final String ACTION_PLAY = "com.weldera.android.action.music.PLAY";
    public static final String ACTION_SEEK = "com.weldera.android.action.music.SEEK";
    public static final String ACTION_STOP = "com.weldera.android.action.music.STOP";
    public static final String ACTION_FINISH = "com.weldera.android.action.music.FINISH";
    public static final String MIME_TYPE = "audio/*";

    private MediaPlayer player;

    private BackgroundInfo info;

    /**
     * Uri that last started successfully; it only counts as playing together with player.isPlaying
     * in isPlaying.
     */
    private Uri currentUri;

    private State currentState = State.READY;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Stub methods run on binder threads, so they go through the same synchronized methods as
        // start commands.
        return new MusicServiceInterface.Stub() {
            @Override
            public void play(Uri music, boolean loop) throws RemoteException {
                MusicService.this.play(new Intent(ACTION_PLAY, music).putExtra(EXTRA_LOOP, loop));
            }

            @Override
            public void stop() throws RemoteException {
                MusicService.this.stopPlay();
            }

            @Override
            public boolean inState(State state) throws RemoteException {
                return MusicService.this.in(state);
            }
        };
    }

    public synchronized boolean in(State state) {
        return currentState == state;
    }

    @Override
    public void onDestroy() {
        stopPlay();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A sticky restart after the process was killed brings no intent and nothing to play.
            return super.onStartCommand(intent, flags, startId);
        }
        // Any other action, or none, is a play request; without data it only resumes an existing
        // background.
        if (ACTION_STOP.equals(intent.getAction())) {
            stopPlay();
        } else {
            currentState = State.READY;
            if (intent.getData() != null || hasBackground()) {
                play(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Detaching the player first and clearing its listener keeps a stopped track from firing
     * completion; the next play creates a fresh player.
     */
    private synchronized void stopPlay() {
        currentState = State.STOP;
        MediaPlayer currentPlayer = player;
        player = null;
        if (currentPlayer != null) {
            currentPlayer.setOnCompletionListener(null);
            currentPlayer.stop();
            currentPlayer.release();
        }
    }

    /**
     * Synchronized with stopPlay, which may run on another thread than a remote play call.
     */
    private synchronized void play(Intent intent) {
        ensureMediaPlayerCreated();
        final Uri musicUri = intent.getData();
        if (isPlaying(musicUri)) {
            // Already playing this uri
            currentState = State.PLAY;
        } else if (hasBackground() && (musicUri == null || info.sameAs(intent))) {
            info.restore();
        } else {
            boolean looping = intent.getBooleanExtra(EXTRA_LOOP, false);
            try {
                // A looping request becomes the new background and replaces the old one; a
                // one-shot request keeps the background and saves its position so completion can
                // resume it.
                if (looping) {
                    info = new BackgroundInfo(musicUri);
                } else if (hasBackground()) {
                    info.record();
                }
                player.stop();
                player.reset();
                player.setDataSource(this, musicUri);
                // MediaPlayer reports no completion while looping, so this runs for one-shot
                // tracks.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.setOnCompletionListener(null);
                        sendBroadcast(musicIntent(ACTION_FINISH, musicUri));
                        synchronized (MusicService.this) {
                            // Resumes the background only if playback is still marked PLAY;
                            // otherwise the player is released.
                            if (currentState == State.PLAY && hasBackground()) {
                                info.restore();
                            } else {
                                stopPlay();
                            }
                        }
                    }
                });
                player.setLooping(looping);
                player.prepare();
                // Start offset in milliseconds, 0 unless given; a restore carrying a recorded
                // 42000 resumes 42 seconds in.
                int pos = intent.getIntExtra(EXTRA_POS, 0);
                player.seekTo(pos);
                player.start();
                sendBroadcast(musicIntent(ACTION_PLAY, musicUri).putExtra(EXTRA_POS, pos));
                currentUri = musicUri;
                currentState = State.PLAY;
            } catch (Exception ex) {
                // The player was stopped above, so nothing plays.
                currentState = State.READY;
                Log.w(TAG, ex);
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, ex);
                }
            }
        }
    }

    private void ensureMediaPlayerCreated() {
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    private boolean isPlaying(Uri musicUri) {
        return player.isPlaying() && currentUri != null && currentUri.equals(musicUri);
    }

    private Intent musicIntent(String action, Uri data) {
        return new Intent(action).setDataAndType(data, MIME_TYPE);
    }

    public boolean hasBackground() {
        return info != null;
    }

    private static class BindingMusicServiceProxy implements MusicServiceInterface, ServiceConnection {
        /**
         * Shared by all proxies; each remote call runs here while the caller blocks on its future
         * until it returns.
         */
        private static final ExecutorService serviceExecutor = Executors.newFixedThreadPool(5);
        private MusicServiceInterface target;
        private boolean initialized = false;
        private final Object lock = new Object();

        /**
         * Failures inside the call, including RemoteException, come back wrapped in a
         * RuntimeException.
         */
        private <T> T execute(final Callable<T> task) {
            ensureServiceInitialized();
            return executeAndWait(task);
        }

        private <T> T executeAndWait(Callable<T> task) {
            try {
                return serviceExecutor.submit(task).get();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }

        private void ensureServiceInitialized() {
            // Up to 5 waits of 200 ms, about one second, for onServiceConnected before failing. An
            // interrupt is ignored but still uses a try. The main thread, which delivers
            // onServiceConnected, does not wait for it.
            int maxTries = 5;
            do {
                synchronized (lock) {
                    if (isReady() || Looper.myLooper() == Looper.getMainLooper()) {
                        break;
                    }
                    try {
                        lock.wait(200);
                    } catch (InterruptedException e) {
                        // Skip
                    }
                }
                maxTries--;
            } while (maxTries != 0);
            // On the main thread the loop exits at once, so a proxy that is not yet connected
            // fails here immediately.
            if (!isReady()) {
                throw new IllegalStateException("Service not bind!");
            }
        }

        @Override
        public void play(final Uri music, final boolean loop) {
            execute(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    target.play(music, loop);
                    return null;
                }
            });
        }

        @Override
        public void stop() {
            execute(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    target.stop();
                    return null;
                }
            });
        }

        @Override
        public boolean inState(final State state) {
            return execute(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return target.inState(state);
                }
            });
        }

        @Override
        public IBinder asBinder() {
            // The proxy is not itself a binder and has none to hand out.
            return null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                initialized = true;
                // The target and the flag are set under the lock before notifyAll, so callers
                // waiting in ensureServiceInitialized wake up and see both.
                target = MusicServiceInterface.Stub.asInterface(service);
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // do nothing.
        }

        public void unbindSelf(Context context) {
            // Unbinds also before the connection has arrived, which the binding then never
            // delivers.
            context.unbindService(this);
        }

        private boolean isReady() {
            synchronized (lock) {
                return initialized;
            }
        }
    }

    /**
     * Don't forget to unbind it with {@link #unbindService(Context, MusicServiceInterface)}.
     * @param context -
     * @return a proxy that forwards calls to the bound service.
     */
    public static MusicServiceInterface bindService(Context context) {
        BindingMusicServiceProxy proxy = new BindingMusicServiceProxy();
        // BIND_AUTO_CREATE creates the service if needed; a false return means no binding could be
        // made.
        if (!context.bindService(new Intent(context, MusicService.class), proxy, BIND_ABOVE_CLIENT | BIND_AUTO_CREATE)) {
            throw new IllegalArgumentException("MusicService is not declared in AndroidManifest.xml!");
        }
        return proxy;
    }

    public static void unbindService(Context context, MusicServiceInterface service) {
        // Only proxies from bindService hold a binding; other implementations are left alone.
        if (service instanceof BindingMusicServiceProxy) {
            ((BindingMusicServiceProxy) service).unbindSelf(context);
        }
    }

    /**
     * A proxy is ready once its connection has arrived; any other non-null implementation counts
     * as ready.
     */
    public static boolean isReady(MusicServiceInterface service) {
        if (service instanceof BindingMusicServiceProxy) {
            return ((BindingMusicServiceProxy) service).isReady();
        }
        return service != null;
    }

}
