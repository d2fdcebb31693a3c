/*
 * Declares the platform services the shared game code calls without knowing the platform: ads,
 * sign-in, scores, leaderboards, achievements and social sharing.
 */
package ca.pelrivik.drunkdriver;

public interface ActionResolver {
    public void DisplayAd(String adType, boolean show);
    
    public boolean getSignedInGPGS();
    public void loginGPGS();
    public void submitScoreGPGS(int score);
    public void unlockAchievementGPGS(String achievementId);
    public void getLeaderboardGPGS();
    public void getAchievementsGPGS();
    public void ShareToFacebook();
    public void ShareToTwitter();
}
