// Stand-in for the update-checker library, which no registry here serves, under the names the app
// calls. The store is read as the URL in the system property updater.url (a file: or localhost URL).
package c.b.a.a.h;

/** Why an update check failed. */
public enum a_2 {
	SOURCE_NOT_SET, SOURCE_UNREADABLE, NOT_A_VERSION
}
