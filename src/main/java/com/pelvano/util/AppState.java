package com.pelvano.util;

/**
 * App-wide state shared between screens for the life of the process.
 */
public class AppState {

	public enum Status {
		TRUE, FALSE
	}

	/**
	 * TRUE while the forced-update dialog may be shown. Every new screen sets it again; showing
	 * the dialog clears it until the dialog is dismissed or cancelled.
	 */
	private static Status status = Status.TRUE;

	private static boolean initialized;
	private static boolean dictSyncing;

	/** Set by the other tabs after a city change; the home tab reloads once and clears it. */
	public static boolean homeNeedRefresh;
	/** Set by the other tabs after a city change; the job tab reloads once and clears it. */
	public static boolean jobsNeedRefresh;
	/** Set by the other tabs after a city change; the express tab reloads once and clears it. */
	public static boolean expressCityChanged;

	public static boolean skipHomeRefresh;
	public static boolean skipJobRefresh;
	public static boolean expressRefreshed;

	public static boolean indexGuideShown;
	/** Tab the index screen shows on its next resume; -1 means none. */
	public static int pendingTabIndex = -1;
	public static String registrationId;

	/** Set when leaving a job detail with back; cleared when the home tab resumes. */
	public static boolean backToHome;
	public static int backState;
	public static boolean signedUp;
	public static boolean jobsLoaded;
	public static boolean listShown;
	public static boolean refreshAccountList;
	public static boolean expressInBackground;
	public static boolean backgroundDownloading;
	public static boolean adsLoaded;
	public static boolean notifyBannerShown;

	/**
	 * Called when the app starts: the status, the start-up flags, the city change flags and the
	 * pending tab go back to their starting values.
	 */
	public static void initialize() {
		status = Status.TRUE;
		initialized = false;
		dictSyncing = false;
		homeNeedRefresh = false;
		jobsNeedRefresh = false;
		expressCityChanged = false;
		pendingTabIndex = -1;
	}

	public static void setStatus(Status s) {
		status = s;
	}

	public static Status getStatus() {
		return status;
	}

	public static void setInitialized(boolean value) {
		initialized = value;
	}

	public static void setDictSyncing(boolean value) {
		dictSyncing = value;
	}
}
