/*
 * Runs a four-seat trick-taking card game with a 52-card deck on a MIDP GameCanvas. Seat 1 is the
 * human, seat 3 is a computer partner the human can question or instruct, and seats 2 and 4 are
 * computer opponents. A thread started by start() repeats process(), game_mode(), draw2D() and
 * flushGraphics() every 30 ms: process latches key states, game_mode dispatches on the integer
 * gmode, and each handler moves the game on by assigning gmode. A hand runs from init_game
 * (shuffle, deal, kick a trump, stand or beg) through lifts in gmodes 0, 10 and 8, then awards
 * High, Low, Jack and Game in gmodes 9, 11, 12 and 13. Cards are ints 1 to 52 in four blocks of
 * 13, ranked two to ace, and 0 marks an empty slot; the pack, hands and table are shared fields
 * changed in place.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class M3GCanvas extends GameCanvas
implements Runnable, CommandListener
{
	/**
	 * Called to pause the app and to return to the main menu when the game is left by Back or by
	 * Quit.
	 */
	MainMidlet midlet;
	Command backCommand = new Command("Back",Command.BACK,1);
	Command SFXCommand = new Command("Sound",Command.OK,1);
	
	/**
	 * Supplies the AI level and the speed once, read in the constructor after loadSettings.
	 */
	SaveData data;
	/**
	 * stop() clears running to end run's loop, and run sets done once it has left that loop. Both
	 * are volatile because the game thread and the UI event thread both read them.
	 */
	volatile boolean running = false;
	volatile boolean done = true;
	Thread loop = null; //The thread that runs run()...
	/**
	 * Sound player, null whenever sound is off; every use checks for null before playing.
	 */
	SoundFX splayer = null;
	boolean snd = false;

	/**
	 * speed is the pixel step per frame of a card sliding to the table in gmode 10. AI is the mode
	 * given to bestPlay for seats 2 and 4 (0 random, 1 rule-based, 2 either one, picked per play);
	 * with 0 or 2, CpuBeg also picks its rule set at random.
	 */
	int speed,AI;

	int width, height;
	
	/**
	 * true while FIRE (or UP, for reset_Z_key) is held in the latest poll. Handlers act only when
	 * the key is latched and this flag is false, so an action fires on the frame after the button
	 * is let go.
	 */
	boolean reset_key = false;
	boolean reset_Z_key = false;
	
	public static final int kFIRE = 0;
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	/**
	 * Indexed by the constants above. FIRE and UP stay latched until a handler consumes them;
	 * DOWN, LEFT and RIGHT mirror the current key state every frame.
	 */
	boolean[] key = new boolean[5];
	
	Random rand = new Random(System.currentTimeMillis());
	boolean destroy = false;
	boolean game_over = false;
	
	//Specific game vars...
	
	LayerManager layerManager, cardLayer;

	/**
	 * false until the stand or beg step of a hand is settled; while false and seat 3 deals, draw2D
	 * shows frame 0 in place of each of the human's cards.
	 */
	boolean begdone = false;
	boolean done_play = false;
	/**
	 * true while a message box waits for FIRE. Callers call showmessage every frame and go on only
	 * once this turns false.
	 */
	boolean showMess = false;
	/**
	 * true while the ask-partner menu is open; it stops a second UP from reopening the menu and
	 * lets askPartner's UP close it.
	 */
	boolean pmenu = false;
	/**
	 * Tells draw2D to paint the human's hand, the kicks and the table cards.
	 */
	boolean showGS = false;
	/**
	 * Tells draw2D to paint the two-option menu box filled in by showmenu1.
	 */
	boolean showMS = false;
	/**
	 * Set by FIRE in showmenu1; the menu's caller then acts on mchoice and clears this flag again.
	 */
	boolean optSelected = false;
	/**
	 * true while the instruction bar for seat 3 waits for the human's choice.
	 */
	boolean pmenu2 = false;
	/**
	 * Set by AiPlay's hang-jack branch; at the end of the lift EndOfTurn turns a set flag into a
	 * seat number in CPUWithJack or PlayerWithJack.
	 */
	boolean CPUlcheck = false;
	boolean Playerlcheck = false;

	
	/**
	 * deal() rotates which hand receives the first block by this seat; the shown code only sets it
	 * to 1.
	 */
	int playOrder = 1; //1, 2, 3, or 4....
	/**
	 * Seat 1 to 4 whose play it is; at the end of a lift it becomes the lift winner.
	 */
	int turn = 1;
	/**
	 * Seat 1 to 4 that deals; GoRound moves it to the next seat each hand.
	 */
	int dealer = 4;
	/**
	 * Worked: 0 before dealing, 25 after six each plus a kick, 38 after three each plus a kick, 51
	 * after the next three each plus a kick.
	 */
	int packPtr = 0; //Used in deal algorhythm, indicates location in pack...
	/**
	 * Cards per hand so far (6, 9, then 12); every hand scan stops at this count.
	 */
	int cardsDealt = 0;
	/**
	 * kickCard is the latest kicked card; gmode is the state game_mode dispatches on; numKicks
	 * counts the entries in kicks.
	 */
	int kickCard, gmode = 0, numKicks = 0;
	/**
	 * team is 0 (seats 1 and 3), OppTeam is 1 (seats 2 and 4). trumplow and trumphigh bound the
	 * trump suit's card numbers. firstPlay is the leader's index (seat minus 1), lastPlay is the
	 * seat that plays last, and high and low hold the highest and lowest trump dealt.
	 */
	int team, DealerTeam, OppTeam, trumplow, trumphigh, trumpsuit, lastPlay, firstPlay, high, low, partner;

	//Player controlled variables...
	int dey, dex,tey,tex;   						//Dealer and Turn positions...

	//jay variables. Basically, if 0, then not played yet. If 1-4, indicates whichPerson has jay...
	int jack = 0;
	
	/**
	 * Sum of kick points given this hand; reset by Init_All_Arrays.
	 */
	int pointskicked = 0;
	/**
	 * 1 when the jack's side keeps it, 3 when it is taken by a higher trump from the other side; 0
	 * until set.
	 */
	int pointsForJack;
	/**
	 * -1 until the lift holding the trump jack is scored, then the team index that gets
	 * pointsForJack.
	 */
	int whowinsJack;
	/**
	 * Team index dealt the highest trump; whohasLow below is the same for the lowest. Both are
	 * found from the hands at deal time, not from play.
	 */
	int whohasHigh;
	int whohasLow;
	/**
	 * -1 while no team has 14 points; otherwise the winning team index, which sends the game to
	 * gmode 15.
	 */
	int whowin = -1;
	int Ppos;
	int dealerBeg = -1; //Seat 4's CpuBeg answer to the player's beg, -1 until asked...
			//Card arrow variables.
	int arro, ax, ay,oncard,minisuit, looper = 0, choice = -1, mchoice = 0;
	/**
	 * mposx and mposy place the message box, which slides in from -108. pDir is the direction the
	 * human's card slides. psign and psign2 are the cursors of the ask and instruct bars, pamt the
	 * number of partner cards to show (-1 for none, 0 for not asked). CPUWithJack and
	 * PlayerWithJack hold a seat number, or 0.
	 */
	int mposx,mposy,pDir =0, psign = 0, pamt=0,psign2=0,CPUWithJack = 0,PlayerWithJack = 0;
	/**
	 * playedSlingers counts trump queens, kings and aces played this hand; Rounds counts completed
	 * lifts.
	 */
	int playedSlingers = 0, Rounds = 0;

	/**
	 * errout is a one-line warning drawn mid-screen while non-null; boxmess, boxmess2, icons1 and
	 * icons2 fill the menu and message boxes; signs and signs2 name the current bar choice.
	 */
	String errout, boxmess, boxmess2, boxmess3, icons1, icons2, signs, signs2;

	/**
	 * pack holds the shuffled cards, each slot zeroed as it is dealt. p1Cards to p4Cards are the
	 * hands of seats 1 to 4, sorted after each deal and later compacted so the held cards sit in
	 * the first cardsInHand slots.
	 */
	int[] pack = new int[52], p1Cards = new int[12], p2Cards = new int[12], p3Cards = new int[12];
	/**
	 * kicks records each kicked card in order. xp and yp place the human's hand cards on screen, 8
	 * px apart.
	 */
	int[] p4Cards = new int[12], kicks = new int[4], yp = new int[12], xp = new int[12];
	/**
	 * Score holds each team's card points for the current hand, compared for Game; Points holds
	 * match points toward 14. cipx and cipy place each seat's table card, indexed by seat minus 1.
	 */
	int[] Score = new int[2], cipx = new int[4], cipy = new int[4], Points = new int[2];
	/**
	 * Played holds each seat's card in the current lift and drives rules and scoring. cardsInPlay
	 * holds what draw2D shows in the same slots and is reused to show the High, Low or Jack card.
	 * pout collects partner cards for display.
	 */
	int[] cardsInPlay = new int[4], Played = new int[4],pout = new int[12];

	Sprite card, arrow, mini, box1, icon1, icon2;

	/**
	 * temp is reused while sprites load and finally keeps icon.png, which draw2D paints behind
	 * both menu icons.
	 */
	Image temp, bg, dealpos, score, turnpos, game, pfaces, pfaces2;

	public M3GCanvas(MainMidlet midlet, SaveData data, boolean snd)
	{
		// Passing true suppresses key events, so input arrives only through getKeyStates polling
		// in process().
		super(true);
		this.midlet = midlet;
 		this.snd = snd;
 		this.data = data;
 		
		// The sound player is made only when sound was turned on in the menu; the Sound command
		// can create or destroy it later.
		if ((snd) && (splayer == null))
 		{
 			splayer = new SoundFX();
 		}
 		
 		try
 		{
 			data.loadSettings();
			AI = data.getAI();
			// Maps the three speed settings to a slide step of 1, 4 or 7 pixels per frame.
			if(data.getSpeed() == 0) speed = 1;
			if(data.getSpeed() == 1) speed = 4;
			if(data.getSpeed() == 2) speed = 7;
		}catch (Exception e) { reportException(e); }
 		
		addCommand(backCommand);
		addCommand(SFXCommand);
		setCommandListener(this);
		
		// width and height are read after switching to full screen, so the layout in setUp and
		// Init_All_Arrays uses the full display.
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		
		setUp();
	}

	private void setUp()
	{
		try
		{
			bg = Utils.createImage("/res/back2.png");
			dealpos = Utils.createImage("/res/dealer.png");	//D button...
			score = Utils.createImage("/res/score.png");	//Score Image background...
			turnpos = Utils.createImage("/res/turn.png");	//T button...
			game = Utils.createImage("/res/game.png");		//G button...
			pfaces = Utils.createImage("/res/pfaces.png");
			pfaces2 = Utils.createImage("/res/pfaces2.png");

			// 12x16 frames; play_game cycles frames 0 to 9 while the human chooses.
			temp = Utils.createImage("/res/arrow.png");
			arrow = new Sprite (temp, 12, 16);
			temp = null;

			temp = Utils.createImage("/res/mini.png");
			// 11x11 frames; Suit_Arrow picks frame 0 to 3 from the suit under the arrow.
			mini = new Sprite (temp, 11, 11);
			temp = null;

			temp = Utils.createImage("/res/box2.png");
			box1 = new Sprite (temp, 108, 58);
			temp = null;

			temp = Utils.createImage("/res/cards.png"); //36 x 48 frames...
			card = new Sprite (temp, 36, 48);
			temp = null;

			// Two sprites share one image so each icon can show its own frame.
			temp = Utils.createImage("/res/ifaces.png");
			icon1 = new Sprite (temp, 30, 28);
			icon2 = new Sprite (temp, 30, 28);
			temp = null;

			//Kept in temp, drawn in the menu box...
			temp = Utils.createImage("/res/icon.png");
			
			// Layers appended first paint on top, so the arrow is above the suit marker, which is
			// above the box.
			layerManager = new LayerManager();
			layerManager.append(arrow);
			layerManager.append(mini);
			layerManager.append(box1);
			
			// Starts a game at once, so the canvas is dealt and in a gmode before start() runs the
			// loop.
			GoGame();
		}catch (Exception e) { reportException(e); }
	}

	/**
	 * Left empty, so width and height keep the size read in the constructor.
	 */
	public void sizeChanged(int w, int h)
	{
	}
	
	/**
	 * Starts a new match: resets match points, seats the teams and picks a random dealer, then
	 * deals the first hand.
	 */
	public void GoGame()
	{
		partner = 3;
		playOrder = 1; //1, 2, 3, or 4....
		
		Points[0] = 0;
		Points[1] = 0;

		team = 0; OppTeam = 1;
		
		// nextInt()%4 lies in -3..3, so the sum lies in -2..4. Worked: -3+1=-2 becomes 2, -1+1=0
		// becomes 4, 2+1=3 stays 3, giving a seat 1 to 4.
		dealer = rand.nextInt()%4 + 1;
        if (dealer == 0) dealer = 4;
        if (dealer < 0) dealer *= -1;

		init_game();
	}

	/**
	 * Next hand: the deal passes to the next seat, wrapping from 4 to 1, and Points carry over.
	 */
	public void GoRound()
	{
		dealer++;
		if (dealer > 4) dealer = 1;

		init_game();
	}
	
	/**
	 * Clears every per-hand array and flag before a deal. Points is left alone, so match points
	 * survive; Score is cleared.
	 */
	void Init_All_Arrays()
	{
		int i;
		for (i = 0; i < 52; i++)
		{
			pack[i] = 0;
		}
		for (i = 0; i < 12; i++)
		{
			p1Cards[i] = 0;
			p2Cards[i] = 0;
			p3Cards[i] = 0;
			p4Cards[i] = 0;
			pout[i] = 0;
			// Hand cards start at the bottom edge, 8 px apart from x = 0.
			yp[i] = height - 24;
			xp[i] = 8*i;
		}
		for (i = 0; i < 4; i++)
		{
			cardsInPlay[i] = 0;
			Played[i] = 0;
			kicks[i] = 0;
		}

		// Each seat's table card starts off-screen on that seat's side: seat 1 below, seat 2
		// right, seat 3 above, seat 4 left. gmode 10 slides it in from there.
		cipx[0] = width/2-18;
		cipy[0] = height+5;
		
		cipx[1] = width+10;
		cipy[1] = height/2-24;
		
		cipx[2] = width/2-18;
		cipy[2] = 0-53;
		
		cipx[3] = 0-40;
		cipy[3] = height/2-24;

		Score[0] = 0;
		Score[1] = 0;

		jack = 0;
		cardsDealt = 0;
		pointskicked = 0;
		pamt = 0; psign = 0;psign2 = 0;Rounds = 0;
		
		pointsForJack = 0;
		whowinsJack = -1;
		whohasHigh = 0;
		whohasLow = 0;
		whowin = -1;

		begdone = false;
		done_play = false;
		showMess = false;
		pmenu = false;
		optSelected = false;
		pmenu2 = false;
		packPtr = 0;
		kickCard = 0;
		numKicks = 0;
		
		CPUWithJack = 0;PlayerWithJack = 0;
		playedSlingers = 0;
		trumplow = 0;
		trumphigh = 0;
		trumpsuit = 0;
		high = 0;
		low = 0;

		dey = 0;
		dex = 0;
		tey = 0;
		tex = 0;
			
		//Card arrow variables.
		pDir = -1;
		arro = 0;
		ax = 0; ay = height-51;
		oncard = 0; minisuit = 0;
		looper = 0;
		choice = -1; mchoice = 0;

		mposx = -108;mposy = height/2-29; //Message box hidden position.
		
		//showMenu1...
		showGS = false;
		showMS = false;
		CPUlcheck = false;
		Playerlcheck = false;
		
		// The suit marker sits 14 px above the arrow and 1 px to its right; play_game keeps that
		// offset as the arrow moves.
		mini.setPosition(ax+1,ay-14);
		mini.setVisible(true);
		arrow.setPosition(ax,ay);
		arrow.setVisible(true);
		
		box1.setPosition(10,35); box1.setVisible(false);
		
		icon1.setPosition(mposx+54-20, mposy+14); icon2.setPosition(mposx+54+20, mposy+14);
		icon1.setVisible(false); icon2.setVisible(false);
	}

	/**
	 * Needs pack all zero, which Init_All_Arrays provides. For each card 1 to 52 it draws random
	 * slots until it finds an empty one, so the pack ends as a full permutation.
	 */
	void Shuffle()
	{
		int index; //Index is container for randomly chosen spot in pack...
		int card = 0; //Card variable indicates current card, starting from 1 up to 52...
		boolean done = false;

		while (card < 52)
		{
			done = false;
			while (!done)
			{
				// nextInt()%52 lies in -51..51 and the sign is dropped, giving a slot 0 to 51.
				index = rand.nextInt()%52;
				if (index < 0) index = index*-1;
					if (pack[index] == 0)
					{
						pack[index] = card+1;
						done = true;
					}
			}
			card++; //Card counter
		}
	}

	/**
	 * Insertion sort, ascending, over the first cardsInHand entries. Since card numbers run suit
	 * by suit, a sorted hand groups each suit from two to ace.
	 */
	void SortCards(int[] Pack, int cardsInHand)
	{
		int j = 0;
		for (int i = 1; i < cardsInHand; i++)
		{
			int key = Pack[i];
			j = i;
			while ((j > 0) && (Pack[j-1] > key))
			{
				Pack[j] = Pack[j-1];
			j--;
			}
		Pack[j] = key;
		}
	}
	
	/**
	 * Card points for Game: a ten counts 10, an ace 4, a king 3, a queen 2, a jack 1, any other
	 * card 0.
	 */
	int PointValue(int card)
	{
		if ((card == 9) || (card == 22) || (card == 35) || (card == 48)) return 10; //10s
		if ((card == 10) || (card == 23) || (card == 36) || (card == 49)) return 1; //Jacks
		if ((card == 11) || (card == 24) || (card == 37) || (card == 50)) return 2; //Queens
		if ((card == 12) || (card == 25) || (card == 38) || (card == 51)) return 3; //Kings
		if ((card == 13) || (card == 26) || (card == 39) || (card == 52)) return 4; //Aces
		else return 0;
	}

	/**
	 * Hands each seat a contiguous block of numberToDeal cards from packPtr, kicks the card after
	 * the four blocks as the new trump, and re-sorts all hands. Worked with playOrder 1 and
	 * numberToDeal 6 from packPtr 0: seat 1 gets slots 0 to 5, seat 2 gets 6 to 11, seat 3 gets 12
	 * to 17, seat 4 gets 18 to 23, and slot 24 is kicked.
	 */
	void deal(int numberToDeal)
	{
		int dealt = cardsDealt; //Use to keep track of how many cards have been placed from the pack..
		
		// playOrder picks which hand gets the first block; the other hands follow in seat order
		// after it.
		switch (playOrder)
		{
			case 1:
				for (int i = packPtr; i < packPtr + numberToDeal; i++)
				{
					p1Cards[dealt] = pack[i]; pack[i] = 0;
					p2Cards[dealt] = pack[i + numberToDeal]; pack[i+numberToDeal] = 0;
					p3Cards[dealt] = pack[i + (2*numberToDeal)]; pack[i+(2*numberToDeal)] = 0;
					p4Cards[dealt] = pack[i + (3*numberToDeal)]; pack[i+(3*numberToDeal)] = 0;
					dealt++;
				}
				break;
			case 2:
				for (int i = packPtr; i < packPtr + numberToDeal; i++)
				{
					p4Cards[dealt] = pack[i]; pack[i] = 0;
					p1Cards[dealt] = pack[i + numberToDeal]; pack[i+numberToDeal] = 0;
					p2Cards[dealt] = pack[i + (2*numberToDeal)]; pack[i+(2*numberToDeal)] = 0;
					p3Cards[dealt] = pack[i + (3*numberToDeal)]; pack[i+(3*numberToDeal)] = 0;
					dealt++;
				}
				break;
			case 3:
				for (int i = packPtr; i < packPtr + numberToDeal; i++)
				{
					p3Cards[dealt] = pack[i]; pack[i] = 0;
					p4Cards[dealt] = pack[i + numberToDeal]; pack[i+numberToDeal] = 0;
					p1Cards[dealt] = pack[i + (2*numberToDeal)]; pack[i+(2*numberToDeal)] = 0;
					p2Cards[dealt] = pack[i + (3*numberToDeal)]; pack[i+(3*numberToDeal)] = 0;
					dealt++;
				}
				break;
			case 4:
				for (int i = packPtr; i < packPtr + numberToDeal; i++)
				{
					p2Cards[dealt] = pack[i]; pack[i] = 0;
					p3Cards[dealt] = pack[i + numberToDeal]; pack[i+numberToDeal] = 0;
					p4Cards[dealt] = pack[i + (2*numberToDeal)]; pack[i+(2*numberToDeal)] = 0;
					p1Cards[dealt] = pack[i + (3*numberToDeal)]; pack[i+(3*numberToDeal)] = 0;
					dealt++;
				}
		}
		// The kick sets trumpsuit and the card-number range of trump; this replaces any trump from
		// an earlier kick.
		kickCard = pack[packPtr+(numberToDeal*4)];
		trumpsuit = card2Suit(kickCard);
		if (trumpsuit == 1) //Clubs...
		{
			trumplow = 1;
			trumphigh = 13;
		}
		if (trumpsuit == 2) //Diamonds...
		{
			trumplow = 14;
			trumphigh = 26;
		}
		if (trumpsuit == 3) //Hearts...
		{
			trumplow = 27;
			trumphigh = 39;
		}
		if (trumpsuit == 4) //Spades...
		{
			trumplow = 40;
			trumphigh = 52;
		}
		pack[packPtr+(numberToDeal*4)] = 0; //Kick up the last card of the round, after dealing to the players...make sure to adjust ptr...
		// Worked: 6 each moves packPtr from 0 to 25, and 3 each moves it from 25 to 38.
		packPtr+=((numberToDeal*4)+1); //Increase by the # of cards dealt + kick
		cardsDealt+=numberToDeal;
		//Sort the cards before calculating possible jackpot or low...
		SortCards(p1Cards,cardsDealt);
		SortCards(p2Cards,cardsDealt);
		SortCards(p3Cards,cardsDealt);
		SortCards(p4Cards,cardsDealt);
	}

	/**
	 * Suits are blocks of 13: 1-13, 14-26, 27-39, 40-52. 0 or anything outside 1 to 52 gives 0,
	 * which matches no trumpsuit.
	 */
	int card2Suit(int card) 
	{
		if ((card >= 1) && (card <= 13)) return 1; //Clubs...
		if ((card >= 14) && (card <= 26)) return 2; //Diamonds...
		if ((card >= 27) && (card <= 39)) return 3; //Hearts...
		if ((card >= 40) && (card <= 52)) return 4; //Spades...
		return 0;
	}
	
	/**
	 * Counts trump cards held among the first cardsDealt slots, skipping empty ones.
	 */
	int CountTrump( int[] x)
	{
		int number = 0;
		for (int i = 0; i < cardsDealt; i++) if ((x[i] != 0) && (card2Suit(x[i]) == trumpsuit)) number++;
		return number;
	}

	/**
	 * Called at the end of a lift once EndOfTurn has set jack. It scores the trump jack from the
	 * cards in Played.
	 */
	int checkForJack() //Returns 1 if jack was taken by the other team, 0 if not, -1 if no jack played. Also assigns whowinsJack = team or OppTeam (0 or 1)
	{
		int whoHasJack = 0, HighestPlayed = 0, jackPlayed = 0;
		
		for (int i = 0; i < 4; i++)
		{
			// Finds the seat whose card this lift is the trump jack, which is always trumphigh-3.
			if (Played[i] == (trumphigh - 3))
			{
				jackPlayed = i+1;
			}
		}

		if (jack != 0) //Otherwise nothing played....
		{
			HighestPlayed = trumphigh-3;
			// Finds the highest trump above the jack on the table and the seat that played it.
			for (int i = 0; i < 4; i++)
			{
				if ((card2Suit(Played[i]) == trumpsuit) && (Played[i] > HighestPlayed))
				{
					HighestPlayed = Played[i];
					whoHasJack = i+1; //There can be multiples, so it would be the highest of all...
				}
			}
			if (HighestPlayed > (trumphigh-3)) //A trump higher than Jay was played...
			{
				// Seats 1 and 3 face seats 2 and 4, so a higher trump from the other parity takes
				// the jack. Worked with hearts trump (jack 36): seat 2 plays 36 and seat 3 plays
				// 38, so jackPlayed is 2 and whoHasJack is 3. That is a hang for 3 points, and
				// since seat 2 is neither playOrder nor partner, whowinsJack becomes team.
				if (((jackPlayed == 1) && ((whoHasJack == 2) || (whoHasJack == 4))) ||
					((jackPlayed == 2) && ((whoHasJack == 1) || (whoHasJack == 3))) ||
					((jackPlayed == 3) && ((whoHasJack == 2) || (whoHasJack == 4))) ||
					((jackPlayed == 4) && ((whoHasJack == 1) || (whoHasJack == 3))))
				{ //Taken by the other team...
					if ((jackPlayed == jack) && ((jack == playOrder) || (jack == partner)))
					{
						pointsForJack = 3;
						whowinsJack = OppTeam;
					}
					else
					{
						pointsForJack = 3;
						whowinsJack = team;
					}
					return 1;
				}
				// A higher trump came from the jack's own side, so the jack's side keeps it for 1
				// point.
				if ((jackPlayed == jack) && ((jack == playOrder) || (jack == partner)))
				{
					pointsForJack = 1;
					whowinsJack = team;
				}
				else
				{
					pointsForJack = 1;
					whowinsJack = OppTeam;
				}
			}
			else
			{
				// No trump above the jack was played, so the jack's side keeps it for 1 point.
				if ((jackPlayed == jack) && ((jack == playOrder) || (jack == partner)))
				{
					pointsForJack = 1;
					whowinsJack = team;
				}
				else
				{
					pointsForJack = 1;
					whowinsJack = OppTeam;
				}
			}
		}
		else 
		{
			pointsForJack = 0;
			whowinsJack = -1;
			return -1;
		}
		return 0;
	}
	
	/**
	 * Runs each frame of gmode 8. It slides the four table cards toward the lift winner's side,
	 * then scores the lift and clears the table. plays is the winning seat.
	 */
	void setLiftScroll(int plays)
	{
		int tx,ty;
		int where = 0;
		if (plays == playOrder)
		{
			tx = width/2-18;
			ty = height+20;
			where = 0;
		}
		else if (plays == partner) //Top, above player...
		{
			tx = width/2-18;
			ty = 0-60;
			where = 2;
		}
		else
		{
			// Steps one seat back: if that gives playOrder, the winner is seat 2, drawn on the
			// right; otherwise it is seat 4, drawn on the left.
			if ((plays-1) == 0) plays = 4; else plays--; //Decrease plays...
			if (plays == playOrder) //Right, starboard...
			{
				tx = width+20;
				ty = height/2-24;
				where = 3;
			}
			else //Left...
			{
				tx = 0-56;
				ty = height/2-24;
				where = 1;
			}
		}
		// Each direction stops when the card farthest from the target side passes the target.
		// Worked for the right side: seat 2's card starts at width-42 and moves 15 px a frame
		// toward width+20, passing it on the fifth frame at width+33.
		if (gmode != 0)
		{
			if (where == 0)
			{
				if (cipy[0] < ty) cipy[0]+=15;
				if (cipx[1] > tx) cipx[1]-=10; 
				if (cipy[1] < ty) cipy[1]+=10;
				if (cipy[2] < ty) cipy[2]+=15;
				if (cipx[3] < tx) cipx[3]+=10;
				if (cipy[3] < ty) cipy[3]+=10;
				if (cipy[2] > ty) gmode = 0;
			}
			if (where == 1) //Left...
			{
				if (cipy[0] > ty) cipy[0]-=10;
				if (cipx[0] > tx) cipx[0]-=10;
				if (cipx[1] > tx) cipx[1]-=15; 
				if (cipy[2] < ty) cipy[2]+=10;
				if (cipx[2] > tx) cipx[2]-=10;
				if (cipx[3] > tx) cipx[3]-=15;
				if (cipx[3] < tx) gmode = 0;
			}
			if (where == 2) //Top...
			{
				if (cipy[0] > ty) cipy[0]-=15;
				if (cipx[1] > tx) cipx[1]-=10; 
				if (cipy[1] > ty) cipy[1]-=10;
				if (cipy[2] > ty) cipy[2]-=15;
				if (cipx[3] < tx) cipx[3]+=10;
				if (cipy[3] > ty) cipy[3]-=10;
				if (cipy[0] < ty) gmode = 0;
			}
			if (where == 3) //Right, starboard...
			{
				if (cipy[0] > ty) cipy[0]-=10;
				if (cipx[0] < tx) cipx[0]+=10;
				if (cipx[1] < tx) cipx[1]+=15; 
				if (cipy[2] < ty) cipy[2]+=10;
				if (cipx[2] < tx) cipx[2]+=10;
				if (cipx[3] < tx) cipx[3]+=15;
				if (cipx[1] > tx) gmode = 0;
			}
		}
		// Runs on the same frame the slide ends. It adds every card's points from the lift to the
		// winner's team.
		if (gmode == 0)
		{
			if ((turn == playOrder) || (turn == partner)) for (int i = 0; i < 4; i++) Score[team] += PointValue(Played[i]);
			else for (int i = 0; i < 4; i++) Score[OppTeam] += PointValue(Played[i]);
			// Once all four hands are empty, the hand is over and gmode 9 starts scoring High.
			if ((cardsInHand(p1Cards) == 0) &&
				(cardsInHand(p2Cards) == 0) &&
				(cardsInHand(p3Cards) == 0) &&
				(cardsInHand(p4Cards) == 0))
			{
				gmode = 9; //Give out points...
			}
			for (int i = 0; i < 4; i++)
			{
				Played[i] = 0;
				cardsInPlay[i] = 0;
			}
			
			// Puts every table card back off-screen on its seat's side, ready to slide in for the
			// next lift.
			cipx[0] = width/2-18;
			cipy[0] = height+5;
			
			cipx[1] = width+10;
			cipy[1] = height/2-24;
			
			cipx[2] = width/2-18;
			cipy[2] = 0-53;
			
			cipx[3] = 0-40;
			cipy[3] = height/2-24;
		}
	}

	/**
	 * A kicked six gives 2 points, an ace 1 and a jack 3, all to the dealer's team. checkwinlose
	 * then checks whether that ends the match.
	 */
	void giveKickPoints()
	{
		int points = 0;
		if ((kickCard == 5) || (kickCard == 18) || (kickCard == 31) || (kickCard == 44)) points = 2; //6s
		else if ((kickCard == 13) || (kickCard == 26) || (kickCard == 39) || (kickCard == 52)) points = 1; //Aces
		else if ((kickCard == 10) || (kickCard == 23) || (kickCard == 36) || (kickCard == 49)) points = 3; //Jacks
                //Jay points are calculated whenever Jay is actually played...
           
		pointskicked += points;
		Points[DealerTeam] += points; //Dealer team gets points for kicks all the time!
		checkwinlose();
	}
	
	/**
	 * Paints the card sprite straight into the canvas buffer at (x, y). The frame number is the
	 * card number, so draw2D and the deal code pass card values directly.
	 */
	void drawCard(int frame, int x, int y)
	{
		Graphics g = getGraphics();
		card.setPosition(x,y);
		card.setFrame(frame);
		card.setVisible(true);
		card.paint(g);
	}
	
	/**
	 * Scans the four hands for the highest trump dealt. Seats 1 and 3 score for team, seats 2 and
	 * 4 for OppTeam. If no hand holds trump, winner stays 0 and high stays -1.
	 */
	int checkForHigh() //Returns Team
	{
		int highest = -1,winner = 0;
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p1Cards[i]) == trumpsuit) && (p1Cards[i] > highest)) { highest = p1Cards[i]; winner = team; } }
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p2Cards[i]) == trumpsuit) && (p2Cards[i] > highest)) { highest = p2Cards[i]; winner = OppTeam; } }
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p3Cards[i]) == trumpsuit) && (p3Cards[i] > highest)) { highest = p3Cards[i]; winner = team; } }
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p4Cards[i]) == trumpsuit) && (p4Cards[i] > highest)) { highest = p4Cards[i]; winner = OppTeam; } }
		high = highest; return winner;
	}
       
	/**
	 * Mirrors checkForHigh for the lowest trump, starting above any card at 53. With no trump
	 * held, low stays 53.
	 */
	int checkForLow() //Returns Team
	{
		int lowest = 53,winner = 0;
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p1Cards[i]) == trumpsuit) && (p1Cards[i] < lowest)) { lowest = p1Cards[i]; winner = team; } }
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p2Cards[i]) == trumpsuit) && (p2Cards[i] < lowest)) { lowest = p2Cards[i]; winner = OppTeam; } }
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p3Cards[i]) == trumpsuit) && (p3Cards[i] < lowest)) { lowest = p3Cards[i]; winner = team; } }
		for (int i = 0; i < cardsDealt; i++) { if ((card2Suit(p4Cards[i]) == trumpsuit) && (p4Cards[i] < lowest)) { lowest = p4Cards[i]; winner = OppTeam; } }
		low = lowest; return winner;
	}
	
	/**
	 * First deal of a hand: six each and one kick. High and low are found from the hands, and the
	 * kick points may end the match at once (gmode 15).
	 */
	void deal_1()
	{
		deal(6);
		drawCard(kickCard,width-14-0,0); kicks[numKicks] = kickCard; numKicks++;
		whohasHigh = checkForHigh();
		whohasLow = checkForLow();
		giveKickPoints();
		if (whowin != -1) 
			gmode = 15;
	}
	
	/**
	 * Runs the pack after a beg is refused. It keeps dealing three more each with a new kick while
	 * the kick matches the suit of the first kick. The third rerun uses the last pack slot, 51,
	 * alone, and a fourth match leads to gmode 17, which redeals.
	 */
	void deal_2()
	{
		// The suit of the first kick, read before deal() replaces kickCard.
		int suitCheck = card2Suit(kickCard);
		// Earlier kicks shift 8 px left so the new kick shows at width-14.
		drawCard(kicks[0],width-14-8,0);
		deal(3);
		drawCard(kickCard,width-14-0,0); kicks[numKicks] = kickCard; numKicks++;
		giveKickPoints();
		if (whowin != -1) 
			gmode = 15;
		else
		{
			whohasHigh = checkForHigh();
			whohasLow = checkForLow();
			for (int i = 0; i < cardsDealt; i++) drawCard(p1Cards[i],i*8,height-24);
			// A new kick of the original suit forces another three each; any other suit becomes
			// trump and play starts.
			if (card2Suit(kickCard) == suitCheck)
			{
				drawCard(kicks[0],width-14-16,0);
				drawCard(kicks[1],width-14-8,0);
				deal(3);
				drawCard(kickCard,width-14-0,0); kicks[numKicks] = kickCard; numKicks++;
				giveKickPoints();
				if (whowin != -1) 
					gmode = 15;
				else
				{
					whohasHigh = checkForHigh();
					whohasLow = checkForLow();
					for (int i = 0; i < cardsDealt; i++) drawCard(p1Cards[i],i*8,height-24);
					if (card2Suit(kickCard) == suitCheck)
					{
						drawCard(kicks[0],width-14-24,0);
						drawCard(kicks[1],width-14-16,0);
						drawCard(kicks[2],width-14-8,0);
						
						// After three reruns packPtr is 51, so the only card left is kicked
						// without dealing.
						kickCard = pack[51];
						trumpsuit = card2Suit(kickCard);
						if (trumpsuit == 1) //Clubs...
						{
							trumplow = 1;
							trumphigh = 13;
						}
						if (trumpsuit == 2) //Diamonds...
						{
							trumplow = 14;
							trumphigh = 26;
						}
						if (trumpsuit == 3) //Hearts...
						{
							trumplow = 27;
							trumphigh = 39;
						}
						if (trumpsuit == 4) //Spades...
						{
							trumplow = 40;
							trumphigh = 52;
						}
						pack[51] = 0; //Kick up the last card of the round, after dealing to the players...
						drawCard(kickCard,width-14-0,0); kicks[numKicks] = kickCard; numKicks++;
						giveKickPoints();
						if (whowin != -1) 
							gmode = 15;
						else
						{
							whohasHigh = checkForHigh();
							whohasLow = checkForLow();
							// Still the same suit with the pack empty: gmode 17 shows the message
							// and calls init_game for a fresh deal.
							if (card2Suit(kickCard) == suitCheck)
							{
								gmode = 17;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Closes the gap left after x[divot] is set to 0, shifting later cards left by one and zeroing
	 * the last slot. Worked with cardsDealt 4 and x = {3, 0, 7, 9}, divot 1: x becomes {3, 7, 9,
	 * 0}; l stops at cardsDealt-1, so the last slot copies itself before it is cleared.
	 */
	void adjust_array(int[] x, int divot)
	{
		int l = divot+1;
		for (int k = divot; k < cardsDealt; k++)
		{
			x[k] = x[l];
			if (l != (cardsDealt-1)) l++;
		}
		x[cardsDealt-1] = 0; //Set last card to 0...
	}

	/**
	 * Counts non-zero cards among the first cardsDealt slots. The many loops bounded by this count
	 * rely on hands being compacted by adjust_array.
	 */
	int cardsInHand(int[] x)
	{
		int number = 0;
		for (int i = 0; i < cardsDealt; i++)
		{
			if (x[i] != 0) number++;
		}
		return number;
	}

	/**
	 * Returns 1 when card ntesting may be played from hand x, otherwise 0 with the reason in
	 * errout. Worked with spades trump: hearts led, seat 2 trumped with 45, and the hand holds
	 * hearts and spade 43. Playing 43 fails as under-trumping, 52 is allowed, and a heart is
	 * allowed.
	 */
	int catchInvalidPlay(int[] x, int ntesting)
	{
		int returnIt = 0, trumpsaplayed = 0, highestTrump = 0, canIfollow = 0;
		errout = null;
		// Any card is legal when it is the last card, when nothing has been led, or when the hand
		// is all trump.
		if ((cardsInHand(x) == 1) || (Played[firstPlay] == 0) || (CountTrump(x) == cardsInHand(x))) returnIt = 1; //If only card in hand, it must be good...
		else if (Played[firstPlay] != 0)
		{
			// trumpsaplayed marks a trump anywhere on the table; canIfollow counts held cards of
			// the led suit.
			for (int i = 0; i < 4; i++) if (card2Suit(Played[i]) == trumpsuit) trumpsaplayed = 1;
			for (int i = 0; i < cardsDealt; i++) { if ((x[i] != 0) && (card2Suit(Played[firstPlay]) == card2Suit(x[i]))) canIfollow++; }
			//Can (must) follow suit, but under-trumping is legal (if no one trumped)...
			if ((card2Suit(Played[firstPlay]) == trumpsuit) && (CountTrump(x) > 0))
			{
				if (card2Suit(ntesting) == trumpsuit) returnIt = 1;
				else
				{
					returnIt = 0;
					errout = "You must play trump.";
				}
			}
			else if ((card2Suit(Played[firstPlay]) == trumpsuit) && (CountTrump(x) == 0)) returnIt = 1;
			else if ((card2Suit(Played[firstPlay]) != trumpsuit) && (trumpsaplayed == 1) && (card2Suit(ntesting) == trumpsuit)) //Under trumping...
			{
				for (int i = 0; i < 4; i++) if ((card2Suit(Played[i]) == trumpsuit) && (Played[i] > highestTrump)) highestTrump = Played[i];
				if (ntesting > highestTrump) returnIt = 1;
				else { returnIt = 0; errout = "You cannot under-trump."; } //Over trump if possible...
			}
			else if ((card2Suit(Played[firstPlay]) != trumpsuit) && (trumpsaplayed == 0)) //
			{ //No trump played yet; it is his choice to follow suit or trump...
				if (canIfollow > 0)
				{
					if ((card2Suit(Played[firstPlay]) == card2Suit(ntesting)) || (card2Suit(ntesting) == trumpsuit)) returnIt = 1;
					else { returnIt = 0; errout = "You must follow suit."; }
				}
				else returnIt = 1;
			}
			else if ((card2Suit(Played[firstPlay]) != trumpsuit) && (trumpsaplayed == 1)) //
			{ //Legal IF you can follow suit... not just play anything at all...
				if (canIfollow > 0)
				{
					if (card2Suit(Played[firstPlay]) == card2Suit(ntesting)) returnIt = 1;
					else { returnIt = 0; errout = "You must follow suit."; }
				}
				else returnIt = 1;
			}
		}
		return returnIt;
	}

	/**
	 * Returns the seat (1 to 4) winning the lift so far, or 0 when no card qualifies. If trump was
	 * led or any trump is down, the highest trump wins; otherwise the highest card of the led suit
	 * wins. Comparing card numbers works because numbers rise by rank inside a suit.
	 */
	int LiftWinner()
	{
		int highestCard = -1, whichGuy = 0;
		if ((Played[firstPlay] != 0) && (card2Suit(Played[firstPlay]) == trumpsuit))
		{
			for (int i = 0; i < 4; i++) { if ((Played[i] != 0) && (card2Suit(Played[i]) == trumpsuit) && (Played[i] > highestCard)) { highestCard = Played[i]; whichGuy = i+1; } }
			return whichGuy;
		}
		else
		{
			boolean trumpsplayed = false;
			int suit = 0; 
			for (int i = 0; i < 4; i++) if ((Played[i] != 0) && (card2Suit(Played[i]) == trumpsuit)) { trumpsplayed = true; }
			if (Played[firstPlay] != 0) suit = card2Suit(Played[firstPlay]);
			if (!trumpsplayed) //No trumps played, highest of the led suit wins...
			{
				for (int i = 0; i < 4; i++) { if ((Played[i] != 0) && (card2Suit(Played[i]) == suit) && (Played[i] > highestCard)) { highestCard = Played[i]; whichGuy = i+1; } }
				return whichGuy;
			}
			else //Trumps have been played, highest trump wins...
			{
				for (int i = 0; i < 4; i++) { if ((Played[i] != 0) && (card2Suit(Played[i]) == trumpsuit) && (Played[i] > highestCard)) { highestCard = Played[i]; whichGuy = i+1; } }
				return whichGuy;
			}
		}
	}

	/**
	 * Judges hand x before play, returning 0 to stand or 1 to beg or run. count is how many of the
	 * trump ace and trump two are held, Jfound marks the trump jack, hp counts trump queens, kings
	 * and aces, and bp counts jacks, queens, kings and aces of any suit.
	 */
	public int CpuBeg(int[] x)
	{
		int decision = 1, count = 0, Jfound = 0, hp = 0, bp = 0, p = 0;
		// All hands are full at this point, so cardsInHand covers every dealt card.
		for (int g = 0; g < cardsInHand(x); g++) //Count Trump...
		{
			if ((x[g] >= trumplow) && (x[g] <= trumphigh))
			{
				if ((x[g] == (trumphigh)) || (x[g] == trumplow)) count++;
				if (x[g] == trumphigh - 3) Jfound = 1;
				if ((x[g] == trumphigh) || (x[g] == (trumphigh-1)) || (x[g] == (trumphigh-2))) hp++; //Has high cards...
			}
			if ((x[g] == 10) || (x[g] == 11) || (x[g] == 12) || (x[g] == 13) ||
				(x[g] == 23) || (x[g] == 24) || (x[g] == 25) || (x[g] == 26) ||
				(x[g] == 36) || (x[g] == 37) || (x[g] == 38) || (x[g] == 39) ||
				(x[g] == 49) || (x[g] == 50) || (x[g] == 51) || (x[g] == 52)) bp++;
		}
		// roll counts honour cards outside the trump jack and trump high cards.
		int roll = bp-(Jfound+hp);
		int mode = 1;
		// nextInt()%3 gives -2..2; dropping the sign and adding 1 gives a rule set 1 to 3.
		if ((AI == 0) || (AI == 2))
		{
			mode = rand.nextInt()%3;
			if (mode < 0) mode*=-1;
			mode++;
			if ((mode <= 0) || (mode >= 4)) mode = 1;
		}
		// Worked in rule set 1 with hearts trump: the hand holds 39 and 31 of hearts plus 25 and
		// 24. That gives 2 trumps, count 1, hp 1, bp 3 and roll 2; count > 0 and roll < 3, so it
		// returns 0.
		switch (mode)
		{
			case 1:
				if (CountTrump(x) > 2) { decision = 0; } //Stand
				else if (CountTrump(x) == 2)
				{
					if (count == 2) { decision = 0; }
					else
					{
						if ((count > 0) && (roll < 3)) decision = 0; //stand
						else
						{
							if ((hp > 0) && (Jfound == 0))
								decision = 0; //stand
							else if ((hp > 0) && (Jfound == 1)  && (roll <= 1)) decision = 0; //stand
						}
					}
				}
				break;
			case 2:
				// Rule set 2 draws a threshold p from 0 to 3; more trumps than p means stand at
				// once.
				p = rand.nextInt()%4;
				if (p < 0) p*=-1;
				if (CountTrump(x) > p) { decision = 0; } //Stand
				else if (CountTrump(x) == p)
				{
					if (count == 2) { decision = 0; }
					else
					{
						if ((count > 0) && (roll < 2)) decision = 0; //stand
						else if ((hp > 0)) decision = 0; //stand
					}
				}
				break;
			// Rule set 3 stands with any trump that is backed by the ace or two of trump, by a low
			// roll, or by a trump high card.
			case 3:
				if (CountTrump(x) > 0)
				{
					if (count == 2) { decision = 0; } //Low t and Hi t or High T & High t
					else 
					{
						if ((count > 0) && (roll < 3)) decision = 0; //stand
						else
						{
							if ((hp > 0))
								decision = 0; //stand
						}
					}
				}
				break;
		}
		return decision;
	}
	
	/**
	 * Called every frame while a two-option menu is up. It slides the box in, takes the texts,
	 * moves the selection with LEFT and RIGHT, and sets optSelected on FIRE.
	 */
	void showmenu1(String text, int icon1_frame, int icon2_frame, String itxt1, String itxt2)
	{
		showMS = true;
		// The box slides 20 px per frame from -108 until its left edge reaches width/2-64.
		if (mposx < (width/2-64)) mposx+=20;
		
		boxmess = text;
		icons1 = itxt1;
		icons2 = itxt2;
		//false==(0, stand) true=(1, beg)
		icon1.setFrame(icon1_frame); icon1.setVisible(true);
		icon2.setFrame(icon2_frame); icon2.setVisible(true);
		
		if (key[LEFT] && (mchoice > 0)) mchoice = 0; 
		if (key[RIGHT] && (mchoice < 1)) mchoice = 1;
				   
		if (key[kFIRE] && !reset_key)
		{
			key[kFIRE] = false; reset_key = true;
			optSelected = true;
			if (splayer != null)
			{
				splayer.initPlayer("BLIP2.wav",1);
			}
		}
	}
	
	/**
	 * Called every frame while a message is up. showMess stays true until FIRE is consumed here,
	 * and callers act on the frame it turns false.
	 */
	void showmessage(String text,String text2)
	{
		showMess = true;
		if (mposx < (width/2-64)) mposx+=20;
		
		boxmess = text;
		boxmess2 = text2;

		if (key[kFIRE] && !reset_key)
		{
			key[kFIRE] = false; reset_key = true;
			showMess = false;
			if (splayer != null)
			{
				splayer.initPlayer("BLIP2.wav",1);
			}
		}
	}

	/**
	 * Sets the suit marker frame (0 to 3) from the card under the arrow.
	 */
	public void Suit_Arrow()
	{
		if ((p1Cards[oncard]>= 1) & (p1Cards[oncard]<=13)) { minisuit=0; }
		if ((p1Cards[oncard]>=14) & (p1Cards[oncard]<=26)) { minisuit=1; }
		if ((p1Cards[oncard]>=27) & (p1Cards[oncard]<=39)) { minisuit=2; }
		if ((p1Cards[oncard]>=40) & (p1Cards[oncard]<=52)) { minisuit=3; }
	}

	/**
	 * Chooses a card index in the hand of seat turn, or returns -1, in which case bestPlay falls
	 * back to spin. It reads the hand of the partner at partnerSeat (ppCards) as well as its own.
	 */
	int AiPlay()
	{
		// which stays -1 unless a branch chooses a card; bestPlay then checks the choice and falls
		// back.
		int which = -1;

		int hp = 0, phr = 0, lp = 0, plr = 0, cip = -1, pwho = -1;
		int pp = 0, plp = 0, pts = 0, smh = 0, kicksH = 0, partnerSeat = 0, tph = 0;
		int max = 0, min = 0, pmax = 0, pmin = 0, hasJ = 0, phasj = 0, jackOnTable = 0;
		int ijack = 0, tLifted = 0, phelper = 0, t10low = 0;

		try
		{
			int pCards[] = new int[12];
			int ppCards[] = new int[12];
	
			// turn picks the acting hand and its partner's hand, with seats 1 and 3 paired and
			// seats 2 and 4 paired.
			if (turn == 1) //Wanna see Player's hand...
			{
				pCards = p1Cards;
				ppCards = p3Cards; //Partners cards...
				partnerSeat = 3;
			}
			if (turn == 2) //Wanna see Player's hand...
			{
				pCards = p2Cards;
				ppCards = p4Cards; //Partners cards...
				partnerSeat = 4;
			}
			if (turn == 3) //Wanna see Player's hand...
			{
				pCards = p3Cards;
				ppCards = p1Cards; //Partners cards...
				partnerSeat = 1;
			}
			if (turn == 4) //Wanna see Player's hand...
			{
				pCards = p4Cards;
				ppCards = p2Cards; //Partners cards...
				partnerSeat = 2;
			}
			System.out.println("PERSON PLAYING: Player "+turn+"   ///////////////");
			// Setting j to the count ends the scan at the first trump jack; loops below use the
			// same exit.
			for (int j = 0; j < cardsInHand(pCards); j++)
			{
				if ((pCards[j] != 0) && (pCards[j] == (trumphigh-3)))
				{
					hasJ = 1;
					j = cardsInHand(pCards);
				}
			}
			
			if (hasJ == 0) for (int m = 0; m < cardsInHand(ppCards); m++) if((ppCards[m] != 0) && (ppCards[m] == (trumphigh-3))) {phasj = 1; m = cardsInHand(ppCards);}
			
			// cip is the index of the highest trump queen, king or ace held and hp their count; lp
			// counts trumps two to ten; t10low marks the trump ten. max and min index the highest
			// and lowest card numbers, across suits.
			for (int i = 0; i < cardsInHand(pCards); i++)
			{
				if (pCards[i] != 0)
				{
					if ((pCards[i] > (trumphigh-3)) && (pCards[i] <= trumphigh))
					{
						if (pCards[i] == trumphigh) cip = i;
						else
						{
							if ((cip == -1) || (pCards[i] > pCards[cip])) cip = i;
						}
						hp++;
					}
					if ((pCards[i] >= trumplow) && (pCards[i] <= (trumplow + 8))) lp++;
					
					if (pCards[i] == (trumphigh-4)) t10low = 1;
					
					if (pCards[i] > pCards[max]) max = i;
					if (pCards[i] < pCards[min]) min = i;
				}
			}
			// The same scan over the partner's hand gives pwho, pp and plp.
			for (int k = 0; k < cardsInHand(ppCards); k++)
			{
				if (ppCards[k] != 0)
				{
					if ((ppCards[k] > (trumphigh-3)) && (ppCards[k] <= trumphigh))
					{
						if (ppCards[k] == trumphigh) pwho = k;
						else
						{
							if ((pwho == -1) || (ppCards[k] > ppCards[pwho])) pwho = k;
						}
						pp++;
					}
					if ((ppCards[k] >= trumplow) && (ppCards[k] <= (trumplow + 8))) plp++;
					if (ppCards[k] > ppCards[pmax])
					{
						if (card2Suit(ppCards[k]) == card2Suit(pCards[min]))
						{
							pmax = k;
						}
					}
					if (ppCards[k] < ppCards[pmin])
					{
						if (card2Suit(ppCards[k]) == card2Suit(pCards[max]))
						{
							pmin = k;
						}
					}
				}
			}
			// kicksH counts trump queens, kings and aces among the kicks; ijack marks a last kick
			// that is the trump jack; tLifted marks a trump lead this lift.
			for (int j = 0; j < numKicks; j++) if ((kicks[j] > (trumphigh-3)) && (kicks[j] <= trumphigh)) kicksH++;
			if (kicks[(numKicks-1)] == (trumphigh-3)) ijack = 1;
			if ((Played[firstPlay] != 0) && card2Suit(Played[firstPlay]) == trumpsuit) tLifted = 1;
			// Reads the table: phr cards down, smh a ten down, jackOnTable and phelper the trump
			// jack down (by the partner), tph the partner's high trump, plr the highest trump
			// queen to ace down, and pts the table's card points.
			for (int i = 0; i < 4; i++)
			{
				if (cardsInPlay[i] != 0)
				{
					phr++;
					if ((cardsInPlay[i] == 9) || (cardsInPlay[i] == 22) || (cardsInPlay[i] == 35) || (cardsInPlay[i] == 48)) smh = 1; //Tens...
					if (cardsInPlay[i] == (trumphigh-3))
					{
						jackOnTable = 1;
						if ((i+1) == partnerSeat)
							phelper = 1;
					}
					if ((cardsInPlay[i] > (trumphigh-3)) && (cardsInPlay[i] <= trumphigh))
					{
						if ((i+1) == partnerSeat) tph = cardsInPlay[i];
						if (cardsInPlay[i] > plr) plr = cardsInPlay[i];
					}
					pts+=PointValue(cardsInPlay[i]);
				}
			}
			// The trump jack is on the table and not yet scored, so the choice tries to save it or
			// hang it.
			if ((whowinsJack == -1) && (jackOnTable == 1))
			{
				//The save or hang jacks method.
				System.out.println("hang or save jacks: m");
				if (phelper == 1)
				{
                    if ((plr > (trumphigh-3)) && (plr <= trumphigh) && (cip != -1) && (pCards[cip] > plr)) which = cip;
					else
					{
						// pp+hp+kicksH+playedSlingers tallies trump queens, kings and aces seen in
						// the two hands, the kicks and the play so far; these branches treat a
						// total of 3 as all of them known.
						if (((pp+hp+kicksH+playedSlingers) == 3))
						{
                            which = fatten(pCards); //Take him down!
						}
						else
						{
							if (cip != -1) which = cip;
							else which = spin(pCards);
						}
					}
				}
				else
				{
					// The jack is an opponent's and this hand cannot top the highest trump down,
					// with no help from the partner, so it sheds a card with spin.
					if ((cip != -1) && (pCards[cip] < plr) && (tph == 0)) which = spin(pCards);
					else
					{
						if ((((pp+hp+kicksH+playedSlingers) == 3)) && (tph != 0)) which = fatten(pCards); //Take him down!
						else if (tph == 0)
						{
							if ((hp > 0) && (pp > 0))
							{
								if ((cip != -1) && (pwho != -1) && (pCards[cip] > ppCards[pwho]) && (plr < pCards[cip]))
									which = cip;
								else
									which = fatten(pCards);
							}
							else if (cip != -1) which = cip;
							else if (pwho != -1) which = fatten(pCards);
							else which = spin(pCards);
						}
						else
						{
							which = fatten(pCards);
						}
					}
				}
			}
			else if ((hasJ == 1) && (turn == lastPlay))
			{
				System.out.println("run jacks: m");
				if ((tLifted == 1) && (cardsInPlay[partnerSeat-1] == trumphigh))
				{
					for (int i = 0; i < cardsInHand(pCards); i++) { if ((pCards[i] != 0) && (pCards[i] == (trumphigh-3))) { which = i; i = cardsInHand(pCards); } }
					//With highest trump now in play, and we are LastPlay, take it...
				}
				else if ((tLifted == 1) && ((LiftWinner() == partnerSeat) || ((trumphigh-3) > plr) ))
				{ //If you are (a)lifted, and the winner, or failing that, jack beats any trumps in play, then:
					for (int i = 0; i < cardsInHand(pCards); i++) { if ((pCards[i] != 0) && (pCards[i] == (trumphigh-3))) { which = i; i = cardsInHand(pCards); } }
				}
				else if (tLifted == 1)
				{
					which = spin(pCards); //Only choice now...
				}
				else if (tLifted == 0)
				{
					for (int i = 0; i < cardsInHand(pCards); i++) { if ((pCards[i] != 0) && (pCards[i] == (trumphigh-3))) { which = i; i = cardsInHand(pCards); } }
				}
			}
			else if ((hasJ == 1) && (turn != lastPlay))
			{
				if ((tLifted == 1) && cardsInPlay[partnerSeat-1] != trumphigh)
				{ //Play another trump and keep the jack...
					for (int i = 0; i < cardsInHand(pCards); i++) { if ((card2Suit(pCards[i]) == trumpsuit) && (pCards[i] != (trumphigh-3))) { which = i; i = cardsInHand(pCards); } }
				}
				else if ((tLifted == 1) && (cardsInPlay[partnerSeat-1] == trumphigh))
				{ //Play it now...
					for (int i = 0; i < cardsInHand(pCards); i++) { if ((pCards[i] != 0) && (pCards[i] == (trumphigh-3))) { which = i; i = cardsInHand(pCards); } }
				}
				else
				{ //Spin it...
					which = spin(pCards);
				}
			}
			else if ((smh != 1) && (pts < 4))
			{
				if ((turn == lastPlay) && (LiftWinner() == partnerSeat))
				{
					System.out.println("fatten on last play: m");
					which = fatten(pCards);
				}
				else if ((whowinsJack == -1) && (hasJ == 0) && (phasj == 0) &&
					(ijack == 0) && ((pp > 0) || (hp > 0)))
				{
					System.out.println("hang jacks : s");
					// Seats 1 and 3 set CPUlcheck and seats 2 and 4 set Playerlcheck, but only
					// after the first lift and while no seat is yet recorded.
					if ((turn == 1) || (turn == 3))
					{
						if ((CPUWithJack == 0) && (Rounds > 0)) //Can't use on kick cheat... 
						{
							CPUlcheck = true;
						}
						else
						{
							CPUlcheck = false;
						}
					}
					else
					{
						if ((PlayerWithJack == 0) && (Rounds > 0)) //Can't use on kick cheat... 
						{
							Playerlcheck = true;
						}
						else
						{
							Playerlcheck = false;
						}
					}
					// Leading the lift: lead a high trump, lead a low trump for the partner to
					// follow, or shed.
					if (phr == 0)
					{
						System.out.println("hang jacks first to play: s");
						if (((cip != -1) && (pCards[cip] == (trumphigh))) || ((hp >= 1) && ((pp == 0) || ((pp > 0) && (plp > 0)))))
						{//Has high trump...
							which = cip;
						}
						else if (((hp >= 0) && (pp > 0) && (lp > 0)))
						{
							System.out.println("/play low trump for partner to sling");
							 which = CPUPlay(4,pCards);
						}
						else if (((hp > 0) || (pp > 0)))
						{//Spin if you don't have a high trump...
							which = spin(pCards);
						}
					}
					else
					{
						System.out.println("hang jacks playing after: s");
						// Not last: shed while the recorded seat has played or the partner is
						// still to play, and top the table with cip only when the partner led low
						// trump or a block is judged possible.
						if (lastPlay != turn)
						{
							if ((turn == 1) || (turn == 3))
							{ //Under-play the highest trump in play (of course, if possible)...
								if ((CPUWithJack != 0) && (cardsInPlay[CPUWithJack-1] != 0))
								{ //already played his...
									System.out.println("dude already played");
									which = spin(pCards); //Spin?
								}
								else if ((cardsInPlay[partnerSeat-1] == 0) )
								{ //play low? ...OK, others depend on CPUlcheck...
									System.out.println("partner still to play");
									which = spin(pCards); //Spin?
								}
								else if ((cardsInPlay[partnerSeat-1] != 0) && (card2Suit(cardsInPlay[partnerSeat-1]) == trumpsuit) && (cardsInPlay[partnerSeat-1] != trumphigh) && (cardsInPlay[partnerSeat-1] != (trumphigh-1)) && (cardsInPlay[partnerSeat-1] != (trumphigh-2)) && (hp > 0) && (cip != -1) && (plr < pCards[cip]))
								{ //realize he played low to set stuff up...
									System.out.println("t1|t3: partner played low for setup");
	                                which = cip;
								}
								else if (((cardsInPlay[partnerSeat-1] == 0) && (pp != 0)) || (hp <= 0) || (cip == -1) || (pwho == -1) || (cardsInPlay[partnerSeat-1] == ppCards[pwho]) || ((LiftWinner() == partnerSeat) || (CPUWithJack == 0)) || (plr >= pCards[cip]))
								{
									which = spin(pCards);
								}
								else
								{ //Try to block his win...
									System.out.println("t1|t3: try to block");
									which = cip;
								}
							}
							else
							{ //Under-play the highest trump in play (of course, if possible)...
								if ((PlayerWithJack != 0) && (cardsInPlay[PlayerWithJack-1] != 0))
								{ //already played his...
									System.out.println("already played");
									which = spin(pCards); //Spin?
								}
								else if ((cardsInPlay[partnerSeat-1] == 0) && (((pp > 0) || (hp == 0))))
								{ //play low? ...OK, others depend on playerlcheck...
									System.out.println("partner still to play");
									which = spin(pCards); //Spin?
								}
								else if ((cardsInPlay[partnerSeat-1] != 0) && (card2Suit(cardsInPlay[partnerSeat-1]) == trumpsuit) && (cardsInPlay[partnerSeat-1] != trumphigh) && (cardsInPlay[partnerSeat-1] != (trumphigh-1)) && (cardsInPlay[partnerSeat-1] != (trumphigh-2)) && (hp > 0) && (cip != -1) && (plr < pCards[cip]))
								{ //realize he played low to set stuff up...
									System.out.println("t2|t4: partner played low for setup");
									which = cip;
								}
								else if (((cardsInPlay[partnerSeat-1] == 0) && (pp != 0)) || (hp <= 0) || (cip == -1) || (pwho == -1) || (cardsInPlay[partnerSeat-1] == ppCards[pwho]) || ((LiftWinner() == partnerSeat) || (PlayerWithJack == 0)) || (plr >= pCards[cip]))
								{
									which = spin(pCards);
								}
								else
								{ //Try to block his win...
									System.out.println("t2|t4: try to block");
									which = cip;
								}
							}
						}
						else
						{
							if (LiftWinner() == partnerSeat) which = fatten(pCards); //Win...
							else which = spin(pCards); //Lose...
						}
					}
				}
				else if ((whowinsJack == -1) && (hasJ == 1 || phasj == 1)) //CPU has, Player has...
				{
					if ((whowinsJack == -1 && hasJ == 1) && (hp == 0) && (pp == 0))
					{
						System.out.println("run jacks : s");
						if ((turn != lastPlay) && (LiftWinner() == partnerSeat)) //Save Jack by winning, just this once, to make him miss...
							which = fatten(pCards);
					}
					else if ((whowinsJack == -1 && hasJ == 1) && (hp == 0) && (pp > 0))
					{
						System.out.println("run jacks 2: s");
						if (turn != lastPlay)
							which = spin(pCards);
					}
					else if ((whowinsJack == -1 && phasj == 1) && (hp > 0))
					{
						System.out.println("run jacks 3: s");
						if ((cip != -1) && (pCards[cip] == trumphigh) && (phr == 0))
							which = cip;
						else if (lastPlay == partnerSeat) //You have to win no matter what (hopefully high trump)...
							which = fatten(pCards);
						else //You ain't winning... (hopefully low trump)...
							which = spin(pCards);
					}
					// The partner holds the jack and this hand has no high trump: play the first
					// non-trump held.
					if (whowinsJack == -1 && phasj == 1 && hp == 0)
					{
						System.out.println("run jacks 4: s");
						for (int i = 0; i < cardsInHand(pCards); i++) { if (card2Suit(pCards[i]) != trumpsuit) { which = i; i = cardsInHand(pCards); } }
						//Must be all fakes or low...
					}
				}
			}
			else
			{
				System.out.println("take tens: m");
				if ((turn == lastPlay) && (LiftWinner() == partnerSeat) && (tLifted == 0))
				{
					which = fatten(pCards);
				}
				else if ((turn == lastPlay) && (t10low == 1) && ((plr < (trumphigh-4)) || (tLifted == 0)))
				{
					for (int i = 0; i < cardsInHand(pCards); i++) { if ((pCards[i] != 0) && (pCards[i] == (trumphigh-4))) { which = i; i = cardsInHand(pCards); } }
				}
				else if ((whowinsJack == -1) && (hasJ == 0) && (phasj == 0) &&
					(ijack == 0) && ((hp > 0) || (pp > 0)))
				{
					if ((phr == 2) && (tLifted == 1) && (cip != -1) && (plr < pCards[cip]))
						which = cip;
					else
						which = spin(pCards);
				}
				else if (((whowinsJack == -1) && ((hasJ != 0) || (phasj != 0)) && ((pp+hp+kicksH+playedSlingers) == 3)))
				{
					which = CPUPlay(5,pCards);
				}
				else if ((whowinsJack != -1) && (hp > 0) && (((cip != -1) && (plr < pCards[cip])) || (tLifted == 0)))
				{ //OK,take 'em with a trump...
					which = cip;
				}
				else if ((ijack == 1) && (((cip != -1) && (plr < pCards[cip])) || (tLifted == 0)))
				{ //Jack was kicked...
					which = cip; //Take with a trump...
				}
				else
				{ //Low trump, or failing that a high trump...
					which = CPUPlay(4,pCards);
					if (which == -1) which = CPUPlay(5,pCards);
				}
			}
		}catch (Exception e){ reportException(e); }
		// -1 is also returned when an exception is caught inside the choice.
		return which;
	}
	
	/**
	 * Plays a random legal card from hand x for seat turn and always returns true. It tries random
	 * slots 49 times; then it plays the first legal card in hand order.
	 */
	boolean RandPlay(int[] x)
	{
		boolean Repeat = false;
		int rTimes = 0;
		int CardToTest = 0;
		
		while (!Repeat)
		{
			if (CardToTest == -1 || rTimes >= 50)
			{
				for (int i = 0; i < cardsDealt; i++) { if ((x[i] != 0) && (catchInvalidPlay(x, x[i]) != 0)) { rTimes = 0; cardsInPlay[turn-1] = x[i]; Played[turn-1] = cardsInPlay[turn-1]; x[i] = 0; if (i != cardsInHand(x)) { adjust_array(x, i); } Repeat = true; i = cardsDealt; } }
				CardToTest = -1;
			}
			else
			{
				rTimes++;
				// nextInt()%cardsDealt lies in -(cardsDealt-1)..cardsDealt-1; dropping the sign
				// gives a slot index, and empty slots are skipped.
				CardToTest = rand.nextInt()%cardsDealt; if (CardToTest < 0) CardToTest*=-1; //Test this card
				if ((CardToTest != -1) && (rTimes < 50))
				{
					if (x[CardToTest] != 0)
					{ //No duplicates...
						if (catchInvalidPlay(x, x[CardToTest]) != 0)
						{ //If Valid...
							cardsInPlay[turn-1] = x[CardToTest];
							Played[turn-1] = cardsInPlay[turn-1];
							// The skipped compaction covers the case where the removed card was
							// the last one held.
							x[CardToTest] = 0; if (CardToTest != cardsInHand(x)) { adjust_array(x, CardToTest); } Repeat = true;
							CardToTest = -1;
						}
					}
				}
			}
		}
		return Repeat;
	}

	/**
	 * Plays one card for seat turn from hand x. Mode 0 is random, mode 1 uses AiPlay, then spin,
	 * then random, and mode 2 picks one of these per call. A card played moves the game to gmode
	 * 10 so it slides onto the table.
	 */
	void bestPlay(int[] x, int AI_Mode)
	{
		//Mode 0 is Rand, Mode 1 is Smart, 2 is mix...
		
		int c;
		boolean played = false;
		
		// gmode is -1 while a card is chosen, a value game_mode has no case for.
		gmode = -1;
		
		if (AI_Mode == 0)
		{
			played = RandPlay(x);
		}
		if (AI_Mode == 1)
		{
			c = AiPlay();
			System.out.println("card returned : "+c);
			// AiPlay's index is checked again with catchInvalidPlay, since some branches pick a
			// card without a legality test.
			if ((c != -1) && (catchInvalidPlay(x, x[c]) != 0))
			{
				cardsInPlay[turn-1] = x[c];
				Played[turn-1] = cardsInPlay[turn-1];
				x[c] = 0;
				if (c != cardsInHand(x)) { adjust_array(x, c); }
				played = true;
			}
			else
			{
				c = spin(x);
				if ((c != -1) && (catchInvalidPlay(x, x[c]) != 0))
				{
					cardsInPlay[turn-1] = x[c];
					Played[turn-1] = cardsInPlay[turn-1];
					x[c] = 0;
					if (c != cardsInHand(x)) { adjust_array(x, c); }
					played = true;
				}
				else
				{
					played = RandPlay(x);
				}
			}
		}
		if (AI_Mode == 2)
		{
			// nextInt()%2 is -1, 0 or 1; dropping the sign leaves 0 or 1, each giving a path.
			int rVal = rand.nextInt()%2;
			if (rVal < 0) rVal*=-1; if (rVal == 2) rVal = 0;
			//0 or 1...
			if (rVal == 0)
			{
				c = AiPlay();
				System.out.println("card returned : "+c);
				if ((c != -1) && (catchInvalidPlay(x, x[c]) != 0))
				{
					cardsInPlay[turn-1] = x[c];
					Played[turn-1] = cardsInPlay[turn-1];
					x[c] = 0;
					if (c != cardsInHand(x)) { adjust_array(x, c); }
					played = true;
				}
				else
				{
					c = spin(x);
					if ((c != -1) && (catchInvalidPlay(x, x[c]) != 0))
					{
						cardsInPlay[turn-1] = x[c];
						Played[turn-1] = cardsInPlay[turn-1];
						x[c] = 0;
						if (c != cardsInHand(x)) { adjust_array(x, c); }
						played = true;
					}
					else
					{
						played = RandPlay(x);
					}
				}
			}
			else
			{
				played = RandPlay(x);
			}
		}
		if (played)
		{
			gmode = 10; 
			if (splayer != null)
			{
				splayer.initPlayer("POP2.wav",1);
			}
		}
	}

	/**
	 * End-of-match menu in gmode 15. Play Again restarts through GoGame; Quit shows a farewell and
	 * then leaves to the main menu.
	 */
	void play_again()
	{
		String t1 = null;
		if (whowin == team)
		{
			t1 = "You Win!!!";
		}
		else
		{
			t1 = "You Lose!";
		}
		mini.setVisible(false);
		arrow.setVisible(false);
		showGS = true;
		if (!optSelected)
		{
			showmenu1(t1,4,5,"Play Again","Quit");
		}
		else
		{
			showMS = false;
			if (!showMess) hide_messbox();
			
			if (mchoice == 0) //Play again...
			{
				begdone = true;
				hide_messbox();
				optSelected = false;
				GoGame();
			}
			// The quit steps run only after the farewell is dismissed; stop() runs on the game
			// thread here, so it does not wait for the loop.
			if (mchoice == 1) //Quit...
			{
				showmessage("Thank you for","playing!!");
				if (!showMess)
				{
					begdone = true;
					hide_messbox();
					optSelected = false;
					stop();
		   			System.gc();
					midlet.mainMenuScreenShow(snd);
				}
			}
			// mchoice is kept while the farewell shows, so Quit stays selected across those
			// frames.
			if (!showMess)
			{
				mchoice = 0;
			}
 		}
	}

	/**
	 * 14 match points win, and team is checked first when both sides reach it.
	 */
	void checkwinlose()
	{
		 if (Points[team] >= 14) { whowin = team; }
		 else if (Points[OppTeam] >= 14) { whowin = OppTeam; }
		 else { whowin = -1; }
	}

	/**
	 * gmode 9: shows the High card at all four table spots, then on FIRE gives one point to the
	 * team dealt the highest trump and moves to Low or ends the match.
	 */
	void giveHigh()
	{
		errout = null;
		cardsInPlay[0] = high;
		cardsInPlay[1] = high;
		cardsInPlay[2] = high;
		cardsInPlay[3] = high;
		if (whohasHigh == team) showmessage("Your team wins a","point for High!");
		else showmessage("Opponents win","a point for High!");
		if (!showMess)
		{
			hide_messbox();
			optSelected = false;
			Points[whohasHigh]++;
			checkwinlose();
			if (whowin == -1) gmode = 11;
			else gmode = 15;
		}
	}

	/**
	 * gmode 11: same as High for the lowest trump; it goes next to Jack when a jack was scored
	 * this hand, otherwise to Game.
	 */
	void giveLow()
	{
		cardsInPlay[0] = low;
		cardsInPlay[1] = low;
		cardsInPlay[2] = low;
		cardsInPlay[3] = low;
		if (whohasLow == team) showmessage("Your team wins a","point for Low!");
		else showmessage("Opponents win","a point for Low!");
		if (!showMess)
		{
			hide_messbox();
			optSelected = false;
			Points[whohasLow]++;
			checkwinlose();
			if (whowin == -1) 
			{ 
				if (whowinsJack != -1) gmode = 12; //Give out jacks...
				else gmode = 13; //Give out points...
			}
			else gmode = 15;
		}
	}

	/**
	 * gmode 12: shows the trump jack and gives pointsForJack, 1 or 3, to whowinsJack.
	 */
	void giveJack()
	{
		String jmess = null;
		cardsInPlay[0] = (trumphigh-3);
		cardsInPlay[1] = (trumphigh-3);
		cardsInPlay[2] = (trumphigh-3);
		cardsInPlay[3] = (trumphigh-3);
		if (pointsForJack == 1) { jmess = "a point for Jack!"; }
		if (pointsForJack == 3) { jmess = "3 points: HangJack!"; }
		if (whowinsJack == team) showmessage("Your team wins",jmess);
		else showmessage("Opponents win",jmess);
		if (!showMess)
		{
			hide_messbox();
			optSelected = false;
			Points[whowinsJack]+=pointsForJack;
			checkwinlose();
			if (whowin == -1) gmode = 13; //Give out points...
			else gmode = 15;
		}
	}
	
	/**
	 * gmode 13: the team with more card points in Score wins Game. On a tie, the point goes to the
	 * non-dealing team. w is used as a team index, matching team 0 and OppTeam 1.
	 */
	void giveGame()
	{
		int w = 0;
		// The table is cleared to 0, so no card shows while the Game message is up.
		cardsInPlay[0] = w;
		cardsInPlay[1] = w;
		cardsInPlay[2] = w;
		cardsInPlay[3] = w;
		if (Score[team] == Score[OppTeam])
		{
			 if (team == DealerTeam) { w = 1; showmessage("Opponents win","a point for Game!"); }
			 else { w = 0; showmessage("Your team wins a","point for Game!"); }
		}
		else if (Score[team] > Score[OppTeam])
		{
			w = 0;
			showmessage("Your team wins a","point for Game!");
		}
		else
		{
			w = 1;
			showmessage("Opponents win","a point for Game!");
		}
		if (!showMess)
		{
			hide_messbox();
			optSelected = false;
			Points[w]++;
			checkwinlose();
			if (whowin == -1) gmode = 14; //Next round...
			else gmode = 15;
		}
	}

	/**
	 * Runs when the card just played has reached the table. It records the jack and high trumps
	 * played, then either passes the turn or closes the lift.
	 */
	void EndOfTurn()
	{
		// jack keeps the first seat to play the trump jack; checkForJack reads it at the end of
		// this lift.
		if ((jack == 0) && (Played[turn-1] == (trumphigh-3))) { jack = turn; } //Jay has been played, assign jay...
		if ((Played[turn-1] > (trumphigh-3)) && (Played[turn-1] <= trumphigh)) playedSlingers++;

		if ((turn != lastPlay) && (gmode != 8))
		{
			// Snaps the card to its resting spot, removing any overshoot of up to speed-1 px from
			// the slide.
			if (turn == 1) { cipx[0] = width/2-18; cipy[0] = height/2+5; } //Stop player's drop
			if (turn == 2) { cipx[1] = width-42; cipy[1] = height/2-24; } //Stop player's drop
			if (turn == 3) { cipx[2] = width/2-18; cipy[2] = height/2-53; } //Stop player's drop
			if (turn == 4) { cipx[3] = 6; cipy[3] = height/2-24; } //Stop player's drop
			turn++; if (turn > 4) turn = 1; //Adjust for turn...
			gmode = 0; //Go back to what it was already...
		}
		else
		{
			// Last card of the lift: score the jack if it fell and pick the next leader.
			Rounds++;
			System.out.println("//////////////// NEW ROUND");
			//Check for jayJack and Due points accordingly (must lift 'em/hang 'em):
			if ((whowinsJack == -1) && (checkForJack() != -1)) { if (pointsForJack == 1) { errout = "(*  Sigh of Relief  *)"; } if (pointsForJack == 3) { errout = "HANG JACK !!!"; } }
			// The recorded seat depends on which seat played last: 2 records 4 and 4 records 2 for
			// CPUWithJack, and 1 records 3 and 3 records 1 for PlayerWithJack.
			if ((whowinsJack == -1) && CPUlcheck && (CPUWithJack == 0))
			{
				if (turn == 2) CPUWithJack = 4;
				if (turn == 4) CPUWithJack = 2;
			}
			if ((whowinsJack == -1) && Playerlcheck && (PlayerWithJack == 0))
			{
				if (turn == 1) PlayerWithJack = 3;
				if (turn == 3) PlayerWithJack = 1;
			}
			
			// The winner leads next, and the seat just before it plays last. Worked: winner 1
			// gives firstPlay 0 and lastPlay 4.
			turn = LiftWinner(); //Winner of the lift plays first...
			firstPlay = turn-1;
			if (turn == 1) lastPlay = 4; else lastPlay = turn-1; //That guy is last person to go...
			cipx[0] = width/2-18;cipy[0] = height/2+5; cipx[1] = width-42; cipy[1] = height/2-24;
			cipx[2] = width/2-18; cipy[2] = height/2-53; cipx[3] = 6; cipy[3] = height/2-24;
			
			if (splayer != null)
			{
				splayer.initPlayer("WHOOSH.wav",1);
			}
			
			// gmode 8 runs setLiftScroll, which slides the lift toward the winner and then scores
			// it.
			gmode = 8;
		}
		turn_pos();
		done_play = false;
	}
	
	/**
	 * gmode 0. On the human's turn it moves the arrow and raises the selected card, and FIRE plays
	 * it if legal; other seats play through bestPlay or, for seat 3, the instruction bar.
	 */
	void play_game()
	{
		if (turn == playOrder)
		{
			mini.setVisible(true); arrow.setVisible(true);
			// UP opens the ask-partner bar in gmode 16.
			if (key[UP] && !reset_Z_key && !pmenu) { key[UP] = false; reset_Z_key = true; pmenu = true; gmode = 16; }
			if (choice == -1)
			{
				if (arro == 9) { arro = 0; } else arro++;
				arrow.setFrame(arro);
				if (key[LEFT]) 
				{
					if (ax > 0 )
					{
						ax -= 8; oncard--;
						arrow.setPosition(ax,ay);
						mini.setPosition(ax+1,ay-14);
					}
					if (errout != null) errout = null;
				}
				else if (key[RIGHT])
				{
					// The limit lets the arrow reach the last card. Worked with 6 cards: ax stops
					// at 40 with oncard 5, since 40 is not below 2+8*4 = 34.
					if (ax < (2+8*(cardsInHand(p1Cards)-2)))
					{
						ax += 8; oncard++;
						arrow.setPosition(ax,ay);
						mini.setPosition(ax+1,ay-14);
					}
					if (errout != null) errout = null;
				}
				// looper visits one hand slot per frame. The slot under the arrow rises 3 px each
				// visit up to height-33, and the others sink back to height-24. FIRE is acted on
				// only when looper reaches oncard, so a latched press waits up to one cycle.
				if (oncard == looper)
				{
					if (yp[looper] > (height-33)) yp[looper] -= 3;
					if (key[kFIRE] && !reset_key)
					{
						key[kFIRE] = false; reset_key = true;
				
						if (catchInvalidPlay(p1Cards, p1Cards[oncard]) != 0)
						{
							choice = oncard; errout = null; done_play = true;
							if (splayer != null) 
					 	    { 
					 	    	splayer.initPlayer("POP2.wav",1); 
					 	    } 
						}
						else
						{
							if (splayer != null) 
					 	    {
					 	        splayer.initPlayer("BLIP2.wav",1); 
					 	    }
						}

					}
				}
				else
				{
					if (yp[looper] < (height-24)) yp[looper] += 3;
				}
				if (looper < (cardsInHand(p1Cards)-1)) looper++;
				else looper = 0;
				showGS = true;
				Suit_Arrow();
				mini.setFrame(minisuit);
			}
			else //Player decided to play card #choice...
			{
				// The card starts from its spot in the hand; pDir tells gmode 10 whether x must
				// shrink (1) or grow (0) to reach the table spot.
				cipx[0] = xp[choice];
				cipy[0] = yp[choice];
				if (cipx[0] > (width/2-18)) pDir = 1; else pDir = 0;
				cardsInPlay[0] = p1Cards[choice];
				Played[turn-1] = cardsInPlay[0];
				p1Cards[choice] = 0;
				if (choice != cardsInHand(p1Cards)) adjust_array(p1Cards, choice);
				choice = -1;
				// Resets the arrow and hand layout so the next choice starts at the first card.
				looper = 0; arro = 0; ax = 0; ay = height-51; oncard = 0; minisuit = 0;
				arrow.setPosition(ax,ay); mini.setPosition(ax+1,ay-14);
				for (int j = 0; j < 12; j++) { yp[j] = height-24; xp[j] = 8*j; }
				mini.setVisible(false); arrow.setVisible(false);
				gmode = 10;
			}
		}
		else //Player 2/3/4 to play...
		{
			// The cardsInPlay test keeps a seat from playing twice while its card is still
			// sliding.
			if ((turn == 2) && (cardsInPlay[1] == 0)) bestPlay(p2Cards, AI);
			if (turn == 3)
			{
				// With more than one card left, seat 3 waits for an instruction from the human
				// through tellPartner; the last card is played at random.
				if (cardsInHand(p3Cards) > 1) { pmenu2 = true; tellPartner(); } //Ask Partner what to play...
				else bestPlay(p3Cards, 0); //Only 1 card left...
			}
			if ((turn == 4) && (cardsInPlay[3] == 0)) bestPlay(p4Cards, AI);
		}
	}

	/**
	 * Names the ask-bar category in psign: 0 to 3 the suits, 4 trump, 5 trump queen to ace, 6
	 * tens, 7 ten to ace of any suit, 8 two to nine of any suit.
	 */
	void sign_mess()
	{
		switch (psign)
		{
			case 0:
				signs = "Clubs";
				break;
			case 1:
				signs = "Dimes";
				break;
			case 2:
				signs = "Hearts";
				break;
			case 3:
				signs = "Spades";
				break;
			case 4:
				signs = "Trump";
				break;
			case 5:
				signs = "Slingers";
				break;
			case 6:
				signs = "Tens";
				break;
			case 7:
				signs = "High cards";
				break;
			case 8:
				signs = "Low cards";
				break;
		}
	}

	/**
	 * Names the instruction in psign2; the index is passed straight to CPUPlay as its play type.
	 */
	void sign_mess2()
	{
		switch (psign2)
		{
			case 0:
				signs2 = "Automatic Play";
				break;
			case 1:
				signs2 = "Spin";
				break;
			case 2:
				signs2 = "Fatten";
				break;
			case 3:
				signs2 = "Bring Ten";
				break;
			case 4:
				signs2 = "Low Trump";
				break;
			case 5:
				signs2 = "High Trump";
				break;
			case 6:
				signs2 = "Play Clubs";
				break;
			case 7:
				signs2 = "Play Dimes";
				break;
			case 8:
				signs2 = "Play Hearts";
				break;
			case 9:
				signs2 = "Play Spades";
				break;
		}
	}

	/**
	 * Copies seat 3's cards of the asked category into pout and sets pamt to their count, or -1
	 * when there are none. Entries past pamt are not cleared and are not drawn.
	 */
	void drawPartnerCards(int category)
	{
		int suit, i, j = 0;
		
		if ((category >= 0) && (category <= 4))
		{
			// Category 4 maps to the trump suit's index so the suit test below covers it.
			if (category == 4) suit = trumpsuit-1; else suit = category;
		
			for (i = 0; i < cardsInHand(p3Cards); i++)
			{
				if ((card2Suit(p3Cards[i]) == (suit+1)) && (p3Cards[i] != 0))
				{
					pout[j] = p3Cards[i];
					j++;
				}
			}
		}
		if (category == 5)
		{
			for (i = 0; i < cardsInHand(p3Cards); i++)
			{
				if ((card2Suit(p3Cards[i]) == trumpsuit) &&
					(p3Cards[i] >= (trumphigh-2)) &&
					(p3Cards[i] <= trumphigh) && (p3Cards[i] != 0))
				{
					pout[j] = p3Cards[i];
					j++;
				}
			}
		}
		if (category == 6)
		{
			for (i = 0; i < cardsInHand(p3Cards); i++)
			{
				if ((p3Cards[i] != 0) && ((p3Cards[i] == 9) ||
					(p3Cards[i] == 22) ||
                    (p3Cards[i] == 35) ||
                    (p3Cards[i] == 48))) 
				{
					pout[j] = p3Cards[i];
					j++;
				}
			}
		}
		if (category == 7)
		{
			for (i = 0; i < cardsInHand(p3Cards); i++)
			{
				if ((((p3Cards[i] >= 9) && (p3Cards[i] <= 13)) ||
					((p3Cards[i] >= 22) && (p3Cards[i] <= 26)) ||
					((p3Cards[i] >= 35) && (p3Cards[i] <= 39)) ||
					((p3Cards[i] >= 48) && (p3Cards[i] <= 52))) && (p3Cards[i] != 0))
				{
					pout[j] = p3Cards[i];
					j++;
				}
			}
		}
		if (category == 8)
		{
			for (i = 0; i < cardsInHand(p3Cards); i++)
			{
				if ((((p3Cards[i] >= 1) && (p3Cards[i] <= 8)) ||
					((p3Cards[i] >= 14) && (p3Cards[i] <= 21)) ||
					((p3Cards[i] >= 27) && (p3Cards[i] <= 34)) ||
					((p3Cards[i] >= 40) && (p3Cards[i] <= 47))) && (p3Cards[i] != 0))
				{
					pout[j] = p3Cards[i];
					j++;
				}
			}
		}
		if (j == 0) { pamt = -1; }
		else pamt = j;
	}

	/**
	 * gmode 16. LEFT and RIGHT move the category (clearing the last answer), FIRE fills pout with
	 * the matching partner cards, and UP closes the bar and returns to gmode 0.
	 */
	void askPartner()
	{
		if (key[LEFT] && (psign > 0)) { psign--; pamt = 0; }
		else if (key[RIGHT] && (psign < 8)) { psign++; pamt = 0; }
		sign_mess();
		if (key[kFIRE] && !reset_key)
		{
			if (splayer != null) 
	 	    { 
	 	    	splayer.initPlayer("POP2.wav",1); 
	 	    } 
			key[kFIRE] = false; reset_key = true;
			drawPartnerCards(psign);
		}
		if (key[UP] && !reset_Z_key && pmenu)
		{
			if (splayer != null) 
	 	    { 
	 	    	splayer.initPlayer("WHOOSH.wav",1); 
	 	    } 
			key[UP] = false; reset_Z_key = true; pmenu = false;
			gmode = 0;
			pamt = 0;
		}
	}

	/**
	 * Picks a card index to throw away, or -1 when nothing legal fits. The order is non-trump two
	 * to nine, other non-trump except tens, trump two to ten, trump queen to ace, non-trump tens,
	 * then the trump ten. The trump jack is never returned.
	 */
	int spin(int[] pp)
	{
		int t = -1;
		
		System.out.println("in spin");
		
		//Low non-trump cards first...
		for (int i = 0; i < cardsInHand(pp); i++)
		{
			if ((pp[i] != 0) && (card2Suit(pp[i]) != trumpsuit) && (((pp[i] >= 1) && (pp[i] <= 8)) ||
				((pp[i] >= 14) && (pp[i] <= 21)) ||
				((pp[i] >= 27) && (pp[i] <= 34)) ||
				((pp[i] >= 40) && (pp[i] <= 47))) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }				
		}
		//Any non-trump but tens...
		if (t == -1)
		{
			for (int i = 0; i < cardsInHand(pp); i++)
			{
				if ((pp[i] != 0) && (card2Suit(pp[i]) != trumpsuit) && (pp[i] != 9) && (pp[i] != 22) && (pp[i] != 35) && (pp[i] != 48) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }				
			}
		}
		//Discard a low trump...
		if (t == -1)
		{
			for (int i = 0; i < cardsInHand(pp); i++)
			{
				if ((pp[i] != 0) && (card2Suit(pp[i]) == trumpsuit) && ((pp[i] >= trumplow) && (pp[i] <= (trumplow + 8))) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }				
			}
		}			
		//Discard a high trump...
		if (t == -1)
		{
			for (int i = 0; i < cardsInHand(pp); i++)
			{
				if ((pp[i] != 0) && (card2Suit(pp[i]) == trumpsuit) && (pp[i] > (trumphigh-3)) && (pp[i] <= trumphigh) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }			
			}
        }
        if (t == -1)
        {
			for (int i = 0; i < cardsInHand(pp); i++)
			{
				if ((pp[i] != 0) && (card2Suit(pp[i]) != trumpsuit) && ((pp[i] == 9) || (pp[i] == 22) || (pp[i] == 35) || (pp[i] == 48)) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }		
            }
		}
		if (t == -1)
		{
			for (int i = 0; i < cardsInHand(pp); i++)
			{
				if ((pp[i] != 0) && (card2Suit(pp[i]) == trumpsuit) && (pp[i] == (trumphigh-4)) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }				
			}
        }
		return t;
	}
	
	/**
	 * Picks a card worth points to give to a winning partner: a non-trump ten, then any non-trump
	 * ten to ace, then any non-trump. It never returns a trump and returns -1 when nothing legal
	 * fits.
	 */
	int fatten(int[] pp)
	{
		int t = -1;

		System.out.println("in fatten");

		//Tens first...
		for (int i = 0; i < cardsInHand(pp); i++)
		{
			if ((pp[i] != 0) && (card2Suit(pp[i]) != trumpsuit) && ((pp[i] == 9) || (pp[i] == 22) || (pp[i] == 35) || (pp[i] == 48)) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }				
		}
		//Then high cards...
		if (t == -1)
		{
			for (int i = 0; i < cardsInHand(pp); i++)
			{
				if ((pp[i] != 0) && (card2Suit(pp[i]) != trumpsuit) && (((pp[i] >= 9) && (pp[i] <= 13)) ||
					((pp[i] >= 22) && (pp[i] <= 26)) ||
					((pp[i] >= 35) && (pp[i] <= 39)) ||
					((pp[i] >= 48) && (pp[i] <= 52))) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }				
			}
		}
		//Then any non-trump...
		if (t == -1)
		{
			for (int i = 0; i < cardsInHand(pp); i++)
			{
				if ((pp[i] != 0) && (card2Suit(pp[i]) != trumpsuit) && (catchInvalidPlay(pp, pp[i]) != 0)) { t = i; i = cardsInHand(pp); }				
			}
		}
		return t;
	}
	
	/**
	 * Picks an index in playcards for the play type used by the instruction bar, with each
	 * candidate checked by catchInvalidPlay. Types 1 to 9 match the bar's choices, and any other
	 * value, including 0 for Automatic Play, returns -1.
	 */
	int CPUPlay(int play, int[] playcards)
	{
		int t = -1;
		switch (play)
		{
		case 1:
			//Use when you have nothing or something OK...
			t = spin(playcards);
			break;
		case 2:
			//Use when you have 1 or more slingers, or 5 or more meaty cards...
			t = fatten(playcards);
			break;
		case 3:
			//Use when you need a ten...
			for (int i = 0; i < cardsInHand(playcards); i++)
			{
				if ((playcards[i] != 0) && (card2Suit(playcards[i]) != trumpsuit) && ((playcards[i] == 9) || (playcards[i] == 22) || (playcards[i] == 35) || (playcards[i] == 48)) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
			}
			if (t == -1)
			{
				for (int i = 0; i < cardsInHand(playcards); i++)
				{
					if ((playcards[i] != 0) && (playcards[i] == (trumphigh - 4)) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }		 
				}
			}
			if (t == -1) t = fatten(playcards);
			break;
		// Type 4: the first legal trump from two to ten, otherwise spin.
		case 4:
			//Use when you have a low trump
			for (int i = 0; i < cardsInHand(playcards); i++)
			{
				if ((playcards[i] != 0) && (card2Suit(playcards[i]) == trumpsuit) && ((playcards[i] >= trumplow) && (playcards[i] <= (trumplow + 8))) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
			}
			if (t == -1) t = spin(playcards);
			break;
		// Type 5: the trump jack only when this seat plays last; then the trump ten, queen, king
		// or ace; then a low trump; then spin.
		case 5:
			//Use when you have a high trump or jack
			if (lastPlay == turn)
			{
				for (int i = 0; i < cardsInHand(playcards); i++)
				{
					if ((playcards[i] != 0) && (card2Suit(playcards[i]) == trumpsuit) && (playcards[i] == (trumphigh-3)) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
				}
			}
			if (t == -1)
			{
				for (int i = 0; i < cardsInHand(playcards); i++)
				{
					if ((playcards[i] != 0) && (card2Suit(playcards[i]) == trumpsuit) && (playcards[i] >= (trumphigh - 4)) && (playcards[i] <= trumphigh) && (playcards[i] != (trumphigh - 3)) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
				}
			}
			if (t == -1)
			{
				for (int i = 0; i < cardsInHand(playcards); i++)
				{
					if ((playcards[i] != 0) && (card2Suit(playcards[i]) == trumpsuit) && ((playcards[i] >= trumplow) && (playcards[i] <= (trumplow + 8))) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
				}
			}
			if (t == -1) t = spin(playcards);
			break;
		// Types 6 to 9 play a card of the named suit except its ten, and only when that suit is
		// not trump; otherwise they spin.
		case 6:
			//Use when you have any clubs
			for (int i = 0; i < cardsInHand(playcards); i++)
			{
				if ((playcards[i] != 0) && (card2Suit(playcards[i]) != trumpsuit) && (playcards[i] >= 1) && (playcards[i] <= 13) && (playcards[i] != 9) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
			}
			if (t == -1) t = spin(playcards);
			break;
		case 7:
			//Use when you have any dimes
			for (int i = 0; i < cardsInHand(playcards); i++)
			{
				if ((playcards[i] != 0) && (card2Suit(playcards[i]) != trumpsuit) && (playcards[i] >= 14) && (playcards[i] <= 26) && (playcards[i] != 22) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
			}
			if (t == -1) t = spin(playcards);
			break;
		case 8:
			//Use when you have any hearts
			for (int i = 0; i < cardsInHand(playcards); i++)
			{
				if ((playcards[i] != 0) && (card2Suit(playcards[i]) != trumpsuit) && (playcards[i] >= 27) && (playcards[i] <= 39) && (playcards[i] != 35) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
			}
			if (t == -1) t = spin(playcards);
			break;
		case 9:
			//Use when you have any spades
			for (int i = 0; i < cardsInHand(playcards); i++)
			{
				if ((playcards[i] != 0) && (card2Suit(playcards[i]) != trumpsuit) && (playcards[i] >= 40) && (playcards[i] <= 52) && (playcards[i] != 48) && (catchInvalidPlay(playcards, playcards[i]) != 0)) { t = i; i = cardsInHand(playcards); }			
			}
			if (t == -1) t = spin(playcards);
			break;
		}
		return t;
	}

	/**
	 * Runs each frame while seat 3 waits. UP switches to the ask bar, LEFT and RIGHT move the
	 * instruction, and FIRE makes seat 3 play it.
	 */
	void tellPartner()
	{
	 	if (key[UP] && !reset_Z_key && !pmenu)
	 	{
	 		if (splayer != null) 
 	    	{ 
 	    		splayer.initPlayer("WHOOSH.wav",1); 
 	    	} 
	 		key[UP] = false; reset_Z_key = true; pmenu = true;
		 	gmode = 16;
	 	}
		if (key[LEFT] && (psign2 > 0)) { psign2--; }
		else if (key[RIGHT] && (psign2 < 9)) { psign2++; }
		sign_mess2();
		if (key[kFIRE] && !reset_key)
		{
			key[kFIRE] = false; reset_key = true;
			// The check keeps seat 3 from playing again while its card is still sliding.
			if (cardsInPlay[2] == 0)
			{
				// Worked: psign2 0 (Automatic Play) has no CPUPlay case, so n is -1 and bestPlay
				// picks the card.
				int n = CPUPlay(psign2,p3Cards);
				if (n != -1)
				{
					cardsInPlay[turn - 1] = p3Cards[n];
					Played[turn-1] = cardsInPlay[turn - 1];
					p3Cards[n] = 0; if (n != cardsInHand(p3Cards)) { adjust_array(p3Cards, n); }
				}
				else
				{
					bestPlay(p3Cards, AI);
				}
				gmode = 10; 
				if (splayer != null) 
		 	    { 
		 	    	splayer.initPlayer("POP2.wav",1); 
		 	    }
			}
			pmenu2 = false;
		}
	}

	/**
	 * Moves the box and icons back to their hidden spot at x = -108 so the next box slides in from
	 * the left.
	 */
	void hide_messbox()
	{
		box1.setVisible(false);
		mposx = -108;mposy = height/2-29;
		box1.setPosition(mposx,mposy);
		icon1.setPosition(mposx+54-20, mposy+14); icon2.setPosition(mposx+54+20, mposy+14);
		icon1.setVisible(false); icon2.setVisible(false);
	}

	/**
	 * gmode 1: seat 1 sits next to dealer 4 and chooses to stand or beg. Seat 4 gives a point only
	 * when CpuBeg says stand and that point would not reach 13 + 1 = 14; otherwise it runs the
	 * pack. CpuBeg is asked once, when the beg is taken, and its answer is kept in dealerBeg
	 * until FIRE.
	 */
	void stand_beg()
	{
		mini.setVisible(false); arrow.setVisible(false);
		showGS = true;
		if (!optSelected)
		{
			//false==(0, stand) true=(1, beg)
			showmenu1("What will you do?",0,1,"I Stand","I Beg");
		}
		else
		{
			showMS = false;
			// The box is hidden on every frame after a choice, except while a follow-up message is
			// still showing.
			if (!showMess) hide_messbox();
			if (mchoice == 0) //I will stand...
			{
				begdone = true;
				hide_messbox();
				optSelected = false;
				gmode = 0;
			}
			if (mchoice == 1) //I will beg...
			{
				if (dealerBeg == -1) dealerBeg = CpuBeg(p4Cards);
				if ((dealerBeg != 1) && (Points[0] != 13))
				{
					showmessage("The dealer gives","you one point!");
					if (!showMess)
					{
						Points[0]++;
						begdone = true;
						hide_messbox();
						optSelected = false;
						gmode = 0;
					}
				}
				else //He can beg/run the pack...
				{
					showmessage("The dealer is","running the pack!");
					if (!showMess)
					{
						begdone = true;
						deal_2();
						hide_messbox();
						optSelected = false;
						if (gmode != 17)
						{
							if (whowin == -1) gmode = 0;
							else gmode = 15;
						}
					}
				}
			}
			// mchoice and the cached answer are cleared only after the follow-up message is
			// dismissed, so they hold steady across the frames it shows.
			if (!showMess) { mchoice = 0; dealerBeg = -1; }
		}
	}

	/**
	 * gmode 2: the human deals and seat 2 has begged. Below 13 opposing points the human may give
	 * one point or run the pack; at 13 a point would reach 14, so the pack is run without asking.
	 */
	void give_one()
	{
		mini.setVisible(false); arrow.setVisible(false);
		showGS = true;
		if (Points[1] < 13)
		{
			if (!optSelected)
			{
			//false==(2, give0) true=(3, run)
				showmenu1("Player has begged...",2,3,"Give One Point","Run the Pack");
			}
			else
			{
				showMS = false;
				hide_messbox();
				if (mchoice == 0) //Gave one point(s)...
				{
					Points[1]++;
					hide_messbox();
					optSelected = false;
					gmode = 0;
				}
				if (mchoice == 1) //Running the pack...
				{
					begdone = true;
					deal_2();
					hide_messbox();
					optSelected = false;
					if (gmode != 17)
					{
						if (whowin == -1) gmode = 0;
						else gmode = 15;
					}
				}
				mchoice = 0;
			}
		}
		else
		{
			showmessage("You have no choice!,","Running the pack!");
			if (!showMess)
			{
				begdone = true;
				deal_2();
				hide_messbox();
				optSelected = false;
				if (gmode != 17)
				{
					if (whowin == -1) gmode = 0;
					else gmode = 15;
				}
			}
		}
	}
	
	/**
	 * Places the dealer marker beside the dealer's seat.
	 */
	void dealer_pos()
	{
		switch (dealer)
		{
			case 1:
				dex = width/2;
				dey = height-38;
				break;
			case 2:
				dex = width - 10;
				dey = height/2;
				break;
			case 3:
				dex = width/2;
				dey = 10;
				break;
			case 4:
				dex = 10;
				dey = height/2;
				break;
		}
	}

	/**
	 * Places the turn marker beside the seat to play, shifted away from the dealer marker when
	 * both are on the same seat.
	 */
	void turn_pos()
	{
		switch (turn)
		{
			case 1:
				tex = width/2;
				if (dealer == playOrder) tey = height - 56;
				else tey = height - 36;
				break;
			case 2:
				if (dealer == 2) tex = width - 30; else tex = width - 10;
				tey = height/2;
				break;
			case 3:
				tex = width/2;
				if (dealer == 3) tey = 26;
				else tey = 8;
				break;
			case 4:
				if (dealer == 4) tex = 26; else tex = 10;
				tey = height/2;
				break;
		}
	}

	/**
	 * Prepares and deals a hand, then picks the opening gmode from the dealer seat. deal_1 may
	 * already have set gmode 15 when the kick ends the match.
	 */
	void init_game()
	{
		Init_All_Arrays();
		Shuffle();
		dealer_pos();
		// Seats 1 and 3 form team 0, so their deal gives kick points to team 0.
		if ((dealer == 1) || (dealer == 3)) DealerTeam = 0; else DealerTeam = 1; //Team that gets the kick points...
		// The seat after the dealer leads, and the dealer plays last. Worked: dealer 4 gives turn
		// 1, firstPlay 0, lastPlay 4.
		turn = dealer+1; if (turn > 4) turn = 1;
		turn_pos();
		firstPlay = turn-1;
		if (turn == 1) lastPlay = 4; else lastPlay = turn-1;
		
		deal_1();
		if (whowin == -1)
		{
			// Seat 1 sits after dealer 4, so the human stands or begs (gmode 1).
			if ((dealer == 4) && (playOrder == 1)) gmode = 1; //Stand or beg...
			// The human deals: seat 2's CpuBeg decides between a beg the human answers (gmode 2)
			// and a stand message (gmode 3).
			if ((dealer == 1) && (playOrder == 1))
			{
				if (CpuBeg(p2Cards) == 1) gmode = 2;
				else gmode = 3;
			}
			// Seat 3 deals: if seat 4 begs, seat 3's CpuBeg gives a point (gmode 5) or runs the
			// pack (gmode 4), with a point barred when team 1 stands at 13.
			if ((dealer == 3) && (partner == 3))
			{
				if (CpuBeg(p4Cards) == 1)
				{
					if (CpuBeg(p3Cards) != 1 && (Points[1] != 13)) gmode = 5;
					else gmode = 4;
				}
				else gmode = 3;
			}
			// Seat 2 deals: its CpuBeg alone gives team 0 a point (gmode 7) or runs the pack
			// (gmode 6), with a point barred at 13.
			if ((dealer == 2) && (partner == 3))
			{
				if (CpuBeg(p2Cards) != 1 && (Points[0] != 13)) gmode = 7;
				else gmode = 6;
			}
		}
	}

 private void refresh()
 {
  draw2D(getGraphics());
 }

 /**
  * Paints one frame into the canvas buffer; run flushes it afterwards. Nothing is drawn once
  * stop() has cleared running, since stop also releases the images.
  */
 private void draw2D(Graphics g)
 {
	if(running)
	{
		int k;
    	try
    	{
			g.setFont(Utils.dFont);
			g.setColor(0x000000); //Black...
			g.fillRect(0,0,width,height);
			
			g.drawImage(bg,getWidth()/2,getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(dealpos,dex,dey,Graphics.HCENTER | Graphics.VCENTER);

			//add the xn to Scores...
			g.drawImage(score,width-10,height-38,Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(score,10,10,Graphics.HCENTER | Graphics.VCENTER);

			g.setColor(0xCCFF00);
			// Points[0] shows at bottom right, Points[1] at top left; the Score totals below sit
			// at the same two corners.
			g.drawString("x"+Points[0],width-10,height-40,Graphics.TOP | Graphics.HCENTER);
			g.drawString("x"+Points[1],10,8,Graphics.TOP | Graphics.HCENTER);

			g.drawImage(turnpos,tex,tey,Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(game,width-30,height-35,Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(game,29,7,Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0x000000); //Black...
			g.drawString(""+Score[0],width-29,height-42,Graphics.TOP | Graphics.HCENTER);
			g.drawString(""+Score[1],30,0,Graphics.TOP | Graphics.HCENTER);

 			//During game...
 			if (showGS)
 			{
				for (k = 0; k < cardsDealt; k++)
				{
					// While the beg step is open and seat 3 deals, each card is drawn as frame 0
					// instead of its value.
					if (((partner == dealer) || (playOrder == 3)) && !begdone) { drawCard(0,xp[k],yp[k]); }
					else { if (p1Cards[k] != 0) drawCard(p1Cards[k],xp[k],yp[k]); }
				}
				// Kicks line up from the right with the newest at width-14. Worked with 3 kicks: x
				// = width-30, width-22, width-14.
				for (k = 0; k < numKicks; k++) drawCard(kicks[k],width-14-8*(numKicks-1-k),0);
				for (k = 0; k < 4; k++) if (cardsInPlay[k] != 0) drawCard(cardsInPlay[k],cipx[k],cipy[k]);
			}
			if (errout != null)
			{
				g.setColor(0);
				g.fillRect(0,height/2 - 5, width,15);
				g.setColor(0x66FF00);
				g.drawString(errout, width/2, height/2 - 5, Graphics.TOP | Graphics.HCENTER);
			}

			// Paints the arrow, suit marker and box layers over the cards.
			layerManager.paint(g,0,0);

			//showMenu...
			if (showMS)
			{
				box1.setVisible(true);
				box1.setPosition(mposx,mposy);
				g.setColor(0xCC3300);
				g.drawString(boxmess,mposx+54,mposy+2,Graphics.TOP | Graphics.HCENTER);
				// The kept icon.png is drawn under each menu icon before the icon sprites paint
				// over it.
				g.drawImage(temp,mposx+54-20,mposy+16,Graphics.TOP | Graphics.HCENTER);
				g.drawImage(temp,mposx+54+20,mposy+16,Graphics.TOP | Graphics.HCENTER);
				if (mchoice == 0) 
				{
					g.setColor(0x66FF00);
					g.drawString(icons1,mposx+54,mposy+40,Graphics.TOP | Graphics.HCENTER);
					g.setColor(0xCCFF00);
					g.drawRoundRect(mposx+54-34,mposy+17,27,25,5,5);
				}
				if (mchoice == 1) 
				{
					g.setColor(0x66FF00);
					g.drawString(icons2,mposx+54,mposy+40,Graphics.TOP | Graphics.HCENTER);
					g.setColor(0xCCFF00);
					g.drawRoundRect(mposx+54+6,mposy+17,27,25,5,5);
				}
				icon1.setPosition(mposx+54-35, mposy+16); 
				icon2.setPosition(mposx+54+5, mposy+16);
				icon1.paint(g);
				icon2.paint(g);
			}
			//showMessage...
			if (showMess)
			{
				box1.setVisible(true);
				box1.setPosition(mposx,mposy);
				g.setColor(0xCCFF00);
				g.drawString(boxmess,mposx+54,mposy+29-20,Graphics.TOP | Graphics.HCENTER);
				g.drawString(boxmess2,mposx+54,mposy+29-5,Graphics.TOP | Graphics.HCENTER);
				g.setColor(0xCC3300);
				g.drawString("Press the FIRE key...",mposx+54,mposy+29+10,Graphics.TOP | Graphics.HCENTER);
			}

			if (pmenu2)
			{
				g.setColor(0); //Black...
				g.fillRect(0,height/2-5, width, 33);
				g.drawImage(pfaces2,width/2,height/2-4,Graphics.TOP | Graphics.HCENTER);
				g.setColor(0xCCFF00);
				// The highlight steps 12 px per instruction across ten slots, a 120 px bar centred
				// on width/2.
				g.drawRoundRect(width/2-60+psign2*12,height/2-4,12,16,5,5);
				if (signs2 != null)
				{
					g.setColor(0x66FF00);
		    		g.drawString(signs2, width/2, height/2+14, Graphics.TOP | Graphics.HCENTER);
				}
			}

			if (gmode == 16)
			{
				g.setColor(0); //Black...
				g.fillRect(0,height/2-5, width, 33);
				g.drawImage(pfaces,width/2,height/2-4,Graphics.TOP | Graphics.HCENTER);
				g.setColor(0xCCFF00);
				// Nine categories of 12 px make a 108 px bar centred on width/2.
				g.drawRoundRect(width/2-54+psign*12,height/2-4,12,16,5,5);
				if (signs != null)
				{
					g.setColor(0x66FF00);
		    		g.drawString("How many "+signs+"?", width/2, height/2+14, Graphics.TOP | Graphics.HCENTER);
				}
				if (pout != null)
				{
					if (pamt != 0)
					{
						g.setColor(0); //Black...
						g.fillRect(0,height/2-60, width, 55);
						// The partner's cards fan 8 px apart around the centre. Worked with pamt
						// 3: x = width/2-23, width/2-15, width/2-7.
						for (k = 0; k < pamt; k++) drawCard(pout[k],width/2+k*8-((pamt/2)*8)-15,height/2-55);
					}
				}
				if (signs != null)
				{
					if (pamt == -1)
					{
						g.setColor(0x66FF00);
		    			g.drawString("No "+signs+"!", width/2, height/2-35, Graphics.TOP | Graphics.HCENTER);
					}
				}
			}
		}catch (Exception e) { reportException(e); }
	}
 }
 
  /**
   * Runs on the UI event thread. Back stops the game loop and shows the main menu; Sound creates
   * or destroys the sound player and flips snd.
   */
  public void commandAction(Command c, Displayable d)
 {
  if (c == backCommand)
  { 
   stop();
   System.gc();
   midlet.mainMenuScreenShow(snd);
  }
  if (c == SFXCommand)
  { 
   if (!snd)
   {
    snd = true;
    if (splayer == null)
    {
     splayer = new SoundFX();
   	}
   }
   else
   {
    snd = false;
    if (splayer != null)
    {
     splayer.destroy();
     splayer = null;
    }
   }
  }
 }

 /**
  * Starts the game loop thread and marks it running; done is cleared first so stop() waits for the
  * loop.
  */
 public void start()
 {
  Thread t = new Thread(this);
  loop = t;
  running = true;
  done = false;
  t.start();
 }

 void sleep(int x)
 {
  try
  {
   Thread.sleep(x);   //Sleep for...
  }catch(Exception e){}
 }
 
 //=====================
 //Control Game Modes
 //=====================
 
 void game_mode()
 {
 	// Dispatches one frame on gmode. Message states (3 to 7, 17) wait on showmessage and move on
 	// once FIRE dismisses it.
 	switch (gmode)
 	{
 		case 0:
 			play_game();
 			break;
 		case 1:
 			stand_beg();
 			break;
 		case 2:
 			give_one();
 			break;
 		case 3:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			showmessage("The player chooses","to stand!");
			// The other side stands, so play begins with no points given.
			if (!showMess)
			{
				begdone = true;
				hide_messbox();
				optSelected = false;
				gmode = 0;
			}
 			break;
 		case 4:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			showmessage("Your partner is","running the pack!");
			if (!showMess)
			{
				begdone = true;
				//Run that pack!!!
						deal_2();
				hide_messbox();
				optSelected = false;
				
				if (gmode != 17)
				{
						if (whowin == -1) gmode = 0;
						else gmode = 15;
				}
			}
 			break;
 		case 5:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			showmessage("Your partner gives","a point!");
			if (!showMess)
			{
				// Team 1 gets the point here, since seat 4 begged and seat 3 gave it.
				Points[1]++;
				begdone = true;
				hide_messbox();
				optSelected = false;
				gmode = 0;
			}
 			break;
 		case 6:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			showmessage("The dealer is","running the pack!");
			if (!showMess)
			{
				begdone = true;
				//Run that pack!!!
						deal_2();
				hide_messbox();
				optSelected = false;
				
				if (gmode != 17)
				{
						if (whowin == -1) gmode = 0;
						else gmode = 15;
				}
			}
 			break;
 		case 7:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			showmessage("The dealer gives","a point!");
			if (!showMess)
			{
				// Team 0 gets the point, since the begging seat is seat 3.
				Points[0]++;
				begdone = true;
				hide_messbox();
				optSelected = false;
				gmode = 0;
			}
 			break;
 		case 8:
			setLiftScroll(turn);
			break;
 		case 9:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			giveHigh();
 			break;
 		// Slides the card just played toward its seat's table spot by speed px a frame, then calls
 		// EndOfTurn. Worked with speed 4: seat 2's card travels 52 px from width+10 to width-42 in
 		// 13 frames.
 		case 10:
 			//Card should be on table...
 			if (turn == 1)
 			{
 				if (((cipx[0] < (width/2-18)) && (pDir == 0)) || ((cipx[0] > (width/2-18)) && (pDir == 1)) || (cipy[0] > (height/2+5)))
 				{
					if ((cipx[0] < (width/2-18)) && (pDir == 0)) cipx[0]+=speed;
					if ((cipx[0] > (width/2-18)) && (pDir == 1)) cipx[0]-=speed;
					if (cipy[0] > (height/2+5)) cipy[0]-=speed;
 				}
 				else { EndOfTurn(); }
 			}
 			else if (turn == 2)
 			{
 				if (cipx[1] > (width-42)) cipx[1]-=speed;
 				else { EndOfTurn(); }
 			}
 			else if (turn == 3)
 			{
 				if (cipy[2] < (height/2-53)) cipy[2]+=speed;
 				else { EndOfTurn(); }
 			}
 			else if (turn == 4)
 			{
 				if (cipx[3] < 6) cipx[3]+=speed;
 				else { EndOfTurn(); }
 			}
 			break;
 		case 11:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			giveLow();
 			break;
 		case 12:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			giveJack();
 			break;
 		case 13:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			giveGame();
 			break;
 		// GoRound moves the deal and calls init_game, which sets the next gmode.
 		case 14:
 			GoRound();
 			break;
 		case 15:
 			play_again();
 			break;
 		case 16:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			askPartner();
 			break;
 		case 17:
 			mini.setVisible(false); arrow.setVisible(false);
 			showGS = true;
 			showmessage("The pack has","run out!");
			if (!showMess)
			{
				begdone = true;
				hide_messbox();
				optSelected = false;
				// The pack ran out with no new trump, so the hand is dealt again with the same
				// dealer.
				init_game();
			}
 			break;
 	}
 }
 
 /**
  * One frame per pass: read keys, advance the state, draw, flush, then sleep 30 ms. An exception
  * is reported and the loop goes on with the next frame.
  */
 public void run() 
 {
   while (running) 
   {
		try
		{
			process();
			game_mode();
			draw2D(getGraphics());
			flushGraphics();
			 
			try 
			{
				Thread.sleep(30);
			} catch(Exception e) {}
		}catch (Exception e) { reportException(e); }
   	}
   	
   	// Set only after the loop exits; stop() waits on it when called from another thread.
   	done = true;
 }
 
	private void reportException(Exception e)
	{
		System.out.println(e.getMessage());
		System.out.println(e);
		e.printStackTrace();
	}
	
	public void pause()
	{
	 midlet.pauseApp();	//pause app
	}

	/**
	 * Clears running so that run() stops after its current frame and, when called from another
	 * thread, waits for that frame to end; then drops references and releases the sound player.
	 */
	public void stop()
	{
	 // The wait that follows is skipped on the game thread itself, as in play_again's Quit,
	 // because done is set only after run's loop returns.
	 running = false;
	 while (!done && (Thread.currentThread() != loop)) sleep(5);
	 rand = null;
	 cardLayer = null;
	 layerManager = null;
	 signs2 = null;
	 signs = null;
	 icons2 = null;
	 icons1 = null;
	 boxmess3 = null;
	 boxmess2 = null;
	 boxmess = null;
	 errout = null;
	 key = null;
	 pout = null;
	 Played = null;
	 cardsInPlay = null;
	 Points = null;
	 cipy = null;
	 cipx = null;
	 Score = null;
	 xp = null;
	 yp = null;
	 kicks = null;
	 p4Cards = null;
	 p3Cards = null;
	 p2Cards = null;
	 p1Cards = null;
	 pack = null;
	 icon2 = null;
	 icon1 = null;
	 box1 = null;
	 mini = null;
	 arrow = null;
	 card = null;
	 pfaces2 = null;
	 pfaces = null;
	 game = null;
	 turnpos = null;
	 score = null;
	 dealpos = null;
	 bg = null;
	 temp = null;
	 // Releases the sound player; snd is left as it was for the main menu.
	 if (splayer != null)
     {
      splayer.destroy();
      splayer = null;
     }
	}

	/**
	 * Reads getKeyStates once per frame. FIRE and UP are latched into key[] until a handler clears
	 * them, with reset flags tracking whether they are still held; DOWN, LEFT and RIGHT copy the
	 * current state.
	 */
	protected void process()
	{
		int keyStates = getKeyStates();
		
		// Latching keeps a short press that lands between handler checks from being lost.
		if ((!key[kFIRE]) && ((keyStates & GameCanvas.FIRE_PRESSED) !=0)) 
		{
			key[kFIRE] = true; 
		}
		if ((keyStates & GameCanvas.FIRE_PRESSED) == 0) { reset_key = false; }
		else { reset_key = true; }

		if ((!key[UP]) && ((keyStates & GameCanvas.UP_PRESSED) !=0)) 
		{
			key[UP] = true; 
		}
		if ((keyStates & GameCanvas.UP_PRESSED) == 0) { reset_Z_key = false; }
		else { reset_Z_key = true; }

		if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) 
		{
			key[DOWN] = true; 
		}
		else key[DOWN] = false;

		if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) 
		{
			key[LEFT] = true; 
		}
		else key[LEFT] = false;

		if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) 
		{
			key[RIGHT] = true;
		}
		else key[RIGHT] = false;
	}
 
 	/**
 	 * Lets the caller see whether the loop is still meant to run; isDone below reports whether it
 	 * has actually stopped.
 	 */
 	public boolean isRunning()
 	{
  		return running;
 	}

 	public boolean isDone()
 	{
  		return done;
 	}
}
