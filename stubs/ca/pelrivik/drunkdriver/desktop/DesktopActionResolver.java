/*
 * Once loginGPGS has run, nothing sets signedIn back, so getSignedInGPGS answers true for the rest
 * of the run.
 */
package ca.pelrivik.drunkdriver.desktop;

import ca.pelrivik.drunkdriver.ActionResolver;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone services behind ActionResolver, which are not rebuilt on the desktop:
 * ads (banner, interstitial, video), Google Play Games sign-in, achievements, leaderboard and
 * score submission, Facebook and Twitter sharing. Each call is only logged under the tag
 * "ActionResolver"; sign-in is remembered so both branches of the title's buttons can be reached.
 */
public class DesktopActionResolver implements ActionResolver {
	private static final String TAG = "ActionResolver";
	private boolean signedIn = false;

	@Override
	public void DisplayAd(String adType, boolean show) {
		Gdx.app.log(TAG, "DisplayAd " + adType + " " + show);
	}

	@Override
	public boolean getSignedInGPGS() {
		Gdx.app.log(TAG, "getSignedInGPGS " + signedIn);
		return signedIn;
	}

	@Override
	public void loginGPGS() {
		Gdx.app.log(TAG, "loginGPGS");
		signedIn = true;
	}

	@Override
	public void submitScoreGPGS(int score) {
		Gdx.app.log(TAG, "submitScoreGPGS " + score);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		Gdx.app.log(TAG, "unlockAchievementGPGS " + achievementId);
	}

	@Override
	public void getLeaderboardGPGS() {
		Gdx.app.log(TAG, "getLeaderboardGPGS");
	}

	@Override
	public void getAchievementsGPGS() {
		Gdx.app.log(TAG, "getAchievementsGPGS");
	}

	@Override
	public void ShareToFacebook() {
		Gdx.app.log(TAG, "ShareToFacebook");
	}

	@Override
	public void ShareToTwitter() {
		Gdx.app.log(TAG, "ShareToTwitter");
	}
}
