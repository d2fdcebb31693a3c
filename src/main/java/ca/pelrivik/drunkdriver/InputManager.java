/*
 * A single shared gesture listener that turns flings, taps and arrow or H keys into one-shot
 * direction and horn queries. GestureDetector callbacks store the latest fling velocities and a
 * tap flag, and the Input methods use them up by zeroing the velocities or clearing the flag when
 * they return true. A key counts only while prevKey is -1, and Update puts it back to -1 once that
 * key is released, so holding a key gives one action rather than one per frame. Reset clears this
 * state between screens.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class InputManager implements GestureDetector.GestureListener {

	private static InputManager instance;
	
	/**
	 * Key that last fired, or -1 when none is held from an earlier trigger.
	 */
	private int prevKey = -1;
	
	public void Update()
	{
		if (!Gdx.input.isKeyPressed(prevKey))
		{
			prevKey = -1;
		}
	}
	
	@SuppressWarnings("unused")
	public void Update (boolean doNothing)
	{
		justTapped = false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {

		return false;
	}

	private boolean justTapped;
	float tapX;
	@Override
	public boolean tap(float x, float y, int count, int button) {
		justTapped = true;
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	/**
	 * Most recent fling; its larger component picks the direction and is cleared by whichever
	 * query uses it.
	 */
	private float flingVelocityX;
	private float flingVelocityY;
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		this.flingVelocityX = velocityX;
		this.flingVelocityY = velocityY;
		return false;
	}

	@SuppressWarnings("unused")
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@SuppressWarnings("unused")
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float mag1, float mag2) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
	
	public static InputManager Instance()
	{
		if (instance == null)
		{
			instance = new InputManager();
		}
		
		return instance;
	}
	
	public void Reset()
	{
		doubletap = false;
		flingVelocityX = 0;
		flingVelocityY = 0;
		prevKey = -1;
	}
	
	int rightKey = Input.Keys.DPAD_RIGHT;
	int leftKey = Input.Keys.DPAD_LEFT;
	int upKey = Input.Keys.DPAD_UP;
	int downKey = Input.Keys.DPAD_DOWN;

	public boolean InputRight() {
		// A fling of (300, -100) has a larger, positive x, so this returns true and zeroes both
		// components, and a later InputUp sees nothing.
		if (((Math.abs(flingVelocityX) > Math.abs(flingVelocityY)) && flingVelocityX > 0) || (Gdx.input.isKeyPressed(rightKey) && prevKey == -1))
		{	
			prevKey = rightKey;
			flingVelocityX = 0;
			flingVelocityY = 0;
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean InputLeft() {
		if (((Math.abs(flingVelocityX) > Math.abs(flingVelocityY)) && flingVelocityX < 0) || (Gdx.input.isKeyPressed(leftKey) && prevKey == -1))
		{	
			prevKey = leftKey;
			
			flingVelocityX = 0;
			flingVelocityY = 0;
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean InputDown() {
		if (((Math.abs(flingVelocityY) > Math.abs(flingVelocityX )
				) && flingVelocityY > 0) || (Gdx.input.isKeyPressed(downKey) && prevKey == -1))
		{	
			prevKey = downKey;
			flingVelocityY = 0;
			flingVelocityX = 0;
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean InputUp() {
		if (((Math.abs(flingVelocityY) > Math.abs(flingVelocityX)
				) && flingVelocityY < 0) || (Gdx.input.isKeyPressed(upKey) && prevKey == -1)) 
		{
			prevKey = upKey;
			flingVelocityY = 0;
			flingVelocityX = 0;

			return true;
		}

		else {
			return false;
		}
	}
	
	public boolean InputHorn() {
		
		boolean result = false;
		
		// A tap anywhere counts as a honk, and so does H pressed with no earlier key still held.
		if (justTapped || (Gdx.input.isKeyPressed(Input.Keys.H) && prevKey == -1))
		{
			prevKey = Input.Keys.H;
			justTapped = false;
			result = true;
		}
		
		return result;
	}

	private boolean doubletap = false;
	
	public boolean DoubleTap() {

		return doubletap;
	}

}
