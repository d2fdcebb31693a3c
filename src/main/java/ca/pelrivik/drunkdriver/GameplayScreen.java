/*
 * Runs one round of the chase: the constructor reads saved scores and queues textures and siren
 * music on a private AssetManager, and render shows the shared loading screen until that manager
 * finishes. On the first frame after loading, render calls Load once to build the road, player,
 * traffic, cop and HUD images, then calls Update and Draw every frame. Update moves the camera,
 * score, difficulty and cop while gameState is "Playing", and counts down pauseTimer to hold the
 * world still after a pause. render detects death, waits one second, saves a higher score and
 * switches to the game-over screen. Score, best scores and the alpha value are kept in Global so
 * other screens can read them.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;

public class GameplayScreen implements Screen{

	//Main Objects
	private DrunkDriver gameData;
	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;
	
	//Images
	private String [] textureList = {"data/cop.png",  "data/car1.png" , "data/car2.png" , "data/car3.png" , "data/car4.png" , "data/car5.png" , "data/cone.png", "data/road.png" , "data/pause.png" , "data/heart.png" , "data/healthbar.png"};
	private Road road;
	private Traffic traffic;
	private Player player;
	private Image cop;
	private Image pauseButton;
	private Music siren;
	private TextureRegion healthBar;
	private Image heart;
	
	//Misc
	private float cameraAcceleration;
	/**
	 * Seconds counted toward the next score point; set back to zero each time it reaches one.
	 */
	private float timer;
	private BitmapFont font;
	private BitmapFont pauseFont;
	/**
	 * Either "Playing" or "Paused"; pause, resume and taps on the pause button switch it.
	 */
	private String gameState;
	/**
	 * Backbuffer size captured once in the constructor; resize leaves it unchanged.
	 */
	private Vector2 screenDimensions;
	private boolean isAlive;
	private float deathTimer;
	/**
	 * Freeze countdown in seconds; Draw shows it rounded up, so 2.4 displays as 3.
	 */
	private float pauseTimer;
	private AssetManager assetManager;
	/**
	 * Cop's x offset from the view's left edge, clamped so it is never greater than minus half the
	 * cop's width.
	 */
	private float copXPosition;
	/**
	 * Becomes true once the player has been left of the cop's midpoint, and from then on the
	 * evasion achievement can fire.
	 */
	private boolean canEvade;
	/**
	 * View corner in world space, rebuilt from the camera on every unfrozen playing frame; the
	 * HUD, cop and pause button are placed relative to it.
	 */
	private Vector2 worldCameraPosition;
	
	/**
	 * Lets Load run only once, and tells dispose whether the objects Load builds exist.
	 */
	private boolean assetsLoaded;
	
	/**
	 * Does no texture work itself: assets are only queued here and become usable when render sees
	 * assetManager.update() return true. Resets Global.SCORE to zero for the new round.
	 */
	public GameplayScreen(DrunkDriver gameData, OrthographicCamera camera)
	{

		gameData.actionResolver.DisplayAd("Banner", false);
		
		gameState = "Playing";
		
		//Add the input manager
		Gdx.input.setInputProcessor(new GestureDetector(InputManager.Instance()));
		
		isAlive = true;
		deathTimer = 0;
		pauseTimer = 0;
		
		assetManager = new AssetManager();
		
		copXPosition = 0;
		
		// Starting value of the shared alpha; Update adds 0.1 every ten points while it is below
		// 0.6.
		Global.CURRENTALPHAVALUE = 0.1f;
		
		canEvade = false;
		
		//load the game data if it is not already loaded
		if (Global.HIGHSCORE == -1)
		{
			// Reached only while Global.HIGHSCORE is still -1, so the file is read at most once
			// per process. The file holds "best online" separated by one space, and a missing file
			// is created as "0 0" so the read below finds a value.
			FileHandle fileHandle = Gdx.files.local("SaveGameData.sav");
			if(!fileHandle.exists())
			{
				
				try {
					fileHandle.file().createNewFile();
					fileHandle.writeString("0 0", false);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
			// "57 40" gives HIGHSCORE 57 and ONLINEHIGHSCORE 40, while a file holding one number
			// leaves ONLINEHIGHSCORE as it was.
			String[] scores = fileHandle.readString().split(" ");
			Global.HIGHSCORE = Integer.parseInt(scores[0]);
			if(scores.length > 1) {
				Global.ONLINEHIGHSCORE = Integer.parseInt(scores[1]);
			}
		}
		
		//Set the main game data and reset the score
		this.gameData = gameData;
		Global.SCORE = 0;
		
		//Set the camera
		this.camera = camera;
		
		this.screenDimensions =  new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		spriteBatch = new SpriteBatch();
		
		// Unscaled starting speed: Player receives this 400 in Load, and Load multiplies the field
		// by the scale factor only after that.
		cameraAcceleration = 400.0f;
		timer = 0;
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/mainfont.ttf"));
		FreeTypeFontParameter fontParameter = new FreeTypeFontParameter();
		fontParameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}:\"ï¿½`'<>";
		// Glyphs are flipped to match the vertically flipped sprites made by Image.
		fontParameter.flip = true;
		// One generator makes both fonts, 30 for HUD text and 50 for the resume countdown, each
		// scaled by the horizontal factor; it is disposed once both exist.
		fontParameter.size = (int) (30 * DrunkDriver.scaleFactor.x);
		font = generator.generateFont(fontParameter);
		fontParameter.size = (int) (50 * DrunkDriver.scaleFactor.x);
		pauseFont =  generator.generateFont(fontParameter);
		generator.dispose();
		
		// Only queued here; the files load step by step through the assetManager.update() calls in
		// render.
		for (String item : textureList) {
			assetManager.load(item, Texture.class);
		}
		assetManager.load("data/siren.mp3", Music.class);
		
		assetsLoaded = false;

		
	}
	
	private void Load()
	{
		// Each texture that Load uses for its own object is removed from this copy, and whatever
		// is left becomes the traffic pool.
		Array<String> tList = new Array<String>(textureList);
		
		cop = new Image(assetManager.get("data/cop.png", Texture.class));
		tList.removeValue("data/cop.png", false);
		
		
		pauseButton = new Image(assetManager.get("data/pause.png", Texture.class));
		tList.removeValue("data/pause.png", false);

		road = new Road(assetManager.get("data/road.png", Texture.class), screenDimensions);
		tList.removeValue("data/road.png", false);

		// currentCarSelected counts from zero, so index 2 picks "data/car3.png". That texture is
		// then removed from the pool so traffic never uses the player's car.
		player = new Player(assetManager.get("data/car" + (CarSelector.currentCarSelected + 1) + ".png", Texture.class), cameraAcceleration, screenDimensions);
		tList.removeValue("data/car" + (CarSelector.currentCarSelected + 1) + ".png", false);

		heart = new Image(assetManager.get("data/heart.png", Texture.class));
		tList.removeValue("data/heart.png", false);

		healthBar = new TextureRegion(assetManager.get("data/healthbar.png", Texture.class));
		tList.removeValue("data/healthbar.png", false);

		Array<Texture> trafficTextures = new Array<Texture>();
		for (String item : tList) 
		{
			trafficTextures.add(assetManager.get(item, Texture.class));
		}
		
		// Traffic receives the player's starting y truncated to an int.
		traffic = new Traffic(screenDimensions, (int)player.GetPosition().y, trafficTextures);
		
		siren = assetManager.get("data/siren.mp3", Music.class);
		siren.setVolume(0.5f);
		siren.setLooping(true);
		siren.play();

		assetsLoaded = true;
		
		// Scaled after Player was built, so Player keeps the unscaled value; because Load runs
		// once, the scaling is not repeated.
		cameraAcceleration *= DrunkDriver.scaleFactor.x;
		player.hornHonked = false;
	}
	
	@Override
	public void render(float delta) {
		
		// Before Update runs, update() must report that every queued asset has loaded. Until then
		// only the loading image is drawn, and Update, Draw and the death checks are skipped.
		if(assetManager.update())
		{
			if(!assetsLoaded)
			{
				Load();
			}
			
			Update(delta);
			
			Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// A colour set after the clear takes effect from the next frame's clear.
			Gdx.gl20.glClearColor(0f, 0f, 1f, 1);

			// tell the camera to update its matrices.
			camera.update();

			// tell the SpriteBatch to render in the
			// coordinate system specified by the camera.
			spriteBatch.setProjectionMatrix(camera.combined);

			spriteBatch.begin();
			Draw(spriteBatch);
			spriteBatch.end();

			// deathTimer counts render deltas because Update only lowers pauseTimer once the
			// player is dead. After one second the camera is recentred on the screen size before
			// the next screen takes over.
			if (!isAlive)
			{
				deathTimer += delta;
				if (deathTimer >= 1)
				{
					camera.position.x = (Gdx.graphics.getWidth() / 2);
					camera.position.y = (Gdx.graphics.getHeight() / 2);
					
					//If the player scored a highscore then save the game data
					if(Global.SCORE > Global.HIGHSCORE)
					{
						FileHandle fHandle = Gdx.files.local("SaveGameData.sav");
						if (fHandle.exists())
						{
							String value  =	String.valueOf(Global.SCORE);
			    	    	gameData.actionResolver.submitScoreGPGS( Global.SCORE);
			    	    	value += " " + Global.ONLINEHIGHSCORE;
							fHandle.writeString(value, false);
						}
						
						
						Global.HIGHSCORE = Global.SCORE;
					}

					// Clears stored fling velocities and key state so the next screen does not act
					// on a gesture from this round.
					InputManager.Instance().Reset();
					gameData.setScreen(new GameoverScreen(gameData, camera));
				}
			}
			
			// There are three ways to lose: health at zero or below, the car's right edge behind
			// the view's left edge, or the car's left edge past the view's right edge. The
			// achievement is picked in that order of checks: past the right edge first, then
			// health, and otherwise caught from behind.
			if (player.health <= 0 || worldCameraPosition.x > player.GetPosition().x + player.carImage.GetDimension().x || player.GetPosition().x > worldCameraPosition.x + Gdx.graphics.getWidth())
			{
				isAlive = false;
				siren.stop();
				if (player.GetPosition().x > worldCameraPosition.x + Gdx.graphics.getWidth())
				{
					gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetTheBullet());
				}
				else if (player.health <= 0)
				{
					gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetTotaled());
				}
				else
				{
					gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetBusted());
				}
			}
		}
		else
		{
			LoadingScreen.Instance().Render(camera);
		}

	}

	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	public void show() {
	
	}

	/**
	 * Disposing on hide means a hidden instance cannot be shown again; a new round needs a new
	 * GameplayScreen.
	 */
	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {
		gameState = "Paused";
		// Arms the three-second freeze that runs once play resumes.
		pauseTimer = 3;
	}

	@Override
	public void resume() {
		gameState = "Playing";
	}

	@Override
	public void dispose() {
		assetManager.dispose();
		// Traffic, road, player and cop are built only once the assets have loaded.
		if (assetsLoaded)
		{
			traffic.dispose();
			road.dispose();
			player.Dispose();
			cop.Dispose();
		}
		spriteBatch.dispose();
		font.dispose();
		pauseFont.dispose();
	}
	
	/**
	 * Playing frames either stay frozen, with only the countdown running, or advance the whole
	 * world. The paused branch keeps pauseTimer at 3, so after resuming the world stays still
	 * while Draw shows 3, 2 and then 1.
	 */
	private void Update (float delta)
	{
		//First check if we are in a playing state
		if (gameState == "Playing")
		{
			// While dead, pauseTimer keeps dropping below zero; nothing reads it for the dead
			// case.
			if(!isAlive || pauseTimer > 0)
			{
				pauseTimer -= delta;
			}
			else
			{
				//Play the siren
				if (!siren.isPlaying())
				{
					siren.play();
				}
				
				//Increment the camera
				camera.position.x += cameraAcceleration * delta;
				
				// increment the timer
				timer += delta;

				// Health is added per frame, not per second: at 60 frames per second that is about
				// 3 health a second, and it stops once health reaches 100, possibly going over by
				// up to 0.05.
				if (player.health < 100 && !player.colliding)
				{
					player.health += 0.05f;
				}
				//Increment the score by one every second
				if (timer >= 1)
				{
					Global.SCORE++;
					// Because copXPosition is clamped to minus half the cop's width, the siren
					// only gets louder while the cop is still closing in.
					if (copXPosition < -cop.GetDimension().x / 2)
					{
						siren.setVolume(siren.getVolume() + 0.01f);
					}
					
					timer = 0;
					
					//Max out the camera speed at 800 scaled pixels per second
					if (cameraAcceleration < 800 * DrunkDriver.scaleFactor.x)
					{
						// Adding 10 scaled units per point from a scaled 400 reaches the 800 cap
						// after 40 points.
						cameraAcceleration += (10 * DrunkDriver.scaleFactor.x );
					}
					
					if (Global.CURRENTALPHAVALUE < 0.6)
					{
						// Points 10, 20, 30, 40 and 50 take the alpha from 0.1 to about 0.6.
						if (Global.SCORE % 10 == 0)
						{
							Global.CURRENTALPHAVALUE += 0.1f;
						}
					}
					
					//Get achievements
					if (Global.SCORE == 30)
					{
						// Each milestone is tried only on the second the score equals 30, 100 or
						// 200.
						gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetCoorsLeightWeight());
					}
					else if (Global.SCORE == 100)
					{
						gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetUncatchable());
					}
					else if (Global.SCORE == 200)
					{
						gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetSober());
					}
					
				}
				
				
				//Update all the objects
				worldCameraPosition = new Vector2(camera.position.x - screenDimensions.x /2, camera.position.y - screenDimensions.y /2);
				// The view corner is passed to road and traffic so they can place and recycle
				// their pieces relative to the visible area.
				road.update(worldCameraPosition);
				traffic.update(player, worldCameraPosition, screenDimensions, delta);
				
				player.Update(delta);
				
				// The heart sits 475 scaled pixels from the view's left edge, at y 0.
				heart.SetPosition(new Vector2(worldCameraPosition.x + 475 * DrunkDriver.scaleFactor.x , 0));
				
				// The region width is the health value in texels, truncated: 57.9 health shows 57
				// texels of the bar.
				healthBar.setRegion(0, 0, (int)player.health, healthBar.getRegionHeight());
				
				//delay the cop
				if (Global.SCORE >= 10)
				{
					// From score 10 the cop creeps right at 10 scaled pixels per second; before
					// that it is held one full width off the left edge.
					copXPosition += (10 * DrunkDriver.scaleFactor.x) * delta;
				}
				else
				{
					copXPosition = -cop.GetDimension().x;
				}
				
				if (copXPosition > (-cop.GetDimension().x / 2))
				{
					copXPosition = -cop.GetDimension().x / 2;
				}
				
				// The cop always shares the player's y, so it tracks lane changes.
				cop.SetPosition(new Vector2(copXPosition + worldCameraPosition.x, player.GetPosition().y));
				
				if (player.GetPosition().x < cop.GetPosition().x + (cop.GetDimension().x / 2))
				{
					canEvade = true;
				}
				
				if (canEvade == true && player.GetPosition().x > cop.GetPosition().x + cop.GetDimension().x)
				{
					gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetEvadingCops());
				}
				
				// Gdx.input reports screen coordinates, so the button is moved to the origin for
				// the hit test and then back to the view corner for drawing.
				pauseButton.SetPosition(Vector2.Zero);
				
				if (Gdx.input.justTouched() && pauseButton.GetRect().contains(Gdx.input.getX(),Gdx.input.getY() )) {
					gameState = "Paused";
					// Clears the horn flag so a tap on the pause button does not count as a honk.
					player.hornHonked = false;
				}
				
				//Set the Sprite position
				pauseButton.SetPosition(worldCameraPosition);

			}
		}
		else
		{
			//Wait 3 seconds before continuing so the user can get ready to play
			pauseTimer = 3;
			// The siren is paused rather than stopped; the playing branch restarts it when it is
			// not playing.
			siren.pause();
			pauseButton.SetPosition(Vector2.Zero);
			if (Gdx.input.justTouched() && pauseButton.GetRect().contains(Gdx.input.getX(),Gdx.input.getY() )) 
			{
				gameState = "Playing";
			}
			pauseButton.SetPosition(worldCameraPosition);
		}
	}
	
	/**
	 * Sprites drawn later appear on top: road, traffic, player, HUD, the countdown, and finally
	 * the cop.
	 */
	private void Draw (SpriteBatch spriteBatch)
	{
		road.render(spriteBatch, worldCameraPosition, screenDimensions);
		traffic.renderTraffic(spriteBatch, screenDimensions, worldCameraPosition);
		player.draw(spriteBatch);
		pauseButton.Render(spriteBatch);
		
		heart.Render(spriteBatch);
		// The bar starts at the heart's right edge, 30 scaled pixels down.
		spriteBatch.draw(healthBar, heart.GetPosition().x + heart.GetDimension().x, 30 * DrunkDriver.scaleFactor.y);
		
		// Both HUD lines are placed in world space 300 scaled pixels left of the view's right
		// edge.
		font.draw(spriteBatch, "Time : " + String.valueOf(Global.SCORE),  worldCameraPosition.x + screenDimensions.x -  DrunkDriver.scaleFactor.x * 300, 10);
		font.draw(spriteBatch, "Best Time : " + String.valueOf(Global.HIGHSCORE),  worldCameraPosition.x + screenDimensions.x -  DrunkDriver.scaleFactor.x * 300, 50 * DrunkDriver.scaleFactor.y);

		if (pauseTimer > 0 && gameState == "Playing")
		{
			// Shown only while playing, so a paused game shows no number; (int)2.4 + 1 displays 3.
			pauseFont.draw(spriteBatch, String.valueOf((int)pauseTimer + 1), worldCameraPosition.x + Gdx.graphics.getWidth() /2, Gdx.graphics.getHeight() /2);
		}
		
		cop.Render(spriteBatch);

	}
}
