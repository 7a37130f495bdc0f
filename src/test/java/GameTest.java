/*
 * Runs each phase of a hand on a halted New Game canvas. Table.deal() stacks the pack; fire(),
 * hold(), up() and pick() press keys for one frame; and the assertions read gmode, the messages,
 * the points and the scores. Seats are numbered 1 to 4, and the dealer-team assertions show seats
 * 1 and 3 sharing index 0 of Points and Score, with seats 2 and 4 sharing index 1. Points carry
 * over from one deal to the next within a test, so later assertions add to earlier ones.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * One test a job of the game, on a canvas that New Game made, run frame by frame.
 */
public class GameTest extends Table
{
	// Four hands in pack order: the first block of six goes to seat 1, the next to seat 2, and so on.
	static final int[] HEARTS_LOW = {card(2, HEARTS), card(3, HEARTS), card(4, HEARTS), card(10, HEARTS), card(2, SPADES), card(3, SPADES)};
	/**
	 * NO_CLUBS holds no club, THREE_CLUBS holds three and ONE_DIME holds one diamond; with a club
	 * kick, these decide who holds trump.
	 */
	static final int[] NO_CLUBS = {card(5, HEARTS), card(6, HEARTS), card(7, HEARTS), card(4, SPADES), card(5, SPADES), card(6, SPADES)};
	static final int[] THREE_CLUBS = {card(4, CLUBS), card(5, CLUBS), card(7, CLUBS), card(2, DIMES), card(3, DIMES), card(4, DIMES)};
	static final int[] ONE_DIME = {card(8, HEARTS), card(9, HEARTS), card(7, SPADES), card(8, SPADES), card(9, SPADES), card(5, DIMES)};

	/**
	 * The four hands in seat order, then the kick, then any further cards.
	 */
	static int[] pack(int[] p1, int[] p2, int[] p3, int[] p4, int kick, int... more)
	{
		// The 24 hand slots plus the kick at slot 24 make 25; any extra cards follow from slot 25.
		int[] top = new int[25 + more.length];
		System.arraycopy(p1, 0, top, 0, 6);
		System.arraycopy(p2, 0, top, 6, 6);
		System.arraycopy(p3, 0, top, 12, 6);
		System.arraycopy(p4, 0, top, 18, 6);
		top[24] = kick;
		System.arraycopy(more, 0, top, 25, more.length);
		return top;
	}

	@Test
	public void newGameDealsSixEachAndTurnsUpAKick()
	{
		M3GCanvas c = Emulator.halted(Emulator.newGame());
		assertTrue((c.dealer >= 1) && (c.dealer <= 4));
		// The seat after the dealer plays first, wrapping: dealer 4 gives turn (4 % 4) + 1 = 1.
		assertEquals((c.dealer % 4) + 1, c.turn);
		// Index 0 is unused, since card numbers run from 1 to 52.
		boolean[] seen = new boolean[53];
		int[][] hands = {c.p1Cards, c.p2Cards, c.p3Cards, c.p4Cards};
		for (int s = 0; s < 4; s++)
		{
			assertEquals(6, c.cardsInHand(hands[s]));
			for (int i = 0; i < 6; i++)
			{
				assertFalse(seen[hands[s][i]]);
				seen[hands[s][i]] = true;
				// Each hand is kept in ascending card order.
				if (i > 0) assertTrue(hands[s][i - 1] < hands[s][i]);
			}
		}
		assertFalse(seen[c.kickCard]);
		assertEquals(c.kickCard, c.kicks[0]);
		assertEquals(c.card2Suit(c.kickCard), c.trumpsuit);
		assertEquals(c.pointskicked, c.Points[c.DealerTeam]);
		assertEquals(0, c.Points[1 - c.DealerTeam]);
		// A random deal may lead to any of modes 1 to 7.
		assertTrue((c.gmode >= 1) && (c.gmode <= 7));
	}

	@Test
	public void kickPointsGoToTheDealersTeamAndCanWinTheGame()
	{
		M3GCanvas c = game();
		// Dealer 1's side is index 0, and the jack of clubs kicked scores 3.
		deal(c, 1, pack(HEARTS_LOW, NO_CLUBS, THREE_CLUBS, ONE_DIME, card(J, CLUBS)));
		assertEquals(3, c.Points[0]);
		assertEquals(0, c.Points[1]);
		int[] kicks = {card(6, HEARTS), card(A, DIMES), card(K, SPADES)};
		// The test expects a kicked six, ace and king to score 2, 1 and 0.
		int[] points = {2, 1, 0};
		int total = 3;
		for (int i = 0; i < 3; i++)
		{
			c.kickCard = kicks[i];
			c.giveKickPoints();
			total += points[i];
			assertEquals(total, c.Points[0]);
		}

		c.Points[1] = 12;
		// Dealer 2 scores for index 1: 12 plus 2 for the six of clubs makes 14, which ends the
		// game in mode 15.
		deal(c, 2, pack(HEARTS_LOW, NO_CLUBS, THREE_CLUBS, ONE_DIME, card(6, CLUBS)));
		assertEquals(14, c.Points[1]);
		assertEquals(1, c.whowin);
		assertEquals(15, c.gmode);
		c.game_mode();
		assertEquals("You Lose!", c.boxmess);
	}

	@Test
	public void standOrBegWhenDealerFourDeals()
	{
		M3GCanvas c = game();
		// Dealer 4 makes seat 1, the player, the first to decide; seat 4 holds THREE_CLUBS, so it
		// has three trump under the club kick.
		deal(c, 4, pack(HEARTS_LOW, ONE_DIME, NO_CLUBS, THREE_CLUBS, card(3, CLUBS)));
		assertEquals(1, c.gmode);
		c.game_mode();
		assertEquals("I Stand", c.icons1);
		// Choice 0 is Stand: play starts in mode 0 and no point is given.
		pick(c, 0);
		assertEquals(0, c.gmode);
		assertTrue(c.begdone);
		assertEquals(0, c.Points[0]);

		// The dealer holds three trump, so he gives a point.
		deal(c, 4, pack(HEARTS_LOW, ONE_DIME, NO_CLUBS, THREE_CLUBS, card(3, CLUBS)));
		pick(c, 1);
		assertEquals("you one point!", c.boxmess2);
		fire(c);
		assertEquals(0, c.gmode);
		assertEquals(1, c.Points[0]);

		// With no trump, he runs the pack.
		deal(c, 4, pack(HEARTS_LOW, ONE_DIME, THREE_CLUBS, NO_CLUBS, card(3, CLUBS)));
		pick(c, 1);
		assertEquals("running the pack!", c.boxmess2);
		fire(c);
		assertEquals(2, c.numKicks);
		assertEquals(1, c.Points[0]);

		// With Random play he answers once, and FIRE does what he said.
		c.AI = 0;
		deal(c, 4, pack(HEARTS_LOW, ONE_DIME, NO_CLUBS, THREE_CLUBS, card(3, CLUBS)));
		pick(c, 1);
		String answer = c.boxmess2;
		for (int i = 0; i < 100; i++)
		{
			c.game_mode();
			assertEquals(answer, c.boxmess2);
		}
		fire(c);
		boolean gives = answer.equals("you one point!");
		// Points[0] was 1 before this deal; giving adds one point, while running adds a kick
		// instead.
		assertEquals(gives ? 2 : 1, c.Points[0]);
		assertEquals(gives ? 1 : 2, c.numKicks);
	}

	@Test
	public void playerDealsAndGivesOneOrRunsThePack()
	{
		M3GCanvas c = game();
		deal(c, 1, pack(HEARTS_LOW, NO_CLUBS, THREE_CLUBS, ONE_DIME, card(3, CLUBS)));
		// Dealer 1: seat 2 holds NO_CLUBS and begs, so the player, as dealer, chooses to give or
		// to run.
		assertEquals(2, c.gmode);
		pick(c, 0);
		assertEquals(0, c.gmode);
		// A given point goes to the begging side, index 1.
		assertEquals(1, c.Points[1]);
		assertEquals(1, c.numKicks);

		deal(c, 1, pack(HEARTS_LOW, NO_CLUBS, THREE_CLUBS, ONE_DIME, card(3, CLUBS)));
		pick(c, 1);
		assertEquals(2, c.numKicks);
		// Running gives no point, so Points[1] keeps the 1 from the first deal.
		assertEquals(1, c.Points[1]);

		// At 13 a point would end the game, so the pack is run.
		c.Points[1] = 13;
		deal(c, 1, pack(HEARTS_LOW, NO_CLUBS, THREE_CLUBS, ONE_DIME, card(3, CLUBS)));
		c.game_mode();
		assertEquals("Running the pack!", c.boxmess2);
		fire(c);
		assertEquals(2, c.numKicks);
		assertEquals(13, c.Points[1]);
	}

	@Test
	public void otherSeatsDecisionsAreShownAsMessages()
	{
		M3GCanvas c = game();
		// Seat 2 stands when the player deals.
		deal(c, 1, pack(HEARTS_LOW, THREE_CLUBS, NO_CLUBS, ONE_DIME, card(3, CLUBS)));
		assertEquals(3, c.gmode);
		fire(c);
		assertEquals(0, c.gmode);
		assertTrue(c.begdone);

		// Seat 4 begs and the partner, dealing, gives a point.
		deal(c, 3, pack(HEARTS_LOW, ONE_DIME, THREE_CLUBS, NO_CLUBS, card(3, CLUBS)));
		assertEquals(5, c.gmode);
		c.game_mode();
		assertEquals("Your partner gives", c.boxmess);
		fire(c);
		// The given point goes to the side of the begging seat 4.
		assertEquals(1, c.Points[1]);
		assertEquals(0, c.gmode);
	}

	@Test
	public void runningThePackDealsAgainOnTheSameSuitAndRedealsWhenItRunsOut()
	{
		// Slots 25 to 36 give each seat three more cards, slot 37 holds the next kick, slots 38 to
		// 49 give three more each and slot 50 holds a third kick; slot 51 is a last kick with no
		// cards after it. Every kick is a club, so the run never stops on a change of suit.
		int[] run = pack(HEARTS_LOW, NO_CLUBS, THREE_CLUBS, ONE_DIME, card(3, CLUBS),
			card(J, HEARTS), card(Q, HEARTS), card(K, HEARTS), card(A, HEARTS), card(10, SPADES), card(J, SPADES),
			card(Q, SPADES), card(K, SPADES), card(A, SPADES), card(6, DIMES), card(7, DIMES), card(8, DIMES),
			card(8, CLUBS),
			card(9, DIMES), card(10, DIMES), card(J, DIMES), card(Q, DIMES), card(K, DIMES), card(A, DIMES),
			card(6, CLUBS), card(10, CLUBS), card(J, CLUBS), card(Q, CLUBS), card(K, CLUBS), card(A, CLUBS),
			card(9, CLUBS), card(2, CLUBS));
		M3GCanvas c = game();
		deal(c, 1, run);
		pick(c, 1);
		assertEquals(12, c.cardsDealt);
		assertArrayEquals(new int[] {card(3, CLUBS), card(8, CLUBS), card(9, CLUBS), card(2, CLUBS)}, c.kicks);
		// Mode 17 follows the pack running out; FIRE redeals with the same dealer, six cards each
		// and one kick.
		assertEquals(17, c.gmode);
		fire(c);
		assertEquals(1, c.dealer);
		assertEquals(6, c.cardsDealt);
		assertEquals(1, c.numKicks);

		// A kick of another suit stops the run, and trump follows it.
		run[26] = card(8, CLUBS);
		run[37] = card(Q, HEARTS);
		deal(c, 1, run);
		pick(c, 1);
		// One run adds three cards each: 6 + 3 = 9.
		assertEquals(9, c.cardsDealt);
		assertEquals(HEARTS, c.trumpsuit);
		assertEquals(0, c.gmode);
	}

	/**
	 * The leader seat has led a card, spades are trump, and the next seat, holding the given
	 * cards in hand, is to play.
	 */
	static void lead(M3GCanvas c, int leader, int led, int[] hand, int... cards)
	{
		trump(c, SPADES);
		hand(hand, cards);
		c.Played[leader - 1] = c.cardsInPlay[leader - 1] = led;
		// firstPlay and lastPlay are 0-based seat indexes, while turn is 1-based: leader 4 gives
		// index 3 and turn 1.
		c.firstPlay = c.lastPlay = leader - 1;
		c.turn = (leader % 4) + 1;
		c.gmode = 0;
	}

	@Test
	public void playerPlaysALegalCardAndIsRefusedAnIllegalOne()
	{
		M3GCanvas c = game();
		lead(c, 4, card(K, HEARTS), c.p1Cards, card(3, CLUBS), card(2, HEARTS), card(9, HEARTS));
		// The test expects the selection to start on the 3 of clubs, so FIRE is refused and all
		// three cards stay.
		for (int i = 0; i < 3; i++) fire(c);
		assertEquals("You must follow suit.", c.errout);
		assertEquals(3, c.cardsInHand(c.p1Cards));
		// Moving the selection clears the error.
		hold(c, M3GCanvas.RIGHT);
		assertNull(c.errout);
		for (int i = 0; (i < 3) && (c.choice == -1); i++) fire(c);
		c.game_mode();
		assertEquals(10, c.gmode);
		assertEquals(card(2, HEARTS), c.Played[0]);
		// The played card's slot is closed, leaving 0 at the end.
		assertArrayEquals(new int[] {card(3, CLUBS), card(9, HEARTS), 0}, new int[] {c.p1Cards[0], c.p1Cards[1], c.p1Cards[2]});
		runWhile(c, 10);
		assertEquals(2, c.turn);
	}

	@Test
	public void computerSeatsPlayALegalCardInEachAIMode()
	{
		M3GCanvas c = game();
		for (int mode = 0; mode < 3; mode++)
		{
			c.AI = mode;
			trump(c, SPADES);
			// Seat 1 has led the 5 of hearts, and seat 2 holds two hearts, so it must follow in
			// every mode.
			c.Played[0] = c.cardsInPlay[0] = card(5, HEARTS);
			c.Played[1] = c.cardsInPlay[1] = 0;
			hand(c.p2Cards, card(3, CLUBS), card(K, DIMES), card(4, HEARTS), card(Q, HEARTS));
			c.firstPlay = 0;
			c.lastPlay = 4;
			c.turn = 2;
			c.gmode = 0;
			c.game_mode();
			assertEquals(10, c.gmode);
			assertEquals(HEARTS, c.card2Suit(c.Played[1]));
			assertEquals(3, c.cardsInHand(c.p2Cards));
		}
	}

	@Test
	public void playerTellsThePartnerWhatToPlay()
	{
		M3GCanvas c = game();
		lead(c, 2, card(5, HEARTS), c.p3Cards, card(3, CLUBS), card(4, HEARTS), card(10, HEARTS));
		c.game_mode();
		// With seat 3, the partner, to play, the player gets a menu of instructions.
		assertTrue(c.pmenu2);
		hold(c, M3GCanvas.RIGHT);
		hold(c, M3GCanvas.RIGHT);
		// Fatten has the partner play a card that counts for points, here the 10 of hearts.
		assertEquals("Fatten", c.signs2);
		fire(c);
		assertEquals(10, c.gmode);
		assertEquals(card(10, HEARTS), c.Played[2]);
		assertFalse(c.pmenu2);

		// A last card is played without asking.
		lead(c, 2, card(5, HEARTS), c.p3Cards, card(4, HEARTS));
		// Clears seat 3's slot, which the previous play filled.
		c.Played[2] = c.cardsInPlay[2] = 0;
		c.game_mode();
		assertEquals(card(4, HEARTS), c.Played[2]);
		assertEquals(10, c.gmode);
	}

	@Test
	public void playerAsksThePartnerWhatHeHolds()
	{
		M3GCanvas c = game();
		lead(c, 4, card(K, HEARTS), c.p1Cards, card(3, CLUBS), card(2, HEARTS));
		hand(c.p3Cards, card(3, SPADES), card(4, HEARTS), card(10, HEARTS));
		up(c);
		// UP opens the ask menu, mode 16.
		assertEquals(16, c.gmode);
		hold(c, M3GCanvas.RIGHT);
		hold(c, M3GCanvas.RIGHT);
		fire(c);
		// For the suit asked, pamt counts the partner's cards and pout lists them.
		assertEquals("Hearts", c.signs);
		assertEquals(2, c.pamt);
		assertArrayEquals(new int[] {card(4, HEARTS), card(10, HEARTS)}, new int[] {c.pout[0], c.pout[1]});
		hold(c, M3GCanvas.LEFT);
		fire(c);
		assertEquals("Dimes", c.signs);
		// A pamt of -1 shows that the partner holds none of the suit asked.
		assertEquals(-1, c.pamt);
		up(c);
		assertEquals(0, c.gmode);
		// UP again closes the menu and clears pamt.
		assertEquals(0, c.pamt);
	}

	/**
	 * The last card of the lift, the given seat's, has reached its spot; spades are trump.
	 */
	static void lastCardDown(M3GCanvas c, int last, int[] played)
	{
		trump(c, SPADES);
		for (int i = 0; i < 4; i++) c.Played[i] = c.cardsInPlay[i] = played[i];
		int[][] hands = {c.p1Cards, c.p2Cards, c.p3Cards, c.p4Cards};
		// card(2, CLUBS) + i gives cards 1 to 4, one club each, so every seat holds a card.
		for (int i = 0; i < 4; i++) hand(hands[i], card(2, CLUBS) + i);
		// last % 4 is the 0-based index of the seat after last, which is the leader: last 4 gives
		// 0 and last 1 gives 1.
		c.firstPlay = last % 4;
		c.lastPlay = c.turn = last;
		c.cipy[0] = c.height / 2 + 5;
		c.cipx[3] = 6;
		c.gmode = 10;
	}

	@Test
	public void aLiftGoesToItsWinnerWithItsPointsAndAHungJackIsAnnounced()
	{
		M3GCanvas c = game();
		lastCardDown(c, 4, new int[] {card(K, HEARTS), card(10, HEARTS), card(A, HEARTS), card(2, HEARTS)});
		c.game_mode();
		assertEquals(8, c.gmode);
		// Seat 3's ace wins, giving turn 3, and lastPlay 2 is that seat's 0-based index.
		assertEquals(3, c.turn);
		assertEquals(2, c.lastPlay);
		runWhile(c, 8);
		assertEquals(0, c.gmode);
		// The test expects king 3 + ten 10 + ace 4 + two 0 = 17 game points for seat 3's side.
		assertEquals(17, c.Score[0]);
		assertEquals(0, c.Score[1]);
		assertEquals(0, c.Played[0]);

		// Seat 1 led the jack, and seat 2 took it with the queen.
		lastCardDown(c, 4, new int[] {card(J, SPADES), card(Q, SPADES), card(2, SPADES), card(3, SPADES)});
		c.jack = 1;
		c.game_mode();
		assertEquals("HANG JACK !!!", c.errout);
		assertEquals(3, c.pointsForJack);
		assertEquals(1, c.whowinsJack);
		runWhile(c, 8);
		// The queen's 2 plus the jack's 1 give the opponents 3 game points.
		assertEquals(3, c.Score[1]);

		// Seat 1 plays last and seat 3 wins: the lift is closed once.
		int rounds = c.Rounds;
		lastCardDown(c, 1, new int[] {card(2, HEARTS), card(K, HEARTS), card(A, HEARTS), card(10, HEARTS)});
		c.game_mode();
		assertEquals(3, c.turn);
		assertEquals(rounds + 1, c.Rounds);
	}

	@Test
	public void endOfHandAwardsHighLowJackAndGameThenTheNextDealerDeals()
	{
		M3GCanvas c = game();
		// Diamonds are trump: seat 4 holds the high one, seat 3 the low one.
		deal(c, 1, pack(HEARTS_LOW, NO_CLUBS, THREE_CLUBS, ONE_DIME, card(9, DIMES)));
		// Seat 4's 5 of diamonds is the highest trump in any hand and seat 3's 2 of diamonds the
		// lowest; the kicked 9 scores nothing, and the jack's 3 points are preset for index 1.
		c.whowinsJack = 1;
		c.pointsForJack = 3;
		c.Score[0] = c.Score[1] = 20;
		c.gmode = 9;
		fire(c);
		assertEquals("a point for High!", c.boxmess2);
		assertEquals(11, c.gmode);
		fire(c);
		assertEquals("point for Low!", c.boxmess2);
		assertEquals(12, c.gmode);
		fire(c);
		assertEquals("3 points: HangJack!", c.boxmess2);
		assertEquals(13, c.gmode);
		// A tie: the player's side dealt, so Game goes to the opponents.
		fire(c);
		assertEquals("a point for Game!", c.boxmess2);
		assertEquals("Opponents win", c.boxmess);
		// Low gives index 0 one point; high, jack and game give index 1 a total of 1 + 3 + 1 = 5.
		assertEquals(1, c.Points[0]);
		assertEquals(5, c.Points[1]);
		assertEquals(14, c.gmode);
		c.game_mode();
		// The deal passes to seat 2, and the game scores reset.
		assertEquals(2, c.dealer);
		assertEquals(6, c.cardsDealt);
		assertEquals(0, c.Score[1]);
	}

	@Test
	public void fourteenPointsEndTheGameWithPlayAgainOrQuit()
	{
		M3GCanvas c = game();
		c.Points[0] = 13;
		c.Score[0] = 30;
		c.Score[1] = 10;
		c.gmode = 13;
		// The game point lifts Points[0] to 14, which is a win.
		fire(c);
		assertEquals(15, c.gmode);
		c.game_mode();
		assertEquals("You Win!!!", c.boxmess);
		pick(c, 0);
		// Play again starts a new game whose points come only from its kick.
		assertEquals(c.pointskicked, c.Points[0] + c.Points[1]);
		assertEquals(6, c.cardsInHand(c.p1Cards));
		assertTrue((c.gmode >= 1) && (c.gmode <= 7));

		c.Points[1] = 14;
		// checkwinlose() is called directly, so the end box reads the changed total.
		c.checkwinlose();
		c.gmode = 15;
		c.game_mode();
		assertEquals("You Lose!", c.boxmess);
		pick(c, 1);
		assertEquals("Thank you for", c.boxmess);
		fire(c);
		assertFalse(c.isRunning());
		assertSame(Emulator.midlet.mainMenu, Emulator.current());
		// A game started from the menu after quitting still deals normally.
		assertEquals(6, c.cardsInHand(game().p1Cards));
	}
}
