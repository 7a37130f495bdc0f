/*
 * Sets Options through the form's choice groups and commands, then checks that the values reach a
 * new canvas and, through the record store, a new SaveData.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The Options screen and the settings kept in the record store.
 */
public class SettingsTest
{
	@Test
	public void settingsSavedInOptionsReachTheNextGame()
	{
		MainMidlet midlet = Emulator.midlet();
		Emulator.choose("Options");
		assertSame(midlet.options, Emulator.current());
		midlet.aiChoice.setSelectedIndex(0, true);
		midlet.speedChoice.setSelectedIndex(2, true);
		midlet.commandAction(midlet.saveCommand, midlet.options);
		assertSame(midlet.mainMenu, Emulator.current());

		M3GCanvas canvas = Emulator.halted(Emulator.newGame());
		assertEquals(0, canvas.AI);
		// Speed index 2, Fast, shows on the canvas as 7.
		assertEquals(7, canvas.speed);
		canvas.commandAction(canvas.backCommand, canvas);

		// Back leaves the stored values as they were, and the screen shows them.
		Emulator.choose("Options");
		midlet.aiChoice.setSelectedIndex(2, true);
		midlet.commandAction(midlet.backCommand, midlet.options);
		Emulator.choose("Options");
		// Options reloads the store, so the unsaved 2 set before Back is replaced by the saved 0.
		assertEquals(0, midlet.aiChoice.getSelectedIndex());
		assertEquals(2, midlet.speedChoice.getSelectedIndex());
		midlet.commandAction(midlet.backCommand, midlet.options);
	}

	@Test
	public void aNewSaveDataReadsWhatAnEarlierOneSaved()
	{
		// Starts the emulator so that the record store is available.
		Emulator.midlet();
		SaveData earlier = new SaveData();
		earlier.setAI(2);
		earlier.setSpeed(0);
		earlier.saveSettings();
		SaveData later = new SaveData();
		later.loadSettings();
		assertEquals(2, later.getAI());
		assertEquals(0, later.getSpeed());
	}
}
