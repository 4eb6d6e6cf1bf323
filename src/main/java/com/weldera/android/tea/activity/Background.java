/*
 * Plays a looping background track through one shared MediaPlayer, switched on or off by a flag
 * kept in private SharedPreferences. setEnabled(true) stores the flag, creates the player,
 * registers this receiver for the start and pause actions, and broadcasts start. start and pause
 * only send broadcasts, which onReceive turns into playback changes. The broadcasts do nothing
 * until init has created the player, and release frees the player and unregisters the receiver.
 */
package com.weldera.android.tea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;

public class Background extends BroadcastReceiver {
  private static final String KEY_ENABLED = "enabled";
  private static final String ACTION_START = "com.weldera.android.background.music.START";
  private static final String ACTION_PAUSE = "com.weldera.android.background.music.PAUSE";
  
  private static final Background GLOBAL_INSTANCE = new Background();
  private MediaPlayer mediaPlayer;
  
  private Background() {}
  

  @Override
  public void onReceive(Context context, Intent intent) {
    // Any action other than start, including pause, pauses playback.
    if (ACTION_START.equals(intent.getAction())) {
      startSelf();
    } else {
      pauseSelf();
    }
  }

  public static Background getInstance() {
    return GLOBAL_INSTANCE;
  }

  public void release(Context context) {
    if (mediaPlayer != null) {
      try {
        // stop can throw IllegalStateException in some player states. It is ignored so that
        // release and unregistering still happen.
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        // ignore
      }
      mediaPlayer.release();
      
      context.unregisterReceiver(this);
    }
    mediaPlayer = null;
  }

  private void init(Context context) {
    if (mediaPlayer == null) {
      mediaPlayer = MediaPlayer.create(context,
          Uri.withAppendedPath(Constants.AUDIO_RESOURCE_URI, "bg.mp3"));
      mediaPlayer.setLooping(true);
    }
    
    registerRequestEvents(context);
  }

  public boolean isEnabled(Context context) {
    return getSharedPreferences(context).getBoolean(KEY_ENABLED, false);
  }


  private SharedPreferences getSharedPreferences(Context context) {
    return context.getSharedPreferences("com.weldera.android.background.music",
        Context.MODE_PRIVATE);
  }

  private void registerRequestEvents(Context context) {
    IntentFilter filter = new IntentFilter();
    
    filter.addAction(ACTION_START);
    filter.addAction(ACTION_PAUSE);
    
    context.registerReceiver(this, filter);
  }
  
  
  public void start(Context context) {
    // The start broadcast is sent only while the stored flag is set; pause has no such check.
    if (isEnabled(context))
      context.sendBroadcast(new Intent(ACTION_START));
  }
  
  private void startSelf() {
    if (mediaPlayer != null) {
      // Playback restarts from the beginning rather than resuming where pause left it.
      mediaPlayer.seekTo(0);
      mediaPlayer.start();
    }
  }


  public void pause(Context context) {
    context.sendBroadcast(new Intent(ACTION_PAUSE));
  }

  private void pauseSelf() {
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
  }


  public void setEnabled(Context context, boolean enabled) {
    SharedPreferences sp = getSharedPreferences(context);
    
    sp.edit().putBoolean(KEY_ENABLED, enabled).commit();
    
    if (enabled) {
      init(context);
      start(context);
    } else {
      pause(context);
    }
  }
}
