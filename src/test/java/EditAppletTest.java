/*
 * Starts EditApplet through its main method, finds the applet inside the frame it shows, checks
 * that it has two buttons and one text area, and then checks that firing each button rewrites the
 * applet's first label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.util.List;

import org.junit.Test;

public class EditAppletTest
{
	@Test public void mainShowsTheAppletAndItsButtonsSetTheLabel() throws Exception
	{
		EditApplet.main(new String[] {"."});
		Frame f = Components.frame("Testing EditApplet");
		try {
			EditApplet applet = Components.all(f, EditApplet.class).get(0);
			List<Button> buttons = Components.all(applet, Button.class);
			Label label = Components.all(applet, Label.class).get(0);
			assertEquals(2, buttons.size());
			assertEquals(1, Components.all(applet, TextArea.class).size());

			Components.fire(buttons.get(0));
			// The first button's message must be "file saved " followed by a word character, so an
			// empty file name after the prefix fails.
			assertTrue(label.getText(), label.getText().matches("file saved \\w.*"));
			Components.fire(buttons.get(1));
			assertEquals("loading ", label.getText());
		} finally {
			// Disposing in finally closes the frame even when an assertion fails, and
			// Components.frame only returns showing frames, so a later lookup by the same title
			// cannot pick up this one.
			f.dispose();
		}
	}
}
