import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start, created by the host. It shows the main menu, starts a game on an M3GCanvas
 * and takes the player back to the menu when the canvas hands back.
 */
public class MainMidlet extends MIDlet
implements CommandListener
{
	Display display;
	List mainMenu;
	SaveData data;
	M3GCanvas canvas;
	boolean snd = true;

	/**
	 * The first start builds the menu; a later one is a resume, which restarts a paused game's loop
	 * and leaves the screen as it was.
	 */
	public void startApp()
	{
		if (data == null)
		{
			display = Display.getDisplay(this);
			data = new SaveData();
			mainMenu = new List("Card Table", List.IMPLICIT);
			mainMenu.append("New Game", null);
			mainMenu.append("Exit", null);
			mainMenu.setCommandListener(this);
			mainMenuScreenShow(snd);
		}
		else if ((canvas != null) && !canvas.isRunning())
		{
			while (!canvas.isDone())
			{
				canvas.sleep(10);
			}
			canvas.start();
		}
	}

	/**
	 * Halts a running game's loop and keeps its state for startApp().
	 */
	public void pauseApp()
	{
		if (canvas != null)
		{
			canvas.running = false;
		}
	}

	public void destroyApp(boolean unconditional)
	{
		if (canvas != null)
		{
			canvas.stop();
			canvas = null;
		}
	}

	/**
	 * Called by the canvas when its game ends or is left. snd is kept for the next game.
	 */
	public void mainMenuScreenShow(boolean snd)
	{
		this.snd = snd;
		canvas = null;
		display.setCurrent(mainMenu);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == List.SELECT_COMMAND)
		{
			String item = mainMenu.getString(mainMenu.getSelectedIndex());
			if (item.equals("New Game"))
			{
				canvas = new M3GCanvas(this, data, snd);
				display.setCurrent(canvas);
				canvas.start();
			}
			if (item.equals("Exit"))
			{
				destroyApp(true);
				notifyDestroyed();
			}
		}
	}
}
