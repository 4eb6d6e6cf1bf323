/*
 * Generic menu screen configured entirely by intent extras: layout, title and the menu XML parsed
 * into a MenuConfig. The child at index i of R.id.menuLayout gets a click listener that starts
 * config intent i. config.prepare runs after the wiring. onExam wires the exam button and the
 * background toggle, and marks the page so onDestroy releases Background.
 */
package com.weldera.android.tea.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.weldera.android.MenuConfig;
import com.weldera.android.tea.R;
import com.weldera.android.utils.ViewUtils;

public class Menu extends CustomActivity
{
	private MenuConfig config;
	private boolean isMainPage = false;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadMenuConfig();
		final Intent intent = getIntent();
		setContentView(intent.getIntExtra("layoutRes", 0));
		setTitle(intent.getStringExtra("title"));
		ViewUtils.darkly((ViewGroup)getWindow().getDecorView());
		final ViewGroup container = (ViewGroup)findViewById(R.id.menuLayout);
		// Index i is the child's position, so the children must appear in the same order as the
		// entries in the menu XML.
		for (int i = container.getChildCount(); --i >= 0; )
			openMenuOnClicked(container.getChildAt(i), i);
		config.prepare(this);
	}

	private void openMenuOnClicked(View target, int index)
	{
		if (target instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup)target;
			// The scan runs backwards and stops at the first Button it finds, so only the last
			// Button in a group gets the listener and other children are ignored.
			for (int n = group.getChildCount(); --n >= 0; )
			{
				final View view = group.getChildAt(n);
				if (view instanceof Button)
				{
					openMenuOnClicked(view, index);
					break;
				}
			}
		}
		else
		{
			final Intent intent = config.getIntent(index);
			// Intents with a video MIME type get an extra asking for landscape orientation.
			if (intent.getType() != null && intent.getType().startsWith("video/"))
				intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			target.setOnClickListener(ViewUtils.startActivity(intent));
		}
	}

	private void loadMenuConfig()
	{
		config = new MenuConfig(this);
		try
		{
			// Parse failures are rethrown unchecked, so a bad menu resource stops the screen from
			// being created.
			config.parse(getIntent().getIntExtra("meta-data", 0));
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public void onExam(final Context context)
	{
		isMainPage = true;
		findViewById(R.id.exam).setOnClickListener(ViewUtils.startActivity(new Intent(context, ExamActivity.class)));
		final ToggleButton switcher = (ToggleButton)findViewById(R.id.switcher);
		switcher.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Background.getInstance().setEnabled(Menu.this, switcher.isChecked());
			}
		});
		// The toggle shows the stored setting. If that setting is enabled, it is applied again so
		// Background acts on it when the page opens.
		switcher.setChecked(Background.getInstance().isEnabled(context));
		if (Background.getInstance().isEnabled(context))
			Background.getInstance().setEnabled(context, true);
	}

	@Override
	protected void onDestroy()
	{
		// Only the page that ran onExam releases Background.
		if (isMainPage)
			Background.getInstance().release(this);
		super.onDestroy();
	}
}
