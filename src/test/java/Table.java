/*
 * Gives tests card numbers, suits and key presses for a halted canvas. game() makes one, deal()
 * stacks its pack through rand and redeals, trump() and hand() set fields directly, and fire(),
 * up(), hold(), pick() and runWhile() run frames with keys set. Suits are numbered clubs 1, dimes
 * 2, hearts 3 and spades 4, and cards 1 to 52 in suit blocks of 13.
 */
import java.util.Random;

/**
 * Sets a halted game's table for a test: a stacked pack, trump, hands, and key presses as
 * process() latches them.
 */
public class Table
{
	static final int CLUBS = 1, DIMES = 2, HEARTS = 3, SPADES = 4;
	static final int J = 11, Q = 12, K = 13, A = 14;

	/**
	 * The card number of a rank from 2 to 14 (ace) in a suit from 1 to 4.
	 */
	static int card(int rank, int suit)
	{
		// Ranks 2 to 14 fill places 1 to 13 of a suit's block: card(J, CLUBS) = 10 and card(2,
		// SPADES) = 40.
		return 13 * (suit - 1) + rank - 1;
	}

	/**
	 * New Game from the menu, with the canvas's loop halted so the test runs the frames, and
	 * with no points yet from its random kick.
	 */
	static M3GCanvas game()
	{
		M3GCanvas c = Emulator.halted(Emulator.newGame());
		// Clears whatever the random kick scored.
		c.Points[0] = c.Points[1] = 0;
		return c;
	}

	/**
	 * Deals a new hand from dealer with the pack's first slots holding the given cards in order
	 * and the other cards after them in ascending order. Shuffle takes its slots from rand, so
	 * rand answers with each card's slot in turn.
	 */
	static void deal(M3GCanvas c, int dealer, int... top)
	{
		final int[] slot = new int[52];
		boolean[] given = new boolean[53];
		for (int i = 0; i < top.length; i++)
		{
			slot[top[i] - 1] = i;
			given[top[i]] = true;
		}
		int next = top.length;
		// Unlisted cards take the slots after the top cards in ascending card order; with 25 top
		// cards, the lowest unlisted card gets slot 25.
		for (int card = 1; card <= 52; card++) if (!given[card]) slot[card - 1] = next++;
		c.rand = new Random()
		{
			int n = 0;

			public int nextInt()
			{
				// The nth call answers the slot of card n + 1; after 52 calls, it falls back to
				// Random.
				return (n < 52) ? slot[n++] : super.nextInt();
			}
		};
		c.dealer = dealer;
		c.init_game();
	}

	static void trump(M3GCanvas c, int suit)
	{
		c.trumpsuit = suit;
		// The suit's block of card numbers: spades give 40 to 52.
		c.trumplow = 13 * suit - 12;
		c.trumphigh = 13 * suit;
	}

	static void hand(int[] hand, int... cards)
	{
		// Slots past the given cards are set to 0, which the tests treat as empty.
		for (int i = 0; i < hand.length; i++) hand[i] = (i < cards.length) ? cards[i] : 0;
	}

	/**
	 * One frame with FIRE pressed and released.
	 */
	static void fire(M3GCanvas c)
	{
		c.key[M3GCanvas.kFIRE] = true;
		// reset_key is cleared along with setting the key, so the frame takes FIRE as a new press.
		c.reset_key = false;
		c.game_mode();
	}

	/**
	 * One frame with UP pressed and released.
	 */
	static void up(M3GCanvas c)
	{
		c.key[M3GCanvas.UP] = true;
		// The same for UP, with reset_Z_key.
		c.reset_Z_key = false;
		c.game_mode();
	}

	/**
	 * One frame with LEFT or RIGHT held.
	 */
	static void hold(M3GCanvas c, int key)
	{
		c.key[key] = true;
		c.game_mode();
		// Released after the frame, so a later frame does not see the key held.
		c.key[key] = false;
	}

	/**
	 * Takes the left (0) or right (1) choice of a two-choice box, and runs the frame that acts
	 * on it.
	 */
	static void pick(M3GCanvas c, int choice)
	{
		if (choice == 1) hold(c, M3GCanvas.RIGHT);
		fire(c);
		c.game_mode();
	}

	/**
	 * Frames until gmode leaves the given mode, at most 200.
	 */
	static void runWhile(M3GCanvas c, int gmode)
	{
		// The cap of 200 frames keeps a mode that never ends from hanging the test.
		for (int i = 0; (i < 200) && (c.gmode == gmode); i++) c.game_mode();
	}
}
