import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EditPanelTest
{
	Frame frame;
	Button load;
	Button save;
	TextField password;
	TextArea editArea;

	@BeforeClass public static void server() throws Exception
	{
		StandIn.start();
	}

	@Before public void show() throws Exception
	{
		EditPanel.main(new String[] {"."});
		frame = Components.frame("Testing EditPanel");
		List<Button> buttons = Components.all(frame, Button.class);
		load = buttons.get(0);
		save = buttons.get(1);
		// the load url, the password and the remote path fields
		password = Components.all(frame, TextField.class).get(1);
		editArea = Components.all(frame, TextArea.class).get(0);
	}

	@After public void close()
	{
		frame.dispose();
	}

	@Test public void loadEditAndSaveTheRemoteFile() throws Exception
	{
		Files.writeString(StandIn.WEB_ROOT.resolve("info.txt"), "first text");
		Components.fire(load);
		assertEquals("first text", editArea.getText());

		editArea.setText("changed text");
		password.setText(StandIn.PASSWORD);
		Components.fire(save);
		assertEquals("changed text", Files.readString(StandIn.WEB_ROOT.resolve("info.txt")));
		assertTrue(editArea.getText(), editArea.getText().contains("Result of the download >SUCCESS"));
	}

	@Test public void saveBeforeAnyLoadReportsNoLocalFile()
	{
		Components.fire(save);
		assertTrue(editArea.getText().contains("Result of the download >FAILURE"));
		assertTrue(editArea.getText(), editArea.getText().contains("Local file doesnt exist"));
	}
}
