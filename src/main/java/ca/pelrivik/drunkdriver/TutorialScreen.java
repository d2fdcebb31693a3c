/*
 * Runs a tutorial that queues road, car and sixteen slide textures in an AssetManager, shows the
 * loading screen until they finish, then builds the scene once in Load and draws the road, the
 * player's car and the current slide each frame. currentSlide is a zero-based index, but
 * slideEventNumbers and the switch in EventTrigger use one-based slide numbers, so the code always
 * compares against currentSlide + 1. On plain slides, tapping button2 after one second advances
 * and button1 returns to the title screen. On event slides, EventTrigger moves the cars and
 * advances only when the swipe or horn task is met, while button2 exits. The shared time counter
 * gates touches and the horn, and is reset on every advance.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Screen that reads a series of slides and (optionally) allows the player to
 * practice moving the player's car.
 */
public class TutorialScreen implements Screen {

   /**
    * One-based numbers of the slides that carry an interactive task; these must match the cases
    * handled in EventTrigger.
    */
   private Integer[] slideEventNumbers = {2, 4, 6, 7, 8};

   private int currentSlide;

   /**
    * Set to currentSlide at the start of each loaded frame; if touch handling or the end check
    * later changes currentSlide, the mismatch tells render to clear input and reset the car
    * exactly once for the new slide.
    */
   private int prevSlide;

   private Array<Image> slides;
   private Array<Integer> slidesWithEvents = new Array<Integer>(slideEventNumbers);

   private Car car;

   private Player player;

   private Vector2 origPosition;

   OrthographicCamera camera;
   SpriteBatch spriteBatch;

   private Road road;
   private Vector2 screenDimensions;

   /**
    * Seconds the current slide has been shown; touches and the horn on slide 8 are ignored until
    * it passes 1.
    */
   private float time;

   /**
    * Hit areas in screen pixels scaled by scaleFactor; they are tested against the raw Gdx.input
    * coordinates.
    */
   private Rectangle button1 = new Rectangle(685f * DrunkDriver.scaleFactor.x,
           485f * DrunkDriver.scaleFactor.y,
           90f * DrunkDriver.scaleFactor.x,
           90f * DrunkDriver.scaleFactor.y);

   private Rectangle button2 = new Rectangle(785f * DrunkDriver.scaleFactor.x,
           485f * DrunkDriver.scaleFactor.y,
           90f * DrunkDriver.scaleFactor.x,
           90f * DrunkDriver.scaleFactor.y);

   int imageToShow;

   private AssetManager assetManager;

   private boolean assetsLoaded;

   DrunkDriver gameData;

   /**
    * Constructor
    * @param gameData the game data object
    * @param camera the camera to use to render
    */
   public TutorialScreen(DrunkDriver gameData, OrthographicCamera camera) {

      this.camera = camera;

      imageToShow = 0;

      this.gameData = gameData;
      // create the slides
      slides = new Array<Image>();
      //track screen inputs
      Gdx.input.setInputProcessor(new GestureDetector(InputManager.Instance()));

      // Assets are only queued here; render polls update() each frame and calls Load once loading
      // completes, so nothing may read a texture before then.
      assetManager = new AssetManager();
      assetsLoaded = false;
      screenDimensions = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

      // Load the road and player's car
      assetManager.load("data/road.png", Texture.class);
      assetManager.load("data/car1.png", Texture.class);

      assetManager.load("data/car2.png", Texture.class);

      //Load the number of slides we have
      for (int ndx = 1; ndx <= 16; ndx++) {
         assetManager.load("data/tutorial/slide" + ndx + ".png", Texture.class);
      }
      time = 0f;
      spriteBatch = new SpriteBatch();
   }

   /**
    * Creates the road, cars and slides from the loaded assets
    */
   private void Load() {
      road = new Road(assetManager.get("data/road.png", Texture.class), screenDimensions);
      player = new Player(assetManager.get("data/car1.png", Texture.class), 0, screenDimensions);
      player.ToggleDisableInput();
      // Centres the player's car horizontally at a scaled height of 170; for example, an
      // 800-pixel-wide screen with a 100-pixel car gives x = 350.
      origPosition = new Vector2((screenDimensions.x - player.carImage.GetDimension().x) / 2f, 170 * DrunkDriver.scaleFactor.y);
      // The second car starts directly to the right of the player's car on the same row.
      car = new Car(assetManager.get("data/car2.png", Texture.class),
              new Vector2(origPosition.x + player.carImage.GetDimension().x, origPosition.y),
              1, 0);

      //Load the number of slides we have
      for (int ndx = 1; ndx <= 16; ndx++) {
         slides.add(new Image(assetManager.get("data/tutorial/slide" + ndx + ".png", Texture.class)));
         // Each slide is centred on screen and then offset by 100 scaled units on y.
         slides.peek().SetPosition(new Vector2((screenDimensions.x - slides.peek().GetDimension().x) / 2f,
                 (screenDimensions.y - slides.peek().GetDimension().y) / 2f + 100 * DrunkDriver.scaleFactor.y));
      }
      // Prevents render from rebuilding the scene on later frames.
      assetsLoaded = true;
   }

   /**
    * If there are any events on the slide, then this method handles moving
    * elements on the screen and checking for player input when appropriate. 
    */
   private void EventTrigger(float delta) {

      // Slide 2: each left swipe adds 100 scaled units to the speed, and the task ends when the
      // car passes the right edge, leaving a speed of 65 for slide 4. Slide 4: each right swipe
      // subtracts 25 scaled units, and the task ends at zero or below, which is clamped to 0. At
      // scale 1, three swipes take 65 to 40, then 15, then -10, which is clamped to 0.
      switch (currentSlide + 1) {
         case 2:
            InputManager.Instance().Update();
            if (InputManager.Instance().InputLeft() == true) {
               player.SetMoveSpeed(player.GetMoveSpeed() + 100 * DrunkDriver.scaleFactor.x);
            }

            player.Update(delta);
            if (player.GetPosition().x > screenDimensions.x) {
               player.SetMoveSpeed(65);
               currentSlide++;
               time = 0;
            } else if (player.GetPosition().x < -player.carImage.GetDimension().x) {
               player.carImage.SetPosition(origPosition);
            }
            break;
         case 4:
            InputManager.Instance().Update();
            if (InputManager.Instance().InputRight() == true) {
               player.SetMoveSpeed(player.GetMoveSpeed() - 25 * DrunkDriver.scaleFactor.x);
            }

            player.Update(delta);
            if (player.GetMoveSpeed() <= 0) {
               player.SetMoveSpeed(0);
               currentSlide++;
               time = 0;
            } else if (player.GetPosition().x > screenDimensions.x) {
               player.carImage.SetPosition(origPosition);
            }
            break;
         case 6:
            InputManager.Instance().Update();
            if (InputManager.Instance().InputUp() == true) {
               time = 0;
               currentSlide++;
               // Lifts the car one lane above its starting row; slide 7 relies on this position.
               player.carImage.SetPosition(new Vector2(player.carImage.GetPosition().x, origPosition.y + Road.LANEHEIGHT));
            } else if (player.GetPosition().x > screenDimensions.x
                    || player.GetPosition().x < -player.carImage.GetDimension().x) {
               player.carImage.SetPosition(origPosition);
            }
            break;
         case 7:
            InputManager.Instance().Update();
            // wait for down swipe
            if (InputManager.Instance().InputDown() == true) {
               time = 0;
               currentSlide++;
               player.carImage.SetPosition(new Vector2(player.carImage.GetPosition().x, origPosition.y));
            }
            break;
         // This case does not call InputManager.Update, so the horn is read from whatever state
         // earlier updates left.
         case 8:
            if (InputManager.Instance().InputHorn() == true && time > 1) {
               // Once the other car has speed 200, it keeps moving until it crosses the right
               // edge, which advances the slide.
               car.SetMoveSpeed(200f);
            }

            car.Update(delta);
            if (car.carImage.GetPosition().x > screenDimensions.x) {
               currentSlide++;
               time = 0;
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void render(float delta) {
      // Returns true only after every queued asset is loaded; until then the loading screen is
      // drawn instead.
      if (assetManager.update()) {
         prevSlide = currentSlide;

         if (assetsLoaded == false) {
            Load();
         }

         // wipe the drawing surface
         Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
         Gdx.gl20.glClearColor(0, 0, 1, 1);

         camera.update();

         spriteBatch.setProjectionMatrix(camera.combined);
         spriteBatch.begin();
         road.render(spriteBatch, Vector2.Zero, screenDimensions);
         player.draw(spriteBatch);
         // The second car is only relevant to the horn task on slide 8.
         if (currentSlide + 1 == 8) {
            car.draw(spriteBatch);
         }
         slides.get(currentSlide).Render(spriteBatch);
         spriteBatch.end();

         // render and check touches
         // touches only valid after a second of being shown
         time += delta;
         if (slidesWithEvents.contains(currentSlide + 1, true) == false && time > 1) {
            if (Gdx.input.justTouched() && button2.contains(new Vector2(Gdx.input.getX(), Gdx.input.getY()))) {
               currentSlide++;
               time = 0;
            } else if (Gdx.input.justTouched() && button1.contains(new Vector2(Gdx.input.getX(), Gdx.input.getY()))) {
               gameData.setScreen(new TitleScreen(gameData, camera));
            }
         } else if (slidesWithEvents.contains(currentSlide + 1, true) == true
                 && Gdx.input.justTouched()
                 && button2.contains(new Vector2(Gdx.input.getX(), Gdx.input.getY()))) {
            gameData.setScreen(new TitleScreen(gameData, camera));
         }
         // Reaching slides.size means the last slide was passed; clamping keeps slides.get in
         // range on any later frame.
         if (currentSlide == slides.size) {
            // Past the last slide: stay on it and return to the title screen
            currentSlide = slides.size - 1;
            gameData.setScreen(new TitleScreen(gameData, camera));
         }

         // Event slides run EventTrigger every frame, after any slide change has cleared the input
         // and reset the car.
         if (slidesWithEvents.contains(currentSlide + 1, true) == true) {
            if (prevSlide != currentSlide) {
               //slide just changed, so clear input
               InputManager.Instance().Update(true);
               // Slide 7 keeps the raised lane set by slide 6, so the down swipe visibly returns
               // the car.
               if (currentSlide + 1 != 7) {
                  player.carImage.SetPosition(origPosition);
               }
            }
            EventTrigger(delta);
         }
      } else {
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
      // The batch and all loaded textures are freed when the screen is hidden, so this instance
      // cannot be shown again.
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
      spriteBatch.dispose();
      assetManager.dispose();
   }
}
