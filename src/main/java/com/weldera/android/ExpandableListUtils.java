package com.weldera.android;

import android.view.View;
import android.widget.ExpandableListView;

public class ExpandableListUtils {
    public static class DisableGroupHandler implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes the click, so the list never toggles the group itself; only
            // code can expand or collapse it.
            return true;
        }
    }

    public static class ExpandableListChildrenSelection implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Checked state is indexed by flat list position, which counts group rows and visible
            // children, so the packed child position is converted first.
            parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
            // Returning true marks the click as handled.
            return true;
        }
    }

    /**
     * Consumes group clicks so that groups can neither be expanded nor collapsed by the user.
     * @param expandableListView
     */
    public static void disableGroupExpandOrCollapse(ExpandableListView expandableListView) {
        expandableListView.setOnGroupClickListener(new DisableGroupHandler());
    }

    /**
     * Make the children of {@link ExpandableListView} selectable with the given choice model.
     * @see android.widget.ListView#setChoiceMode(int)
     * @see android.widget.ExpandableListView#setOnChildClickListener(android.widget.ExpandableListView.OnChildClickListener)
     */
    public static void setChoiceMode(ExpandableListView expandableListView, int mode) {
        expandableListView.setChoiceMode(mode);
        // The choice mode alone does not check children; this listener does it.
        expandableListView.setOnChildClickListener(new ExpandableListChildrenSelection());
    }
}
