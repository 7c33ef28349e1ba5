/*
 * Shows one static text page through a shared instance: show() sets dirty and requests a repaint,
 * paint() draws the whole page once and clears dirty, and confirm() switches to the main menu. The
 * page is a framed, striped background with a rounded panel and a title, then either one bold line
 * or six plain lines, chosen by Midlet.publisherBuild.
 */
import javax.microedition.lcdui.Graphics;

public class MenuScreen2 extends Screen implements Resources {
	private static MenuScreen2 instance;
	private boolean dirty = true;
	
	public static MenuScreen2 getInstance() throws Exception {
		if (instance == null)
			instance = new MenuScreen2();
		return instance;
	}
	

	public void show() throws Exception
	{
		dirty = true;
		ScreenManager.getInstance().repaint();
	}
	
	public void hide() throws Exception
	{
	}
	
	public void confirm() throws Exception
	{
		ScreenManager.getInstance().setScene(MainMenu.getInstance());
	}

	public void paint(Graphics g, Rect area) throws Exception
	{
		if (dirty)
		{
			int h = 85;

			GraphicsUtil.resetClip(g);

			g.setColor(0xFFFF00);
			g.drawRect(1, 1, 127, 109);

			g.setColor(0x000000);
			g.drawRect(0, 0, 127, 109);

			for (int i = 1; i < 110; i+=2)
			{
				g.setColor(i / 2, i / 2, i);
				g.drawRect(0, i, 128, i);
			}
			for (int i = 2; i < 110; i+=2)
			{
				g.setColor((i + 100) / 2, (i + 100) / 2, i + 100);
				g.drawRect(0, i, 128, i);
			}

			g.setColor(0x404040);
			// The panel gets a black outline one pixel down and right and a grey outline on its
			// own edge, giving a raised look.
			g.fillRoundRect(2, 15, 122, h, 10, 10);

			g.setColor(0x000000);
			g.drawRoundRect(3, 16, 122, h, 10, 10);

			g.setColor(0x808080);
			g.drawRoundRect(2, 15, 122, h, 10, 10);

			GraphicsUtil.drawTitle(Midlet.texts[0], g);


			g.setFont(smallFont);
			if (!Midlet.publisherBuild)
			{
				g.setFont(smallBoldFont);
				GraphicsUtil.drawShadowedText(Midlet.texts[1], g, 64, 55, 5, 0xB0B0FF);
			}
			else
			{
				g.setFont(smallFont);
				GraphicsUtil.drawShadowedText(Midlet.texts[2], g, 64, 28, 5, 0xB0B0FF);
				GraphicsUtil.drawShadowedText(Midlet.texts[3], g, 64, 38, 5, 0xB0B0FF);
				GraphicsUtil.drawShadowedText(Midlet.texts[4], g, 64, 48, 5, 0xB0B0FF);
				GraphicsUtil.drawShadowedText(Midlet.texts[5], g, 64, 63, 5, 0xB0B0FF);
				GraphicsUtil.drawShadowedText(Midlet.texts[6], g, 64, 73, 5, 0xB0B0FF);
				GraphicsUtil.drawShadowedText(Midlet.texts[7], g, 64, 83, 5, 0xB0B0FF);
			}

			dirty = false;
		}
	}
}
