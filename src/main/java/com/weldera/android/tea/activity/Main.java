/*
 * Entry screen. On the first run it shows a full-screen welcome image, and a tap on it stores the
 * inUse flag and opens the home menu. Later runs go straight to the menu.
 */
package com.weldera.android.tea.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldera.android.tea.R;
import com.weldera.android.utils.Lock;
import com.weldera.ext.android.Manager;

public class Main extends Activity
{
	private static final String IN_USE = "inUse";
	private SharedPreferences shared;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Lock.getInstance(this).touch();
		Manager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		shared = getSharedPreferences("com.weldera.android.tea", MODE_PRIVATE);
		this.overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
		// Only whether the key exists matters, not its value.
		if (shared.contains(IN_USE))
			launch();
		else
		{
			final ImageView background = new ImageView(this);
			background.setId(R.id.welcome_bg);
			background.setImageDrawable(getResources().getDrawable(R.drawable.welcome_bg));
			background.setScaleType(ImageView.ScaleType.FIT_XY);
			background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			setContentView(background);
			background.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// commit() writes synchronously before leaving, so the next start sees the
					// flag.
					shared.edit().putBoolean(IN_USE, true).commit();
					launch();
				}
			});
		}
	}

	private void launch()
	{
		// The home menu is the generic Menu screen, configured by these extras: title, layout and
		// menu XML resource.
		final Intent intent = new Intent(Constants.ACTION_MENU_LIST);
		intent.putExtra("title", getString(R.string.home));
		intent.putExtra("layoutRes", R.layout.main);
		intent.putExtra("meta-data", R.xml.main_meta);
		startActivity(intent);
		// Finishing here means back from the menu does not return to the welcome screen.
		finish();
	}
}
