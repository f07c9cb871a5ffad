/*
 * Runs failing SftpUpload calls against the StandIn SSH server. Each call must report failure,
 * name its cause in printStatistics and leave no SSH session open. The cases are a missing local
 * file, a wrong password and a remote path that does not exist in the served folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SftpUploadErrorsTest
{
	@Rule public TemporaryFolder local = new TemporaryFolder();

	@BeforeClass public static void server() throws Exception
	{
		StandIn.start();
	}

	/**
	 * Builds an upload to StandIn's account with the given file, password and remote path, turns
	 * off its progress output and runs it before handing it back for checks.
	 */
	SftpUpload upload(String file, String password, String path)
	{
		SftpUpload up = new SftpUpload(file, StandIn.SERVER, StandIn.ACCOUNT, path);
		up.setPassword(password);
		up.showProgress(false);
		up.upload();
		return up;
	}

	void assertFailed(SftpUpload up, String cause) throws Exception
	{
		assertFalse(up.wasSuccessful());
		assertTrue(up.printStatistics(),
			up.printStatistics().contains("Cause of download failure      >" + cause));
		// sessionsEnd polls for up to five seconds, so a session that closes shortly after upload
		// returns still passes.
		assertTrue("the ssh session is left open", StandIn.sessionsEnd());
	}

	@Test public void missingLocalFileMakesNoConnection() throws Exception
	{
		int before = StandIn.sessions.get();
		SftpUpload up = upload(new File(local.getRoot(), "missing.txt").getPath(),
			StandIn.PASSWORD, StandIn.PATH);
		assertFailed(up, "Local file doesnt exist");
		// An unchanged session count shows the missing file is caught before any connection is
		// made.
		assertEquals(before, StandIn.sessions.get());
	}

	@Test public void wrongPassword() throws Exception
	{
		SftpUpload up = upload(local.newFile("a.txt").getPath(), "not-the-password", StandIn.PATH);
		assertFailed(up, "The authentication failed");
	}

	@Test public void missingRemotePath() throws Exception
	{
		SftpUpload up = upload(local.newFile("a.txt").getPath(), StandIn.PASSWORD, "/home/nobody");
		assertFailed(up, "IOException changing directory");
	}
}
