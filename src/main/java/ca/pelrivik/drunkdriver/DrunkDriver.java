/*
 * Entry point of the game. It builds a y-down camera sized to the screen, a global scale factor
 * against a 1280x720 design size, and looping background music, then starts on the splash screen.
 * Platform services arrive through the ActionResolver given to the constructor.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

public class DrunkDriver extends Game
{
	public static Vector2 scaleFactor;
	public ActionResolver actionResolver;
	private OrthographicCamera camera;
	
	public DrunkDriver(ActionResolver actionResolver)
	{
		this.actionResolver = actionResolver;
	}

	@Override
	public void create()
	{
		camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.setToOrtho(true);
		// For example, 1920x1080 gives a scale of (1.5, 1.5). Other classes read this static
		// field, so it is unset until create runs.
		scaleFactor = new Vector2(Gdx.graphics.getWidth() / 1280f, Gdx.graphics.getHeight() / 720f);
		Global.bgm = Gdx.audio.newMusic(Gdx.files.internal("data/bgm.mp3"));
		Global.bgm.setLooping(true);
		setScreen(new SplashScreen(this, camera));
	}

	@Override
	public void render()
	{
		super.render();
	}

	@Override
	public void dispose()
	{
		// Saves the unlock data before the current screen and shared assets are released.
		CarSelector.OnExit();
		getScreen().dispose();
				
		Global.bgm.dispose();
		LoadingScreen.Instance().Dispose();
	}

}
