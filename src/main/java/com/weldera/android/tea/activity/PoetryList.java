/*
 * Lists poems under their group titles, with every group expanded, and opens Poetry at the tapped
 * poem. The group cursor comes from ContentUtils.query, and each group's children are queried from
 * the provider URI ending in that group's _id. A child tap sends that same URI as intent data,
 * with the child's index as the "page" extra.
 */
package com.weldera.android.tea.activity;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleCursorTreeAdapter;

import com.weldera.android.ExpandableListUtils;
import com.weldera.android.tea.R;
import com.weldera.android.tea.provider.TeaProvider;

public class PoetryList extends ExpandableListActivity {
	
	private ExpandableListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poetry_list);
		setTitle(R.string.poetry);

		listView = getExpandableListView();
		ExpandableListUtils.disableGroupExpandOrCollapse(listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, 
					int groupPosition, int childPosition, long id) {
				// Single choice mode needs the flat list position, so the group and child indices
				// are packed and converted first.
				parent.setItemChecked(parent.getFlatListPosition(
						ExpandableListView.getPackedPositionForChild(groupPosition, 
								childPosition)), true);
				
				Intent intent = new Intent(PoetryList.this, Poetry.class);
				// The child index within its group becomes the page index in Poetry; for example,
				// the third poem of a group opens page 2.
				intent.putExtra("page", childPosition);
				
				final ExpandableListAdapter adapter = getExpandableListAdapter();
				long groupId = adapter.getGroupId(groupPosition);
				
				Uri uri = Uri.withAppendedPath(TeaProvider.Poetry.CONTENT_URI, String.valueOf(groupId));
				intent.setData(uri);
				startActivity(intent);
				return true;
			}
		});
		
		CustomActivity.init(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		setListAdapter(new SimpleCursorTreeAdapter(this, ContentUtils.query(this), 
				R.layout.poetry_group, new String[] { "title" }, 
				new int[] { android.R.id.text1 }, R.layout.list_line, 
				new String[] { "title" }, 
				new int[] { android.R.id.text1 }) {
			
			@Override
			protected Cursor getChildrenCursor(Cursor groupCursor) {
				int groupId = groupCursor.getInt(groupCursor.getColumnIndex("_id"));
				return getContentResolver().query(Uri.withAppendedPath(
						TeaProvider.Poetry.CONTENT_URI, String.valueOf(groupId)), null, null, null, null);
			}
		});
		// Must follow setListAdapter, because the group count comes from the adapter just set.
		expandAllGroup();
	}
	
	private void expandAllGroup() {
		int nGroup = getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < nGroup; i++) {
			listView.expandGroup(i);
		}
	}
}
