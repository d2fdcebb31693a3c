/*
 * The player's car, steered by InputManager queries each frame before Car's own Update applies
 * motion. Left and right change moveSpeed by acceleration, down and up move the sprite one
 * laneHeight within lanes 1 to 5 unless the matching blocked flag is set, and a tap or H replays
 * the horn.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class Player extends Car {
	
	public float health = 100;
	public boolean colliding;
	public boolean laneUpBlocked = false;
	public boolean laneDownBlocked = false;
	public boolean hornHonked = false;
	private boolean disableInput;
	private Sound carHorn;
	
	public Player(Texture texture, float cameraAcceleration, Vector2 screenDimensions)
	{
		super(texture, Vector2.Zero, 1, cameraAcceleration);
		// Starts 100 below the speed set by Car.
		moveSpeed -= 100;
		// Centred horizontally and 170 scaled pixels down.
		position = new Vector2((screenDimensions.x - carImage.GetDimension().x) /2, 170 * DrunkDriver.scaleFactor.y);
		carImage.SetPosition(position);
		disableInput = false;
		
		carHorn = Gdx.audio.newSound(Gdx.files.internal("data/carhorn.wav"));
	}
	
	@Override
	public void Update(float delta) {
		
		if (!disableInput)
		{
			InputManager.Instance().Update();
			
			// The else-if chain handles at most one direction per frame, in the order left, right,
			// down, up.
			if (InputManager.Instance().InputLeft())
			{
				moveSpeed += acceleration;
			}
			else if (InputManager.Instance().InputRight())
			{
				moveSpeed -= acceleration;
			}
			else if (InputManager.Instance().InputDown() && !laneUpBlocked)
			{
				// The down input moves by -laneHeight and lowers currentLane, guarded by
				// laneUpBlocked and a floor of lane 1.
				if (currentLane > 1) {
					carImage.DeltaPosition(new Vector2(0,-laneHeight));
					currentLane--;
				}
			}
			else
			{
				if (InputManager.Instance().InputUp() && !laneDownBlocked && currentLane < 5)
				{
					carImage.DeltaPosition(new Vector2(0,laneHeight));
					currentLane++;
				}
			}
			
			if (InputManager.Instance().InputHorn())
			{
				// Stopping first makes quick repeated honks restart the sound instead of layering
				// it.
				carHorn.stop();
				hornHonked = true;
				carHorn.play(0.3f);
			}
		}
		
		

		// Runs even when input is disabled, so the car keeps moving.
		super.Update(delta);
	}
	
	@Override
	public void Dispose()
	{
		super.Dispose();
		carHorn.dispose();
	}
	
	public void ToggleDisableInput()
	{
		disableInput = !disableInput;
	}
	
}
