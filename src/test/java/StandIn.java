import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PublicKey;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.server.SshServer;

/*
StandIn.java

Starts the stand-in of files.example (stubs/) once for all tests, over
the folder files.example in the working directory, and writes its host
key into the tests' own ~/.ssh/known_hosts, so that j2ssh asks nothing.
*/
public class StandIn
{
	public static final String SERVER = "files.example";
	public static final String ACCOUNT = "editoruser";
	public static final String PASSWORD = "edit-secret";
	public static final String PATH = "/home/editor/htdocs";
	public static final Path WEB_ROOT = Paths.get("files.example" + PATH);

	/** ssh sessions the stand-in has opened */
	public static final AtomicInteger sessions = new AtomicInteger();

	private static SshServer sshd;

	/** whether every ssh session has ended, waiting up to five seconds */
	public static boolean sessionsEnd() throws InterruptedException
	{
		for (int i = 0; i < 50 && !sshd.getActiveSessions().isEmpty(); i++) { Thread.sleep(100); }
		return sshd.getActiveSessions().isEmpty();
	}

	public static synchronized void start() throws Exception
	{
		if (sshd != null) { return; }
		Files.createDirectories(WEB_ROOT);
		sshd = FilesExampleServer.start(Paths.get("files.example"), ACCOUNT, PASSWORD);
		sshd.addSessionListener(new SessionListener() {
			public void sessionCreated(Session session) { sessions.incrementAndGet(); }
		});
		PublicKey key = sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic();
		Path knownHosts = Paths.get(System.getProperty("user.home"), ".ssh", "known_hosts");
		Files.createDirectories(knownHosts.getParent());
		// j2ssh names a host by its name and address
		String host = SERVER + "," + InetAddress.getByName(SERVER).getHostAddress();
		Files.writeString(knownHosts, host + " " + PublicKeyEntry.toString(key) + "\n");
	}
}
