/*
 * Spawns the road obstacles, moves them and resolves their contact with the player. Traffic is
 * generated in columns sectionWidth apart: when the right edge of the view reaches the newest car,
 * a new column fills two to five distinct lanes further ahead, and the first few of them collide
 * with the player. update then moves each car, removes those behind the camera, and rebuilds the
 * player's lane-blocked and colliding flags from the solid ones every frame.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class Traffic {

    /**
     * An index into this array also picks the texture at the same index of the constructor's
     * textures, so both must list the same images in the same order. Only the last entry lacks
     * "car" in its path, which keeps it stationary.
     */
    String[] imagePaths = new String[] {
            "data/car2.png",
            "data/car3.png",
            "data/car4.png",
            "data/car5.png",
            "data/cone.png"
    };
    Integer[] lanesArray = new Integer[] {1, 2, 3, 4, 5};
    /**
     * Lanes are numbered 1 to 5, and laneList holds those still free in the column being
     * generated.
     */
    Array<Integer> laneList = new Array<Integer>(lanesArray);
    private Array <Car> cars = new Array<Car>();
    private Array <Car> availableCars = new Array<Car>();
    private ArrayList<Integer> lanesUsed = new ArrayList<Integer>();
    /**
     * Top y of each lane, with lane n at index n - 1.
     */
    private Array<Integer> lanePositions = new Array<Integer>();
    private Array<Texture> textures = new Array<Texture>();
    private int sectionWidth;
    private float moveSpeed;
    private int maxSolidCars ;
    private float seconds;
    private Vector2 currentPosition;

    public Traffic(Vector2 screenDimensions, int roadY, Array<Texture> textures) {
        // Columns are a third of the screen width apart, e.g. 400 pixels on a 1200 wide screen.
        sectionWidth = (int) screenDimensions.x / 3;
        moveSpeed = 30 * DrunkDriver.scaleFactor.x;
        maxSolidCars = 1;
        seconds = 0;

        // Lane positions increase from roadY in steps of LANEHEIGHT, e.g. roadY 100 with lane
        // height 120 gives 100, 220, 340, 460 and 580.
        int laneHeight = Road.LANEHEIGHT, position = roadY;
        for (int i = 0; i < 5; i++)
        {
            lanePositions.add(position);
            position += laneHeight;
        }

        // Init all the car textures
        for (Texture texture : textures)
            this.textures.add(texture);

        // The first column starts a third of a screen beyond the right edge, so it spawns out of
        // view.
        currentPosition = new Vector2(screenDimensions.x + sectionWidth, 0);
    }

    private void generateTraffic(Vector2 cameraPosition, Vector2 screenDimensions) {

        // Removal keeps order, so peek is always a car from the newest column. At most one column
        // is generated per call.
        if (cars.size == 0 || (cameraPosition.x + screenDimensions.x >= cars.peek().position.x)) {
            // Both bounds are inclusive, and since each pick is removed from laneList, even five
            // picks never run out of lanes.
            int lanesToOccupy = MathUtils.random(2, 5);
            int solidCars = MathUtils.random(1, maxSolidCars);

            for (int i = 0; i < lanesToOccupy; i++)
            {
                // Pick a random free lane so it isn't picked again in this section
                int lane = laneList.random();
                // Passing false compares with equals, so the boxed lane number is matched by
                // value.
                laneList.removeValue(lane, false);

                // The first lanes filled in this section hold the solid cars
                lanesUsed.add(lane);

                Vector2 position = new Vector2(currentPosition.x, lanePositions.get(lane - 1));

                // For example, with solidCars 2 and four lanes, list sizes 1 and 2 give solid
                // entries and sizes 3 and 4 give passive ones.
                boolean isSolid = lanesUsed.size() <= solidCars;

                int carIndex = MathUtils.random(0, imagePaths.length - 1);
                String carPath = imagePaths[carIndex];
                String colType = "Passive";

                // The field is reused as a scratch value, so cones keep a speed of 0.
                moveSpeed = 0;

                // A solid pick is Solid for a car image but Semi-Solid for the cone, which in
                // update only slows the player.
                if (isSolid)
                {
                    if(carPath.contains("car"))
                        colType = "Solid";
                    else
                        colType = "Semi-Solid";
                }

                // Only cars move; solid ones get a random speed
                if (carPath.contains("car"))
                    moveSpeed = !colType.contains("Solid") ? 30 : MathUtils.random(50, 100);

                // Each car gets a new Texture built from the chosen texture's data rather than the
                // shared object itself.
                cars.add(new Car(new Texture(textures.get(carIndex).getTextureData()), position,lane, moveSpeed));
                cars.peek().SetColType(colType);
            }

            // Reset
            lanesUsed.clear();

            // Make all lanes available again for the next section
            laneList = new Array<Integer>(lanesArray);

            // Update the position for the next section here
            currentPosition.x += sectionWidth;
        }
    }

    /**
     * Update method of traffic
     * @param player
     * @param cameraPosition
     * @param screenDimensions
     * @param delta
     */
    public void update(Player player, Vector2 cameraPosition, Vector2 screenDimensions, float delta) {
        generateTraffic(cameraPosition, screenDimensions);

        // Allow one more solid car every 10 seconds, up to 3
        seconds += delta;
        // The counter resets to zero, so time past the mark is dropped, and maxSolidCars reaches
        // its cap of 3 after 20 seconds.
        if(seconds >= 10) {
            seconds = 0;
            maxSolidCars++;
            if(maxSolidCars > 3)
                maxSolidCars = 3;
        }

        // These flags are set again only by cars found in the loop below, so they describe the
        // current frame alone.
        player.laneDownBlocked = false;
        player.laneUpBlocked = false;
        player.colliding = false;

        // Update all the cars
        for (int i = 0; i < cars.size; i++) {
            Car currentCar = cars.get(i);
            currentCar.Update(delta);

            // Cars that have left the screen release their own texture; the next one is at i again
            if (cameraPosition.x > currentCar.position.x + currentCar.carImage.GetDimension().x) {
                currentCar.position = Vector2.Zero;
                currentCar.moveSpeed = 0;
                currentCar.Dispose();
                cars.removeIndex(i--);
            } else if (currentCar.colType.contains("Solid")) {
                Rectangle playerRect = player.carImage.GetRect();
                Rectangle currentCarRect = currentCar.carImage.GetRect();
                if (currentCar.colType.equals("Solid")) {
                    // With horizontal overlap only, a solid car in the lane numbered one below or
                    // above the player's blocks the move into that lane.
                    if (playerRect.x + playerRect.width > currentCarRect.x && playerRect.x < currentCarRect.x + currentCarRect.width) {
                        if (currentCar.getCurrentLane() == player.getCurrentLane() - 1)
                            player.laneUpBlocked = true;
                        else if(currentCar.getCurrentLane() == player.getCurrentLane() + 1)
                            player.laneDownBlocked = true;
                    }

                    // A honk pushes a solid car in the player's lane forward when it is ahead by
                    // less than a third of the screen width, e.g. 426 pixels on a 1280 wide
                    // screen, adding a fifth of the width, 256, to its speed. The honk is used up
                    // only when a car responds.
                    if(player.hornHonked && currentCar.getCurrentLane() == player.getCurrentLane())
                        if (currentCar.position.x - player.position.x < Gdx.graphics.getWidth() / 3 && currentCar.position.x - player.position.x > 0)
                        {
                            currentCar.IncrementMoveSpeed(Gdx.graphics.getWidth() / 5);
                            player.hornHonked = false;
                        }

                    // A solid hit stops the player by subtracting its whole speed and costs 50
                    // health. The speed check keeps a stopped player from losing health again on
                    // each frame it still overlaps.
                    if(playerRect.overlaps(currentCarRect) && player.GetMoveSpeed() > 0) {
                        player.IncrementMoveSpeed(-player.GetMoveSpeed());
                        player.health -= 50;
                        player.colliding = true;
                    }
                }
                else if (playerRect.overlaps(currentCarRect) && player.GetMoveSpeed() > 0) {
                    // A cone slows the player by one unit and takes half a point of health on
                    // every frame of overlap while the player moves.
                    player.IncrementMoveSpeed(-1);
                    player.health -= 0.5f;
                    player.colliding = true;
                }
            }
        }
    }

    /**
     * Render method to draw all cars
     * param spriteBatch
     * param screenDimensions
     * param cameraPosition
     */
    public void renderTraffic(SpriteBatch spriteBatch, Vector2 screenDimensions, Vector2 cameraPosition) {
        for (int i = 0; i < cars.size; i++)
        {
            Car currentCar =  cars.get(i);
            // Cars that start at or beyond the right edge of the view are not drawn.
            if (currentCar.GetPosition().x < cameraPosition.x + screenDimensions.x)
                currentCar.draw(spriteBatch);
        }
    }

    public void dispose() {
        for (Car car : cars)
            car.Dispose();

        for (Car car : availableCars)
            car.Dispose();
    }

}
