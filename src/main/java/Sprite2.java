import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Plain record of one game object's numeric fields, saved and restored as a fixed sequence of
 * twelve ints.
 */
public class Sprite2 {

	public int kind;

	public int speed;

	public int energy = 0;

	public int timer = 0;

	public int score = 0;

	public int lives = 0;

	public int posX = 0;

	public int posY = 0;

	public int angle = 0;

	public int state = 0;

	public int phase;

	public int frames;

	public Sprite2() {
	}

	/**
	 * Field order must match writeTo exactly; any reordering or added field breaks previously
	 * saved data.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		kind = in.readInt();
		speed = in.readInt();
		energy = in.readInt();
		timer = in.readInt();
		score = in.readInt();
		lives = in.readInt();
		posX = in.readInt();
		posY = in.readInt();
		angle = in.readInt();
		state = in.readInt();
		phase = in.readInt();
		frames = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(kind);
		out.writeInt(speed);
		out.writeInt(energy);
		out.writeInt(timer);
		out.writeInt(score);
		out.writeInt(lives);
		out.writeInt(posX);
		out.writeInt(posY);
		out.writeInt(angle);
		out.writeInt(state);
		out.writeInt(phase);
		out.writeInt(frames);
	}

}
