/*
 * Once login succeeds, deletes the tryst whose id the detail activity holds in groupTrystId,
 * reaching the activity through the confirm listener.
 */
package com.rendadex.wx;

class TeamDetailRefreshTask implements WXApplication.Callback {
    TeamDetailRefreshTask(TeamDetailConfirmListener listener) {
	this.listener = listener;
    }

    final TeamDetailConfirmListener listener;

    @Override
    public void onLoginSuccess() {
	listener.activity.deleteTryst(listener.activity.groupTrystId);
    }
}
