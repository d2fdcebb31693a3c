/*
 * Runs DrunkDriver headlessly, one render call at a time. The constructor swaps in mocked Gdx
 * globals, resets shared statics and deletes both save files before game.create(), so each harness
 * starts as a first launch. Tests then advance time with frames, touch, key and renderUntil, and
 * read private fields through get.
 */
package ca.pelrivik.drunkdriver;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;
import org.mockito.stubbing.Answer;

/**
 * Shared set-up: headless libGDX with a mocked GL20, Graphics and Input, a mocked ActionResolver,
 * fresh statics and save files, and a created DrunkDriver showing its splash screen.
 */
class GameHarness {
	/**
	 * Stub-only mock that the game sees through Gdx.input; unstubbed calls answer false or 0, and
	 * touch and key restub it around single frames.
	 */
	final Input input = mock(Input.class, withSettings().stubOnly());
	final ActionResolver resolver = mock(ActionResolver.class);
	/**
	 * Field initializers run before the constructor body, so DrunkDriver is built before the Gdx
	 * globals below are replaced.
	 */
	final DrunkDriver game = new DrunkDriver(resolver);

	GameHarness() {
		// Gdx.app is static, so the first harness in the JVM starts one HeadlessApplication and
		// later harnesses reuse it and its Gdx.files.
		if (Gdx.app == null)
			new HeadlessApplication(new ApplicationAdapter() {});
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// A bare mock answers 0 for every handle; returning 1 makes shaders, programs and textures
		// look created.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1); // 0 is what a disposed texture holds
		// libGDX reads compile and link status from the IntBuffer passed third; writing 1 at index
		// 0 reports success, so shader programs are accepted.
		Answer<Void> succeeded = call -> {
			call.<IntBuffer>getArgument(2).put(0, 1);
			return null;
		};
		doAnswer(succeeded).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(succeeded).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
		when(graphics.getWidth()).thenReturn(1280);
		when(graphics.getHeight()).thenReturn(720);
		// Each render is 1/60 s, so 60 frames make one game second, which the tests' frame counts
		// rely on.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Gdx.input = input;

		Global.HIGHSCORE = Global.ONLINEHIGHSCORE = Global.UNLOCKPOINTS = -1;
		Global.SCORE = 0;
		CarSelector.currentCarSelected = 0;
		GameoverScreen.amountOfPlays = 0;
		InputManager.Instance().Reset();
		InputManager.Instance().Update(true);
		Gdx.files.local("SaveGameData.sav").delete();
		Gdx.files.local("UnlockCarData.sav").delete();
		// A fixed seed gives the same traffic every run, which counts such as RulesTest's three
		// solid cars depend on.
		MathUtils.random.setSeed(7);
		game.create();
	}

	Screen screen() {
		return game.getScreen();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}

	/** Renders, giving the asset managers' loader thread time, until done holds. */
	void renderUntil(BooleanSupplier done) {
		// At most 5000 renders, with 1 ms sleeps between them, before the assert fails.
		for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
			game.render();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean(), "not reached: " + screen());
	}

	/** Renders until a screen of this type shows, with its assets loaded. */
	<T extends Screen> T load(Class<T> type) {
		renderUntil(() -> type.isInstance(screen()) && GameHarness.<Boolean>get(screen(), "assetsLoaded"));
		return type.cast(screen());
	}

	GameplayScreen startGame() {
		load(TitleScreen.class);
		touch(390, 595);
		return load(GameplayScreen.class);
	}

	/** One frame in which the screen is touched at window point (x, y). */
	void touch(int x, int y) {
		// justTouched is true for exactly this render, so the touch is not seen again on the next
		// frame.
		when(input.justTouched()).thenReturn(true);
		when(input.getX()).thenReturn(x);
		when(input.getY()).thenReturn(y);
		game.render();
		when(input.justTouched()).thenReturn(false);
	}

	/** One frame with the key held, then one with it released. */
	void key(int keycode) {
		// The release frame lets the next press of the same key count as new.
		when(input.isKeyPressed(keycode)).thenReturn(true);
		game.render();
		when(input.isKeyPressed(keycode)).thenReturn(false);
		game.render();
	}

	static String save(String name) {
		return Gdx.files.local(name).readString();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object target, String field) {
		try {
			// Only fields declared in the target's own class are found; a missing one fails the
			// test as an AssertionError.
			Field f = target.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return (T) f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
