import javax.microedition.lcdui.Graphics;

/**
 * Base screen with empty handlers for every lifecycle, input and paint event; subclasses override
 * only what they use.
 */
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
	
	public void destroy() throws Exception
	{
	}
	
	/**
	 * Unlike the other handlers, back declares no checked exception, so overrides cannot throw
	 * one.
	 */
	public void back()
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
	
	public void tick() throws Exception
	{
	}
	
	public void confirm() throws Exception
	{
	}
	
	public void fire() throws Exception
	{
	}
	
	public void init() throws Exception
	{
	}

	public void keyPressed(int key, int status) throws Exception
	{
	}
	

	
	public void pointerPressed(int X, int Y) throws Exception
	{
	}
	
	public void pointerReleased(int X, int Y) throws Exception
	{
	}
	
	
	public void start() throws Exception
	{
	}
	
	public void update() throws Exception
	{
	}
	
	public void pause() throws Exception
	{
	}
	
	public void stop() throws Exception
	{
	}

	public void dispose() throws Exception
	{
	}
	
	/**
	 * r is the area to repaint; subclasses here reset the clip and redraw as needed.
	 */
	public void paint(Graphics g, Rect r) throws Exception
	{
	}
	
}
