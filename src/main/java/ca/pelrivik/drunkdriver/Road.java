package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Road {
    /**
     * Lane height in screen pixels: 120 scaled by the vertical scale factor, e.g. 240 at a factor
     * of 2. Traffic stacks its five lanes at this spacing.
     */
    public static final int LANEHEIGHT = (int) (120 * DrunkDriver.scaleFactor.y);
    private Array<Image> images = new Array<Image>();
    private Image currentImage, previousImage;
    private int amountOfImages = 2, currentImageNum;


/**
 * Creates a new instance of Road class.
 * param texture is the road texture to display on screen.
 * Will create multiple copies of the image and will scroll through them, to provide the illusion of an endless road.
 * param screenDimensions is a reference to the screen size.
 */
public Road (Texture texture, Vector2 screenDimensions) {
    // Starting position for the roads to draw
    Vector2 startingPosition = new Vector2(0, (screenDimensions.y - texture.getHeight() * DrunkDriver.scaleFactor.y) / 2);

    // Load the specified amount of street images using the screen dimensions as reference
    for (int i = 0; i < amountOfImages; i++) {
        // Each copy wraps its own Texture object built from the given texture's data.
        images.add(new Image(new Texture(texture.getTextureData())));
        images.peek().SetPosition(new Vector2(startingPosition.x, startingPosition.y));
        // Images are laid end to end, so each one starts where the previous one ends.
        startingPosition.x += images.peek().GetDimension().x;
    }
    // Set current image to the first image
    currentImageNum = 0;
}

/**
 * Update method
 * @param cameraPosition
 */
public void update(Vector2 cameraPosition) {
    // Set the current image by taking the array of images and grabbing index from current image num
    currentImage = images.get(currentImageNum);

    // If the camera has passed over the current image
    if (cameraPosition.x > currentImage.GetPosition().x + currentImage.GetDimension().x) {
        // The previous index wraps around, so for image 0 it is the last image. With two images,
        // each one leapfrogs the other.
        int previousImageNum;
        if (currentImageNum - 1 >= 0)
            previousImageNum = currentImageNum - 1;
        else
            previousImageNum = amountOfImages - 1;
        // Move the current image right next to the previous one
        previousImage = images.get(previousImageNum);
        // Once the camera passes its right edge, the current image jumps to just right of the
        // previous one, keeping the row unbroken. Its y is kept.
        currentImage.SetPosition(new Vector2(previousImage.GetPosition().x + previousImage.GetDimension().x, currentImage.GetPosition().y));
        images.set(currentImageNum, currentImage);
        images.set(previousImageNum, previousImage);

        // Set the current image index to the next image. If we are at the end of the array then loop back around to the beginning
        currentImageNum = (currentImageNum + 1 < images.size) ? currentImageNum + 1 : 0;
    }
}

/**
 * Render the road image to the screen
 * param spriteBatch is the sprite batch for openGL to handle the draw order
 * param cameraPosition is the position of the camera
 * param screenDimensions is a reference to the screen dimensions
 */
public void render(SpriteBatch spriteBatch, Vector2 cameraPosition, Vector2 screenDimensions) {
    // Render each image that starts before the right edge of the screen
    for (Image image : images) {
        // Images that start past the right edge of the screen are skipped.
        if (image.GetPosition().x < cameraPosition.x + screenDimensions.x)
            image.Render(spriteBatch);
    }
}

public void dispose() {
    for (Image image: images)
        image.Dispose();
}

}
