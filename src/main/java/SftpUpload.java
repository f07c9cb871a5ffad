import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.configuration.ConfigurationException;
import com.sshtools.j2ssh.configuration.ConfigurationLoader;


import java.io.File;
import java.io.IOException;
import java.util.Date;

/*
SftpUpload.java

This is an object for easily uploading
a local file to a location on a remote system.

The interface uses it's own detailed description of
failures (not the exception classes) to help the client
user figure out what is wrong (in a human readable way)
rather than with a java class name.

This is by no means optimised for speed.

This object uses the j2ssh sftp client tools.

There are limitations;
		o doesnot handle directories
		o just success/failure for feedback (no
		interim percent feedback)
*/
public class SftpUpload
{
	// instance variables
	private String fileName;
	private long fileSize;
	private boolean invalidFileName;

	private String serverName;
	private String accountName;
	private String accountPassword;
	private String serverPath;

	private Date startTime;
	private Date finishTime;
	private String directoryName = "";


	/**
		some info as to where the problem was and why
	*/
	private String failureCause;
	private StringBuffer errorMessage;

	// show marker at each X kbytes fetched
	private static int CHUNK_SIZE = 10000; 
	private String PROGRESS_MARKER = ".";

	private boolean wasSuccessful;
	private boolean hasStarted;
	private boolean hasFinished;
	private boolean showProgress = true;

	// used when printing data
	public static String NEWLINE = System.getProperty("line.separator");

	/**
	 * No-arg constructor
	 */
	public SftpUpload()
	{
		// With no local file set, upload() stops with "No local file name specified".
		reset();
	}

	/**
	 * Simplest constructor for when you have no
	 * local file name.
     */
	public SftpUpload(String serverName, String accountName)
	{
		reset();
		this.serverName = serverName;
		this.accountName = accountName;
	}

	/**
	 * simple construct
     */
	public SftpUpload(String localFile,String server,
					String accountName,String serverPath)
	{
		reset();
		// setLocalFileName calls reset(), which clears server, account and path, so it must run
		// before those fields are assigned here.
		setLocalFileName(localFile);
		this.serverName = server;
		this.accountName = accountName;
		this.serverPath = serverPath;
	}

	/*
		reconstruct the instance into
		a predefined state
	*/
	public void reset()
	{
		fileName = "";
		serverName = "";
		serverPath = "";
		accountName = "";
		accountPassword = "";
		failureCause = "";
		errorMessage = new StringBuffer("");

		hasStarted = false;
		wasSuccessful = false;
		hasFinished = false;
		// Date(0) marks a time as not set for getUploadDuration(). reset leaves invalidFileName,
		// fileSize, showProgress and directoryName unchanged.
		startTime = new Date(0);
		finishTime = new Date(0);
	}

	/*
		return the local file to upload
		(complete, full filename)
	*/
	public String getLocalFileName()
	{
		return fileName;
	}

	/*
		set the local file to upload
		(complete, full filename)
	*/
	public void setLocalFileName(String localFile)
	{

		// reset instance variables
		reset();

		// check the local file is valid before
		// proceeding
		File f = new File(localFile);
		// Any server, account, password or path set earlier was just cleared by reset(), so set
		// them after this call. Checks run in this order and the first failure wins; on any
		// failure fileName stays empty and invalidFileName is set, so upload() returns before
		// connecting.
		if (!f.exists())
		{
			failureCause = "Local file doesnt exist";
			errorMessage.append("The local file " + localFile);
			errorMessage.append(" does not appear to exist ");
			invalidFileName = true;
			return;
		}

		if (!f.canRead()) {
			failureCause = "Local file cannot be read";
			errorMessage.append("The local file " + localFile);
			errorMessage.append(" does not appear to be readable ");
			invalidFileName = true;
			return;
		}

		if (f.isDirectory()) {
			failureCause = "Local file path is a directory";
			errorMessage.append("The local file " + localFile);
			errorMessage.append(
				" appears to be a directory. This object does not attempt ");
			errorMessage.append(" to handle the uploading of entire directories. ");
			invalidFileName = true;
			return;
		}
		// fileSize and fileName are assigned only when all three checks pass.
		invalidFileName = false;

		//
		// assign other values
		//
		fileSize = f.length();

		// get the full filename required for upload
		fileName = f.getAbsolutePath();
	}


	/*
		set the account name to upload to
	*/
	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}
	/*
		return the account name (used to upload)
	*/
	public String getAccountName()
	{
		return accountName;
	}


	/*
		set the password used to upload
	*/
	public void setPassword(String password)
	{
		this.accountPassword = password;
	}

	/*
		return the password used to upload
	*/
	public String getPassword()
	{
		return accountPassword;
	}

	/**
	* assign a 'local directory'
	*
	* returns 'true' if the directory exists and
	* is a directory, false otherwise
	*/
	public boolean setLocalDirectory(String dName)
	{
		File dir = new File(dName);
		// Returns false without touching directoryName when the path is missing or is not a
		// directory.
		if (!dir.exists()) return false;
		if (!dir.isDirectory()) return false;

		// cut of any trailing separator if there
		if (dName.endsWith(File.separator))
		{
			// Only one trailing separator is removed: "/tmp/" becomes "/tmp".
			directoryName = dName.substring(0,dName.length() - 1);
		}
		else {
			directoryName = dName;
		}
 		return true;
	}

	/**
	* did the upload complete ok?
	*
	* return 'true' if the upload finished without
	* error, 'false' otherwise.
	*/
	public boolean wasSuccessful()
	{
		return wasSuccessful;
	}

	/**
	* show feedback of the progress
	*/
	public void showProgress()
	{
		showProgress = true;
	}

	/**
	* set/unset the display of the progress
	*
	* @param display 'true' if should display
	*/
	public void showProgress(boolean display)
	{
		showProgress = display;
	}

	/**
	* the characters to be printed all on the same
	* line showing progress.
	*/
	public void setProgressMarker(String marker)
	{
		PROGRESS_MARKER = marker;
	}

	/*
		find the average speed at which the file
		was sent

		note that the average is workout in Kbytes/s
	*/
	public int getAverageSpeed()
	{
		long duration = getUploadDuration();
		// A failed upload reports 0, and the zero check keeps the division below from dividing by
		// zero.
		if (!wasSuccessful) { return 0; }
		if (duration == 0) { return 0;}
		// Bytes divided by milliseconds equals kilobytes (1000 bytes) per second: 50000 bytes in
		// 2000 ms gives 25. Integer division truncates, so under 1 kbyte/s reports 0.
		return (int) (fileSize / duration);
	}


	/**
		attempt to upload the file specified
		at construction to the server specified

		wasSuccessful() tells whether the uploading
		was successful
	*/
	public void upload()
	{
		hasStarted = true;
		// The start time is set before any check, but finishTime is set only on success, so every
		// failed attempt reports a duration and average speed of 0.
		startTime = new Date();


		/*
			must be a valid file, we can't upload it otherwise
		*/
		if (invalidFileName) { return; }

		/*
		* must have a filename to transmit
		*/
		if (fileName.equals(""))
		{
			failureCause = "No local file name specified";
			errorMessage.append("No local file was specified for uploading to the ");
			errorMessage.append("sftp server. ");
			return;
		}


		//
		// set up the ssh tools
		//
		try
		{
			// Configuration is loaded before the client is created; a failure here ends the
			// attempt before any connection is made.
			ConfigurationLoader.initialize(false);
		}
		catch (ConfigurationException cex)
		{
			failureCause = "The ssh tools could not be configured";
			errorMessage.append(cex);
			wasSuccessful = false;
			return;
		}

		// create a new ssh client
		SshClient ssh = new SshClient();


		/**
		* connect to the host
		*/
		try
		{
			ssh.connect(serverName);
		}
		catch (IOException ioex1)
		{
			// Every failure path from here on records a short cause plus a detailed message and
			// returns with wasSuccessful and hasFinished both false.
			failureCause = "A connection to the host could not be established";
			errorMessage.append(
				"A connection to the host " + serverName);
			errorMessage.append(" could not be established ");
			errorMessage.append(ioex1);
			wasSuccessful = false;
			return;
		}

		/**
		* authenticate, and quit if authentication failed
		*/
		PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();
		pwd.setUsername(accountName);
		pwd.setPassword(accountPassword);
		int result = 0;

		try
		{
			result = ssh.authenticate(pwd);
		}
		catch(IOException ioex2)
		{
			failureCause = "A connection to the host for authentication could not be established";
			errorMessage.append(
				"A connection to the host " + serverName);
			errorMessage.append(" could not be established during authentication ");
			errorMessage.append(ioex2);
			wasSuccessful = false;
			ssh.disconnect();
			return;
		}

		// error if result was not authentic
		if (result != AuthenticationProtocolState.COMPLETE)
		{
			failureCause = "The authentication failed ";
			errorMessage.append(
				"The authentication failed for account ");
			errorMessage.append(accountName + " on the server ");
			errorMessage.append(serverName);
			wasSuccessful = false;
			ssh.disconnect();
			return;
		}

		/**
		* get the sftp client from the ssh client
		*/
		SftpClient sftp = null;
		try
		{
			sftp = ssh.openSftpClient();
		}
		catch (IOException IOex3)
		{
			failureCause = "IOException while opening sftp client ";
			errorMessage.append("IOException while opening sftp client ");
			errorMessage.append(IOex3);
			wasSuccessful = false;
			ssh.disconnect();
			return;
		}

		// change directory
		if (showProgress)
		{
			System.out.println("Changing directory to " + serverPath);
		}

		try {
 			// The put below is made relative to this remote directory.
 			sftp.cd(serverPath);
		}
		catch (IOException IOex5)
		{
			failureCause = "IOException changing directory ";
			errorMessage.append("IOException while changing directory ");
			errorMessage.append(IOex5);
			wasSuccessful = false;
			ssh.disconnect();
			return;
		}
		if (showProgress)
		{
			System.out.println("Current directory now " + sftp.pwd());
		}

		/**
		* do the put
		*/
		if (showProgress)
		{
			System.out.println("putting " + fileName);
		}
		try {
			// actually do the upload
			sftp.put(fileName);
		}
		catch (IOException IOex4)
		{
			failureCause = "IOException while putting the file ";
			errorMessage.append("IOException while putting the file ");
			errorMessage.append(IOex4);
			wasSuccessful = false;
			ssh.disconnect();
			return;
		}

		// quit the ftp connection
		if (showProgress)
		{
			System.out.println("quitting ...");
		}

		try {
			sftp.quit();
		}
		catch (IOException IOex6)
		{
			failureCause = "IOException while quiting the sftp connection ";
			errorMessage.append("IOException while quiting the sftp connection ");
			errorMessage.append(IOex6);
			wasSuccessful = false;
			ssh.disconnect();
			return;
		}

		// disconnect from the ftp server
		if (showProgress)
		{
			System.out.println("disconnecting ...");
		}
		ssh.disconnect();

		// finished
		finishTime = new Date();
		// Success is recorded only after the sftp session has quit and the ssh connection is
		// closed.
		wasSuccessful = true;
		hasFinished = true;
	}

	/**
	* print all the statistics about the load in an easy
	* to read form
	* (eg. start time, duration)
	*/
	public String printStatistics()
	{
		StringBuffer statistics = new StringBuffer("");

		statistics.append(NEWLINE);

		statistics.append("Attempted to put file  >");
		statistics.append(fileName);
		statistics.append(NEWLINE);

		statistics.append("to server              >");
		statistics.append(serverName);
		statistics.append(NEWLINE);

		statistics.append("with account name      >");
		statistics.append(accountName);
		statistics.append(" (");
		// the password itself is not shown
		statistics.append("********");
		statistics.append(")");
		statistics.append(NEWLINE);

		statistics.append("using server path      >");
		statistics.append(serverPath);
		statistics.append(NEWLINE);

		if (wasSuccessful)
		{
			statistics.append("Result of the download >");
			statistics.append("SUCCESS");
			statistics.append(NEWLINE);
		}
		else
		{
			statistics.append("Result of the download >");
			statistics.append("FAILURE");
			statistics.append(NEWLINE);
		}

		statistics.append("Download duration (s)  >");
		// Milliseconds to seconds as a float: 2500 ms prints 2.5.
		statistics.append((float) getUploadDuration() / 1000);
		statistics.append(NEWLINE);

		statistics.append("File size              >");
		statistics.append(fileSize);
		statistics.append(NEWLINE);

		statistics.append("Start Time             >");
		statistics.append(startTime);
		statistics.append(NEWLINE);

		statistics.append("Finish Time            >");
		statistics.append(finishTime);
		statistics.append(NEWLINE);

		statistics.append("Average upload speed (kbyte/s) >");
		statistics.append(getAverageSpeed());
		statistics.append(NEWLINE);

		// The cause and error sections appear only when a failure recorded something.
		if (!failureCause.equals(""))
		{
			statistics.append("Cause of download failure      >");
			statistics.append(failureCause);
			statistics.append(NEWLINE);
		}

		if (!errorMessage.toString().equals(""))
		{
			statistics.append("Error Messages generated during the download >");
			statistics.append(NEWLINE);
			statistics.append(errorMessage);
			statistics.append(NEWLINE);
		}

		statistics.append("");
		statistics.append("");
		statistics.append("");

		return statistics.toString();
	}

	/*
		print the duration, in el. time,
		for the object (ie. in mSec)

		returns 0 if the object has not started or finished
	*/
	public long getUploadDuration()
	{
		// A zero time is the not-set marker from reset(), so a run that never started or never
		// finished yields 0 instead of a negative or epoch-based value.
		if (finishTime.getTime() == 0) { return 0; }
		if (startTime.getTime() == 0) { return 0; }
		return finishTime.getTime() - startTime.getTime();
	}

	/*
		message on the object starting
	*/
	public String printStartMessage()
	{
		StringBuffer msg = new StringBuffer("");
		msg.append("Attempting to put " + fileName);
		if (!showProgress) { msg.append(" (no progress marker)"); }
		msg.append(NEWLINE);
		return msg.toString();
	}

	/*
		alias for print statistics
	*/
	public String print() {
		return printStatistics();
	}

	/*
		return an object summary
	*/
	public String toString()
	{
		StringBuffer s = new StringBuffer("");
		s.append("sftp upload ");

		s.append("(file=");
		s.append(fileName);
		s.append(")");

		s.append(" --> ");
		s.append(serverName);

		s.append(" path:");
		s.append(serverPath);

		s.append(" account:");
		s.append(accountName);

		s.append("");

		if (wasSuccessful)
		  { s.append(" -successful-");}
		else {s.append(" -failed-");}

		s.append(" took:");
		s.append((float) getUploadDuration() / 1000);
		s.append("s");

		s.append(", size:");
		s.append(fileSize);

		s.append(" -at- ");
		s.append(startTime);

		s.append(NEWLINE);
		s.append("");
		return s.toString();
	}

	/*
		main taking a couple of arguments and
		checking the system properly
	*/
	public static void main(String[] args)
		   throws Exception {
	StringBuffer msg = new StringBuffer("");
	msg.append("usage: java SftpUpload file server account pwd path");

	// abort if there are not enough args
	if (args.length < 5) { System.out.println(msg);System.exit(-1); }


	// Arguments are positional: local file, server, account, password, remote path; extras are
	// ignored.
	String lf = args[0];
	String server = args[1];
	String acct = args[2];
	String pwd = args[3];
	String path = args[4];


	// The constructor checks the local file; a bad one is reported in the statistics after
	// upload() returns early.
	SftpUpload up = new SftpUpload(lf,server,acct,path);
	up.setPassword(pwd);
	up.showProgress();

	// print the start message
	System.out.println(up.printStartMessage());

	// do the upload
	up.upload();
	System.out.println(up.printStatistics());
	System.out.println(up.toString());
	}  // end main sftp test

}
