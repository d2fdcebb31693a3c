/*
 * Opens the game in a 1280x720 desktop window titled Drunk Driver, with DesktopActionResolver
 * answering DrunkDriver's ActionResolver calls.
 */
package ca.pelrivik.drunkdriver.desktop;

import ca.pelrivik.drunkdriver.DrunkDriver;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Drunk Driver");
		// The 1280x720 layout that DrunkDriver.scaleFactor is relative to.
		config.setWindowedMode(1280, 720);
		// Lwjgl3Application's constructor runs the game loop until the window closes.
		new Lwjgl3Application(new DrunkDriver(new DesktopActionResolver()), config);
	}
}
