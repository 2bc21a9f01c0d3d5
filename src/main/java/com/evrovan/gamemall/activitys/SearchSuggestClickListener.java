/*
 * Click handler for search suggestions, whose views must be TextViews. It copies the clicked text
 * into the search box and then runs the activity's search.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;
import android.widget.TextView;

class SearchSuggestClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchSuggestClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        TextView text = (TextView) v;
        String content = text.getText().toString();
        activity.searchText.setText(content);
        activity.doSearch();
    }
}
