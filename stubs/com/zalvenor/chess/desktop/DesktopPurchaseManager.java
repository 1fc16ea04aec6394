/*
 * Installs at once; purchases come back canceled and restores come back empty.
 */
package com.zalvenor.chess.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseManagerTestSupport;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

// Stand-in for the app store's billing service, which can't be had here: it always answers
// unpaid, so nothing is ever bought or restored.
public class DesktopPurchaseManager implements PurchaseManager, PurchaseManagerTestSupport {

	private PurchaseObserver observer;

	@Override
	public String storeName() {
		return "Desktop stand-in";
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
	}

	@Override
	public void purchase(String identifier) {
		Gdx.app.log("Store", "purchase of " + identifier + " refused");
		observer.handlePurchaseCanceled();
	}

	@Override
	public void purchaseRestore() {
		Gdx.app.log("Store", "restore: nothing bought");
		observer.handleRestore(new Transaction[0]);
	}

	@Override
	public Information getInformation(String identifier) {
		return Information.UNAVAILABLE;
	}

	@Override
	public void cancelTestPurchases() {
		Gdx.app.log("Store", "no test purchases to cancel");
	}
}
