/*
 * Ties data refresh to the WebSocket lifecycle. startSync registers the object as a connection
 * listener and refreshes at once if the manager reports a live connection. After that, each
 * connect triggers refresh and each disconnect marks the data dirty again. refresh hands the work
 * to an executor, where doRefresh checks and clears the dirty flag under the object's lock. It
 * then starts Baidu push and asks the processors to sync user info, corps, groups, rosters and
 * recent contacts, in that order.
 */
package com.solvinia.chat.service;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSConnectListener;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.processor.CorpProcessor;
import com.solvinia.chat.processor.GroupProcessor;
import com.solvinia.chat.processor.RecentContactProcessor;
import com.solvinia.chat.processor.RosterProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;

/**
 * Refreshes local data from the server over the WebSocket connection. dirtySolviniaServer limits this
 * to at most one full refresh per connection.
 */
public class OparkSyncObserve implements IWSConnectListener {
	protected static final String LOG_TAG = "OparkSyncObserve";
	/**
	 * Starts true so that the first refresh after construction performs the full sync.
	 */
	protected boolean dirtySolviniaServer = true;
	private static OparkSyncObserve instance = null;

	public OparkSyncObserve() {
		// The static field always points at the most recently constructed observer, and refresh
		// works only on that one.
		instance = this;
	}

	public void startSync() {
		boolean connected = WebSocketClientManager.getInstance()
				.registerNetworkNotificationListener(this);

		if (connected) {
			refresh();
		}
	}

	public void onDestroy() {
		WebSocketClientManager.getInstance().unregisterNetworkNotificationListener(this);
	}

	protected void doRefresh() {
		synchronized (this) {
			if (dirtySolviniaServer) {
				// Cleared before syncing, so if a sync step throws, no retry happens until a
				// disconnect sets the flag again.
				dirtySolviniaServer = false;
				doRefreshFromCloud();
			}
		}
	}

	protected void doRefreshFromCloud() {
		OparkIMService.startBaiduPush(ApplicationUtil.getApplicationContext(), true);

		syncUserInfoChanged();
		syncCropsChanged();
		syncGroups();
		syncRosters();
		syncRecentContact();

	}

	/**
	 * The refresh runs on SolviniaExecutor, not on the calling thread. Exceptions are printed and
	 * dropped.
	 */
	public static void refresh() {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				try {
					if (instance != null) {
						instance.doRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		SolviniaExecutor.getInstance().execute(task);
	}

	private void syncUserInfoChanged() {
		SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class)
				.syncUserinfos();
	}

	private void syncCropsChanged() {
		SolviniaFactotry.getProcessorInstance(CorpProcessor.class).syncCrops();
	}

	private void syncGroups() {
		SolviniaFactotry.getProcessorInstance(GroupProcessor.class)
		.syncGroupChanges();
	}
	
	private void syncRecentContact() {
		SolviniaFactotry.getProcessorInstance(RecentContactProcessor.class)
		.syncRecentContacts();
	}

	private void syncRosters() {
		RosterProcessor rosterProcessor = SolviniaFactotry.getProcessorInstance(RosterProcessor.class);

		rosterProcessor.syncRosters();
	}

	@Override
	public void onWSConnect() {
		refresh();
	}

	@Override
	public void onWSDisconnect(int code) {
		// Lets the refresh that onWSConnect runs after reconnecting perform a full sync again.
		dirtySolviniaServer = true;
	}
}
