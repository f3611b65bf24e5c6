package com.dalvelix.pyrus.listeners;

/**
 * The sync's events: started, a sync already running, succeeded, and failed with a reason
 * (2 failed, 3 offline).
 */
public interface SyncListener {

	public void onSyncStarted();
	public void onSyncRunning();
	public void onSyncSucceeded();
	public void onSyncFailed(int reason);

}
