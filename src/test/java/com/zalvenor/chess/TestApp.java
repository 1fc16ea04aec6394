package com.zalvenor.chess;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseManagerTestSupport;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * One running program for all tests: Main started as the desktop starts it, in a real window
 * (under xvfb-run), with the real engine.
 */
class TestApp {
	static Main main;
	static ScreenBoard sb;
	static ChessGame game;
	static volatile boolean adsShown = true;
	static PaidStore store = new PaidStore();
	static String startFen;
	static GameType startType;

	static synchronized void start() throws Exception {
		if(main != null) return;
		new File("data/iap.txt").delete();
		Main created = new Main(show -> adsShown = show);
		Main.setPlatformResolver(new PlatformResolver(created, store));
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(Main.WIDTH, Main.HEIGHT);
		config.disableAudio(true);
		Thread app = new Thread(() -> new Lwjgl3Application(created, config));
		app.setDaemon(true);
		app.start();
		waitFor(() -> created.sb != null);
		main = created;
		gl(() -> {
			sb = main.sb;
			game = main.game;
			startFen = game.position.getFEN();
			startType = sb.gameType.getSelected();
		});
	}

	// Runs the action on the render thread, as input and widgets run, and hands back its failure.
	static void gl(Runnable action) throws Exception {
		CompletableFuture<Void> done = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				action.run();
				done.complete(null);
			} catch(Throwable t) {
				done.completeExceptionally(t);
			}
		});
		try {
			done.get(30, TimeUnit.SECONDS);
		} catch(ExecutionException e) {
			if(e.getCause() instanceof Error) throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while(!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	// Plays a fixed position in the Lone King category, as Reset restarts one.
	static void load(String fen) throws Exception {
		gl(() -> {
			sb.gameCategory.setSelected(GameCategory.LoneKing);
			game.fen = fen;
			sb.reset();
		});
	}

	// A touch at a point of the virtual 1280 x 720 screen, through the screen's input multiplexer.
	static void tap(float x, float y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		int sx = Math.round(x * Gdx.graphics.getWidth() / Main.WIDTH);
		int sy = Math.round((Main.HEIGHT - y) * Gdx.graphics.getHeight() / Main.HEIGHT);
		input.touchDown(sx, sy, 0, 0);
		input.touchUp(sx, sy, 0, 0);
	}

	static void tap(Actor actor) {
		tap(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
	}

	static void tapSquare(int sqi) {
		tap(sb.br.x + (sqi % 8 + .5f) * sb.br.sqW, sb.br.y + (sqi / 8 + .5f) * sb.br.sqH);
	}

	// A cell of a selector row drawn from (x, y).
	static void tapCell(float x, float y, int cell) {
		tap(x + (cell + .5f) * sb.br.sqW, y + sb.br.sqW / 2);
	}

	// The tests' own store: every purchase is paid (the desktop's stand-in refuses them all).
	static class PaidStore implements PurchaseManager, PurchaseManagerTestSupport {
		PurchaseObserver observer;
		boolean restoreAsked, testPurchasesCancelled;

		public String storeName() {
			return "Test store";
		}

		public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
			this.observer = observer;
		}

		public boolean installed() {
			return observer != null;
		}

		public void dispose() {
		}

		public void purchase(String identifier) {
			Transaction transaction = new Transaction();
			transaction.setIdentifier(identifier);
			observer.handlePurchase(transaction);
		}

		public void purchaseRestore() {
			restoreAsked = true;
			observer.handleRestore(new Transaction[0]);
		}

		public Information getInformation(String identifier) {
			return Information.UNAVAILABLE;
		}

		public void cancelTestPurchases() {
			testPurchasesCancelled = true;
		}
	}
}
