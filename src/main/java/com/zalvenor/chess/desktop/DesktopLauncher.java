/*
 * Builds Main and its purchase resolver before the LWJGL3 application starts, so the resolver is
 * already set when Main first runs, and opens a window of Main.WIDTH by Main.HEIGHT.
 */
package com.zalvenor.chess.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvenor.chess.Main;
import com.zalvenor.chess.PlatformResolver;

public class DesktopLauncher {

	public static void main(String[] args) {
		Main main = new Main(new DesktopAdHandler());
		Main.setPlatformResolver(new PlatformResolver(main, new DesktopPurchaseManager()));
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Chess Endgames");
		config.setWindowedMode(Main.WIDTH, Main.HEIGHT);
		new Lwjgl3Application(main, config);
	}
}
