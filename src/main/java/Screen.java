/*
 * Base class for screens that gives every lifecycle, input and paint hook an empty body, so a
 * subclass such as HighScoreScreen or MenuScreen2 overrides only the events it reacts to and the
 * rest do nothing.
 */
import javax.microedition.lcdui.Graphics;

public class Screen
{
	public void show() throws Exception
	{
	}
	
	public void hide() throws Exception
	{
	}
	
	public void resume() throws Exception
	{
	}
	
	public void painted() throws Exception
	{
	}
	
	/**
	 * Unlike the other handlers, soundKey declares no checked exception, so overrides cannot throw
	 * one.
	 */
	public void soundKey()
	{
	}

	public void left() throws Exception
	{
	}
	
	public void right() throws Exception
	{
	}
	
	public void up() throws Exception
	{
	}
	
	public void down() throws Exception
	{
	}
	
	public void select() throws Exception
	{
	}
	
	public void confirm() throws Exception
	{
	}
	
	public void cancel() throws Exception
	{
	}
	
	public void keyHandled() throws Exception
	{
	}

	public void keyPressed(int key, int status) throws Exception
	{
	}
	

	
	public void keyReleased(int key, int action) throws Exception
	{
	}
	
	public void keyRepeated(int key, int action) throws Exception
	{
	}
	
	
	public void upReleased() throws Exception
	{
	}
	
	public void downReleased() throws Exception
	{
	}
	
	public void leftReleased() throws Exception
	{
	}
	
	public void rightReleased() throws Exception
	{
	}

	public void fireReleased() throws Exception
	{
	}
	
	/**
	 * r is the area to repaint; neither subclass shown here reads it.
	 */
	public void paint(Graphics g, Rect r) throws Exception
	{
	}
	
}
