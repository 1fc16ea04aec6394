/*
 * Drives the shared running game through ChessGame directly: each test loads a position, plays
 * taps or calls undo, redo and build methods, and checks the board, the win, loss and draw
 * counters and the error texts. Counters are read before a test acts and compared relatively,
 * because all tests share one program and its tallies. Engine replies come on another thread, so
 * waitFor polls for them.
 */
package com.zalvenor.chess;

import static com.zalvenor.chess.TestApp.*;
import static org.junit.Assert.*;

import chesspresso.position.FEN;
import chesspresso.position.Position;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's rules: results and their tally, undo and redo, generated positions, built positions.
 */
public class ChessGameTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// Only the first call from any test class launches the program; later calls return at
		// once.
		start();
	}

	// The human's move, as two taps make it.
	static void play(int from, int to) {
		// The first press picks the from square and the second the to square.
		game.press(from, -1);
		game.press(to, -1);
	}

	@Test
	public void mateWinsAndUndoRedoTakeItBackAndReplay() throws Exception {
		// Qb1 to b8 (square 1 to 57) mates, because the king on g6 covers g7 and h7.
		String fen = "7k/8/6K1/8/8/8/8/1Q6 w - - 0 1";
		load(fen);
		int wins = game.wins;
		play(1, 57);
		assertEquals(wins + 1, game.wins);
		assertEquals(-1, game.from);
		String mated = game.position.getFEN();
		// After mate, a king move from g6 to h6 is refused and the board stays as it was.
		play(46, 47);
		assertEquals(mated, game.position.getFEN());
		game.undo();
		assertEquals(fen, game.position.getFEN());
		assertEquals(wins, game.wins);
		// With no move left to undo, the tally stays unchanged.
		game.undo();
		assertEquals(wins, game.wins);
		// Redo replays the mate and counts the win again.
		game.redo();
		assertTrue(game.position.isMate());
		assertEquals(wins + 1, game.wins);
	}

	@Test
	public void redoAsksEngineWhoseMateIsLoss() throws Exception {
		// Black is to play and has no move to redo, so redo hands the move to the engine; the
		// engine's mate counts as the human's loss.
		load("7K/8/6k1/8/8/8/8/1q6 b - - 0 1");
		int losses = game.losses;
		game.redo();
		waitFor(() -> game.losses != losses);
		assertTrue(game.position.isMate());
		assertEquals(losses + 1, game.losses);
		// A second redo must not count the loss twice.
		game.redo();
		assertEquals(losses + 1, game.losses);
		game.undo();
		assertEquals(losses, game.losses);
	}

	@Test
	public void stalemateInsufficientMaterialAndFiftyMovesDraw() throws Exception {
		int draws = game.draws;
		// Qc5 to b6 leaves the king on a8 with no move and not in check.
		load("k7/8/8/2Q5/8/8/8/7K w - - 0 1");
		play(34, 41);
		assertTrue(game.position.isStaleMate());
		// Ka1 takes the rook on b2, leaving only a bishop beside the kings.
		load("k7/8/8/8/8/8/1r6/KB6 w - - 0 1");
		play(0, 9);
		assertTrue(game.isInsufficient());
		// The clock is at 99 half-moves; the quiet queen move makes it 100, which ends the game.
		load("k7/8/8/8/8/8/8/KQ6 w - - 99 80");
		play(1, 9);
		assertTrue(game.isGameOver());
		assertEquals(draws + 3, game.draws);
		// Undo takes back the last draw only.
		game.undo();
		assertEquals(draws + 2, game.draws);
	}

	static ArrayList<Integer> squares(int stone) {
		ArrayList<Integer> squares = new ArrayList<Integer>();
		for(int i = 0; i < 64; i++) {
			if(game.position.getStone(i) == stone) squares.add(i);
		}
		return squares;
	}

	static boolean beside(int a, int b) {
		// Columns and rows each differ by at most one, so a square counts as beside itself.
		return Math.abs(a % 8 - b % 8) <= 1 && Math.abs(a / 8 - b / 8) <= 1;
	}

	// Picks the type as the player does, then asks for a new position; it must be playable.
	static void next(GameCategory category, GameType type) throws Exception {
		gl(() -> {
			sb.gameCategory.setSelected(category);
			sb.gameType.setSelected(type);
			sb.next();
		});
		// Rereading the FEN with validation on throws if the generated position cannot be played.
		FEN.initFromFEN(Position.createInitialPosition(), game.position.getFEN(), true);
	}

	@Test
	public void nextPlacesEachKindOfTypeByItsRules() throws Exception {
		for(int i = 0; i < 10; i++) {
			next(GameCategory.LoneKing, GameType.BBKvK);
			ArrayList<Integer> bishops = squares(-2);
			assertEquals(2, bishops.size());
			// (column + row) % 2 gives the square colour, so the two white bishops stand on
			// opposite colours.
			assertNotEquals((bishops.get(0) % 8 + bishops.get(0) / 8) % 2, (bishops.get(1) % 8 + bishops.get(1) / 8) % 2);
			next(GameCategory.LoneKing, GameType.PKvK);
			int pawn = squares(-5).get(0);
			assertTrue(pawn > 7 && pawn < 56);
			next(GameCategory.LoneKing, GameType.PKvKOpp);
			pawn = squares(-5).get(0);
			// The white pawn is on the second rank, the white king two ranks ahead on its file and
			// the black king two ranks further.
			assertEquals(1, pawn / 8);
			assertEquals(pawn + 16, (int) squares(-6).get(0));
			assertEquals(pawn + 32, (int) squares(6).get(0));
			next(GameCategory.Rook, GameType.RNKvRK);
			assertTrue(beside(squares(6).get(0), squares(3).get(0)));
			assertEquals(1, squares(-1).size());
			next(GameCategory.Queen, GameType.QKvP7K);
			int king = squares(6).get(0), blackPawn = squares(5).get(0);
			// The black king and pawn share the second rank side by side, and the white king and
			// queen stand on ranks 5 to 8.
			assertTrue(king / 8 == 1 && blackPawn / 8 == 1 && beside(king, blackPawn));
			assertTrue(squares(-6).get(0) > 31 && squares(-4).get(0) > 31);
		}
		// With no square beside the king left, the grouped piece still gets a square.
		gl(() -> {
			game.setGameType(GameType.RBKvRK);
			game.clearTempBoard();
			game.placePiecesRandom(new ArrayList<Integer>(Arrays.asList(0, 7, 27, 56, 63)));
			assertEquals(1, game.getPieceCountTempBoard((short) 3));
			// Puts back the selected type so that later tests generate what the screen shows.
			game.setGameType(sb.gameType.getSelected());
		});
	}

	// Sets the board as build mode takes it over from a position.
	static void build(String board) {
		Position position = Position.createInitialPosition();
		// Read without validation, so boards that must be refused still load into build mode.
		FEN.initFromFEN(position, board + " w - - 0 1", false);
		game.position = position;
		game.buildEnter();
	}

	@Test
	public void buildExitRefusesWhatCannotBePlayed() throws Exception {
		// Each board is paired with text that its formatted refusal must contain.
		String[][] refused = {
			{"K7/1q6/1k6/8/8/8/8/8", "checkmate"},
			{"K7/8/2k5/8/8/8/8/8", "Insufficient material"},
			{"K7/2q5/1k6/8/8/8/8/8", "stalemate"},
			{"K7/8/8/8/8/8/8/8", "king"},
			{"K7/8/2k5/8/8/8/8/P7", "Pawn"},
			{"K7/8/8/8/8/8/8/k6R", "King not to play is in check"}};
		for(String[] board : refused) {
			build(board[0]);
			try {
				game.buildExit();
				fail(board[0]);
			} catch(Exception e) {
				assertTrue(e.getMessage(), sb.formatException(e.getMessage()).contains(board[1]));
			}
		}
		// An accepted board keeps white to play and the counters 0 and 1.
		build("K7/8/2k5/8/8/8/8/7R");
		game.buildExit();
		assertEquals("K7/8/2k5/8/8/8/8/7R w - - 0 1", game.position.getFEN());
	}

	@Test
	public void boardToFenMoveCountAndErrorText() {
		game.clearTempBoard();
		// The temp board uses the position's stones: a white king on e1, a white pawn on b2, a
		// black king on e8 and a black rook on h8.
		game.tempBoard[4] = -6;
		game.tempBoard[9] = -5;
		game.tempBoard[60] = 6;
		game.tempBoard[63] = 3;
		assertEquals("4k2r/8/8/8/8/8/1P6/4K3 w - - 0 1", game.tempBoardToFen());
		// The full-move number 12 gives 11 moves played.
		assertEquals(11, sb.getMovesFromFEN("8/8/8/8/8/8/8/8 w - - 0 12"));
		assertEquals(" Pawn on first or last rank", sb.formatException("Illegal position: Pawn on first or last rank"));
		// This message formats to an empty text, while a hash code of 0 gives the fixed request to
		// build a valid position.
		assertEquals("", sb.formatException("Wrong hash code"));
		assertEquals("You must build a valid position", sb.formatException("x: Hashcode is 0"));
	}

	@Test
	public void engineThatCannotStartIsReported() throws Exception {
		File engine = new File("bin/stockfish-6-64.exe");
		// Clearing the engine's execute bit makes the spawn fail; the assert fails the test if the
		// bit cannot be changed, and the finally block restores it for later tests.
		assertTrue(engine.setExecutable(false, false));
		try {
			gl(() -> {
				ChessGame noEngine = new ChessGame(main);
				assertEquals("Unable to spawn Engine", noEngine.messageText);
				noEngine.dispose();
			});
		} finally {
			engine.setExecutable(true, false);
		}
	}

	@Test
	public void androidEngineFollowsAbiAndApiLevel() {
		// Each row gives an ABI, an API level and the engine name expected for them; an unknown
		// ABI falls back to the armeabi nopie build.
		String[][] cases = {
			{"armeabi-v7a", "19", "stockfish-armeabi-v7a-nopie"},
			{"armeabi-v7a", "21", "stockfish-armeabi-v7a"},
			{"arm64-v8a", "19", "stockfish-arm64-v8a"},
			{"sparc", "19", "stockfish-armeabi-nopie"}};
		for(String[] c : cases) {
			main.cpuABI = c[0];
			main.sdkInt = Integer.parseInt(c[1]);
			assertEquals(c[2], game.internalStockFishName());
		}
		// Restores the desktop values, so later engine lookups are unaffected.
		main.cpuABI = "";
		main.sdkInt = 0;
	}
}
