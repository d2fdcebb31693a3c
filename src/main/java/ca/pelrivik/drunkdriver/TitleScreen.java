/*
 * Runs the title menu. Its textures load asynchronously through an AssetManager, and the shared
 * loading screen is shown until they are ready. After that it draws the background, the car
 * selector, the points counter and an optional login prompt, and turns taps into menu actions. The
 * first frame on which assetManager.update reports completion runs Load once, which builds the
 * images and the selector, so those fields stay null before then. Taps are tested against scaled
 * hit rectangles whose meaning depends on whether the login prompt is showing. hide disposes
 * everything, so the screen is not reused once another is set.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;

public class TitleScreen implements Screen {
    private AssetManager assetManager;
    private SpriteBatch spriteBatch;
    private Image backgroundImage, loginImage;
    private CarSelector carSelector;
    /**
     * Set by Load so that building the images and the selector happens only on the first fully
     * loaded frame.
     */
    private boolean assetsLoaded;
    /**
     * While true, the login prompt is drawn and only its two buttons respond to taps.
     */
    private boolean loggingIn;
    private DrunkDriver gameData;
    private OrthographicCamera camera;
    private BitmapFont font;

    /**
     * Hit rectangles looked up by index in onTouch, so reordering the adds changes which action a
     * tap triggers. Indices 0 to 2 are play, tutorial and exit, 3 to 6 are achievements,
     * leaderboard, Twitter and Facebook, 7 and 8 are the login prompt's cancel and sign-in
     * buttons, and 9 requests a video ad.
     */
    private Array<Rectangle> menuButtons;

    public TitleScreen(DrunkDriver gameData, OrthographicCamera camera) {
        assetManager = new AssetManager();
        spriteBatch = new SpriteBatch();

        this.camera = camera;
        this.gameData = gameData;

        assetsLoaded = false;
        loggingIn = false;

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/mainfont.ttf"));
        // Font size is 50 scaled horizontally, and only the listed characters get glyphs. The
        // flip flag flips the glyphs vertically.
        FreeTypeFontParameter fontParameter = new FreeTypeFontParameter();
        fontParameter.size = (int)(50 * DrunkDriver.scaleFactor.x);
        fontParameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}:\"\u00ef\u00bf\u00bd`'<>";
        fontParameter.flip = true;
        // The generator is only needed to rasterise the font, so it is released as soon as the
        // BitmapFont exists.
        font = generator.generateFont(fontParameter);
        generator.dispose();

        // The GestureDetector wrapping the shared InputManager becomes the global input processor,
        // while this screen's own taps are read by polling Gdx.input in onTouch.
        Gdx.input.setInputProcessor(new GestureDetector(InputManager.Instance()));

        menuButtons = new Array<Rectangle>();
        // Values are in unscaled layout units, with y measured down from the top like libGDX touch
        // coordinates, and are scaled to the screen below.
        menuButtons.add(new Rectangle(300, 566, 182, 57));
        menuButtons.add(new Rectangle(599, 566, 182, 57));
        menuButtons.add(new Rectangle(894, 566, 182, 57));
        menuButtons.add(new Rectangle(0, 517, 100, 100));
        menuButtons.add(new Rectangle(0, 617, 100, 100));
        menuButtons.add(new Rectangle(1176, 517, 100, 100));
        menuButtons.add(new Rectangle(1176, 617, 100, 100));
        menuButtons.add(new Rectangle(680, 375, 93, 100));
        menuButtons.add(new Rectangle(773, 375, 93, 100));
        menuButtons.add(new Rectangle(577, 657, 236, 41));

        // Scaling each rectangle in place converts it to screen pixels. For example, with both
        // scale factors at 0.5 the first button becomes x 150, y 283, sized 91 by 28.5.
        for (Rectangle button : menuButtons)
        {
            button.setX(button.getX() * DrunkDriver.scaleFactor.x);
            button.setY(button.getY() * DrunkDriver.scaleFactor.y);
            button.setWidth(button.getWidth() * DrunkDriver.scaleFactor.x);
            button.setHeight(button.getHeight() * DrunkDriver.scaleFactor.y);
        }

        // Loading is only queued here and proceeds as render calls update. The paths must match
        // the ones Load asks for, since get fails for an asset that was never loaded.
        assetManager.load("data/title-mobile.jpg", Texture.class);
        assetManager.load("data/login.png", Texture.class);
        assetManager.load("data/selector/locked.png", Texture.class);
        for(int i = 1; i <= 5; i++)
            assetManager.load("data/selector/Car" + i + ".png", Texture.class);
    }

    @Override
    public void render(float delta) {
        // update returns true only once every queued asset has finished loading.
        if(assetManager.update())
        {
            if(!assetsLoaded)
                Load();

            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            Gdx.gl20.glClearColor(0, 0, 1, 1);

            carSelector.Update(delta);

            camera.update();
            spriteBatch.setProjectionMatrix(camera.combined);
            spriteBatch.begin();
            backgroundImage.Render(spriteBatch);
            carSelector.Render(spriteBatch);
            if(loggingIn)
                loginImage.Render(spriteBatch);

            font.draw(spriteBatch, String.valueOf(Global.UNLOCKPOINTS), 356 * DrunkDriver.scaleFactor.x, 667 * DrunkDriver.scaleFactor.y);
            spriteBatch.end();

            // Touches are handled after spriteBatch.end because a screen change calls hide, which
            // disposes this batch and the font.
            try {
                onTouch();
            } catch (IOException e) {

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

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Disposing the manager also releases every texture it loaded, including those the images
        // and the selector draw with.
        assetManager.dispose();
        // Both are built only once the assets have loaded.
        if(backgroundImage != null)
            backgroundImage.Dispose();
        spriteBatch.dispose();
        if(carSelector != null)
            carSelector.Dispose();
        font.dispose();
    }

    /**
     * Loads all image data
     */
    private void Load() {
        loginImage = new Image(assetManager.get("data/login.png", Texture.class));
        // Centres the prompt by offsetting it by half the leftover space on each axis. For
        // example, a 400 wide image on a 1280 wide screen sits at x 440.
        loginImage.SetPosition(new Vector2((Gdx.graphics.getWidth() - loginImage.GetDimension().x) / 2, (Gdx.graphics.getHeight() - loginImage.GetDimension().y) / 2));

        backgroundImage = new Image(assetManager.get("data/title-mobile.jpg", Texture.class));
        backgroundImage.SetDimensions(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Array<Texture> carSelectorTextures = new Array<Texture>();
        // Car textures are gathered in order, Car1 to Car5, matching the load loop in the
        // constructor.
        for(int i = 1; i <= 5; i++)
            carSelectorTextures.add(assetManager.get("data/selector/Car" + i + ".png", Texture.class));

        carSelector = new CarSelector(gameData, carSelectorTextures, assetManager.get("data/selector/locked.png", Texture.class));

        gameData.actionResolver.DisplayAd("Banner", true);

        assetsLoaded = true;

        // Music starts only if it is not already playing, so coming back to this screen does not
        // restart it.
        if (!Global.bgm.isPlaying())
            Global.bgm.play();
    }

    /**
     * Mobile touch input
     * @throws IOException
     */
    private void onTouch() throws IOException {
        // justTouched is true only on the first frame of a touch, so holding a finger down fires
        // one action.
        if(Gdx.input.justTouched()) {
            // Raw screen coordinates are compared directly against the scaled rectangles.
            Vector2 touchPosition = new Vector2 (Gdx.input.getX(), Gdx.input.getY());

            // Buttons are tested in a fixed order and the first hit wins, and a tap on none of
            // them goes to the car selector. When not signed in to the games service, achievements
            // and leaderboard open the login prompt instead.
            if (!loggingIn) {
                if(menuButtons.get(0).contains(touchPosition)) {
                    // setScreen hides and so disposes this screen, so nothing after it in this
                    // frame may use its resources.
                    gameData.setScreen(new GameplayScreen(gameData, camera));
                } else if (menuButtons.get(1).contains(touchPosition)) {
                    gameData.setScreen(new TutorialScreen(gameData, camera));
                } else if (menuButtons.get(2).contains(touchPosition)) {
                    Gdx.app.exit();
                } else if (menuButtons.get(3).contains(touchPosition)) {
                    // Show achievements
                    if (!gameData.actionResolver.getSignedInGPGS())
                        loggingIn = true;
                    else
                        gameData.actionResolver.getAchievementsGPGS();
                } else if (menuButtons.get(4).contains(touchPosition)) {
                    // Show leaderboard
                    if (!gameData.actionResolver.getSignedInGPGS())
                        loggingIn = true;
                    else
                        gameData.actionResolver.getLeaderboardGPGS();
                } else if (menuButtons.get(5).contains(touchPosition)) {
                    // Share to Twitter
                    gameData.actionResolver.ShareToTwitter();
                } else if (menuButtons.get(6).contains(touchPosition)) {
                    // Share to Facebook
                    gameData.actionResolver.ShareToFacebook();
                } else if (menuButtons.get(9).contains(touchPosition)) {
                    gameData.actionResolver.DisplayAd("Video", true);
                } else
                    carSelector.OnTouch(touchPosition);
            } else {
                // With the prompt open, button 7 only closes it, button 8 starts sign-in and
                // closes it, and any other tap is ignored.
                if (menuButtons.get(7).contains(touchPosition)) {
                    loggingIn = false;
                } else if (menuButtons.get(8).contains(touchPosition)) {
                    gameData.actionResolver.loginGPGS();
                    loggingIn = false;
                }
            }
        }
    }
}
