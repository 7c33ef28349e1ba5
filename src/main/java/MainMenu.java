/*
 * Runs the title menu: one entry is shown at a time in a narrow band, and the direction handlers
 * move the selection with wrap-around while starting a short slide in which the old entry leaves
 * and the new one enters. The handlers and paint share animStep: a handler acts only when it is 0
 * and sets it to 1, and each paint call advances it until it returns to 0, so input is ignored
 * while a slide plays. select() then runs the action for the shown entry, switching scenes through
 * ScreenManager or ending the midlet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMenu extends Screen implements Resources {

    /**
     * ScreenManager sets this from FishingGame.hasSave() and, when it is true, lowers minIndex to
     * 0 so the entry at index 0 can be reached.
     */
    public static boolean hasSavedGame = false;
    /**
     * 1 moves the old entry right and brings the new one in from the left; -1 does the opposite.
     * Each navigation handler sets it and only paint reads it.
     */
    private int scrollDirection = 1;
    public int minIndex = 1;
    /**
     * Field initializers run in order, so both indexes start at minIndex's initial 1;
     * ScreenManager.run() resets all three together when it lowers minIndex.
     */
    public int selectedIndex = minIndex;
    public int previousIndex = minIndex;
    /**
     * Seven entries, read from Midlet.texts when the instance is built; an entry's position is the
     * selectedIndex value that activateSelection() switches on, so reordering them means changing
     * its cases too.
     */
    public String[] menuItems = new String[]{Midlet.texts[49],
        Midlet.texts[50],
        Midlet.texts[51],
        Midlet.texts[52],
        Midlet.texts[53],
                        Midlet.texts[54],
        
        Midlet.texts[55]};
    /**
     * Number of painted frames a slide lasts; animStep runs from 1 to animSteps during a slide and
     * is 0 when idle.
     */
    private int animSteps = 5;
    private int animStep = 0;
    private static MainMenu instance = null;
    public boolean pendingRedraw = true;
    /**
     * Layout values for a 128-pixel-wide screen; ScreenManager also reads menuY to place its
     * loading percentage.
     */
    public static int menuY = 90;
    public static int slideWidth = 90;
    public static int menuPadding = 20;
    public String errorMessage = "";

    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * ScreenManager.setScene() calls this when the menu becomes the current scene; it installs the
     * select and back soft commands.
     */
    public void show() throws Exception {
        sceneSound.play();
        pendingRedraw = true;
        ScreenManager.getInstance().setSelectCommands();
    }

    public void hide() throws Exception {
    }

    private void activateSelection() {
        // Ignored while a slide runs. Index 0 is only reachable when minIndex is 0, and a failure
        // in destroyApp() for index 6 is only logged.
        if(animStep==0){
            confirmSound.play();
            switch (this.selectedIndex) {
                case 0:
                    FishingGame.getInstance().resumeGame();
                    break;
                case 1:
                    FishingGame.getInstance().startNewGame();
                    break;
                case 2:
                    HighScoreScreen.getInstance().mode = 0;
                    ScreenManager.getInstance().setScene(HighScoreScreen.getInstance());
                    break;
                case 3:
                    ScreenManager.getInstance().setScene(OptionsScreen.getInstance());
                    break;
                case 4:
                    ScreenManager.getInstance().setScene(MenuScreen.getInstance());
                    break;
                case 5:
                    try {
                        ScreenManager.getInstance().setScene(MenuScreen2.getInstance());
                    } catch (Exception e) {
                        // paint draws this text under the logo, so the failure shows on screen.
                        errorMessage = e.toString();
                    }
                    break;
                case 6:
                    try {
                        Midlet.getInstance().destroyApp(true);
                    } catch (MIDletStateChangeException ex) {
                        GraphicsUtil.log(ex.toString());
                        ex.printStackTrace();
                    }
                    break;
 
            } 
        }
    }

    public void soundKey() {
        // ScreenManager calls this when the star key is pressed.
        Sound.toggle();
        pendingRedraw = true;
    }

    /**
     * up, left and confirm all move to the previous item, wrapping from minIndex to the last.
     * down, right and cancel move to the next, wrapping back to minIndex. With minIndex 1, going up
     * from 1 selects 6.
     */
    public void up() throws Exception {
        if (animStep == 0) {
            navigateSound.play();
            animStep++;
            // Captured before the index changes so paint can slide the old entry out.
            previousIndex = selectedIndex;
            scrollDirection = 1;
            // Wrap example with minIndex 0 and seven entries: from 0 this selects 6.
            if (selectedIndex > minIndex) {
                selectedIndex--;
            } else {
                selectedIndex = menuItems.length - 1;
            }
        }
    }

    public void down() throws Exception {
        if (animStep == 0) {
            navigateSound.play();
            scrollDirection = -1;
            animStep++;
            previousIndex = selectedIndex;
            // From the last index, 6, this wraps to minIndex: 6 goes to 1, or to 0 when a saved
            // game exists.
            if (selectedIndex < menuItems.length - 1) {
                selectedIndex++;
            } else {
                selectedIndex = minIndex;
            }
        }
    }

    public void left() throws Exception {
        if (animStep == 0) {
            navigateSound.play();
            animStep++;
            scrollDirection = 1;
            previousIndex = selectedIndex;
            if (selectedIndex > minIndex) {
                selectedIndex--;
            } else {
                selectedIndex = menuItems.length - 1;
            }
        }
    }

    public void right() throws Exception {
        if (animStep == 0) {
            navigateSound.play();
            animStep++;
            scrollDirection = -1;
            previousIndex = selectedIndex;
            if (selectedIndex < menuItems.length - 1) {
                selectedIndex++;
            } else {
                selectedIndex = minIndex;
            }
        }
    }

    /**
     * Only select() activates the current item.
     */
    public void select() throws Exception {
        activateSelection();
    }

    public void confirm() throws Exception {
        if (animStep == 0) {
            navigateSound.play();
            animStep++;
            scrollDirection = 1;
            previousIndex = selectedIndex;
            if (selectedIndex > minIndex) {
                selectedIndex--;
            } else {
                selectedIndex = menuItems.length - 1;
            }
        }
    }

    public void cancel() throws Exception {
        if (animStep == 0) {
            navigateSound.play();
            animStep++;
            scrollDirection = -1;
            previousIndex = selectedIndex;
            if (selectedIndex < menuItems.length - 1) {
                selectedIndex++;
            } else {
                selectedIndex = minIndex;
            }
        }
    }

    /**
     * Draws into ScreenManager's offscreen buffer once per game-loop frame; during a slide each
     * call also advances animStep, so painting is what drives the animation.
     */
    public void paint(Graphics g, Rect clipRect) throws Exception {
        int whiteShade = 0xffffff;
        int lightShade = 0xf0f0f0;

        GraphicsUtil.resetClip(g);
        g.setFont(mediumBoldFont);
        g.drawImage(ScreenManager.logoImage, 0, 0, 0);

        GraphicsUtil.drawShadowedText(errorMessage, g, 64, 45,
                Graphics.HCENTER | Graphics.TOP, whiteShade);

        // Clips to the band from x 20 to 107, 19 pixels tall, which cuts off the sliding text at
        // the band's edges.
        g.setClip(menuPadding, menuY, 128 - (2 * menuPadding), 19);

        // slide the previous and the newly selected item
        if (this.animStep > 0) {
            // With slideWidth 90 and animSteps 5 the offset grows by 18 per step. For
            // scrollDirection 1 at step 1 the old entry is centred at 82 and the new one at -8; at
            // step 5 they sit at 154 and 64, so the new entry ends exactly where the still entry
            // is drawn.
            GraphicsUtil.drawShadowedText(menuItems[this.previousIndex], g, 64
                    + ((scrollDirection * (this.animStep) * slideWidth) / this.animSteps), menuY,
                    Graphics.HCENTER | Graphics.TOP, lightShade);
            GraphicsUtil.drawShadowedText(menuItems[this.selectedIndex], g, 64
                    + ((scrollDirection * (this.animStep) * slideWidth) / this.animSteps) - (scrollDirection * slideWidth), menuY,
                    Graphics.HCENTER | Graphics.TOP, lightShade);

            if (scrollDirection == 1) {
                // Frame 0 goes at x 13 for direction 1 and frame 1 at x 116 for -1, both one pixel
                // above the text.
                this.arrowFrames[0].draw(g, menuPadding - 7, menuY - 1,
                        Graphics.HCENTER | Graphics.TOP, 0, screenRect);
            } else {
                this.arrowFrames[1].draw(g, 128 - menuPadding + 8, menuY - 1,
                        Graphics.HCENTER | Graphics.TOP, 0, screenRect);
            }

            // After the step-5 paint animStep becomes 6 and resets to 0, so a slide spans five
            // paints and input is accepted again.
            this.animStep++;
            if (this.animStep > this.animSteps) {
                this.animStep = 0;
            }
        } else {
            GraphicsUtil.drawShadowedText(menuItems[this.selectedIndex], g, 64, menuY,
                    Graphics.HCENTER | Graphics.TOP, whiteShade);
        }
    }
}
