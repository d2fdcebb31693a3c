/*
 * Walks the tutorial from the title, advancing slides by touching next (x 830) or other (x 730) at
 * y 530, and by the input each event slide asks for. currentSlide is read by reflection and shown
 * 1-based by slide().
 */
package ca.pelrivik.drunkdriver;

import static ca.pelrivik.drunkdriver.GameHarness.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import org.junit.jupiter.api.Test;

class TutorialTest {
	private GameHarness h = new GameHarness();
	private TutorialScreen screen;

	private void open() {
		h.load(TitleScreen.class);
		h.touch(690, 595);
		screen = h.load(TutorialScreen.class);
	}

	private int slide() {
		return GameHarness.<Integer>get(screen, "currentSlide") + 1;
	}

	/** Waits out the second before a plain slide's buttons respond, then touches one. */
	private void touchAfterASecond(int x) {
		// 70 frames are about 1.17 s, just past the one-second wait.
		h.frames(70);
		h.touch(x, 530);
	}

	@Test
	void theOtherButtonReturnsToTheTitle() {
		open();
		touchAfterASecond(730);
		assertInstanceOf(TitleScreen.class, h.screen());
		// Leaving unloads every tutorial asset.
		assertEquals(0, GameHarness.<AssetManager>get(screen, "assetManager").getLoadedAssets());
		open();
		touchAfterASecond(830);
		assertEquals(2, slide());
		h.touch(830, 530); // on an event slide the next button leaves
		assertInstanceOf(TitleScreen.class, h.screen());
	}

	@Test
	void eventSlidesAdvanceOnTheirInputAndTheLastSlideReturnsToTheTitle() {
		open();
		touchAfterASecond(830);
		// Left speeds the player up until it drives off the right edge.
		for (int i = 0; i < 5; i++)
			h.key(Input.Keys.DPAD_LEFT);
		h.renderUntil(() -> slide() == 3); // driven off the right edge

		touchAfterASecond(830);
		h.key(Input.Keys.DPAD_RIGHT);
		h.key(Input.Keys.DPAD_RIGHT);
		assertEquals(4, slide());
		h.key(Input.Keys.DPAD_RIGHT); // slowed to a stop
		assertEquals(5, slide());

		// Next leads to slide 6; up then moves one lane and gives slide 7.
		touchAfterASecond(830);
		Player player = get(screen, "player");
		float y = player.carImage.GetPosition().y;
		h.key(Input.Keys.DPAD_UP);
		assertEquals(7, slide());
		assertEquals(y + Road.LANEHEIGHT, player.carImage.GetPosition().y);
		h.key(Input.Keys.DPAD_DOWN);
		assertEquals(8, slide());
		assertEquals(y, player.carImage.GetPosition().y);

		Car car = get(screen, "car");
		// After 70 frames the car has still not moved, so the early tap did nothing; a later tap
		// sends it away.
		InputManager.Instance().tap(0, 0, 1, 0); // too soon for the horn
		h.frames(70);
		assertEquals(0, car.GetMoveSpeed());
		InputManager.Instance().tap(0, 0, 1, 0);
		h.renderUntil(() -> slide() == 9); // the horn sends the car off

		// Slides 9 to 16 are plain: each takes next after its second, and next on slide 16 returns
		// to the title.
		for (int next = 9; next <= 16; next++) {
			assertEquals(next, slide());
			touchAfterASecond(830);
		}
		assertInstanceOf(TitleScreen.class, h.screen());
	}
}
