/*
 * Shows the result after a run: the background, the time and best time from Global, and the unlock
 * points. Building the screen counts the play, adds one unlock point and saves it through
 * CarSelector.OnExit, shows a banner ad, and adds an interstitial every third play. Each render
 * draws first and then polls input. A tap in the menu rectangle opens the title screen, a tap in
 * the video rectangle requests a video ad, and otherwise InputManager's InputLeft starts a new
 * game. hide disposes everything, so an instance is used only once.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GameoverScreen implements Screen
{
	DrunkDriver gameData;
	Sprite backgroundImage;
	BitmapFont font;
	SpriteBatch spriteBatch;
	OrthographicCamera camera;
	int imageToShow;
	Rectangle mainMenuRect;
	Rectangle videoAdRect;
	public static int amountOfPlays = 0;




	public GameoverScreen(DrunkDriver gameData, OrthographicCamera camera)
	{
		// Both rectangles use 1280x720 design coordinates scaled to the screen. For example, on
		// 640x360 the menu button sits at (270, 317) with size 89x29.
		this.mainMenuRect = new Rectangle(540 * DrunkDriver.scaleFactor.x,
				634 * DrunkDriver.scaleFactor.y,
				178 * DrunkDriver.scaleFactor.x,
				58 * DrunkDriver.scaleFactor.y);

		this.videoAdRect = new Rectangle(380 * DrunkDriver.scaleFactor.x,
				250 * DrunkDriver.scaleFactor.y,
				480 * DrunkDriver.scaleFactor.x,
				84 * DrunkDriver.scaleFactor.y);
		// Each finished run earns one point, and OnExit writes it to the save file now rather than
		// only at app exit.
		Global.UNLOCKPOINTS++;
		GameoverScreen.amountOfPlays++;
		CarSelector.OnExit();
		// amountOfPlays is static across screens, so plays 3, 6, 9 and so on show the
		// interstitial.
		if(GameoverScreen.amountOfPlays % 3 == 0)
		{
			gameData.actionResolver.DisplayAd("Interstitial", true);
		}
		gameData.actionResolver.DisplayAd("Banner", true);
		this.camera = camera;
		imageToShow = 0;
		this.gameData = gameData;
		// The gesture detector feeds InputManager, which onTouch polls every frame.
		Gdx.input.setInputProcessor(new GestureDetector(InputManager.Instance()));
		backgroundImage = new Sprite(new Texture(Gdx.files.internal("data/gameover.jpg")));
		// Flipped vertically to match the y-down camera.
		backgroundImage.flip(false, true);
		backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		FreeTypeFontGenerator fontGen = new FreeTypeFontGenerator(Gdx.files.internal("data/mainfont.ttf"));
		FreeTypeFontParameter fontParameter = new FreeTypeFontParameter();
		fontParameter.size = (int)(50 * DrunkDriver.scaleFactor.x);
		fontParameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}:\"\u00ef\u00bf\u00bd`'<>";
		fontParameter.flip = true;
		font = fontGen.generateFont(fontParameter);
		fontGen.dispose();
		spriteBatch = new SpriteBatch();
	}

	@Override
	public void render(float delta) 
	{
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT); 
		Gdx.gl20.glClearColor(0, 0, 1, 1);

		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		//Render Objects
		backgroundImage.draw(spriteBatch);
		// Text y is in pixels along the y-down view. For example, a 720-high screen gives 144 for
		// the time and 194 for the best time.
		font.draw(spriteBatch, "Time: " + String.valueOf(Global.SCORE), 10, Gdx.graphics.getHeight() / 5);
		font.draw(spriteBatch, "Best Time: " + String.valueOf(Global.HIGHSCORE), 10, Gdx.graphics.getHeight() / 5 + (50 * DrunkDriver.scaleFactor.y));
		font.draw(spriteBatch, String.valueOf(Global.UNLOCKPOINTS), 68 * DrunkDriver.scaleFactor.x,
				678 * DrunkDriver.scaleFactor.y);
		spriteBatch.end();
		onTouch();
	}

	@Override
	public void resize(int width, int height) 
	{

	}

	@Override
	public void show() 
	{

	}

	@Override
	public void hide() 
	{
		dispose();
	}

	@Override
	public void pause() 
	{

	}

	@Override
	public void resume() 
	{
	}

	@Override
	public void dispose() 
	{
		font.dispose();
		backgroundImage.getTexture().dispose();
		spriteBatch.dispose();
	}
	
	private void onTouch()
	{
		InputManager.Instance().Update();
		if(Gdx.input.justTouched())
		{
			// Raw touch coordinates can be compared directly with the rectangles because the
			// camera is y-down and sized to the screen.
			Vector2 inputLoc = new Vector2(Gdx.input.getX(), Gdx.input.getY());
				if(this.mainMenuRect.contains(inputLoc))
				{
					// setScreen calls hide on this screen, and hide disposes its font, texture and
					// batch, so nothing here may be drawn after the switch.
					this.gameData.setScreen(new TitleScreen(gameData, this.camera));
				}
				else if(this.videoAdRect.contains(inputLoc))
				{
					this.gameData.actionResolver.DisplayAd("Video", true);
				}
		}
		else if(InputManager.Instance().InputLeft())
		{
			gameData.setScreen(new GameplayScreen(gameData, camera));
		}
	}

}
