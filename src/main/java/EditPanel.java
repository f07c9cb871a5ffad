import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;

/*
EditPanel.java

This is a simple panel to edit remote files.

On pressing load, it loads the contents of a specified file
into the edit area.

Any changes to the edit area (add, delete, etc) can be
saved to the remote server (using the specified password).

dependencies;
		o uses the SftpUpload for ssh file upload
		o uses the WebDownload for http file loading


*/
public class EditPanel extends java.awt.Panel implements 
ActionListener,Runnable
{
	// instance variables
	private StringBuffer sbFileContents;
	private Button btnSave;
	private Button btnLoad;
	private TextArea taEditArea;
	private TextField tfLoadFile;
	private Label passwordLabel;
	private TextField tfPassword;
	private TextField tfRemoteSavePath;
	private Label lblMessages;
	private Font displayFont;
	private Panel pnlTop;


	private Date startTime;
	private Date initializeTime;
	private Date stopTime;
	private Date destroyDate;


    // background colour
    Color backgroundColour;
	private String sServer = "files.example";
	private String sUserName = "editoruser";

	private String sServerWebRoot = "/home/editor/htdocs";
		
	// current file name
	private String sCurrentFileLocalName;
	private String sCurrentFileUrl;

	// message display stuff
	private Thread thMessageThread;
	private volatile boolean finishMessageThread = true;

	public EditPanel()
	{
		sCurrentFileLocalName = "";
		sCurrentFileUrl = "";


		// contstruct objects that
		// can be constructed without parameters
		sbFileContents = new StringBuffer();
		displayFont = new Font("Monospaced", Font.PLAIN, 16);
		pnlTop = new Panel();
		setBackground(new Color(0,33,0));  // green


		/**
		* "classic" initialize method, setup important stuff
		*/
		initializeTime = new Date();
		System.out.println("init method of applet");

		//
		// construct gui
		//

		btnSave = new Button ("save");
		btnSave.addActionListener (this);
		btnLoad = new Button("load");
		btnLoad.addActionListener(this);

		tfLoadFile = new TextField("http://files.example/info.txt",40);
		tfLoadFile.addActionListener(this);
		tfLoadFile.setFont(displayFont);

		passwordLabel = new Label("password");
		passwordLabel.setForeground(Color.WHITE);
		passwordLabel.setFont(displayFont);

		tfPassword = new TextField("",10);
		tfPassword.setFont(displayFont);
		tfPassword.setEchoChar('*');
		
		// The remote path starts at the server web root and is the directory the uploader changes
		// to before putting the file.
		tfRemoteSavePath = new TextField(sServerWebRoot,15);
		tfRemoteSavePath.setFont(displayFont);
		

		// message label
		lblMessages = new Label();
		lblMessages.setForeground(Color.WHITE);
		lblMessages.setFont(displayFont);

		taEditArea = new TextArea("");
		taEditArea.setEditable(true);
		taEditArea.setFont(displayFont);
		taEditArea.setForeground(Color.WHITE);
		taEditArea.setBackground(Color.BLACK);

		setLayout (new BorderLayout());

		//
		// add stuff to the frames
		//

		pnlTop.add(tfLoadFile);
		pnlTop.add(btnLoad);
		pnlTop.add(btnSave);
		pnlTop.add(passwordLabel);
		pnlTop.add(tfPassword);
		pnlTop.add(tfRemoteSavePath);

		add("North",pnlTop);
		add("South",lblMessages);
		add("Center",taEditArea);
	}


	/*
	This method listens the the components of the applet
	and executes the appropriate sequence of actions.
	*/
	public void actionPerformed(ActionEvent event)
	{
		Object target = event.getSource ();

		//
		// save the data to a file
		//
		if (target == btnSave) {
			/*
			catch any exceptions
			*/
			try
			{
				/*
					setup reader ‘cos that’s used most
					in the code below
				*/
				StringReader sr = new StringReader(
										taEditArea.getText());

				/*
				open the file for writing
				*/
				FileWriter sw = new FileWriter(sCurrentFileLocalName);

				int iBuf = 0;

				/*
					read the char (oh, is this going to be slow)
				*/
				iBuf = sr.read();

				while(iBuf != -1)
				{
					/*
					actually write the data
					*/
					sw.write(iBuf);
					iBuf = sr.read();
				}

				/*
					close the streams, to flush the stream and avoid
					a corrupted saved file
				*/
				sw.close();
				sr.close();
			}
			catch (Exception ex)
			{
				// what was the error?
				System.out.println("Problem saving file");
				System.out.println(event);
				lblMessages.setText("Problem saving file " + sCurrentFileLocalName);
				return;
			}

			/*
				upload the local file to the server
			*/
			String sPassword = tfPassword.getText();
			// Reached only when the local file was written.
			SftpUpload sshUploader = new SftpUpload(sCurrentFileLocalName,sServer,
            										sUserName,tfRemoteSavePath.getText());
			sshUploader.setPassword(sPassword);
			sshUploader.upload();

			/*
				do output
			*/
			// The report goes to the console, so the edit area keeps the text just saved.
			System.out.println(sshUploader.printStatistics());
			System.out.println(sshUploader.toString());

			lblMessages.setText((sshUploader.wasSuccessful() ? "file saved " : "file not saved ")
								+ new Date());
		} // end save button pressed section
		
		//
		// filename entered in text field
		//

		if (target == tfLoadFile)
		{
			// Enter in the file field only starts the spinner; nothing is loaded until the load
			// button is pressed. The stop flag is set except while a load runs, so the spinner
			// runs a single pass.
			showRunningMessage("loading ");
		}

		//
		// load button pressed
		// load the file from the internet
		//
		if (target == btnLoad) {

			//
			// connect to the server using http
			// and download the specified file
			//

			// set the message up
			lblMessages.setText("Trying to load file " + 
								tfLoadFile.getText());

			// setup and show the waiting message in
			// a non-awt thread
			finishMessageThread = false;
			// The flag is cleared first so the spinner keeps cycling until one of the paths below
			// sets it again.
			showRunningMessage("loading ");

			WebDownload d = new WebDownload(tfLoadFile.getText());
			d.overwrite();
			d.download();
			taEditArea.append(d.printStatistics());


			// open a file reader
			FileReader fr = null;
            try {
				// a failed download may have left an old or partial local file
				if (!d.wasSuccessful()) { throw new FileNotFoundException(d.getFileName()); }
                fr = new FileReader(d.getFileName());
            } catch (FileNotFoundException e) {
                taEditArea.append("a problem loading the local file");
				// The spinner must be told to stop on every exit path, including this early
				// return.
				finishMessageThread = true;
				return;
            }

			// clear and assign file buffer
			sbFileContents.setLength(0);

			// get the fully qualified file name of the local file
			File currentFile = new File(d.getFileName());
			// Keeping the absolute path makes the save step write back to this same local copy and
			// upload it from there.
			sCurrentFileLocalName = currentFile.getAbsolutePath();
			sCurrentFileUrl = d.getUrl();

			// used to print to screen
			BufferedReader br = new BufferedReader(fr);

			try
			{
				int iBuf = br.read();
				while(iBuf != -1)
				{
					sbFileContents.append((char) iBuf);
            		iBuf = br.read();
				}

				// finished with the buffered reader
				br.close();
				fr.close();

				// flag the wait thread to finish
				finishMessageThread  = true;

				// set success message
				lblMessages.setText("File loaded");
			}
			catch (IOException ex)
			{
				finishMessageThread  = true;
			}

			// finish off by putting the file into the text area
			if (!sbFileContents.toString().equals(""))
			{
				// An empty file leaves the edit area unchanged, still holding the earlier text
				// plus the download statistics.
				taEditArea.setText(sbFileContents.toString());
			}

			// flag to stop waiting
			finishMessageThread  = true;

		}  // end load button pressed section
	}


	/**
	* run to show the message in a separate thread while waiting
	* for the file to load
	*/
	public void showRunningMessage(String message)
	{

		// Each call starts a new thread and overwrites this reference; earlier threads keep
		// running until they see the stop flag.
		thMessageThread = new Thread(this);
		thMessageThread.start();
	}

  /**
	* the run method for showing the run thread
	*/
	public void run()
	{
		// A full pass is eight 100 ms steps, about 0.8 s, and the stop flag is checked only after
		// it, so the spinner always runs at least one pass and can outlive the load by up to that
		// long.
		do {
			try {
				Thread.sleep(100);
				lblMessages.setText("/");
				Thread.sleep(100);
				lblMessages.setText("-");
				Thread.sleep(100);
				lblMessages.setText("\\");
				Thread.sleep(100);
				lblMessages.setText("|");
				Thread.sleep(100);
				lblMessages.setText("/");
				Thread.sleep(100);
				lblMessages.setText("-");
				Thread.sleep(100);
				lblMessages.setText("\\");
				Thread.sleep(100);
				lblMessages.setText("|");
			} // end try
			catch (InterruptedException ex) { return; }
		} while (!finishMessageThread);
	} // end run message method

	/**
	 * Main method for running the test.
	 */
	public static void main(String[] args)
			throws Exception
	{
		StringBuffer msg = new StringBuffer("");
		msg.append("usage: java EditPanel .");

		Frame f = new Frame("Testing EditPanel");
		f.add ("Center", new EditPanel());
		f.pack ();

		/*
			handle closing the window
			(no this is not a bug it must be handled)
		*/
		f.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					// An AWT frame does not close on its own; without this listener the window's
					// close button would do nothing.
					System.exit(0);
				}  // end windowClosing
			}  // end anonymous classs WindowEvent
		);

		f.show ();
	} // end main


} // end class generally
