package com.zalvenor.chess;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseSystem;

/**
 * Joins the platform's store to gdx-pay's PurchaseSystem and hands it Main's observer and offers.
 */
public class PlatformResolver {

	Main main;

	public PlatformResolver(Main main, PurchaseManager manager) {
		this.main = main;
		PurchaseSystem.setManager(manager);
	}

	public void requestPurchase(String productId) {
		install();
		PurchaseSystem.purchase(productId);
	}

	public void requestPurchaseRestore() {
		install();
		PurchaseSystem.purchaseRestore();
	}

	// Installing may need Gdx.app, so it waits for the first request, once the application runs.
	private void install() {
		if(!PurchaseSystem.installed()) {
			PurchaseSystem.install(main.purchaseObserver, main.purchaseManagerConfig);
		}
	}
}
