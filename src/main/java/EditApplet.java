import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/*
EditApplet.java

This is a simple applet with two buttons, a message label
and an edit area.

Pressing a button shows a message in the message label.
*/
public class EditApplet extends java.applet.Applet implements 
ActionListener
{
	private StringBuffer file;
	private Button btnSave;
	private Button btnLoad;
	private TextArea taEditArea;
	private Label lblMessages;
	private Font displayFont;

	private Date startTime;
	private Date initializeTime;
	private Date stopTime;
	private Date destroyDate;


    // background colour
    Color backgroundColour;

	/**
	* "classic" initialize method, setup important stuff
	*/
	public void init()
	{
		initializeTime = new Date();
	    System.out.println("init method of applet");

		btnSave = new Button ("save");
		btnSave.addActionListener (this);
		btnLoad = new Button("load");
		btnLoad.addActionListener(this);


		lblMessages = new Label();
		displayFont = new Font("Monospaced", Font.PLAIN, 16);

		taEditArea = new TextArea("hello text area");
		taEditArea.setEditable(true);
		taEditArea.setFont(displayFont);
		taEditArea.setForeground(Color.WHITE);
		taEditArea.setBackground(Color.BLACK);


		add (btnSave);
		add (btnLoad);
		add (lblMessages);
		add (taEditArea);

		// Components added before the layout is set are still placed by the grid, because it
		// arranges all children whenever layout runs.
		setLayout (new GridLayout(1,0));  // one row, any number of cols
		// Adding a component already in this container moves it to the end; the text area is
		// already last, so the row order stays save, load, label, text area.
		add(taEditArea);
		validate(); // adjust components correctly
    }

    public void start()
    {
		startTime = new Date();
	    System.out.println("start method of 'Small' applet");
    }

    public void stop()
    {
		stopTime = new Date();
	}

	public void destroy()
	{
	}

	void addItem(String newWord) {

		repaint ();
	}

    public void actionPerformed(ActionEvent e)
    {
		Object target = e.getSource ();
		// Both buttons only change the label text; nothing is written or read.
		if (target == btnSave) {
			lblMessages.setText("file saved " + new Date());
		}
		if (target == btnLoad) {
			lblMessages.setText("loading ");
		}
	}


	/**
	 * Main method for running the test.
	 */
	public static void main(String[] args)
			throws Exception
	{
		StringBuffer msg = new StringBuffer("");
		msg.append("usage: java EditApplet .");

		// At least one argument is required; without one the usage line is printed and the program
		// exits with status -1.
		if (args.length == 0) { System.out.println(msg);System.exit(-1);  }

		Frame f = new Frame("Testing EditApplet");
		EditApplet applet = new EditApplet();
		f.add ("Center", applet);
		// no applet host calls these here, so main starts the applet itself
		applet.init();
		applet.start();
		f.pack ();
		f.show ();
	}
}
