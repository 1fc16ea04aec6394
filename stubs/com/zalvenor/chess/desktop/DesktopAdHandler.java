package com.zalvenor.chess.desktop;

import com.badlogic.gdx.Gdx;
import com.zalvenor.chess.IActivityRequestHandler;

// Stand-in for the ad network, which the desktop has none of: it logs each show and hide.
public class DesktopAdHandler implements IActivityRequestHandler {

	@Override
	public void showAds(boolean show) {
		Gdx.app.log("Ads", show ? "show" : "hide");
	}
}
