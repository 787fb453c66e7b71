/*
 * Click handler for one row of the nearby people list; it opens the contact detail screen for that
 * row's user.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;

class SchoolMateItemClickListener implements View.OnClickListener {

    final SchoolMateActivity.NearbyPeopleAdapter adapter;

    private final int position;

    SchoolMateItemClickListener(SchoolMateActivity.NearbyPeopleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, R_ContactsDetailActivity.class);
        // The position is fixed at construction, so it must still index the adapter's items when
        // the row is clicked.
        intent.putExtra("target_id", adapter.items.get(position).getUserId());
        adapter.activity.startActivity(intent);
    }
}
