/*
 * Shows a full-screen splash image that fades in, holds and fades out, then hands the game over to
 * the title screen. The alpha and timer fields form a small state machine driven by render. While
 * the timer is zero, alpha rises by delta each frame. Once alpha reaches one it is clamped and the
 * timer accumulates as a hold. When the timer reaches maxTime, alpha falls until it hits zero and
 * the title screen is set.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SplashScreen implements Screen {

    private DrunkDriver gameData;
    private OrthographicCamera camera;
    private float alpha, timer, maxTime;
    private Image splashImage;
    private SpriteBatch spriteBatch;

    public SplashScreen(DrunkDriver gameData, OrthographicCamera camera) {
        this.gameData = gameData;
        this.camera = camera;

        alpha = 0.0f;
        timer = 0.0f;
        maxTime = 1.0f;

        // On iOS both values start at one, which skips the fade-in and the hold, so the first
        // frame already begins fading out.
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            alpha = 1.0f;
            timer = 1.0f;
        }

        splashImage = new Image(new Texture(Gdx.files.internal("data/splash.png")));
        splashImage.SetDimensions(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        spriteBatch = new SpriteBatch();
    }

    @Override
    public void render(float delta) {
        splashImage.SetAlpha(alpha);

        /**
         * Clear the screen data
         */
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl20.glClearColor(0, 0, 0, 1);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        splashImage.Render(spriteBatch);
        spriteBatch.end();

        // Alpha changes at one unit per second, so at 60 frames a second a fade takes about 60
        // frames. Between the first clamp and maxTime neither branch runs, which holds the image
        // fully opaque.
        if(timer == 0.0f)
            alpha += (1.0 * delta);
        else if(timer >= maxTime)
            alpha -= (1.0f * delta);

        if(alpha >= 1.0f && timer < maxTime)
        {
            alpha = 1.0f;
            timer += delta;
        }
        else if(alpha <= 0.0f && timer >= maxTime)
        {
            // At zero alpha after the hold the title screen replaces this one (a first frame with
            // a zero delta leaves alpha at 0 before the fade-in), and hide() then disposes the
            // batch and the image.
            alpha = 0.0f;
            gameData.setScreen(new TitleScreen(gameData, camera));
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
        spriteBatch.dispose();
        splashImage.Dispose();
    }
}
