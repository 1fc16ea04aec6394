/*
 * Plays through the real input path: taps become window coordinates fed to the input processor on
 * the render thread. Each test then checks the board, highlights, widgets, ads and stored purchase
 * flag that result. All tests share one running program, so each sets up its own category or
 * position first.
 */
package com.zalvenor.chess;

import static com.zalvenor.chess.TestApp.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs a player does on the screen, by touches through the screen's input.
 */
public class ScreenBoardTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		start();
	}

	@Test
	public void startOpensQKvKAndEngineAnswers() {
		// startType and startFen were captured in start() before any test ran, so this test does
		// not depend on test order.
		assertEquals(GameType.QKvK, startType);
		// Keeps only the piece letters of the board field; sorting puts uppercase before
		// lowercase, which gives KQk.
		char[] pieces = startFen.split(" ")[0].replaceAll("[^A-Za-z]", "").toCharArray();
		Arrays.sort(pieces);
		assertEquals("KQk", new String(pieces));
		assertTrue(game.uciOk && game.readyOk);
		// Start-up asks for a restore, and with the purchase file deleted in start(), ads are
		// shown.
		assertTrue(store.restoreAsked);
		assertTrue(adsShown);
	}

	@Test
	public void tapSelectsPieceAndEngineReplies() throws Exception {
		load("4k3/8/8/8/8/8/8/3QK3 w - - 0 1");
		// The highlight array is indexed [column][row]: from the queen on d1, d8 and f3 are
		// reachable and c4 is not.
		gl(() -> tapSquare(3));
		assertEquals(1, game.highlight[3][7]);
		assertEquals(1, game.highlight[5][2]);
		assertEquals(0, game.highlight[2][3]);
		// A second tap on the selected square deselects it.
		gl(() -> tapSquare(3));
		assertEquals(0, game.highlight[3][7]);
		gl(() -> {
			tapSquare(3);
			tapSquare(35);
		});
		// The move d1 to d5 marks d5 as the last move's square.
		assertEquals(1, game.lastMove[3][4]);
		assertEquals(-4, game.position.getStone(35));
		// White to play again means the engine has answered.
		waitFor(() -> game.position.getToPlay() == 0);
		// The lone black king had to leave e8, so the engine's move replaced the last-move mark.
		assertNotEquals(6, game.position.getStone(60));
		assertEquals(0, game.lastMove[3][4]);
	}

	@Test
	public void promotionChooserPromotesTappedPiece() throws Exception {
		load("k7/4P3/8/8/8/8/8/K7 w - - 0 1");
		gl(() -> {
			tapSquare(52);
			tapSquare(60);
		});
		// The chooser opens before the move is made, so the pawn still stands on e7.
		assertTrue(sb.promotion);
		assertEquals(5, game.position.getPiece(52));
		// Cell 3 of the chooser row, drawn from two squares right and three and a half squares up,
		// gives a white knight (-1).
		gl(() -> tapCell(sb.br.x + sb.br.sqW * 2, sb.br.y + sb.br.sqW * 3.5f, 3));
		assertFalse(sb.promotion);
		assertEquals(-1, game.position.getStone(60));
	}

	@Test
	public void resetStartsPositionAgain() throws Exception {
		String fen = "4k3/8/8/8/8/8/8/R3K3 w - - 0 1";
		load(fen);
		// The move is made straight on the game, and reset must undo it and clear the mark on a2.
		game.doMove(0, 8, -1);
		gl(() -> tap(sb.resetButton));
		assertEquals(fen, game.position.getFEN());
		assertEquals(0, game.lastMove[0][1]);
	}

	@Test
	public void categoryAndTypeStartTheirGames() throws Exception {
		gl(() -> sb.gameCategory.setSelected(GameCategory.Study));
		// Choosing a category fills the type list with its values and starts its first type.
		assertArrayEquals(GameCategory.Study.getValues(), sb.gameType.getItems().toArray(GameType.class));
		assertEquals(GameType.LUCENA.getFEN(), game.position.getFEN());
		gl(() -> sb.gameType.setSelected(GameType.RETI1928));
		assertEquals(GameType.RETI1928.getFEN(), game.position.getFEN());
		gl(() -> sb.gameCategory.setSelected(GameCategory.Rook));
		assertEquals(GameType.RKvBK, game.gameType);
		assertEquals(1, game.position.getFEN().split(" ")[0].chars().filter(c -> c == 'b').count());
	}

	static void buildMode() throws Exception {
		gl(() -> {
			sb.gameCategory.setSelected(GameCategory.Custom);
			// The build button toggles the mode, so it is tapped only when build mode is not
			// already on.
			if(!sb.build) tap(sb.buildButton);
		});
	}

	@Test
	public void buildModePaintsAndPlays() throws Exception {
		buildMode();
		assertTrue(sb.build);
		gl(() -> {
			tapCell(sb.bx, sb.by3, 1); // clear
			tapCell(sb.bx, sb.by1, 5); // white king
			// Tapping a second square moves the single white king from e1 to g1.
			tapSquare(4);
			tapSquare(6);
			tapCell(sb.bx, sb.by2, 5); // black king
			tapSquare(62);
			tapCell(sb.bx, sb.by1, 4); // white pawn
			tapSquare(58);
			// The pawn is not placed on c8 (rank 8); it is placed on c2 and d2, and d2 is then
			// erased.
			tapSquare(10);
			tapSquare(11);
			tapCell(sb.bx, sb.by3, 0); // erase
			tapSquare(11);
		});
		short[] built = new short[64];
		built[6] = -6;
		built[62] = 6;
		built[10] = -5;
		assertArrayEquals(built, game.tempBoard);
		gl(() -> tapCell(sb.bx, sb.by3, 2)); // start position
		// The start-position cell fills the temp board with the standard setup.
		assertEquals("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w - - 0 1", game.tempBoardToFen());
		gl(() -> {
			// Restores the built board, then leaves build mode with white to play.
			System.arraycopy(built, 0, game.tempBoard, 0, 64);
			tap(sb.buildButton);
		});
		assertFalse(sb.build);
		String fen = "6k1/8/8/8/8/8/2P5/6K1 w - - 0 1";
		assertEquals(fen, game.position.getFEN());
		game.doMove(10, 18, -1);
		// In Custom, next replays the built position instead of generating one.
		gl(() -> tap(sb.nextButton));
		assertEquals(fen, game.position.getFEN());
	}

	@Test
	public void refusedBuildShowsMessageUntilOk() throws Exception {
		buildMode();
		gl(() -> {
			// Clears the board, so leaving build mode is refused for want of a king, and build
			// mode stays on.
			tapCell(sb.bx, sb.by3, 1);
			tap(sb.buildButton);
		});
		assertTrue(sb.message && sb.okButton.isVisible());
		assertTrue(sb.messageText.contains("king"));
		assertTrue(sb.build);
		gl(() -> tap(sb.okButton));
		assertFalse(sb.message || sb.okButton.isVisible());
	}

	@Test
	public void removeAdsBuysAndClearIAPTurnsAdsOn() throws Exception {
		gl(() -> sb.gameCategory.setSelected(GameCategory.Upgrade));
		assertTrue(sb.removeAdsButton.isVisible());
		// The test store pays each purchase, so ads are hidden, the button is disabled and "1" is
		// stored.
		gl(() -> tap(sb.removeAdsButton));
		assertFalse(adsShown);
		assertTrue(sb.removeAdsButton.isDisabled());
		assertEquals("1", Gdx.files.local("data/iap.txt").readString());
		// Clearing cancels the test purchases, shows ads again and stores "0".
		gl(() -> main.clearIAP());
		assertTrue(store.testPurchasesCancelled);
		assertTrue(adsShown);
		assertFalse(sb.removeAdsButton.isDisabled());
		assertEquals("0", Gdx.files.local("data/iap.txt").readString());
	}

	@Test
	public void portraitResizeTurnsTheCamera() throws Exception {
		load("4k3/8/8/8/8/8/8/R3K3 w - - 0 1");
		gl(() -> {
			sb.resize(Main.HEIGHT, Main.WIDTH);
			// a1's centre in the portrait camera, as a touch on the real window
			float x = sb.br.x + sb.br.sqW / 2, y = sb.br.y + sb.br.sqH / 2;
			// Converts the portrait point to window pixels: x is scaled by the window width over
			// the portrait width, and y is flipped.
			sb.touchDown(Math.round(x * Gdx.graphics.getWidth() / Main.HEIGHT),
					Math.round(Gdx.graphics.getHeight() * (1 - y / Main.WIDTH)), 0, 0);
			// Returns to landscape before asserting, so later taps use the landscape layout.
			sb.resize(Main.WIDTH, Main.HEIGHT);
		});
		// From square 0 means the rook on a1 was selected.
		assertEquals(0, game.from);
	}
}
