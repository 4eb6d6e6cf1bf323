/*
 * Shows a list whose rows are the "title" column of the cursor from ContentUtils.query, under the
 * intent's "title" extra. Once the adapter is set, it calls the subclass's refreshLayout.
 */
package com.weldera.android.tea.activity;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import com.weldera.android.tea.R;

/**
 * Lists the title of each row of the intent's data; subclasses bind the list in refreshLayout.
 */
public abstract class ListableActivity extends ListActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list);
    setTitle(getIntent().getStringExtra("title"));
    CustomActivity.init(this);

    Cursor cursor = ContentUtils.query(this);
    // The activity manages the cursor's deactivation and closing along its own lifecycle.
    startManagingCursor(cursor);
    setListAdapter(new SimpleCursorAdapter(this, R.layout.list_line, cursor,
        new String[] { "title" }, new int[] { android.R.id.text1 }));
    // Called last, so a subclass can rely on the layout and list adapter already being in place.
    refreshLayout();
  }

  protected abstract void refreshLayout();
}
