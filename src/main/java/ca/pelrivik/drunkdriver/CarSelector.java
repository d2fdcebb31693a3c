/*
 * Runs the car-choice display: five car slots in a row, a lock icon with its point cost over each
 * locked slot, and engine sounds tied to the car movement. Unlock flags and unlock points persist
 * in a local text file; the constructor reads it and the static OnExit rewrites it, and other
 * screens call OnExit too. A touch either buys a locked car with points or selects an unlocked one
 * through SetCar. Update then moves the old car back to y 0 before moving the new one out. The
 * selection index and the unlock flags are static, so every instance shares them.
 */
package ca.pelrivik.drunkdriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;

public class CarSelector
{

	private Array<Image> cars;
	private Array<Image> locked;
	private static Array<Boolean> ISUNLOCKED;
	private Image prevCar;
	private Image currentCar;
	public static int currentCarSelected = 0;
	private int prevCarSelected;
	private float endYPosition;
	private float moveSpeed;
	private Music stop, start, running;
	private Image lockedImage;
	private Vector2 lockPosition;
	int slotWidth;
	private float volume = 0.3f;
	private DrunkDriver gameData;
	private BitmapFont font;
	/**
	 * Points needed to unlock each slot, indexed like ISUNLOCKED. Slot 0 costs nothing and starts
	 * unlocked.
	 */
	int[] playsToUnlock = {0, 50, 100, 200 ,400};
	private int textOffset = -1;

	public CarSelector(DrunkDriver gameData, Array<Texture> cars, Texture lockTexture)
	{
		this.cars = new Array<Image>();
		locked = new Array<Image>();
		// For example, a 1280-wide screen gives 256-pixel slots, so the cars sit at x 0, 256, 512
		// and so on.
		this.slotWidth = Gdx.graphics.getWidth() / 5;
		FreeTypeFontGenerator fontGen = new FreeTypeFontGenerator(Gdx.files.internal("data/mainfont.ttf"));
		FreeTypeFontParameter fontParameter = new FreeTypeFontParameter();
		fontParameter.size = (int)(30 * DrunkDriver.scaleFactor.x);
		fontParameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}:\"\u00ef\u00bf\u00bd`'<>";
		fontParameter.flip = true;
		font = fontGen.generateFont(fontParameter);
		fontGen.dispose();
		// The lock sits slotWidth/3.5 into its slot (about 73 px for a 256 slot) at a quarter of
		// the screen height. Render adds slotWidth*x for each slot.
		this.lockPosition = new Vector2(slotWidth / 3.5f, 
				(Gdx.graphics.getHeight() / 4));
		// Starting at 1 keeps this different from the initial selection 0. The first Update
		// therefore leaves slot 1 at rest and moves slot 0 out.
		this.prevCarSelected = 1;
		// On a 720-high screen this is 100 px. Because moveSpeed equals it, a full move takes one
		// second.
		endYPosition = (50 * 2 * DrunkDriver.scaleFactor.y);
		this.moveSpeed = this.endYPosition;
		this.gameData = gameData;

		this.lockedImage = new Image(lockTexture);
		ISUNLOCKED = new Array<Boolean>();

		FileHandle fh = Gdx.files.local("UnlockCarData.sav");
		if(!fh.exists())
		{
			try {
				fh.file().createNewFile();
				// On a first run, slot 0 is unlocked, the other four slots are locked, and the
				// points are 0.
				fh.writeString("1 0 0 0 0 0", false);
			} catch (IOException e) {
			}

		}
		String[] fileData = fh.readString().split(" ");

		// The first five entries are the unlock flags, the last one holds the unlock points
		int index = -1;
		for(String data : fileData)
		{
			index++;
			if(data.equals("1") && index < 5)
			{
				ISUNLOCKED.add(true);
			}
			else if(data.equals("0") && index < 5)
			{
				ISUNLOCKED.add(false);
			}
			else if(Global.UNLOCKPOINTS == -1)
			{
				// Points are read from the file only while Global.UNLOCKPOINTS is still -1. A
				// CarSelector built later keeps the in-memory count, which may have grown since
				// the file was read.
				Global.UNLOCKPOINTS = Integer.parseInt(data);
			}
		}

		start = Gdx.audio.newMusic(Gdx.files.internal("data/selector/enginestart.mp3"));
		start.setVolume(volume);

		running = Gdx.audio.newMusic(Gdx.files.internal("data/selector/enginerunning.mp3"));
		running.setLooping(true);
		running.setVolume(volume);

		stop = Gdx.audio.newMusic(Gdx.files.internal("data/selector/engineoff.mp3"));
		stop.setVolume(volume);

		// The clips chain together: stop finishing starts start, and start finishing starts the
		// looping running clip. After the old car returns, the engine restarts, and the new car
		// moves only once running plays.
		stop.setOnCompletionListener(new Music.OnCompletionListener(){

			@Override
			public void onCompletion(Music music) {
				start.play();
			}

		});

		start.setOnCompletionListener(new Music.OnCompletionListener(){

			@Override
			public void onCompletion(Music music) {
				running.play();
			}

		});
		// Null textures are skipped and carIndex only advances on adds, so cars pack left to right
		// without gaps.
		int carIndex = 0;
		Vector2 initPos = new Vector2(0, 0);
		for(Texture tex : cars)
		{
			if(tex != null)
			{
				this.cars.add(new Image(tex));
				this.cars.get(carIndex++).SetPosition(initPos);
				initPos.x += slotWidth;
			}
		}

		// Starts the chain, so the first selection moves out after the start clip ends.
		start.play();

	}

	/**
	 * If prev equals current, prev steps one slot left and wraps from -1 to 4, so there is a
	 * different car to move back. For example, current 0 and prev 0 make prev 4. The backward move
	 * goes through currentCar, which still holds the old car's Image because that field is
	 * reassigned only once the old car reaches 0.
	 */
	public void Update(float deltaTime)
	{
		if(prevCarSelected == currentCarSelected)
		{
			prevCarSelected--;
		}

		if(prevCarSelected < 0)
		{
			prevCarSelected = 4;
		}
		this.prevCar = cars.get(this.prevCarSelected);

		if(this.prevCar.GetPosition().y > 0)
		{
			this.currentCar.DeltaPosition(new Vector2(0, -this.moveSpeed * deltaTime));
		}
		else if(this.prevCar.GetPosition().y < 0)
		{
			// An overshoot below 0 is clamped to 0 and the engine is cut. Playing the stop clip
			// begins the restart chain.
			this.prevCar.SetPosition(new Vector2(this.prevCar.GetPosition().x, 0));
			this.running.stop();
			this.stop.play();
		}

		if(currentCarSelected >= 0)
		{
			if(this.prevCar.GetPosition().y <= 0)
			{
				this.currentCar = cars.get(currentCarSelected);
				// The new car moves only while the running clip loops, and it is clamped at
				// endYPosition.
				if(this.running.isPlaying())
				{
					if(currentCar.GetPosition().y < this.endYPosition)
					{
						this.currentCar.DeltaPosition(new Vector2(0, this.moveSpeed * deltaTime));
					}
					else
					{
						currentCar.SetPosition(new Vector2(currentCar.GetPosition().x, this.endYPosition));
					}
				}
				cars.set(currentCarSelected, currentCar);
			}
		}
	}

	public void Render(SpriteBatch spriteBatch)
	{
		for(Image car : cars)
		{
			car.Render(spriteBatch);
		}
		for(int x = 0; x < CarSelector.ISUNLOCKED.size; x++)
		{
			if(!CarSelector.ISUNLOCKED.get(x))
			{

				lockedImage.SetPosition(new Vector2(this.lockPosition.x + (slotWidth * x),
						this.lockPosition.y));
				lockedImage.Render(spriteBatch);
				// The cost text sits a quarter of the lock's width in and one full lock height
				// along y from the lock's position.
				font.draw(spriteBatch, String.valueOf(playsToUnlock[x]), this.lockedImage.GetPosition().x
						+ this.lockedImage.GetDimension().x / 4, this.lockedImage.GetPosition().y
						+ this.lockedImage.GetDimension().y);
			}
		}
	}


	public void Dispose()
	{
		for(Image car : cars)
		{
			car.Dispose();
		}
		for(Image car : locked)
		{
			car.Dispose();
		}
		this.start.dispose();
		this.running.dispose();
		this.stop.dispose();
		this.font.dispose();
	}

	public void SetCar(int carNumber)
	{
		// Keeps the old selection so Update moves it back before the new car moves out.
		this.prevCarSelected = currentCarSelected;
		this.currentCarSelected = carNumber;
	}

	public void OnTouch(Vector2 position)
	{

		// Checks the first five car rectangles. A locked car whose cost the points cover is
		// bought: its achievement unlocks (slot 0 has none), the cost is deducted, and the state
		// is saved at once, but the car is not selected and the loop continues. An unlocked car
		// becomes the selection and the loop stops. For example, 120 points spent on slot 2 (cost
		// 100) leave 20.
		for(int x = 0; x < 5; x++)
		{
			if(this.cars.get(x).GetRect().contains(position))
			{
				if(!CarSelector.ISUNLOCKED.get(x) && Global.UNLOCKPOINTS  >= playsToUnlock[x])
				{
					if(x == 1)
					{
						this.gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetGreenGuy());
					}
					else if(x == 2)
					{
						this.gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetPinky());
					}
					else if(x == 3)
					{
						this.gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetBlueThunder());
					}
					else if(x == 4)
					{
						this.gameData.actionResolver.unlockAchievementGPGS(Achievements.Instance().GetCamaro());
					}
					Global.UNLOCKPOINTS -= playsToUnlock[x];
					CarSelector.ISUNLOCKED.set(x, true);
					OnExit();
				}
				else if(CarSelector.ISUNLOCKED.get(x))
				{
					SetCar(x);
					break;
				}
			}
		}
	}
	
	/**
	 * Writes the same format the constructor reads, and only if the file already exists. Before a
	 * CarSelector has been built, ISUNLOCKED is unset and there is nothing to write.
	 */
	public static void OnExit()
	{
		if(ISUNLOCKED == null)
			return;
		FileHandle fHandle = Gdx.files.local("UnlockCarData.sav");
		// For example, flags true,false,false,false,false and 7 points give "1 0 0 0 0 7".
		String unlockCarConfig = "";
		for(Boolean bool : ISUNLOCKED)
		{
			if(bool)
			{
				unlockCarConfig += "1";
			}
			else
			{
				unlockCarConfig += "0";
			}
			unlockCarConfig += " ";
		}
		unlockCarConfig += String.valueOf(Global.UNLOCKPOINTS);
		if(fHandle.exists())
		{
			fHandle.writeString(unlockCarConfig, false);
		}
	}

}
