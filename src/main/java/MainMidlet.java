/*
 * Builds the main menu and the Options form once, then routes menu choices: New Game hands the
 * shared SaveData and the sound flag to a fresh M3GCanvas, Options copies the stored settings into
 * two choice groups and Save writes them back, and Exit destroys the app. The canvas field is the
 * only game; it is set while a game is on screen and cleared by mainMenuScreenShow(), which the
 * canvas calls when it returns. Pause and resume act only on that canvas's running flag, so a
 * resumed game keeps its state.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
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
	/**
	 * Sound flag given to each new canvas; it starts on, and mainMenuScreenShow() stores the value
	 * the last game ended with.
	 */
	boolean snd = true;
	Form options;
	ChoiceGroup aiChoice, speedChoice;
	Command saveCommand = new Command("Save", Command.OK, 1);
	Command backCommand = new Command("Back", Command.BACK, 1);

	/**
	 * The first start builds the menu; a later one is a resume, which restarts a paused game's loop
	 * and leaves the screen as it was.
	 */
	public void startApp()
	{
		// A null data marks the very first start, since every later call finds it set.
		if (data == null)
		{
			display = Display.getDisplay(this);
			data = new SaveData();
			mainMenu = new List("Card Table", List.IMPLICIT);
			mainMenu.append("New Game", null);
			mainMenu.append("Options", null);
			mainMenu.append("Exit", null);
			mainMenu.setCommandListener(this);
			// The choices' indexes are the AI and speed values that SaveData keeps.
			options = new Form("Options");
			aiChoice = new ChoiceGroup("Computer play", Choice.EXCLUSIVE, new String[] {"Random", "Smart", "Mix"}, null);
			speedChoice = new ChoiceGroup("Card speed", Choice.EXCLUSIVE, new String[] {"Slow", "Medium", "Fast"}, null);
			options.append(aiChoice);
			options.append(speedChoice);
			options.addCommand(saveCommand);
			options.addCommand(backCommand);
			options.setCommandListener(this);
			mainMenuScreenShow(snd);
		}
		else if ((canvas != null) && !canvas.isRunning())
		{
			// Waits for the old loop to finish before start(), so two loops never run on one
			// canvas.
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
			// Only clears the flag; the loop sees it and ends by itself, which startApp() then
			// waits on.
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
		// Cleared so that a later startApp() finds no canvas and does not restart a game that has
		// ended.
		canvas = null;
		display.setCurrent(mainMenu);
	}

	public void commandAction(Command c, Displayable d)
	{
		// The implicit list sends SELECT_COMMAND when an item is picked; items are matched by
		// their text, so renaming an item means renaming it in these checks too.
		if (c == List.SELECT_COMMAND)
		{
			String item = mainMenu.getString(mainMenu.getSelectedIndex());
			if (item.equals("New Game"))
			{
				canvas = new M3GCanvas(this, data, snd);
				display.setCurrent(canvas);
				canvas.start();
			}
			if (item.equals("Options"))
			{
				// Reloads before filling the choices, so picks left on the form by an earlier Back
				// are replaced by the stored values.
				data.loadSettings();
				aiChoice.setSelectedIndex(data.getAI(), true);
				speedChoice.setSelectedIndex(data.getSpeed(), true);
				display.setCurrent(options);
			}
			if (item.equals("Exit"))
			{
				destroyApp(true);
				notifyDestroyed();
			}
		}
		if (c == saveCommand)
		{
			data.setAI(aiChoice.getSelectedIndex());
			data.setSpeed(speedChoice.getSelectedIndex());
			data.saveSettings();
		}
		// Save and Back both return to the menu; Back leaves SaveData untouched.
		if ((c == saveCommand) || (c == backCommand))
		{
			mainMenuScreenShow(snd);
		}
	}
}
