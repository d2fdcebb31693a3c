/*
 * A car sprite that drives along one road lane. Each Update moves it right by its speed, scaled to
 * the screen width. Its position lives in an Image and is copied back into the position field on
 * every Update.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Car
{
	public String colType;
	protected int currentLane;
	public int getCurrentLane()
	{
		return currentLane;
	}

	protected Image carImage;
	protected Vector2 position;
	protected float moveSpeed;
	protected float acceleration;
	protected int laneHeight;

	public Car(){}

	public Car(Texture tex, Vector2 position, int lane, float speed)
	{
		currentLane = lane;
		carImage = new Image(tex);
		this.position = position;
		carImage.SetPosition(position);
		moveSpeed = speed;
		acceleration = 55;
		laneHeight = Road.LANEHEIGHT;
	}

	public void Update(float tpf)
	{
		position = carImage.GetPosition();
		// Speed is measured in 1280-wide design units per second. For example, speed 100 on a
		// 640-wide screen (scale 0.5) with tpf 0.5 moves the car 100*0.5*0.5 = 25 pixels.
		position.x += moveSpeed * DrunkDriver.scaleFactor.x * tpf;
		carImage.SetPosition(position);
	}

	public void draw(SpriteBatch spriteBatch)
	{
		carImage.Render(spriteBatch);
	}

	public void SetColType(String colType)
	{
		this.colType = colType;
		// A collision type without "Solid" in its name is drawn with the shared Global alpha.
		// colType must not be null.
		if(!colType.contains("Solid"))
		{
			carImage.SetAlpha(Global.CURRENTALPHAVALUE);
		}
	}

	public void Dispose()
	{
		carImage.Dispose();
	}

	public void IncrementMoveSpeed(float increment)
	{
		moveSpeed += increment;
	}

	public float GetAcceleration()
	{
		return this.acceleration;
	}
	/**
	 * SetPosition moves only the image, so this field catches up at the next Update.
	 */
	public Vector2 GetPosition()
	{
		return this.position;
	}

	public float GetMoveSpeed()
	{
		return this.moveSpeed;
	}

	public void SetMoveSpeed(float nSpeed)
	{
		this.moveSpeed = nSpeed;
	}

	public void SetPosition(Vector2 position)
	{
		carImage.SetPosition(position);
	}
}
