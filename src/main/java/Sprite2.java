/*
 * Plain record of twelve int fields for one game object. readFrom and writeTo move all twelve as
 * 4-byte ints in the same order, 48 bytes per sprite. The two lists must stay in step, or every
 * later value of a saved GameState shifts.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Sprite2 {

	/**
	 * Fields without an initializer (kind, growth, phase, frames) start at 0, as Java ints do.
	 */
	public int kind;

	public int growth;

	public int energy = 0;

	public int group = 0;

	public int facing = 0;

	public int lives = 0;

	public int posX = 0;

	public int posY = 0;

	public int dx = 0;

	public int dy = 0;

	public int phase;

	public int frames;

	public Sprite2() {
	}

	public void readFrom(DataInputStream in) throws IOException {
		kind = in.readInt();
		growth = in.readInt();
		energy = in.readInt();
		group = in.readInt();
		facing = in.readInt();
		lives = in.readInt();
		posX = in.readInt();
		posY = in.readInt();
		dx = in.readInt();
		dy = in.readInt();
		phase = in.readInt();
		frames = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(kind);
		out.writeInt(growth);
		out.writeInt(energy);
		out.writeInt(group);
		out.writeInt(facing);
		out.writeInt(lives);
		out.writeInt(posX);
		out.writeInt(posY);
		out.writeInt(dx);
		out.writeInt(dy);
		out.writeInt(phase);
		out.writeInt(frames);
	}

}
