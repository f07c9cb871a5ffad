/*
 * Runs SftpUpload.main with the file, server, account, password and remote path as arguments. It
 * then checks that the exact bytes arrived in StandIn's web root and that the printed report says
 * SUCCESS.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SftpUploadTest
{
	@Rule public TemporaryFolder local = new TemporaryFolder();

	@BeforeClass public static void server() throws Exception
	{
		StandIn.start();
	}

	@Test public void mainPutsTheFileIntoTheRemotePath() throws Exception
	{
		File file = local.newFile("upload.txt");
		// nanoTime makes the content differ on each run, so a file left by an earlier run cannot
		// pass the byte comparison.
		byte[] bytes = ("uploaded at " + System.nanoTime()).getBytes("UTF-8");
		Files.write(file.toPath(), bytes);

		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer to capture the report, and it is restored in finally
		// even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			SftpUpload.main(new String[] {file.getPath(), StandIn.SERVER,
				StandIn.ACCOUNT, StandIn.PASSWORD, StandIn.PATH});
		} finally {
			System.setOut(console);
		}
		assertArrayEquals(bytes, Files.readAllBytes(StandIn.WEB_ROOT.resolve("upload.txt")));
		assertTrue(printed.toString(), printed.toString().contains("Result of the download >SUCCESS"));
	}
}
