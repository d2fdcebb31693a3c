package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Represents a loading screen which requires its own resources to exist outside
 * of the main asset manager
 */
public class LoadingScreen {
	private static LoadingScreen instance;
	private Image loadingImage;
	private SpriteBatch spriteBatch;
	
	/**
	 * Get the instance of this singleton class
	 * @return the shared loading screen
	 */
	public static LoadingScreen Instance(){
		if(instance == null){
			instance = new LoadingScreen();
		}
		
		return instance;
	}
	
	/**
	 * Where the loadingImage is created
	 */
	private LoadingScreen(){
		// Loaded outside any AssetManager, so only Dispose frees it.
		loadingImage = new Image(new Texture(Gdx.files.internal("data/loading.jpg")));
		// Stretched to the full screen in pixels, without the scale factor.
		loadingImage.SetDimensions(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		spriteBatch = new SpriteBatch();
	}
	
	/**
	 * Draws the loading image.
	 * 
	 * @param camera the camera whose projection is used for drawing
	 */
	public void Render(OrthographicCamera camera)
	{
		// Nothing else updates the camera on frames spent loading.
		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		loadingImage.Render(spriteBatch);
		spriteBatch.end();
	}
	
	public void Dispose(){
		if(spriteBatch != null)
			spriteBatch.dispose();
		if(loadingImage != null)
			loadingImage.Dispose();
		// A relaunch in the same process then builds a new one.
		instance = null;
	}
	
}
