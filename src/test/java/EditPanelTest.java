/*
 * Drives EditPanel's window against the StandIn SSH and HTTP servers. Each test opens a fresh
 * frame, picks its widgets by their position, fires button actions, and reads the fields and the
 * served folder back. The tests cover a load, edit and save round trip with a wrong and then a
 * right password, a save before any load, and a load from LocalHttp's cut-short /cut.txt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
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
	TextField url;
	TextField password;
	TextArea editArea;
	Label messages;

	/**
	 * StandIn.start returns at once after its first call, so each test class can call it without
	 * starting a second server.
	 */
	@BeforeClass public static void server() throws Exception
	{
		StandIn.start();
	}

	/**
	 * main runs before every test, so each test gets new widgets; close disposes that frame, so
	 * the title lookup here finds only the new one.
	 */
	@Before public void show() throws Exception
	{
		EditPanel.main(new String[] {"."});
		frame = Components.frame("Testing EditPanel");
		List<Button> buttons = Components.all(frame, Button.class);
		load = buttons.get(0);
		save = buttons.get(1);
		// the load url, the password and the remote path fields
		url = Components.all(frame, TextField.class).get(0);
		password = Components.all(frame, TextField.class).get(1);
		editArea = Components.all(frame, TextArea.class).get(0);
		// the password label, then the message label
		messages = Components.all(frame, Label.class).get(1);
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
		// the spinner ends its last pass within about 0.8 s
		Thread.sleep(1500);

		editArea.setText("changed text");
		password.setText("not-the-password");
		Components.fire(save);
		// The wrong password must leave the file in the web root as loaded.
		assertTrue(messages.getText(), messages.getText().startsWith("file not saved "));
		assertEquals("first text", Files.readString(StandIn.WEB_ROOT.resolve("info.txt")));

		password.setText(StandIn.PASSWORD);
		Components.fire(save);
		assertTrue(messages.getText(), messages.getText().startsWith("file saved "));
		assertEquals("changed text", editArea.getText());
		assertEquals("changed text", Files.readString(StandIn.WEB_ROOT.resolve("info.txt")));
	}

	@Test public void saveBeforeAnyLoadStopsBeforeTheUpload()
	{
		// sessions counts SSH sessions the server has opened, so an unchanged count shows the
		// failed save never connected.
		int before = StandIn.sessions.get();
		Components.fire(save);
		assertTrue(messages.getText(), messages.getText().startsWith("Problem saving file"));
		assertEquals("", editArea.getText());
		assertEquals(before, StandIn.sessions.get());
	}

	@Test public void brokenDownloadIsNotLoaded() throws Exception
	{
		// For /cut.txt, LocalHttp announces twice the body's length and then closes, so the
		// download comes up short and the edit area must show the load problem instead of the
		// text.
		url.setText(LocalHttp.start() + "/cut.txt");
		Components.fire(load);
		assertTrue(editArea.getText(), editArea.getText().contains("a problem loading the local file"));
	}
}
