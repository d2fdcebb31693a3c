/*
 * Drives the splash and title screens: the fade timing, the first-start save, the title's service
 * and screen buttons with and without sign-in, and the car selector's unlock costs. Touches are
 * window points given to GameHarness.touch, and service calls are checked on the mocked
 * ActionResolver.
 */
package ca.pelrivik.drunkdriver;

import static ca.pelrivik.drunkdriver.GameHarness.get;
import static ca.pelrivik.drunkdriver.GameHarness.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import org.junit.jupiter.api.Test;

class TitleTest {

	@Test
	void splashFadesIntoTheTitleWhichShowsTheBanner() {
		GameHarness h = new GameHarness();
		when(Gdx.graphics.getDeltaTime()).thenReturn(0f); // the desktop's first frame
		h.frames(1);
		when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
		// 150 frames are 2.5 s, short of the three seconds the splash takes.
		h.frames(150); // a second each to fade in, hold and fade out
		assertInstanceOf(SplashScreen.class, h.screen());
		h.load(TitleScreen.class);
		// Reaching the title shows the banner.
		verify(h.resolver).DisplayAd("Banner", true);
		// A first start writes the unlock file: only the first car, no points.
		assertEquals("1 0 0 0 0 0", save("UnlockCarData.sav"));
		assertEquals(0, Global.UNLOCKPOINTS);

		// Closing disposes the loading screen; a relaunch in this process gets a live one.
		h.game.dispose();
		Sprite loading = get(get(LoadingScreen.Instance(), "loadingImage"), "sprite");
		// A nonzero handle shows the texture was not disposed.
		assertNotEquals(0, loading.getTexture().getTextureObjectHandle());
	}

	@Test
	void titleButtonsReachTheirServicesAndScreens() {
		GameHarness h = new GameHarness();
		h.load(TitleScreen.class);

		// The dialog swallows touches meant for the buttons beneath it until it is closed.
		h.touch(50, 560); // achievements while signed out: the login dialog
		h.touch(1220, 560); // Twitter is ignored under the dialog
		verify(h.resolver, never()).ShareToTwitter();
		h.touch(720, 420); // the dialog's close button
		h.touch(1220, 560);
		verify(h.resolver).ShareToTwitter();
		h.touch(50, 660); // leaderboard while signed out: the dialog again
		h.touch(810, 420); // sign in
		verify(h.resolver).loginGPGS();
		verify(h.resolver, never()).getAchievementsGPGS();
		// Signing in reaches loginGPGS, but the mock still reports signed out, so neither list
		// opens.
		verify(h.resolver, never()).getLeaderboardGPGS();

		when(h.resolver.getSignedInGPGS()).thenReturn(true);
		h.touch(50, 560);
		verify(h.resolver).getAchievementsGPGS();
		h.touch(50, 660);
		verify(h.resolver).getLeaderboardGPGS();
		h.touch(1220, 660);
		verify(h.resolver).ShareToFacebook();
		h.touch(690, 675);
		verify(h.resolver).DisplayAd("Video", true);

		// Gdx.app is swapped for a mock so that exit() is only recorded; finally puts the headless
		// app back for later tests.
		Application app = Gdx.app;
		Gdx.app = mock(Application.class);
		try {
			h.touch(985, 595);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
		h.touch(690, 595);
		assertInstanceOf(TutorialScreen.class, h.screen());
	}

	@Test
	void carSelectorSelectsUnlockedCarsAndSpendsPointsOnLockedOnes() {
		GameHarness h = new GameHarness();
		Gdx.files.local("UnlockCarData.sav").writeString("1 0 0 0 0 60", false);
		h.load(TitleScreen.class);

		// 60 points are below the 100 cost, so the points and the file stay as they were.
		h.touch(640, 100); // car 3 costs 100: nothing changes
		assertEquals(60, Global.UNLOCKPOINTS);
		assertEquals("1 0 0 0 0 60", save("UnlockCarData.sav"));

		// 60 - 50 leaves 10; the second flag and the points at the end of the file change
		// together.
		h.touch(384, 100); // car 2 costs 50: unlocked, not yet selected
		verify(h.resolver).unlockAchievementGPGS(Achievements.Instance().GetGreenGuy());
		assertEquals(10, Global.UNLOCKPOINTS);
		assertEquals("1 1 0 0 0 10", save("UnlockCarData.sav"));
		assertEquals(0, CarSelector.currentCarSelected);

		// Touching an unlocked car selects it.
		h.touch(384, 100);
		assertEquals(1, CarSelector.currentCarSelected);
		h.touch(128, 100);
		assertEquals(0, CarSelector.currentCarSelected);
		// Without a times argument, verify means exactly once, so the GetGreenGuy unlock was the
		// only achievement in this test.
		verify(h.resolver).unlockAchievementGPGS(anyString());
	}
}
