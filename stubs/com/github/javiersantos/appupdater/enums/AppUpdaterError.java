// Stand-in for the AppUpdater library, which no registry here serves, with only the members the app
// calls. The store is read as the URL in the system property updater.url (a file: or localhost URL).
package com.github.javiersantos.appupdater.enums;

/** Why an update check failed. */
public enum AppUpdaterError {
	/**
	 * These values are this stub's own; the library's enum has others, such as
	 * NETWORK_NOT_AVAILABLE.
	 */
	SOURCE_NOT_SET, SOURCE_UNREADABLE, NOT_A_VERSION
}
