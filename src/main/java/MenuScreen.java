/*
 * A singleton help screen with three pages, stepped through by the direction keys; confirm returns
 * to the main menu. Each move plays the click sound, clamps the page index to 0..2 and raises the
 * dirty flag. paint draws only while that flag is set and clears it at the end, so an unchanged
 * screen is not redrawn. show raises the flag and then asks the screen manager to repaint.
 */
import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Screen implements Resources {

    private static MenuScreen instance = null;
    /**
     * Text clip area. Its 85-pixel height matches the panel drawn in paint, and its left edge sits
     * 3 pixels inside the panel's.
     */
    private static Rect area = new Rect(5, 15, 127, 100);
    /**
     * Page count; the upper clamp in down and right and the >> arrow test both use it.
     */
    private static int itemCount = 3;
    private int selected = 0;
    /**
     * Starts true so the first paint draws the page.
     */
    public boolean dirty = true;

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    public void show() throws Exception {
        dirty = true;
        ScreenManager.getInstance().repaint();
    }

    public void hide() throws Exception {
    }

    public void up() throws Exception {
        clickSound.play();
        dirty = true;
        // Up and left both step back one page and stop at page 0; down and right step forward and
        // stop at the last page.
        selected = Math.max(0, selected - 1);
    }

    public void down() throws Exception {
        clickSound.play();
        dirty = true;
        selected = Math.min(itemCount - 1, selected + 1);
    }

    public void left() throws Exception {
        clickSound.play();
        dirty = true;
        selected = Math.max(0, selected - 1);
    }

    public void right() throws Exception {
        clickSound.play();
        dirty = true;
        selected = Math.min(itemCount - 1, selected + 1);
    }

    public void confirm() throws Exception {
        ScreenManager.getInstance().setScene(MainMenu.getInstance());
    }

    /**
     * The parameter named dirty shadows the field, so the field is read as this.dirty throughout.
     */
    public void paint(Graphics g, Rect dirty) throws Exception {
        if (this.dirty) {
            GraphicsUtil.resetClip(g);
            g.setColor(0xffff00);
            g.drawRect(1, 1, 127, 109);
            g.setColor(0x000000);
            g.drawRect(0, 0, 127, 109);
            // Odd rows take a color that brightens with the row, from (0,0,1) at row 1 to
            // (54,54,109) at row 109.
            for (int i = 1; i < 110; i = i + 2) {
                g.setColor(i / 2, i / 2, i);
                g.drawRect(0, i, 128, i);
            }
            // Even rows use the same ramp shifted by 100, from (51,51,102) to (104,104,208), so
            // they come out brighter and interleave with the odd rows.
            for (int i = 2; i < 110; i = i + 2) {
                g.setColor((i + 100) / 2, (i + 100) / 2, i + 100);
                g.drawRect(0, i, 128, i);
            }
            int h = 85;
            GraphicsUtil.resetClip(g);
            g.setColor(0x404040);
            // Panel filled in dark gray, then outlined with a black shadow one pixel down and
            // right and a gray edge on top.
            g.fillRoundRect(2, 15, 122, h, 10, 10);
            g.setColor(0x00);
            g.drawRoundRect(3, 16, 122, h, 10, 10);
            g.setColor(0x808080);
            g.drawRoundRect(2, 15, 122, h, 10, 10);
            GraphicsUtil.drawTitle(Midlet.texts[25], g);

            // Arrows show only when a page lies in that direction: << from page 1 on, >> up to
            // page 1.
            if (selected > 0) {
                GraphicsUtil.resetClip(g);
                g.setFont(smallBoldFont);
                GraphicsUtil.drawShadowedText("<<", g, 10, 20, Graphics.HCENTER, 0xffff00);
            }
            if (selected < itemCount - 1) {
                GraphicsUtil.resetClip(g);
                g.setFont(smallBoldFont);
                GraphicsUtil.drawShadowedText(">>", g, 118, 20, Graphics.HCENTER, 0xffff00);
            }
            int x = area.left + 2;
            int y = area.top + 1;
            // Page text is clipped to area, so lines running past its bottom edge are cut off.
            GraphicsUtil.setClip(g, area);
            switch (selected) {
                case 0:
                    g.setFont(mediumBoldFont);
                    GraphicsUtil.drawShadowedText(Midlet.texts[26], g, 64, y, Graphics.HCENTER, 0xb0b0ff);
                    // Each line advances by the font height plus a gap: 5 after the heading and 1
                    // between body lines.
                    y += g.getFont().getHeight() + 5;
                    g.setFont(smallFont);
                    GraphicsUtil.drawShadowedText(Midlet.texts[27], g, x, y, 0, 0xb0b0ff);
                    y += g.getFont().getHeight() + 1;
                    GraphicsUtil.drawShadowedText(Midlet.texts[28], g, x, y, 0, 0xb0b0ff);
                    y += g.getFont().getHeight() + 1;
                    GraphicsUtil.drawShadowedText(Midlet.texts[29], g, x, y, 0, 0xb0b0ff);
                    y += g.getFont().getHeight() + 1;
                    GraphicsUtil.drawShadowedText(Midlet.texts[30], g, x, y, 0, 0xb0b0ff);
                    y += g.getFont().getHeight() + 1;
                    GraphicsUtil.drawShadowedText(Midlet.texts[31], g, x, y, 0, 0xb0b0ff);
                    y += g.getFont().getHeight() + 1;
                    GraphicsUtil.drawShadowedText(Midlet.texts[32], g, x, y, 0, 0xb0b0ff);
                    y += g.getFont().getHeight();
                    break;
                case 1:
                    g.setFont(mediumBoldFont);
                    GraphicsUtil.drawShadowedText(Midlet.texts[33], g, 64, y, Graphics.HCENTER, 0xb0b0ff);
                    y += g.getFont().getHeight() + 5;
                    g.setFont(smallFont);
                    GraphicsUtil.drawShadowedText(Midlet.texts[34], g, x, y, 0, 0xb0b0ff);
                    y += g.getFont().getHeight() + 1;
                    break;
                case 2:
                    g.setFont(mediumBoldFont);
                    GraphicsUtil.drawShadowedText(Midlet.texts[35], g, 64, y, Graphics.HCENTER, 0xb0b0ff);
                    y += g.getFont().getHeight() + 5;
                    g.setFont(smallFont);

                    int s = 0;
                    try {
                        // One row per control: its icon followed by its description
                        for (int i = 0; i < bonusFrames.length; i++) {
                            // Icons sit 2 pixels above the text row and are clipped to area. draw
                            // may leave a narrower clip, so the clip is set back to area before
                            // each label.
                            bonusFrames[i].draw(g, x, y - 2, 0, 0, area);
                            GraphicsUtil.setClip(g, area);
                            // The label starts 5 pixels past the icon's width. An icon without a
                            // matching entry in bonusLabels throws, and the catch below ends the
                            // list there.
                            GraphicsUtil.drawShadowedText(Resources.bonusLabels[i], g, x + bonusFrames[i].bounds.getWidth() + 5, y, 0, 0xb0b0ff);
                            y += g.getFont().getHeight() + 3;
                        }
                    } catch (Exception e) {
                        GraphicsUtil.log(e.toString() + " s=" + s);
                        e.printStackTrace();
                    }
                    break;
            }
            // Cleared only after a full draw, so a throw during painting leaves the flag set for
            // the next paint.
            this.dirty = false;
        }
    }
}
