/*
 * Checks, through the Emulator helpers, that the host's first start shows the menu, that New Game
 * deals and runs a table, and that Back, the sound command and a pause with resume leave the app
 * as the player expects. Tests halt a canvas before reading its fields, so the loop cannot change
 * them mid-check, and each test returns through backCommand.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * The start, the menu and the game's commands, in the headless emulator. Each test ends on the
 * main menu.
 */
public class AppTest
{
	@Test
	public void startShowsTheMainMenu()
	{
		assertSame(Emulator.midlet().mainMenu, Emulator.current());
	}

	@Test
	public void newGameShowsARunningTableWithSixCardsEach()
	{
		M3GCanvas canvas = Emulator.newGame();
		assertSame(canvas, Emulator.current());
		assertTrue(canvas.isRunning());
		Emulator.halted(canvas);
		int[][] hands = {canvas.p1Cards, canvas.p2Cards, canvas.p3Cards, canvas.p4Cards};
		for (int i = 0; i < 4; i++) assertEquals(6, canvas.cardsInHand(hands[i]));
		// A fresh deal turns up one kick.
		assertEquals(1, canvas.numKicks);
		canvas.commandAction(canvas.backCommand, canvas);
	}

	@Test
	public void backStopsTheGameAndShowsTheMenu()
	{
		M3GCanvas canvas = Emulator.newGame();
		canvas.commandAction(canvas.backCommand, canvas);
		assertSame(Emulator.midlet.mainMenu, Emulator.current());
		// Gives the loop time to notice it was stopped before isDone() is checked.
		canvas.sleep(100);
		assertTrue(canvas.isDone());
	}

	@Test
	public void soundCommandTurnsSoundOffAndOnAndSoundReachesTheCard() throws Exception
	{
		M3GCanvas canvas = Emulator.halted(Emulator.newGame());
		// Sound is on for the first game, since MainMidlet's flag starts true, so this press turns
		// it off and leaves no player.
		canvas.commandAction(canvas.SFXCommand, canvas);
		assertNull(canvas.splayer);
		canvas.commandAction(canvas.backCommand, canvas);
		// The flag goes back to the menu and into the next game.
		canvas = Emulator.halted(Emulator.newGame());
		assertNull(canvas.splayer);
		canvas.commandAction(canvas.SFXCommand, canvas);
		assertNotNull(canvas.splayer);

		// SOUND_OUT names a file that the test expects the emulator's sound output to reach; it is
		// deleted first so that only this sound can make it grow, and the loop waits up to 100 ×
		// 20 ms = 2 s.
		File out = new File(System.getenv("SOUND_OUT"));
		out.delete();
		canvas.key[M3GCanvas.kFIRE] = true;
		canvas.showmessage("a", "b");
		for (int i = 0; (i < 100) && (out.length() == 0); i++) canvas.sleep(20);
		assertTrue(out.length() > 0);
		canvas.commandAction(canvas.backCommand, canvas);
	}

	@Test
	public void pauseHaltsTheLoopAndResumeRestartsIt() throws Exception
	{
		M3GCanvas canvas = Emulator.newGame();
		canvas.pause();
		assertFalse(canvas.isRunning());
		for (int i = 0; (i < 50) && !canvas.isDone(); i++) canvas.sleep(20);
		assertTrue(canvas.isDone());
		int gmode = canvas.gmode;
		// Calls startApp() through the host's bridge, as a resume would; with data already set, it
		// takes the resume branch.
		org.microemu.MIDletBridge.getMIDletAccess(Emulator.midlet).startApp();
		assertTrue(canvas.isRunning());
		assertFalse(canvas.isDone());
		assertSame(canvas, Emulator.current());
		assertEquals(gmode, canvas.gmode);
		canvas.commandAction(canvas.backCommand, canvas);
	}
}
