/*
 * Checks that WebDownload succeeds on LocalHttp's /a.txt both through main, whose printed report
 * is captured, and through the Task interface. Through Task, doTask must make exactly one request
 * and printReport must show SUCCESS.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebDownloadTest
{
	static String base;

	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass public static void serve() throws Exception
	{
		base = LocalHttp.start();
	}

	@Test public void mainSavesTheUrlInTheFolderAndReportsSuccess() throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			WebDownload.main(new String[] {base + "/a.txt", dir.getRoot().getPath()});
		} finally {
			System.setOut(console);
		}
		assertEquals(LocalHttp.TEXT, Files.readString(new File(dir.getRoot(), "a.txt").toPath()));
		assertTrue(printed.toString(), printed.toString().contains("Result of the download    >SUCCESS"));
		// The reported byte count must equal TEXT's length: "hello download" is 14 ASCII
		// characters, so 14 bytes.
		assertTrue(printed.toString().contains("Total bytes read                 >" + LocalHttp.TEXT.length()));
	}

	@Test public void doTaskRunsTheDownload() throws Exception
	{
		WebDownload w = new WebDownload(base + "/a.txt");
		w.setLocalDirectory(dir.getRoot().getPath());
		// Calling through the Task type checks that doTask and printReport work as WebDownload's
		// entry points.
		Task task = w;
		int before = LocalHttp.requests.get();
		task.doTask();
		// requests is shared by every LocalHttp server in the JVM, so it is compared with its
		// value read just before doTask.
		assertEquals("one request a download", before + 1, LocalHttp.requests.get());
		assertEquals(LocalHttp.TEXT, Files.readString(new File(dir.getRoot(), "a.txt").toPath()));
		assertTrue(task.printReport().contains(">SUCCESS"));
	}
}
