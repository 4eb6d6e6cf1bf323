/*
 * Displays one row of a content query as a page, chosen by a zero-based page extra on the
 * launching intent. onPostCreate runs the query, moves the cursor to that row, fills the page
 * label, subject and intro views from it, then closes the cursor. The prev and next buttons
 * relaunch this activity with a copy of the current intent and a new page, finishing the current
 * one.
 */
package com.weldera.android.tea.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldera.android.tea.R;
import com.weldera.android.utils.ViewUtils;

public class Article2 extends CustomActivity {
  private static final String EXTRA_PAGE = Constants.EXTRA_PAGE;
  
  private int currentPage;
  private int totalPage;
  private Cursor cursor;
  
  /**
   * Click listener that restarts this activity at another page. The intent is cloned when the
   * listener is built, so later changes to this activity's intent are not carried over.
   */
  private class Scrolling implements View.OnClickListener {
    private Object savedIntent;
    private int page;
    
    private Scrolling(int page) {
      this.page = page;
      this.savedIntent = getIntent().clone();
    }
    
    @Override
    public void onClick(View v) {
      Intent request = (Intent) savedIntent;
      request.setClass(Article2.this, Article2.class);
      request.putExtra(EXTRA_PAGE, page);
      startActivity(request);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.article);
    setTitle(R.string.article);

    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
  }
  
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    
    ViewUtils.darkly((ViewGroup) getWindow().getDecorView());
    
    cursor = ContentUtils.query(this);
    currentPage = getIntent().getIntExtra(EXTRA_PAGE, 0);
    totalPage = cursor.getCount();
    
    try {
      // A fresh cursor sits before the first row, so moving by page + 1 lands on row page: page 0
      // moves by 1 to row 0.
      cursor.move(currentPage + 1);
      refreshLayout();
    } finally {
      // The cursor is closed right after the views are filled, so getSubject and getContent must
      // not be called after this point.
      cursor.close();
    }
  }
  
  private void refreshLayout() {
    TextView pageView = (TextView) findViewById(R.id.page);
    TextView subjectView = (TextView) findViewById(R.id.subject);
    TextView introView = (TextView) findViewById(R.id.intro);
    
    pageView.setText(pageLabel());
    subjectView.setText(getSubject());
    introView.setText(getContent());
    
    // Buttons get listeners only when a neighbouring page exists: with 3 pages, page 0 gets no
    // prev listener and page 2 gets no next listener.
    if (currentPage != 0) {
      findViewById(R.id.prev).setOnClickListener(scrollTo(currentPage - 1));
    }
    if (currentPage != totalPage - 1) {
      findViewById(R.id.next).setOnClickListener(scrollTo(currentPage + 1));
    }
  }

  private String pageLabel() {
    return (currentPage + 1) + "/" + totalPage;
  }

  private String getContent() {
    return cursor.getString(
        cursor.getColumnIndex("content")
    );
  }

  private String getSubject() {
    return cursor.getString(
        cursor.getColumnIndex("title")
    );
  }

  public Scrolling scrollTo(int page) {
    return new Scrolling(page);
  }

}
