/*
 * Calls the canvas's rule methods directly on a halted New Game table whose fields the test sets.
 * played() fills the four slots of the current lift and the leader's index, and Table's trump()
 * and hand() set trump and the hands. Seat indexes in these fields are 0-based, while LiftWinner()
 * answers a 1-based seat, or 0 for an empty table.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules the jobs rest on, called on a canvas that New Game made.
 */
public class RulesTest extends Table
{
	static void played(M3GCanvas c, int first, int... cards)
	{
		for (int i = 0; i < 4; i++) c.Played[i] = c.cardsInPlay[i] = cards[i];
		c.firstPlay = first;
	}

	@Test
	public void aCardMustFollowSuitPlayTrumpAndNotUnderTrump()
	{
		M3GCanvas c = game();
		trump(c, SPADES);
		// Twelve slots, more than a six-card deal needs, with the unused ones 0.
		int[] x = new int[12];
		hand(x, card(3, CLUBS), card(4, HEARTS), card(9, HEARTS), card(5, SPADES), card(K, SPADES));

		// An empty lift means this seat leads, so any card goes; 1 means legal, and 0 means
		// refused with errout set.
		played(c, 0, 0, 0, 0, 0);
		assertEquals(1, c.catchInvalidPlay(x, card(3, CLUBS)));

		// Hearts led: follow suit, or trump while nobody has.
		played(c, 1, 0, card(K, HEARTS), 0, 0);
		assertEquals(0, c.catchInvalidPlay(x, card(3, CLUBS)));
		assertEquals("You must follow suit.", c.errout);
		assertEquals(1, c.catchInvalidPlay(x, card(4, HEARTS)));
		// Trump may replace the led suit while nobody has trumped.
		assertEquals(1, c.catchInvalidPlay(x, card(5, SPADES)));

		// Seat 3 has trumped: a trump must beat his, and a plain card must still follow.
		played(c, 1, 0, card(K, HEARTS), card(9, SPADES), 0);
		// The 5 of spades is below seat 3's 9 of spades, and the king is above it.
		assertEquals(0, c.catchInvalidPlay(x, card(5, SPADES)));
		assertEquals("You cannot under-trump.", c.errout);
		assertEquals(1, c.catchInvalidPlay(x, card(K, SPADES)));
		assertEquals(0, c.catchInvalidPlay(x, card(3, CLUBS)));
		assertEquals(1, c.catchInvalidPlay(x, card(9, HEARTS)));

		// Trump led.
		played(c, 1, 0, card(2, SPADES), 0, 0);
		assertEquals(0, c.catchInvalidPlay(x, card(4, HEARTS)));
		assertEquals("You must play trump.", c.errout);
		assertEquals(1, c.catchInvalidPlay(x, card(5, SPADES)));

		// No card of the led suit, or a last card: anything goes.
		hand(x, card(3, CLUBS), card(5, DIMES));
		played(c, 1, 0, card(K, HEARTS), 0, 0);
		// With no heart in hand, the club is allowed.
		assertEquals(1, c.catchInvalidPlay(x, card(3, CLUBS)));
		hand(x, card(3, CLUBS));
		played(c, 1, 0, card(2, SPADES), 0, 0);
		// A last card must be played, even though it is not trump.
		assertEquals(1, c.catchInvalidPlay(x, card(3, CLUBS)));
	}

	@Test
	public void theLiftGoesToTheLedSuitOrTheHighestTrump()
	{
		M3GCanvas c = game();
		trump(c, SPADES);
		played(c, 0, 0, 0, 0, 0);
		assertEquals(0, c.LiftWinner());
		// The off-suit ace of clubs loses, and the highest heart, the king at seat 3, wins.
		played(c, 0, card(5, HEARTS), card(A, CLUBS), card(K, HEARTS), card(2, HEARTS));
		assertEquals(3, c.LiftWinner());
		// Any trump beats the led suit, and the 3 of spades beats the 2.
		played(c, 0, card(5, HEARTS), card(2, SPADES), card(A, HEARTS), card(3, SPADES));
		assertEquals(4, c.LiftWinner());
		// Seat 2 led, and the 10 of spades is the highest trump.
		played(c, 1, card(A, HEARTS), card(4, SPADES), card(10, SPADES), card(2, SPADES));
		assertEquals(3, c.LiftWinner());
	}

	@Test
	public void theJackIsSavedByItsSideOrHungByTheOther()
	{
		M3GCanvas c = game();
		trump(c, SPADES);
		// jack 0 means no jack in this lift, which is answered with -1.
		c.jack = 0;
		played(c, 0, card(2, HEARTS), card(3, HEARTS), card(4, HEARTS), card(5, HEARTS));
		assertEquals(-1, c.checkForJack());

		// Seat 1's jack, taken by the partner's queen.
		c.jack = 1;
		played(c, 0, card(J, SPADES), card(2, SPADES), card(Q, SPADES), card(3, SPADES));
		// Seat 3's queen takes the jack, but seat 3 is seat 1's partner, so side 0 keeps it for 1
		// point.
		assertEquals(0, c.checkForJack());
		assertEquals(0, c.whowinsJack);
		assertEquals(1, c.pointsForJack);

		// Seat 2's jack wins its own lift.
		c.jack = 2;
		played(c, 0, card(2, HEARTS), card(J, SPADES), card(3, HEARTS), card(4, HEARTS));
		assertEquals(0, c.checkForJack());
		assertEquals(1, c.whowinsJack);
		assertEquals(1, c.pointsForJack);

		// Seat 2's jack, hung by seat 3's ace.
		played(c, 0, card(2, HEARTS), card(J, SPADES), card(A, SPADES), card(4, HEARTS));
		// The ace wins for side 0, so the jack is hung and scores 3 against its owner's side.
		assertEquals(1, c.checkForJack());
		assertEquals(0, c.whowinsJack);
		assertEquals(3, c.pointsForJack);
	}

	@Test
	public void highAndLowComeFromTheTrumpInTheHands()
	{
		M3GCanvas c = game();
		trump(c, CLUBS);
		hand(c.p1Cards, card(2, CLUBS), card(5, HEARTS));
		hand(c.p2Cards, card(A, CLUBS));
		hand(c.p3Cards, card(9, CLUBS));
		hand(c.p4Cards, card(5, CLUBS), card(A, HEARTS));
		// High is the ace of clubs in seat 2, side 1; low is the 2 of clubs in seat 1, side 0.
		assertEquals(1, c.checkForHigh());
		assertEquals(card(A, CLUBS), c.high);
		assertEquals(0, c.checkForLow());
		assertEquals(card(2, CLUBS), c.low);

		trump(c, DIMES);
		assertEquals(0, c.checkForHigh());
		// With no diamond in any hand, high and low are left outside the card range of 1 to 52.
		assertEquals(-1, c.high);
		assertEquals(0, c.checkForLow());
		assertEquals(53, c.low);
	}

	@Test
	public void aPlayedCardsGapIsClosed()
	{
		M3GCanvas c = game();
		// Matches the six-slot arrays below.
		c.cardsDealt = 6;
		int[] x = {0, 7, 12, 0, 0, 0};
		c.adjust_array(x, 0);
		// The gap at the given index is closed, and 0 fills the last slot.
		assertArrayEquals(new int[] {7, 12, 0, 0, 0, 0}, x);
		x = new int[] {3, 0, 9, 20, 31, 0};
		c.adjust_array(x, 1);
		assertArrayEquals(new int[] {3, 9, 20, 31, 0, 0}, x);
	}

	@Test
	public void spinDiscardsTheCheapestCardAndFattenFeedsPoints()
	{
		M3GCanvas c = game();
		trump(c, SPADES);
		played(c, 0, 0, 0, 0, 0);
		int[] x = new int[12];
		hand(x, card(3, CLUBS), card(10, HEARTS), card(K, HEARTS), card(3, SPADES), card(J, SPADES));
		// Spin picks the 3 of clubs, which is worth nothing; fatten picks the 10 of hearts, a
		// plain card worth 10.
		assertEquals(0, c.spin(x));
		assertEquals(1, c.fatten(x));
		hand(x, card(10, HEARTS), card(3, SPADES), card(J, SPADES));
		// Without the club, the 3 of spades, worth nothing, is spun before the 10 of hearts.
		assertEquals(1, c.spin(x));
		hand(x, card(3, CLUBS), card(K, HEARTS));
		assertEquals(1, c.fatten(x));
		// The trump jack is never spun, and fatten plays no trump.
		hand(x, card(J, SPADES));
		assertEquals(-1, c.spin(x));
		hand(x, card(3, SPADES), card(J, SPADES));
		assertEquals(-1, c.fatten(x));
	}

	@Test
	public void smartComputerStandsOnTrumpAndBegsWithout()
	{
		M3GCanvas c = game();
		c.AI = 1;
		trump(c, CLUBS);
		c.cardsDealt = 6;
		int[] x = new int[12];
		// 0 is Stand and 1 is Beg: three low clubs stand, as do the 2 with the ace and the 3 with
		// the king.
		hand(x, card(3, CLUBS), card(4, CLUBS), card(5, CLUBS), card(2, HEARTS), card(3, HEARTS), card(4, HEARTS));
		assertEquals(0, c.CpuBeg(x));
		hand(x, card(2, CLUBS), card(A, CLUBS), card(2, HEARTS), card(3, HEARTS), card(4, HEARTS), card(5, HEARTS));
		assertEquals(0, c.CpuBeg(x));
		hand(x, card(3, CLUBS), card(K, CLUBS), card(2, HEARTS), card(3, HEARTS), card(4, HEARTS), card(5, HEARTS));
		assertEquals(0, c.CpuBeg(x));
		// Two low clubs beg, as does the ace alone.
		hand(x, card(3, CLUBS), card(4, CLUBS), card(2, HEARTS), card(3, HEARTS), card(4, HEARTS), card(5, HEARTS));
		assertEquals(1, c.CpuBeg(x));
		hand(x, card(A, CLUBS), card(2, HEARTS), card(3, HEARTS), card(4, HEARTS), card(5, HEARTS), card(6, HEARTS));
		assertEquals(1, c.CpuBeg(x));
	}
}
