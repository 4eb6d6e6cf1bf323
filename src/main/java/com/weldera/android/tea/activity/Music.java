/*
 * Plays audio tracks listed by ContentUtils.query, starting at the "page" extra. Previous and next
 * wrap around the list, and forward and rewind jump 3 seconds. A self-reposting message refreshes
 * the SeekBar every 800 ms. Dragging the bar suspends those refreshes and seeks on release.
 * Background playback is paused on create and started again on destroy.
 */
package com.weldera.android.tea.activity;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldera.android.tea.R;
import com.weldera.android.utils.ViewUtils;

import java.io.IOException;

public class Music extends CustomActivity implements android.os.Handler.Callback
{
	private static final int MSG_PROGRESS = 1;
	private static final int FAST_FORWARD = 1;
	private static final int REWIND = -1;
	private static final int NEXT_MUSIC = 1;
	private static final int PREV_MUSIC = -1;
	private static final int MILLS_FORWARDING = 3000;

	private SeekBar bar;
	private ToggleButton control;
	private MediaPlayer mediaPlayer;
	private int currentPos;
	private Handler handler;
	private boolean allowUpdateProgress = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initComponents();
		// The activity is passed as the Handler.Callback, so MSG_PROGRESS messages reach this
		// class's handleMessage.
		handler = new Handler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
			}
		};
		currentPos = getIntent().getIntExtra("page", 0);
		mediaPlayer = new MediaPlayer();
		play(currentPos);
		Background.getInstance().pause(this);
	}

	private void play(int position)
	{
		reset();
		final Cursor cursor = ContentUtils.query(this);
		// Wraps the index around the track list. With 5 tracks, position 5 becomes 0 and -1
		// becomes 4.
		currentPos = position < 0 ? cursor.getCount() - 1 : position % cursor.getCount();
		try
		{
			// A fresh cursor sits before the first row, so moving currentPos + 1 lands on row
			// currentPos.
			cursor.move(currentPos + 1);
			play(ResourceUtils.getAudioUri(
					cursor.getString(cursor.getColumnIndex("content"))));
			refreshLayout(cursor);
		}
		catch (IOException ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			cursor.close();
		}
	}

	private void play(Uri uri) throws IOException
	{
		mediaPlayer.setDataSource(this, uri);
		// The message carries the player and reposts itself, starting the progress loop for this
		// track.
		handler.sendMessageDelayed(handler.obtainMessage(MSG_PROGRESS, mediaPlayer), 100);
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	private void reset()
	{
		// reset() puts the player back in the idle state so setDataSource can be called again.
		// Removing the message keeps only one progress loop running.
		mediaPlayer.reset();
		handler.removeMessages(MSG_PROGRESS);
	}

	private void initComponents()
	{
		setContentView(R.layout.music);
		setTitle(R.string.music);
		control = (ToggleButton)findViewById(R.id.control);
		bar = (SeekBar)findViewById(R.id.progress);
		bar.setThumb(getResources().getDrawable(R.drawable.slider));
		control.setOnCheckedChangeListener(new TogglePlay());
		bar.setOnSeekBarChangeListener(new Jumping());
		findViewById(R.id.prev).setOnClickListener(switchTo(PREV_MUSIC));
		findViewById(R.id.next).setOnClickListener(switchTo(NEXT_MUSIC));
		findViewById(R.id.forward).setOnClickListener(forward(FAST_FORWARD));
		findViewById(R.id.rewind).setOnClickListener(forward(REWIND));
		ViewUtils.darkly((ViewGroup)getWindow().getDecorView(), ToggleButton.class, Button.class);
	}

	private View.OnClickListener forward(final int direction)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clamps the target to the range 0 to duration. At 1500 ms, a rewind asks for
				// -1500 and seeks to 0.
				mediaPlayer.seekTo(Math.max(Math.min(mediaPlayer.getCurrentPosition() + 
						direction * MILLS_FORWARDING, mediaPlayer.getDuration()), 0));
			}
		};
	}

	private void refreshLayout(final Cursor cursor)
	{
		((TextView)findViewById(R.id.name)).setText(cursor.getString(
				cursor.getColumnIndex("title")));
		findViewById(R.id.musicLayout).setBackgroundDrawable(new BitmapDrawable(
				ResourceUtils.bitmapNamed(this, cursor.
						getString(cursor.getColumnIndex("picture")))));
		// Keeps the toggle showing "playing" for the newly started track.
		control.setChecked(true);
		bar.setProgress(0);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		final MediaPlayer player = (MediaPlayer)msg.obj;
		if (allowUpdateProgress && player.isPlaying())
		{
			// Scales the position to the bar's range: 30000 ms of a 120000 ms track with a max of
			// 100 gives 25.
			final int progress = player.getCurrentPosition() * bar.getMax() / player.getDuration();
			bar.setProgress(progress);
		}
		// Message.obtain(msg) copies what and obj, so the loop keeps going while paused or
		// dragging. Only removeMessages ends it.
		handler.sendMessageDelayed(Message.obtain(msg), 800);
		return true;
	}

	private class TogglePlay implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (isChecked)
				mediaPlayer.start();
			else
				mediaPlayer.pause();
		}
	}

	private class Jumping implements SeekBar.OnSeekBarChangeListener
	{
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			// Stops the loop from moving the thumb while the user drags it.
			allowUpdateProgress = false;
		}

		public void onStopTrackingTouch(SeekBar seekBar)
		{
			allowUpdateProgress = true;
			// Inverse of the progress mapping: 25 of 100 on a 120000 ms track seeks to 30000 ms.
			mediaPlayer.seekTo(mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{}
	}

	@Override
	protected void onDestroy()
	{
		mediaPlayer.stop();
		mediaPlayer.release();
		// Pending progress messages are removed before the handler reference is dropped, so none
		// runs after the player is released.
		handler.removeMessages(MSG_PROGRESS);
		handler = null;
		Background.getInstance().start(this);
		super.onDestroy();
	}

	private View.OnClickListener switchTo(final int step)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Steps by +1 or -1, and play wraps the result into range.
				play(currentPos + step);
			}
		};
	}
}
