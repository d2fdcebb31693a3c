/*
 * Wraps a Sprite that is flipped vertically and sized by DrunkDriver.scaleFactor when built, so
 * callers place and measure it in scaled, flipped coordinates. GetPosition and GetDimension return
 * new Vector2 objects, so changing them does not move the sprite.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Image {
	private Sprite sprite;
	
	public Image(Texture texture)
	{
		sprite = new Sprite(texture);
		sprite.flip(false, true);
		sprite.setSize(sprite.getWidth() * DrunkDriver.scaleFactor.x, sprite.getHeight() * DrunkDriver.scaleFactor.y);
	}
	
	public void Render(SpriteBatch spriteBatch) {
		if (sprite != null)
		{
			sprite.draw(spriteBatch);
		}
	}
	
	/**
	 * Disposes the Texture itself, so any other holder of that same Texture can no longer draw it.
	 */
	public void Dispose (){
		sprite.getTexture().dispose();
	}
	
	public void SetPosition(Vector2 position){
		sprite.setPosition(position.x, position.y);
	}
	
	public void DeltaPosition(Vector2 displacement){
		sprite.setPosition(sprite.getX() + displacement.x, sprite.getY() + displacement.y);
	}
	
	public Vector2 GetPosition(){
		return new Vector2(sprite.getX(), sprite.getY());
	}
	
	public Vector2 GetDimension() {	
		return new Vector2(sprite.getWidth(), sprite.getHeight());
	}
	
	public void SetAlpha (float a)
	{
		sprite.setAlpha(a);
	}
	
	public Rectangle GetRect(){
		return sprite.getBoundingRectangle();
	}
	
	public void SetRegion(int x, int y, int width, int height){
		sprite.setRegion(x,  y,  width,  height);
	}
	
	/**
	 * Sets the raw size with no scale factor, unlike the constructor.
	 */
	public void SetDimensions(int width, int height)
	{
		sprite.setSize(width, height);
	}
}
