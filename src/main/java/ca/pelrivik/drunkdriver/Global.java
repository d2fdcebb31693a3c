/*
 * Static state shared across screens; a HIGHSCORE of -1 makes GameplayScreen read the save file.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.audio.Music;

public class Global {
	public static int HIGHSCORE = -1;
	public static int ONLINEHIGHSCORE = -1;
	public static int SCORE;
	public static Music bgm;
	public static int UNLOCKPOINTS = -1;

	public static float CURRENTALPHAVALUE;
	
}
