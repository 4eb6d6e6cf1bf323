/*
 * Lists items and, on a tap, starts the ACTION_ARTICLE activity with this screen's data URI and
 * the tapped position as the page extra. The article screen can then query the same data and open
 * at that row.
 */
package com.weldera.android.tea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public class ArticleList extends ListableActivity {
  
  @Override
  protected void refreshLayout() {
    getListView().setOnItemClickListener(showArticle());
  }

  private AdapterView.OnItemClickListener showArticle() {
    return new AdapterView.OnItemClickListener() {
      
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        Intent pagingIntent = new Intent(Constants.ACTION_ARTICLE);

        pagingIntent.setData(getIntent().getData());
        pagingIntent.putExtra(Constants.EXTRA_PAGE, position);
        startActivity(pagingIntent);
      }
    };
  }

}
