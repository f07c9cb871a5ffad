import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/*
Components.java

Finds the components of a shown window and fires
their actions, the way a user's click or enter would.
*/
public class Components
{
	/*
		the shown frame of the given title
	*/
	public static Frame frame(String title)
	{
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals(title)) { return f; }
		}
		throw new AssertionError("no frame " + title);
	}

	/*
		every component of the given type in the container,
		in the order they were added
	*/
	public static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) { found.add(type.cast(child)); }
			if (child instanceof Container) { found.addAll(all((Container) child, type)); }
		}
		return found;
	}

	public static void fire(Component source)
	{
		source.dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
	}
}
