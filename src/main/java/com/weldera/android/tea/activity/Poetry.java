/*
 * Shows each row of a content cursor as a swipeable page of verse, with each line of verse laid
 * out as a one-character-wide column. onCreate builds a bare ViewPager, and onPostCreate fetches
 * the cursor, hands it to the activity to manage and wraps it in a PagerAdapter; the "page" intent
 * extra then picks the opening page. Every page shares one cursor, so each page build moves it
 * before reading. A toggle on each page switches that page's verse between the bold system font
 * and the poetry font.
 */
package com.weldera.android.tea.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldera.android.CloseActivity;
import com.weldera.android.tea.R;
import com.weldera.android.utils.ViewUtils;

import java.util.StringTokenizer;

public class Poetry extends Activity {
	
	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = new ViewPager(this);
		pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(pager);
	}
	
	@Override
	protected void onDestroy() {
		pager.removeAllViews();
		pager.destroyDrawingCache();
		super.onDestroy();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// startManagingCursor ties the cursor to the activity lifecycle, so it is not closed here.
		Cursor cursor = ContentUtils.query(this);
		startManagingCursor(cursor);
		refreshLayout(cursor);
		// Runs after the adapter is set, since the pager can only select a page it has; ViewPager
		// clamps an out-of-range extra to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("page", 0));
	}
	
	private void refreshLayout(final Cursor cursor) {
		pager.setAdapter(new PagerAdapter() {
			
			@Override
			public int getCount() {
				return cursor.getCount();
			}
			
			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				// The cursor is shared by all pages, so it must be moved here before any column is
				// read below.
				cursor.moveToPosition(position);
				
				final View poetry = LayoutInflater.from(Poetry.this).inflate(
						R.layout.poetry, container, false);
				ViewUtils.darkly((ViewGroup) poetry);
				
				TextView title = (TextView) poetry.findViewById(R.id.title);
				title.setText(R.string.poetry_enjoy);
				
				View back = poetry.findViewById(R.id.back);
				back.setOnClickListener(CloseActivity.closing(Poetry.this));
				
				final ViewGroup contentDisplay = (ViewGroup) poetry.findViewById(R.id.poetry);
				ToggleButton switcher = (ToggleButton) poetry.findViewById(R.id.switcher);
				
				switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						// Checked means the bold system font; unchecked goes back to the poetry
						// font that makeView gave each line.
						Typeface typeface = isChecked ? Typeface.DEFAULT_BOLD 
								: ResourceUtils.getPoetryTypeface(Poetry.this);
						applyTypeface(contentDisplay, typeface);
					}
				});
				
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String author = cursor.getString(cursor.getColumnIndex("author"));
				String subject = cursor.getString(cursor.getColumnIndex("title"));
				
				((TextView) poetry.findViewById(R.id.author)).setText(author);
				((TextView) poetry.findViewById(R.id.subject)).setText(subject);

				StringTokenizer tokens = new StringTokenizer(content, "\r\n");
				while (tokens.hasMoreElements()) {
					String sentence = (String) tokens.nextElement();
					// Inserting at index 0 reverses the order: for a text with lines A, B, C the
					// container ends up holding C, B, A.
					contentDisplay.addView(makeView(sentence), 0);
				}
				
				container.addView(poetry);
				return poetry;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}
	
	private void applyTypeface(final ViewGroup container, final Typeface typeface) {
		// Walks the tree depth first and changes only the paint before redrawing, so no new layout
		// pass is requested.
		for (int i = container.getChildCount(); --i >= 0;) {
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup) {
				applyTypeface((ViewGroup) child, typeface);
			} else if (child instanceof TextView) {
				TextView childView = (TextView) child;
				childView.getPaint().setTypeface(typeface);
				childView.invalidate();
			}
		}
	}
	
	private FrameLayout makeView(String sentence) {
		TextView content = new TextView(this);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.gravity = Gravity.CENTER;
		content.setLayoutParams(contentParams);
		content.setGravity(Gravity.CENTER);
		// One em of width makes the text wrap about one character per line, turning each line of
		// verse into a vertical column.
		content.setEms(1);
		TextPaint paint = content.getPaint();
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.poetry_font_size));
		paint.setTypeface(ResourceUtils.getPoetryTypeface(this));
		
		FrameLayout holder = new FrameLayout(this);
		// The weight of 1 shares the parent's space equally among the columns when the parent is a
		// LinearLayout.
		holder.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		holder.addView(content);

		content.setText(sentence);
		return holder;
	}
}
