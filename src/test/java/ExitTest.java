/*
 * Picks Exit and checks that the host no longer reports this MainMidlet as its current MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitFromTheMenuDestroysTheApp()
	{
		Emulator.midlet();
		Emulator.choose("Exit");
		assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
