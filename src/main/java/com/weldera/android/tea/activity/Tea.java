/*
 * Shows one tea's introduction: its title, its text and a swipeable row of pictures, with a
 * radio-button page indicator kept in step with the pager. onCreate reads the first row from
 * ContentUtils.query and closes the cursor at once, so refreshLayout copies out every value it
 * needs. The "pictures" column holds asset names separated by semicolons, and each name becomes
 * one page.
 */
package com.weldera.android.tea.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldera.android.tea.R;

public class Tea extends CustomActivity {
	
	private RadioGroup pageControl;
	private ViewPager pictures;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tea_intro);
		// A provisional title from the intent; refreshLayout replaces it with the row's title when
		// a row exists.
		setTitle(getIntent().getStringExtra("title"));
		
		pictures = (ViewPager) findViewById(R.id.icons);
		pageControl = (RadioGroup) findViewById(R.id.pageControl);
		
		pictures.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// setPictures adds one button per page, so the button at a page's index is that
				// page's indicator.
				pageControl.check(pageControl.getChildAt(position).getId());
			}
		});
		pageControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The other way round: a tapped page button shows the page at its index.
				pictures.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		
		Cursor cursor = ContentUtils.query(this);
		try {
			// With no row, the screen keeps the layout defaults and the intent title.
			if (!cursor.moveToNext()) {
				return;
			}
			refreshLayout(cursor);
		} finally {
			cursor.close();
		}
	}
	
	private void refreshLayout(final Cursor cursor) {
		setTitle(cursor.getString(cursor.getColumnIndex("title")));
		((TextView) findViewById(R.id.intro)).setText(
		cursor.getString(cursor.getColumnIndex("content")));
		// For "a;b;c" this yields three pages named a, b and c.
		setPictures(of(cursor.getString(cursor.getColumnIndex("pictures")).split(";")));
	}
	
	private PagerAdapter of(final String[] pictureNames) {
		return new PagerAdapter() {
			
			@Override
			public int getCount() {
				return pictureNames.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView picture = new ImageView(Tea.this);
				picture.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				picture.setScaleType(ImageView.ScaleType.FIT_XY);
				picture.setImageBitmap(ResourceUtils.bitmapNamed(Tea.this, pictureNames[position]));
				container.addView(picture);
				return picture;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object view) {
				container.removeView((View) view);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
		};
	}
	
	private void setPictures(final PagerAdapter adapter) {
		int nPage = adapter.getCount();
		pictures.setAdapter(adapter);
		pageControl.removeAllViews();
		
		if (nPage <= 0) {
			return;
		}

		// The buttons carry no ids of their own; the RadioGroup assigns one to each child it
		// receives, and check() and findViewById rely on it.
		for (int i = nPage; i-- > 0;) {
			pageControl.addView(new PageButton(this));
		}
		// Checking the first button also fires the group listener, which moves the pager to page
		// 0.
		pageControl.check(pageControl.getChildAt(0).getId());
	}
	
	private static class PageButton extends RadioButton {
		
		public PageButton(final Context context) {
			super(context);
			setLayoutParams(buildLayoutParams());
			// The transparent button drawable hides the radio circle, so only the page_btn
			// background shows.
			setButtonDrawable(android.R.color.transparent);
			setBackgroundResource(R.drawable.page_btn);
		}
		
		private RadioGroup.LayoutParams buildLayoutParams() {
			int size = getResources().getDimensionPixelSize(R.dimen.page_btn);
			int margins = getResources().getDimensionPixelSize(R.dimen.page_btn_margins);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(size, size);
			layoutParams.setMargins(margins, margins, margins, margins);
			return layoutParams;
		}
	}
}
