// Stand-in for the AppUpdater library, which no registry here serves, with only the members the app
// calls. The store is read as the URL in the system property updater.url (a file: or localhost URL).
package com.github.javiersantos.appupdater.objects;

/** An update check's answer: the latest published version. */
public class Update {

	/**
	 * The library exposes this through getLatestVersion() rather than a public field.
	 */
	public final String latestVersion;

	public Update(String latestVersion) {
		this.latestVersion = latestVersion;
	}
}
