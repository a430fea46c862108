// Stand-in for the update-checker library, which no registry here serves, under the names the app
// calls. The store is read as the URL in the system property updater.url (a file: or localhost URL).
package c.b.a.a.j;

/** An update check's answer: the latest published version. */
public class b_2 {

	public final String latestVersion;

	public b_2(String latestVersion) {
		this.latestVersion = latestVersion;
	}
}
