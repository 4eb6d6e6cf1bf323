/*
 * Shows the final score from the intent extra and a pass or fail image and message, with 60 as the
 * pass mark. Quit and try-again finish this screen with a result code for the caller. Share draws
 * the result layout into a PNG in the external cache and offers it through a send chooser.
 */
package com.weldera.android.tea.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldera.android.tea.R;
import com.weldera.android.utils.IOUtils;
import com.weldera.android.utils.ViewUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ExamResult extends Activity implements View.OnClickListener
{
	/**
	 * ExamActivity.onActivityResult reads these codes to close the quiz or start it again.
	 */
	public static final int RESULT_QUIT = 100;
	public static final int RESULT_AGAIN = 101;

	private View status;
	private TextView score;
	private TextView message;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result);
		ViewUtils.darkly(findViewById(R.id.quit));
		ViewUtils.darkly(findViewById(R.id.try_again));
		ViewUtils.darkly(findViewById(R.id.share));
		score = (TextView)findViewById(R.id.score);
		message = (TextView)findViewById(R.id.msg);
		status = findViewById(R.id.status);
		// A missing extra reads as 0, which shows the fail state.
		final int result = getIntent().getIntExtra(Constants.EXTRA_RESULT, 0);
		// A score of 59 fails and a score of 60 passes.
		status.setBackgroundResource(result < 60 ? R.drawable.unpass : R.drawable.pass);
		status.setVisibility(View.VISIBLE);
		message.setText(result < 60 ? R.string.result_newcomer : R.string.result_pass);
		score.setText(String.valueOf(result));
		findViewById(R.id.try_again).setOnClickListener(this);
		findViewById(R.id.quit).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.share)
			shareResult();
		else
		{
			// Any click that is neither share nor quit, which means try-again, returns
			// RESULT_AGAIN.
			setResult(v.getId() == R.id.quit ? RESULT_QUIT : RESULT_AGAIN);
			finish();
		}
	}

	private void shareResult()
	{
		final Bitmap bitmap = getResultScreenshot();
		try
		{
			publishResult(bitmap);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			// Recycled in finally so the bitmap memory is freed even when saving fails. By this
			// point the file already holds the PNG data.
			bitmap.recycle();
		}
	}

	private void publishResult(Bitmap bitmap) throws IOException
	{
		final File directory = getExternalCacheDir();
		// Fixed file name, so each share overwrites the previous screenshot.
		final File screenshot = new File(directory, "result.png");
		save(bitmap, screenshot);
		send(screenshot);
	}

	private void send(File screenshot)
	{
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshot));
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
	}

	private void save(Bitmap bitmap, File screenshot) throws IOException
	{
		IOUtils.touch(screenshot);
		OutputStream out = null;
		try
		{
			out = new BufferedOutputStream(new FileOutputStream(screenshot));
			// PNG is lossless, so the quality argument of 0 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
		}
		finally
		{
			IOUtils.closeStream(out);
		}
	}

	private Bitmap getResultScreenshot()
	{
		final View resultLayout = findViewById(R.id.resultLayout);
		// Measured sizes come from the last layout pass. A zero size would make createBitmap
		// throw.
		final int width = resultLayout.getMeasuredWidth(), height = resultLayout.getMeasuredHeight();
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint();
		// A translucent black fill goes down first and the layout is drawn over it, giving the
		// image a tinted background.
		paint.setColor(0x33000000);
		canvas.drawRect(0, 0, width, height, paint);
		resultLayout.draw(canvas);
		return bitmap;
	}
}
