/*
 * Plays whole games through GameHarness, from the title's play button to the game over screen. It
 * checks score, camera, steering, collisions, saves and the ActionResolver calls each outcome
 * makes. place sets up a collision. Every test builds its own harness, so statics and save files
 * start fresh.
 */
package ca.pelrivik.drunkdriver;

import static ca.pelrivik.drunkdriver.GameHarness.get;
import static ca.pelrivik.drunkdriver.GameHarness.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import org.junit.jupiter.api.Test;

class GameplayTest {

	@Test
	void playScoresScrollsSpawnsSteersAndPauses() {
		GameHarness h = new GameHarness();
		GameplayScreen screen = h.startGame();
		verify(h.resolver).DisplayAd("Banner", false);
		OrthographicCamera camera = get(h.game, "camera");
		float cameraX = camera.position.x;
		h.frames(61);
		assertEquals(1, Global.SCORE);
		// 61 frames are 61/60 s, so the score reaches 1 and the camera, at 400 px/s, moves about
		// 406.7 px, checked to within 1.
		assertEquals(cameraX + 400 * 61 / 60f, camera.position.x, 1);
		assertFalse(GameHarness.<Array<Car>>get(get(screen, "traffic"), "cars").isEmpty());

		Player player = get(screen, "player");
		// Left raises the move speed to 355, and right brings it back to 300.
		h.key(Input.Keys.DPAD_LEFT);
		assertEquals(355, player.GetMoveSpeed());
		h.key(Input.Keys.DPAD_RIGHT);
		assertEquals(300, player.GetMoveSpeed());
		float laneOneY = player.GetPosition().y;
		h.key(Input.Keys.DPAD_DOWN); // already in the first lane
		assertEquals(1, player.getCurrentLane());
		h.key(Input.Keys.DPAD_UP);
		assertEquals(2, player.getCurrentLane());
		assertEquals(laneOneY + Road.LANEHEIGHT, player.GetPosition().y);
		h.key(Input.Keys.DPAD_DOWN);
		assertEquals(1, player.getCurrentLane());
		assertEquals(laneOneY, player.GetPosition().y);

		h.touch(50, 50); // the pause button
		cameraX = camera.position.x;
		h.frames(60);
		assertEquals(cameraX, camera.position.x);
		h.touch(50, 50); // resumes after a three-second count
		// The count takes 180 frames: after 170 (2.83 s) the camera has not moved, and after 185
		// (3.08 s) it has.
		h.frames(170);
		assertEquals(cameraX, camera.position.x);
		h.frames(15);
		assertTrue(camera.position.x > cameraX);
	}

	/**
	 * Empties traffic so only the returned car can be hit, and puts it dx pixels ahead of the
	 * player; y shifts by whole LANEHEIGHTs from the player's lane, so with the player in lane 1,
	 * lane 2 is one LANEHEIGHT higher.
	 */
	private static Car place(GameplayScreen screen, String colType, String texture, float dx, int lane, float speed) {
		Player player = get(screen, "player");
		Array<Car> cars = get(get(screen, "traffic"), "cars");
		cars.clear();
		Vector2 at = new Vector2(player.GetPosition().x + dx, player.GetPosition().y + (lane - player.getCurrentLane()) * Road.LANEHEIGHT);
		Car car = new Car(new Texture(Gdx.files.internal(texture)), at, lane, speed);
		car.SetColType(colType);
		cars.add(car);
		return car;
	}

	@Test
	void solidCarsBlockLanesAnswerTheHornAndStopThePlayerWhileConesSlowIt() {
		GameHarness h = new GameHarness();
		GameplayScreen screen = h.startGame();
		Player player = get(screen, "player");

		// A solid car beside the player in lane 2, at the player's speed, blocks the move up.
		place(screen, "Solid", "data/car2.png", 0, 2, player.GetMoveSpeed());
		h.key(Input.Keys.DPAD_UP);
		assertEquals(1, player.getCurrentLane());

		Car ahead = place(screen, "Solid", "data/car2.png", 200, 1, 0);
		// A tap is the horn: within two frames the car 200 ahead speeds up to 1280/5 = 256, and
		// hornHonked reads false.
		InputManager.Instance().tap(0, 0, 1, 0);
		h.frames(2);
		assertEquals(Gdx.graphics.getWidth() / 5, ahead.GetMoveSpeed());
		assertFalse(player.hornHonked);

		// A cone 50 ahead costs 1 health and 2 of speed, 300 to 298.
		place(screen, "Semi-Solid", "data/cone.png", 50, 1, 0);
		h.frames(2);
		assertEquals(99, player.health);
		assertEquals(298, player.GetMoveSpeed());

		// A solid car 10 ahead costs 50 health, 99 to 49, and stops the player.
		place(screen, "Solid", "data/car2.png", 10, 1, 0);
		h.frames(1);
		assertEquals(49, player.health);
		assertEquals(0, player.GetMoveSpeed());
		h.frames(1); // a stopped player is not charged again
		assertEquals(49, player.health, 0.1);
	}

	@Test
	void fallingBehindIsBustedSavesTheBestTimeAndTheGameOverScreenPlaysOn() {
		GameHarness h = new GameHarness();
		// Two earlier plays make this game over the third, which shows the interstitial.
		GameoverScreen.amountOfPlays = 2;
		GameplayScreen screen = h.startGame();
		// The save holds HIGHSCORE then ONLINEHIGHSCORE, as the 12 40 test shows; starting play
		// writes it even with nothing earned.
		assertEquals("0 0", save("SaveGameData.sav"));
		h.renderUntil(() -> !GameHarness.<Boolean>get(screen, "isAlive"));
		verify(h.resolver, atLeastOnce()).unlockAchievementGPGS(Achievements.Instance().GetBusted());
		// The game over screen does not follow at once: 50 frames after the crash the game is
		// still on GameplayScreen.
		h.frames(50);
		assertInstanceOf(GameplayScreen.class, h.screen());
		h.renderUntil(() -> h.screen() instanceof GameoverScreen);

		assertTrue(Global.SCORE > 0);
		verify(h.resolver).submitScoreGPGS(Global.SCORE);
		// A new best is submitted, saved as the first number and made the HIGHSCORE.
		assertEquals(Global.SCORE + " 0", save("SaveGameData.sav"));
		assertEquals(Global.SCORE, Global.HIGHSCORE);
		verify(h.resolver, never()).unlockAchievementGPGS(Achievements.Instance().GetTheBullet());
		verify(h.resolver, never()).unlockAchievementGPGS(Achievements.Instance().GetTotaled());

		// Game over: a point is earned and saved, and the third game over shows an interstitial.
		assertEquals("1 0 0 0 0 1", save("UnlockCarData.sav"));
		verify(h.resolver).DisplayAd("Interstitial", true);
		// The game over screen's touch at (620, 290) plays a video ad, and the left key starts
		// another game.
		h.touch(620, 290);
		verify(h.resolver).DisplayAd("Video", true);
		h.key(Input.Keys.DPAD_LEFT);
		h.load(GameplayScreen.class);
	}

	@Test
	void leavingTheRightEdgeIsBulletAndKeepsABetterSavedTime() {
		GameHarness h = new GameHarness();
		Gdx.files.local("SaveGameData.sav").writeString("12 40", false);
		GameplayScreen screen = h.startGame();
		assertEquals(12, Global.HIGHSCORE);
		assertEquals(40, Global.ONLINEHIGHSCORE);
		Player player = get(screen, "player");
		OrthographicCamera camera = get(h.game, "camera");
		// Moves the player 700 right of the camera's centre, past the right edge.
		player.SetPosition(new Vector2(camera.position.x + 700, player.GetPosition().y));
		h.renderUntil(() -> h.screen() instanceof GameoverScreen);
		verify(h.resolver, atLeastOnce()).unlockAchievementGPGS(Achievements.Instance().GetTheBullet());
		verify(h.resolver, never()).unlockAchievementGPGS(Achievements.Instance().GetBusted());
		// A score below the saved 12 is neither submitted nor saved, and this first game over
		// shows no interstitial.
		verify(h.resolver, never()).submitScoreGPGS(anyInt());
		assertEquals("12 40", save("SaveGameData.sav"));
		verify(h.resolver, never()).DisplayAd("Interstitial", true);

		h.touch(600, 660); // main menu
		assertInstanceOf(TitleScreen.class, h.screen());
	}

	@Test
	void runningOutOfHealthIsTotaled() {
		GameHarness h = new GameHarness();
		GameplayScreen screen = h.startGame();
		Player player = get(screen, "player");
		// 30 health is less than the 50 that a solid hit costs.
		player.health = 30;
		place(screen, "Solid", "data/car2.png", 10, 1, 0);
		h.renderUntil(() -> h.screen() instanceof GameoverScreen);
		verify(h.resolver, atLeastOnce()).unlockAchievementGPGS(Achievements.Instance().GetTotaled());
		verify(h.resolver, never()).unlockAchievementGPGS(Achievements.Instance().GetBusted());
	}
}
