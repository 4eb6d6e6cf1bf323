/*
 * Presents a tea set: a title, an introduction, a grid of thumbnails and a large picture that
 * slides between images. The first cursor row supplies the title, the intro and two
 * semicolon-separated name lists, icons for the grid and pictures for the large view, matched by
 * index. Tapping a thumbnail or flinging horizontally checks a grid cell and calls show, which
 * picks the slide direction from the checked position and lastPos. Two buttons toggle the grid and
 * the intro inside thumbLayout, whose transition slides them in and out and hides the other button
 * while one panel shows.
 */
package com.weldera.android.tea.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.weldera.android.ToggleInLayout;
import com.weldera.android.tea.R;
import com.weldera.android.utils.ViewUtils;

public class TeaSet extends CustomActivity implements ViewSwitcher.ViewFactory {
	
	/**
	 * The position last shown by show(); Integer.MIN_VALUE means nothing has been shown yet, so
	 * the first call always loads and slides in as next.
	 */
	private int lastPos = Integer.MIN_VALUE;
	
	private GestureDetector detector;
	private GridView iconsGrid;
	private ImageSwitcher picture;
	
	private View introLayout;
	private FrameLayout thumbLayout;
	
	private TextView intro;

	/**
	 * Pixel sizes read in onCreate; calculateColumns and the grid cells depend on them, so they
	 * must be set first.
	 */
	private int thumbHeight;
	private int thumbWidth;
	private int thumbPaddings;
	private int thumbMargins;
	private int thumbBorderWidth;
	
	private View showIntro;
	private View showPicture;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tea_set_intro);
		setTitle(R.string.show_tea_set);

		thumbLayout = (FrameLayout) findViewById(R.id.thumbLayout);
		iconsGrid = (GridView) findViewById(R.id.icons);
		
		introLayout = findViewById(R.id.introLayout);
		intro = (TextView) findViewById(R.id.intro);
		picture = (ImageSwitcher) findViewById(R.id.picture);

		showPicture = findViewById(R.id.show_pic);
		showIntro = findViewById(R.id.show_intro);
		
		thumbLayout.removeAllViews();
		thumbWidth = getResources().getDimensionPixelSize(R.dimen.set_thumb_width);
		thumbHeight = getResources().getDimensionPixelSize(R.dimen.set_thumb_height);
		thumbMargins = getResources().getDimensionPixelSize(R.dimen.set_thumb_margins);
		thumbPaddings = getResources().getDimensionPixelSize(R.dimen.thumb_padding);
		thumbBorderWidth = getResources().getDimensionPixelSize(R.dimen.thumb_border);
		
		// Must come before the listener registration below, which calls getLayoutTransition on the
		// transition installed here.
		setAnimations();
		calculateColumns();

		showPicture.setOnClickListener(ToggleInLayout.toggle(iconsGrid, thumbLayout));
		showIntro.setOnClickListener(ToggleInLayout.toggle(introLayout, thumbLayout));
		thumbLayout.getLayoutTransition().addTransitionListener(
				new ChangeControlButtonVisibility());

		ViewUtils.darkly(findViewById(R.id.back));
		ViewUtils.darkly(showIntro);
		ViewUtils.darkly(showPicture);
		
		// The factory must be set before any setImageDrawable call in show().
		picture.setFactory(this);
		Cursor cursor = ContentUtils.query(this);
		try {
			if (!cursor.moveToNext()) {
				return;
			}
			refreshLayout(cursor);
		} finally {
			cursor.close();
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// With no tea set row there is no detector and nothing to fling.
		return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
	}
	
	private void setAnimations() {
		LayoutTransition transition = new LayoutTransition();
		// The appearing panel grows from 0 to thumb_layout_height and the disappearing one shrinks
		// back, each over 500 ms.
		transition.setAnimator(LayoutTransition.APPEARING, sliding(0, getResources().
				getDimensionPixelSize(R.dimen.thumb_layout_height)));
		transition.setAnimator(LayoutTransition.DISAPPEARING, sliding(getResources().                
				getDimensionPixelSize(R.dimen.thumb_layout_height), 0));
		thumbLayout.setLayoutTransition(transition);
	}
	
	private void calculateColumns() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Fits one thumbnail, then as many more as fit with margin, padding and border added. For
		// a 720 px screen, 8 px margins, 100 px thumbs, 4 px padding and 2 px border: available is
		// 704, (704 - 100) / 120 = 5, plus 1 gives 6 columns.
		int availableWidth = displayMetrics.widthPixels - thumbMargins * 2;
		int nColumn = (availableWidth - thumbWidth) /
				(thumbWidth + thumbMargins + thumbPaddings * 2 + thumbBorderWidth * 2) + 1;
		iconsGrid.setNumColumns(nColumn);
	}
	
	@Override
	public View makeView() {
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.TRANSPARENT);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}
	
	private void refreshLayout(final Cursor cursor) {
		setTitle(cursor.getString(cursor.getColumnIndex("title")));
		intro.setText(
		cursor.getString(cursor.getColumnIndex("content")));
		
		final String[] icons = cursor.getString(
				cursor.getColumnIndex("icons")).split(";");
		final String[] pictures = cursor.getString(
				cursor.getColumnIndex("pictures")).split(";");

		iconsGrid.setOnItemClickListener(new ShowPicture(pictures));
		
		detector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
				// Only horizontal flings of at least 1500 pixels per second move the picture; the
				// vertical speed is ignored.
				if (Math.abs(velocityX) >= 1500) {
					// Takes the opposite sign of the velocity: a rightward fling (positive) steps
					// back one cell and a leftward one steps forward. The result is clamped to the
					// grid, so at cell 0 a rightward fling stays at 0.
					int direction = (int) (velocityX / Math.abs(velocityX)) * -1;
					int nextPosition = Math.min(Math.max(
							0, iconsGrid.getCheckedItemPosition() + direction), 
							iconsGrid.getAdapter().getCount() - 1);
					iconsGrid.setItemChecked(nextPosition, true);
					show(pictures[nextPosition]);
				}
				return false;					
			}
		});
		
		iconsGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		setIcons(icons);
		// Checked first, because show() records the checked position.
		iconsGrid.setItemChecked(0, true);
		show(pictures[0]);
	}
	
	private void show(final String pictureName) {
		int currentPosition = iconsGrid.getCheckedItemPosition();
		// Selecting the position already shown does nothing; moving to a lower position slides as
		// previous, otherwise as next.
		if (lastPos != currentPosition) {
			if (lastPos > currentPosition) {
				picture.setInAnimation(TeaSet.this, R.anim.slide_prev_in);
				picture.setOutAnimation(TeaSet.this, R.anim.slide_prev_out);
			} else {
				picture.setInAnimation(TeaSet.this, R.anim.slide_next_in);
				picture.setOutAnimation(TeaSet.this, R.anim.slide_next_out);
			}
			
			lastPos = currentPosition;
			// setImageDrawable loads the switcher's other view and swaps to it, running the
			// animations just chosen.
			picture.setImageDrawable(new BitmapDrawable(ResourceUtils.bitmapNamed(this, pictureName)));
		}
	}
	
	private void setIcons(final String[] iconNames) {
		iconsGrid.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return iconNames.length;
			}

			@Override
			public Object getItem(final int position) {
				return position;
			}

			@Override
			public long getItemId(final int position) {
				return position;
			}

			@Override
			public View getView(final int position, final View convertView, final ViewGroup parent) {
				if (convertView instanceof CheckableLayout) {
					// A recycled cell gets the icon of its new position.
					((ImageView) ((CheckableLayout) convertView).getChildAt(0)).setImageBitmap(
							ResourceUtils.bitmapNamed(TeaSet.this, iconNames[position]));
					return convertView;
				}

				// Each cell is the thumbnail plus padding on both sides; for example, 100 x 80
				// with 4 px padding gives 108 x 88.
				CheckableLayout container = new CheckableLayout(TeaSet.this);
				container.setLayoutParams(new AbsListView.LayoutParams(
						thumbPaddings * 2 + thumbWidth, 
						thumbPaddings * 2 + thumbHeight));
				container.setPadding(thumbPaddings, thumbPaddings, thumbPaddings, thumbPaddings);
				container.addView(makeImage(position));
				return container;
			}

			private ImageView makeImage(final int position) {
				ImageView image = new ImageView(TeaSet.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
						thumbWidth, thumbHeight);
				image.setLayoutParams(imageParams);
				image.setImageBitmap(ResourceUtils.bitmapNamed(TeaSet.this, iconNames[position]));
				return image;
			}
		});
	}
	
	private ObjectAnimator sliding(final int... values) {
		// LayoutTransition fills in the null target for each panel it animates, so one animator
		// serves every child.
		ObjectAnimator animator = ObjectAnimator.ofInt(null, "height", values);
		animator.setDuration(500);
		return animator;
	}
	
	private class ShowPicture implements AdapterView.OnItemClickListener {
		
		private final String[] pictures;
		
		public ShowPicture(final String[] pictures) {
			// Holds the picture names so a tapped cell index maps straight to its large picture.
			this.pictures = pictures;
		}
		
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			TeaSet.this.show(pictures[position]);
		}
	}
	
	public class CheckableLayout extends FrameLayout implements Checkable {

		private boolean mChecked;
		
		public CheckableLayout(final Context context) {
			super(context);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void setChecked(final boolean checked) {
			// GridView in single choice mode calls this on each cell, so the border marks the
			// checked thumbnail.
			mChecked = checked;
			setBackgroundDrawable(checked ? getResources().getDrawable(
					R.drawable.checked_border) : null);
		}
		
		@Override
		public boolean isChecked() {
			return mChecked;
		}
		
		@Override
		public void toggle() {
			setChecked(!mChecked);
		}
	}
	
	private class ChangeControlButtonVisibility implements LayoutTransition.TransitionListener {

		@Override
		public void endTransition(LayoutTransition transition,
				ViewGroup container, View view, int transType) {
			switch (transType) {
			case LayoutTransition.DISAPPEARING:
				// Once a panel has fully slid out, the other panel's toggle button returns.
				setControlButtonVisibilityOf(view, View.VISIBLE);
			default:
				break;
			}
		}

		@Override
		public void startTransition(LayoutTransition transition,
				ViewGroup container, View view, int transType) {
			switch (transType) {
			case LayoutTransition.APPEARING:
				// As soon as a panel starts sliding in, the other panel's button is hidden.
				setControlButtonVisibilityOf(view, View.GONE);
			default:
				break;
			}
		}
		
		private void setControlButtonVisibilityOf(final View layout, final int visibility) {
			// Any view other than introLayout is treated as the grid.
			if (layout == introLayout) {
				showPicture.setVisibility(visibility);
			} else {
				showIntro.setVisibility(visibility);
			}
		}
	}
}
