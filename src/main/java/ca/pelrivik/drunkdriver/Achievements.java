/*
 * Holds the achievement identifier strings that are passed to the platform's achievement service,
 * and picks which set to use once per process. A single instance is created lazily, and its
 * constructor chooses one of two fixed sets depending on whether the app runs on iOS. Each getter
 * returns one stored string, so callers such as CarSelector can pass the result straight to
 * ActionResolver.unlockAchievementGPGS.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class Achievements {
	
	private static Achievements instance;
	
	private String coorsLeightWeight;
	private String bullet;
	private String totaled;
	private String busted;
	private String evadingCops;
	private String uncatchable;
	private String sober;
	private String greenGuy;
	private String pinky;
	private String blueThunder;
	private String camaro;
	
	private Achievements() {
		
		// The platform check runs in the constructor, so Gdx.app must exist before the first
		// Instance() call. iOS gets the short readable names, and every other platform gets the
		// opaque identifier strings below.
		if(Gdx.app.getType() == Application.ApplicationType.iOS) {
			coorsLeightWeight = "leightweight";
			bullet = "bullet";
			totaled = "totaled";
			busted = "busted";
			evadingCops = "evadingcops";
			uncatchable = "uncatchable";
			sober = "sober";
			greenGuy = "greenguy";
			pinky = "pinky";
			blueThunder = "bluethunder";
			camaro = "camaro";
		}
		else {
			coorsLeightWeight = "CgkIsYiUlK8PEAIQAg";
			bullet = "CgkIsYiUlK8PEAIQAw";
			totaled = "CgkIsYiUlK8PEAIQBA";
			busted = "CgkIsYiUlK8PEAIQBQ";
			evadingCops = "CgkIsYiUlK8PEAIQBg";
			uncatchable = "CgkIsYiUlK8PEAIQBw";
			sober = "CgkIsYiUlK8PEAIQCA";
			greenGuy = "CgkIsYiUlK8PEAIQCQ";
			pinky = "CgkIsYiUlK8PEAIQCg";
			blueThunder = "CgkIsYiUlK8PEAIQCw";
			camaro = "CgkIsYiUlK8PEAIQDA";
		}
	}
	
	/**
	 * The instance is built on the first call and the same one is returned afterwards, so the
	 * platform choice stays fixed for the life of the process.
	 */
	public static Achievements Instance() {
		if(instance == null) {
			instance = new Achievements();
		}
		
		return instance;
	}
	
	public String GetCoorsLeightWeight() {
		return coorsLeightWeight;
	}
	
	public String GetTheBullet() {
		return bullet;
	}
	
	public String GetTotaled() {
		return totaled;
	}
	
	public String GetBusted() {
		return busted;
	}
	
	public String GetEvadingCops() {
		return evadingCops;
	}
	
	public String GetUncatchable() {
		return uncatchable;
	}
	
	public String GetSober() {
		return sober;
	}
	
	public String GetGreenGuy() {
		return greenGuy;
	}
	
	public String GetPinky() {
		return pinky;
	}
	
	public String GetBlueThunder() {
		return blueThunder;
	}
	
	public String GetCamaro() {
		return camaro;
	}

}
