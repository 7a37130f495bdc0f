/*
 * Holds one MainMidlet for the whole test run: midlet() starts the headless host on first use, and
 * choose() and newGame() act on its menu as a selection would. current() and halted() add the
 * waits that the host's thread and the canvas's thread need.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the emulator once in this JVM, headless, with MainMidlet created by the host, and picks
 * main-menu items as a user does.
 */
public class Emulator
{
	static MainMidlet midlet;

	static MainMidlet midlet()
	{
		if (midlet == null)
		{
			// Record stores are kept in memory, and the system class loader loads MainMidlet, so
			// the cast below sees the same class the tests use.
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MainMidlet"});
			midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	/**
	 * The host shows a new screen on its own thread, so this gives it a moment first.
	 */
	static Object current()
	{
		try
		{
			// An interrupted sleep just returns the screen sooner.
			Thread.sleep(200);
		}catch (InterruptedException e) {}
		return Display.getDisplay(midlet()).getCurrent();
	}

	static void choose(String item)
	{
		List menu = midlet().mainMenu;
		for (int i = 0; i < menu.size(); i++)
		{
			// With no match, the selection stays as it was and commandAction acts on it.
			if (menu.getString(i).equals(item)) menu.setSelectedIndex(i, true);
		}
		// Called on the test's thread, just as the host would call it with the list.
		midlet.commandAction(List.SELECT_COMMAND, menu);
	}

	static M3GCanvas newGame()
	{
		choose("New Game");
		return (M3GCanvas) current();
	}

	/**
	 * Ends the canvas's loop, keeping its state, so that a test can run its frames itself.
	 */
	static M3GCanvas halted(M3GCanvas canvas)
	{
		canvas.running = false;
		while (!canvas.isDone()) canvas.sleep(5);
		return canvas;
	}
}
