/*
 * Bridges game events to Google Play Games achievements and leaderboards. setEntry loads an id
 * mapping from a bundled properties asset and builds the GoogleApiClient, and load connects it.
 * handleEvent turns event keys into unlock, increment, score or display calls. Connection failures
 * go to onConnectionFailed, which hands resolution to ErrorDialogHelper. The resolving flag,
 * shared by these callbacks, blocks events while a resolution is under way.
 */
package com.talrenia.horse.kangaroo.signin;

import android.os.Bundle;

import com.jalterel.Tiger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.apps.PackageChecker;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.AdComponentBase;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

public class GamesService extends AdComponentBase implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	static {
		// StringTable.lines must be loaded before handleEvent and getAdName index into it.
		StringTable.loadLines();
	}
	private Properties properties;
	private GoogleApiClient apiClient;
	/**
	 * True from the start of a resolution attempt until onConnected, or until ErrorDialogHelper
	 * reports that none was started; while it is true, handleEvent only shows the failure toast.
	 */
	private boolean resolving = false;
	private boolean shouldResolve = true;
	private boolean resolveOnFailure = false;
	private boolean playStoreInstalled = false;

	private static int RESOLUTION_REQUEST_CODE = 9001;

	public GamesService() {
	}

	@Override
	public final void setEntry(Entry entry) {
		super.setEntry(entry);
		properties = new Properties();
		try {
			// If the Play Store package is missing, every event ends in the sign-in failure toast
			// instead of a Games call.
			playStoreInstalled = PackageChecker.isPackageInstalled(entry, "com.android.vending");
			InputStream is = AssetLoader.openStreamAt("penguin/", "owl");
			properties.load(is);
			is.close();

			// Any exception above, such as a missing asset, leaves apiClient null, and then load,
			// refresh and disconnect do nothing.
			apiClient = new GoogleApiClient.Builder(entry)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(com.google.android.gms.games.Games.API)
					.addScope(com.google.android.gms.games.Games.SCOPE_GAMES).build();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void load() {
		if (apiClient != null) {
			try {
				apiClient.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void refresh() {
		if (apiClient != null) {
			try {
				if (apiClient.isConnected()) {
					apiClient.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void disconnect() {
		try {
			if (apiClient != null && apiClient.isConnected()) {
				apiClient.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Object handleEvent(Object eventType, Object... params) {
		try {
			if (!resolving && playStoreInstalled) {
				if (StringTable.lines[75].equals(eventType)) {
					// inform game has achieved
					String achieveId = properties.getProperty(params[0]
							.toString());
					// params[0] is a key into the properties file; an unknown key gives a null id,
					// which is passed to the Games call unchanged.
					com.google.android.gms.games.Games.Achievements.unlock(apiClient, achieveId);
				} else if (StringTable.lines[76].equals(eventType)) {
					// inform game step achievement has step completed
					String achview = properties.getProperty(params[0]
							.toString());
					// params[1] must be a Double, so 3.0 becomes 3 steps; any other type throws
					// ClassCastException, which the outer catch swallows.
					int steps = ((Double) params[1]).intValue();
					com.google.android.gms.games.Games.Achievements.increment(apiClient, achview, steps);
				} else if (StringTable.lines[77].equals(eventType)) {
					// show game achievement board
					entry.startActivityForResult(
							com.google.android.gms.games.Games.Achievements.getAchievementsIntent(apiClient), 1000);
				} else if (StringTable.lines[78].equals(eventType)) {
					// post game score
					String lbid = properties.getProperty(params[0].toString());
					long score = ((Double) params[1]).longValue();
					com.google.android.gms.games.Games.Leaderboards.submitScore(apiClient, lbid, score);
				} else if (StringTable.lines[79].equals(eventType)) {
					// show game leader board
					String lbid = properties.getProperty(params[0].toString());
					entry.startActivityForResult(com.google.android.gms.games.Games.Leaderboards.getLeaderboardIntent(apiClient, lbid), 1001);
				}
			} else {
				entry.runOnUiThread(new ToastRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void show2() {
	}

	@Override
	public void onConnected(Bundle bundle) {
		resolving = false;
	}

	@Override
	public void onConnectionSuspended(int i) {
		if (apiClient != null) {
			try {
				// reconnect after a suspension
				apiClient.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// shouldResolve starts true and is cleared on the first attempt, so a later failure is
		// handled only if resolveOnFailure has been set.
		if (!resolving && (shouldResolve || resolveOnFailure)) {
			shouldResolve = false;
			resolveOnFailure = false;
			resolving = true;
			if (!ErrorDialogHelper.showErrorDialog(entry, apiClient, connectionResult,
					RESOLUTION_REQUEST_CODE,
					entry.getString(Tiger.signinOtherErrorString))) {
				resolving = false;
			}
		}
	}

	/**
	 * We should release resources here.
	 */
	@Override
	public final void release() {
		// After this, properties is null, so events that reach the Games branch fail inside
		// handleEvent's try and are dropped.
		properties.clear();
		properties = null;
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void onEvent(Object data) {
	}

	@Override
	public final String getAdName() {
		return StringTable.lines[80];
	}
}
