/*
 * Checks WebDownload's failure and file-naming cases against LocalHttp, saving into a fresh
 * temporary folder for each test. The cases are a 404, an unknown URL scheme, a connection that
 * ends early, an existing file with reget off, and a repeated download. Each failure must make
 * wasSuccessful false and state its cause in printReport.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebDownloadErrorsTest
{
	/**
	 * One LocalHttp server on a free port is started for the class, and the tests share it through
	 * this base url.
	 */
	static String base;

	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass public static void serve() throws Exception
	{
		base = LocalHttp.start();
	}

	WebDownload download(String url)
	{
		WebDownload w = new WebDownload(url);
		w.showProgress(false);
		w.setLocalDirectory(dir.getRoot().getPath());
		return w;
	}

	void assertFailed(WebDownload w, String cause)
	{
		assertFalse(w.wasSuccessful());
		assertTrue(w.printReport(), w.printReport().contains("Cause of download failure        >" + cause));
	}

	@Test public void missingFileOnServer()
	{
		WebDownload w = download(base + "/missing.txt");
		w.download();
		assertFailed(w, "file not found on server");
		// A 404 must not leave even an empty file in the folder.
		assertEquals(0, dir.getRoot().list().length);
	}

	@Test public void malformedUrl()
	{
		WebDownload w = download("nosuchscheme://localhost/a.txt");
		w.download();
		assertFailed(w, "Illegal Url");
	}

	@Test public void connectionEndingEarlyFailsAndLetsGoOfTheFile() throws Exception
	{
		WebDownload w = download(base + "/cut.txt");
		w.download();
		assertFailed(w, "problem reading from the stream");
		Path file = new File(w.getFileName()).getCanonicalFile().toPath();
		// On Linux, /proc/self/fd holds a symbolic link for each descriptor this process has open,
		// and none may point at the partial file after the failed download.
		try (DirectoryStream<Path> open = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : open) {
				if (Files.isSymbolicLink(fd)) {
					assertFalse("the file is still open", file.equals(Files.readSymbolicLink(fd)));
				}
			}
		}
	}

	@Test public void existingFileWithoutRegetFails() throws Exception
	{
		File existing = dir.newFile("a.txt");
		WebDownload w = download(base + "/a.txt");
		w.regetExisting(false);
		w.download();
		assertFailed(w, "File exists and reget flag is false");
		// The existing empty file must still be zero bytes, so nothing was appended or written
		// over it.
		assertEquals(0, existing.length());
	}

	@Test public void secondDownloadWithoutOverwriteGetsANumberedName() throws Exception
	{
		download(base + "/a.txt").download();
		WebDownload second = download(base + "/a.txt");
		second.download();
		assertTrue(second.wasSuccessful());
		// The first download takes a.txt, so the second one, with overwrite left unchanged, is
		// expected under a.txt.1, and both files must hold the full text.
		assertEquals(new File(dir.getRoot(), "a.txt.1").getPath(), second.getFileName());
		assertEquals(LocalHttp.TEXT, Files.readString(new File(dir.getRoot(), "a.txt.1").toPath()));
		assertEquals(LocalHttp.TEXT, Files.readString(new File(dir.getRoot(), "a.txt").toPath()));
	}
}
