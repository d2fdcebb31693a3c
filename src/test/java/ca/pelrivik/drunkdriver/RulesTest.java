/*
 * Checks the rules of Traffic, Road and InputManager by calling them directly rather than through
 * screens. The harness is kept only for its Gdx setup and for the mocked Input that InputManager
 * reads. traffic() builds a Traffic whose fifth texture is the cone.
 */
package ca.pelrivik.drunkdriver;

import static ca.pelrivik.drunkdriver.GameHarness.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class RulesTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own harness and fresh
	 * statics.
	 */
	private final GameHarness h = new GameHarness();
	private final Vector2 screen = new Vector2(1280, 720);

	private Traffic traffic() {
		Array<Texture> textures = new Array<Texture>();
		for (String path : new String[] {"car2", "car3", "car4", "car5", "cone"})
			textures.add(new Texture(Gdx.files.internal("data/" + path + ".png")));
		return new Traffic(screen, 170, textures);
	}

	private Player player() {
		return new Player(new Texture(Gdx.files.internal("data/car1.png")), 400, screen);
	}

	@Test
	void trafficSectionsUseEachLaneOnceWithAtMostMaxSolidCarsAndConesStayPut() {
		Traffic traffic = traffic();
		Player player = player();
		Array<Car> cars = get(traffic, "cars");
		Map<Car, Float> cones = new IdentityHashMap<Car, Float>();
		Set<Car> seen = Collections.newSetFromMap(new IdentityHashMap<Car, Boolean>());
		int mostSolid = 0;
		// Each pass moves the camera 426 px and counts only cars not seen before, which are the
		// section that pass added.
		for (int section = 0; section < 60; section++) {
			int maxSolidCars = get(traffic, "maxSolidCars");
			traffic.update(player, new Vector2(section * 426, 0), screen, 1);
			Set<Integer> lanes = new HashSet<Integer>();
			int solid = 0;
			for (Car car : cars) {
				if (!seen.add(car))
					continue;
				assertTrue(lanes.add(car.getCurrentLane()));
				if (car.colType.contains("Solid"))
					solid++;
				// Cones are told apart by their 60 px image width; their spawn x is kept to check
				// later.
				if (car.carImage.GetDimension().x == 60)
					cones.put(car, car.GetPosition().x);
			}
			if (lanes.isEmpty())
				continue; // the last section is still ahead of the screen's edge
			// Each section fills at least two lanes and has from 1 to maxSolidCars solid cars,
			// with maxSolidCars read before the update that spawns it.
			assertTrue(lanes.size() >= 2);
			assertTrue(solid >= 1 && solid <= maxSolidCars);
			mostSolid = Math.max(mostSolid, solid);
		}
		// With seed 7, the busiest of the sixty sections has exactly 3 solid cars.
		assertEquals(3, mostSolid);
		assertFalse(cones.isEmpty());
		cones.forEach((cone, x) -> {
			assertEquals(0, cone.GetMoveSpeed());
			if (cars.contains(cone, true))
				assertEquals(x, cone.GetPosition().x);
		});
	}

	@Test
	void carsThatLeftTheScreenAreRecycled() {
		Traffic traffic = traffic();
		Player player = player();
		Array<Car> cars = get(traffic, "cars");
		// A delta of 0.001 barely moves the cars; the camera is then set 200 past the x of the
		// last car spawned.
		traffic.update(player, new Vector2(0, 0), screen, 0.001f);
		Array<Car> first = new Array<Car>(cars);
		Vector2 camera = new Vector2(first.peek().GetPosition().x + 200, 0);
		for (int i = 0; i < 5; i++)
			traffic.update(player, camera, screen, 0.001f);
		for (Car car : first) {
			assertFalse(cars.contains(car, true));
			Sprite sprite = get(car.carImage, "sprite");
			// A disposed texture holds handle 0, so this shows each recycled car freed its own
			// texture.
			assertEquals(0, sprite.getTexture().getTextureObjectHandle()); // its own texture is freed
		}
		for (Car car : cars)
			assertTrue(car.GetPosition().x + car.carImage.GetDimension().x >= camera.x);
	}

	@Test
	void roadImagesLeapfrogAsTheCameraPasses() {
		Road road = new Road(new Texture(Gdx.files.internal("data/road.png")), screen);
		Array<Image> images = get(road, "images");
		// An image jumps 2560 ahead once the camera x passes its x plus 1280: image 0 stays at 0
		// for 1280 and moves at 1281, then image 1 goes from 1280 to 3840 at 2561.
		road.update(new Vector2(1280, 0));
		assertEquals(0, images.get(0).GetPosition().x);
		road.update(new Vector2(1281, 0));
		assertEquals(2560, images.get(0).GetPosition().x);
		road.update(new Vector2(2561, 0));
		assertEquals(3840, images.get(1).GetPosition().x);
		road.update(new Vector2(3841, 0));
		assertEquals(5120, images.get(0).GetPosition().x);
	}

	@Test
	void flingsFollowTheDominantAxisAndAHeldKeyFiresOnce() {
		InputManager input = InputManager.Instance();
		// |100| beats |-50|, so only right is reported, and reading it consumes it.
		input.fling(100, -50, 0);
		assertFalse(input.InputUp());
		assertTrue(input.InputRight());
		assertFalse(input.InputRight());
		input.fling(-30, 80, 0);
		assertFalse(input.InputLeft());
		assertTrue(input.InputDown());
		for (int sign : new int[] {1, -1}) {
			// Equal axes, 60 and 60 with either sign, report no direction.
			input.fling(sign * 60, sign * 60, 0);
			assertFalse(input.InputLeft() || input.InputUp() || input.InputRight() || input.InputDown());
		}
		input.Reset();

		when(h.input.isKeyPressed(Input.Keys.DPAD_LEFT)).thenReturn(true);
		// A held key reports once; the second Update while the key is still held gives false.
		input.Update();
		assertTrue(input.InputLeft());
		input.Update();
		assertFalse(input.InputLeft());
		when(h.input.isKeyPressed(Input.Keys.DPAD_LEFT)).thenReturn(false);
		input.Update();
		when(h.input.isKeyPressed(Input.Keys.DPAD_LEFT)).thenReturn(true);
		// After an Update that saw the key released, a new press reads true without another
		// Update.
		assertTrue(input.InputLeft());
	}
}
