/*
 * Requests the page after the tryst at position - 1. That is the last real row when position is
 * the footer index, one past the last tryst. A position of 0 would make get(-1) throw.
 */
package com.rendadex.wx;

class TeamPageLoadTask implements WXApplication.Callback {

    TeamPageLoadTask(TeamPageClickListener click, int position) {
	this.click = click;
	this.position = position;
    }

    final TeamPageClickListener click;

    private final int position;

    @Override
    public void onLoginSuccess() {
	click.adapter.activity.requestTeams("/groupTrystAction.do?reqCode=queryGroupTrystList",
		click.adapter.trysts.get(position - 1).getId());
    }

}
