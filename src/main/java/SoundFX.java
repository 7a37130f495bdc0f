/*
 * Owns at most one MMAPI Player: each initPlayer() call closes the current one before creating the
 * next, and destroy() releases it.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sound effects, WAV files under /res/, one at a time. A sound that cannot play
 * is skipped.
 */
public class SoundFX
{
	Player player = null;

	/**
	 * Closes the previous sound and starts the named one with the given loop count.
	 */
	public void initPlayer(String name, int loops)
	{
		destroy();
		// Any exception, such as a missing resource, leaves player null, so the next destroy()
		// skips it.
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream("/res/" + name), "audio/x-wav");
			player.setLoopCount(loops);
			player.start();
		}catch (Exception e) { player = null; }
	}

	public void destroy()
	{
		if (player != null)
		{
			player.close();
			player = null;
		}
	}
}
