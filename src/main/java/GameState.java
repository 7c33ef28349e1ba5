/*
 * Holds the whole mutable state of one game session: an arena rectangle, counters, a player
 * sprite, fixed arrays of enemy, bullet and item sprites, bonus fields and three timers. The
 * constructor allocates the arrays and calls reset(), which fills every slot. resetLevel()
 * rebuilds the player, bonus, timers, bullets and items but leaves stage, score, lives and enemies
 * as they are. toBytes() and loadState() handle the fields in one identical order, so a field
 * added to one must go at the same position in the other. loadState() reads into the sprite
 * objects already in the arrays.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameState
{	
		
	public Rect arena;

	public int stage;

	public long elapsed = 0;

	public boolean paused = false;

	public int difficulty = 0;

	public int level = 0;

	public int lives = 1;

	public int score = 0;

	public Sprite2 player;

	/**
	 * Number of leading slots of enemies in use; the loops in reset(), loadState() and toBytes()
	 * touch only these slots.
	 */
	public int enemyCount;

	public Sprite2[] enemies;

	public int bonusX = 0;

	public int bonusY = -1;

	public int bonusKind = 0;

	public long[] timers = new long[3];

	public int bulletCount;

	public Sprite2[] bullets;

	public int itemCount;

	public Sprite2[] items;

	public GameState()
	{
		arena = new Rect();
		player = new Sprite2();
		enemies = new Sprite2[12];
		bullets = new Sprite2[5];
		items = new Sprite2[10];
		reset();
	}

	public void resetLevel()
	{
	player.growth = 0;
	player.energy = 0;
	player.posX = 0;
	// Centres the player vertically in the arena: with a top of 10 and a height of 90 this gives
	// 10 + 45 = 55.
	player.posY = arena.top + arena.getHeight() / 2;
	player.dx = 0;
	player.dy = 0;
	player.phase = 0;
	player.facing = 0;
		
		bonusX = 0;
		bonusY = -1;
		bonusKind = 0;

		for (int i = 0; i < timers.length; i++)
			timers[i] = Long.MIN_VALUE;
		
	bulletCount = 5;
		for (int i = 0; i < bulletCount; i++)
		{
			bullets[i] = new Sprite2();
			bullets[i].kind = GraphicsUtil.randomInt(3);
			bullets[i].posX = GraphicsUtil.randomInt(arena.getWidth());
			bullets[i].posY = arena.bottom - 5;
		}
		
		itemCount = 10;
		for (int i = 0; i < itemCount; i++)
		{
			items[i] = new Sprite2();
			// Each item gets a kind equal to its slot, so the ten items have kinds 0 to 9.
			items[i].kind = i;
			items[i].posX = arena.left + GraphicsUtil.randomInt(arena.getWidth()-1);
			items[i].posY = arena.top + GraphicsUtil.randomInt(arena.getHeight()-1);
		}

	}

	public void reset()
	{
		// The arena is set first because the player, bullet and item positions below are computed
		// from it.
		arena.set(0, 10, 640, 100);

		stage = 1;
		elapsed = 0;
		difficulty = 0;
		level = 0;
		lives = 1;
		score = 0;
		paused = false;
	
		player.growth = 0;
		player.energy = 0;
		player.posX = 0;
		player.posY = arena.top + arena.getHeight() / 2;
		player.dx = 0;
		player.dy = 0;
		player.phase = 0;
		player.facing = 0;
		
		enemyCount = 12;
		// reset() replaces every enemy slot with a fresh Sprite2, which resetLevel() does not do.
		for (int i = 0; i < enemyCount; i++)
			enemies[i] = new Sprite2();
		
		bonusX = 0;
		bonusY = -1;
		bonusKind = 0;

		for (int i = 0; i < timers.length; i++)
			timers[i] = Long.MIN_VALUE;
	
		bulletCount = 5;
		for (int i = 0; i < bulletCount; i++)
		{
			bullets[i] = new Sprite2();
			bullets[i].kind = GraphicsUtil.randomInt(3);
			bullets[i].posX = GraphicsUtil.randomInt(arena.getWidth());
			bullets[i].posY = arena.bottom - 2;
		}
	
		itemCount = 10;
		for (int i = 0; i < itemCount; i++)
		{
			items[i] = new Sprite2();
			items[i].kind = i;
			items[i].posX = arena.left + GraphicsUtil.randomInt(arena.getWidth()-1);
			items[i].posY = arena.top + GraphicsUtil.randomInt(arena.getHeight()-1);
		}

	}

	public void loadState(byte[] data)
	{
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			// Values go into the existing arena and sprite objects, so a truncated buffer throws
			// partway through and leaves the earlier fields already overwritten.
			arena.read(dis);
			stage = dis.readInt();
			elapsed = dis.readLong();
			paused = dis.readBoolean();
			// difficulty, level and lives are stored as single bytes, so only 0 to 255 survive a
			// save and load.
			difficulty = dis.read();
			// Like difficulty, these use read(), which returns -1 instead of throwing when the
			// stream has ended.
			level = dis.read();
			lives = dis.read();
			score = dis.readInt();
			player.readFrom(dis);
			enemyCount = dis.readInt();
			for (int i = 0; i < enemyCount; i++)
				enemies[i].readFrom(dis);

			bonusX = dis.readInt();
			bonusY = dis.readInt();
			bonusKind = dis.readInt();

			for (int i = 0; i < timers.length; i++)
				timers[i] = dis.readLong();
			
			bulletCount = dis.readInt();
			for (int i = 0; i < bulletCount; i++)
				bullets[i].readFrom(dis);
			
			itemCount = dis.readInt();
			for (int i = 0; i < itemCount; i++)
				items[i].readFrom(dis);
			
		} catch (IOException e)
		{
			// A failed load is only logged; the object keeps whatever mix of old and new values it
			// held when the exception was raised.
			GraphicsUtil.log(e.toString());
			e.printStackTrace();
		}
	}

	public byte[] toBytes()
	{
		byte[] newState = null;
		try
		{
			// 1000 is only the starting capacity: the 28 sprites alone (player, 12 enemies, 5
			// bullets, 10 items) take 28 × 48 = 1344 bytes, so the buffer grows.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
			DataOutputStream dos = new DataOutputStream(baos);
			arena.write(dos);
			dos.writeInt(stage);
			dos.writeLong(elapsed);
			dos.writeBoolean(paused);
			// write(int) keeps only the low eight bits, so a difficulty of 300 is stored as 300 &
			// 0xFF = 44.
			dos.write(difficulty);
			dos.write(level);
			dos.write(lives);
			dos.writeInt(score);
			player.writeTo(dos);
			dos.writeInt(enemyCount);
			for (int i = 0; i < enemyCount; i++)
				enemies[i].writeTo(dos);
			
			dos.writeInt(bonusX);
			dos.writeInt(bonusY);
			dos.writeInt(bonusKind);

			for (int i = 0; i < timers.length; i++)
				dos.writeLong(timers[i]);
			
			dos.writeInt(bulletCount);
			for (int i = 0; i < bulletCount; i++)
				bullets[i].writeTo(dos);
			
			dos.writeInt(itemCount);
			for (int i = 0; i < itemCount; i++)
				items[i].writeTo(dos);
			
			newState = baos.toByteArray();
		} catch (IOException e)
		{
			GraphicsUtil.log(e.toString());
			e.printStackTrace();
		}
		// Null when an IOException was raised, otherwise the whole serialized state.
		return newState;
	}
}
