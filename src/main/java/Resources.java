/*
 * Gathers the shared assets that screens reach by implementing this interface: fonts, images cut
 * into Sprite regions, sounds, and Animation objects built from those sprites. Every field is a
 * constant set once, in textual order, when the interface is initialized. Images are loaded and
 * sounds constructed at that moment rather than on first use, and Midlet.texts must already be
 * filled because bonusLabels reads it. Many sound constants are second names for the same few
 * Sound objects. All the shark animations share one set of frame indexes, delays and offsets.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public interface Resources {
	/**
	 * Drawing area of 128 by 110, the same size as ScreenManager's offscreen buffer; ScreenManager
	 * passes it to the scene's paint as the clip rectangle.
	 */
	public static final Rect screenRect = new Rect(0, 0, 128, 110);
    /**
     * System fonts in small, medium and large sizes, plain and bold; the device chooses the actual
     * typeface and pixel size.
     */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font mediumBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static final Font largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Image bonusesImage = GraphicsUtil.loadImage("/bonuses.png");
    /**
     * Five 12 by 12 cells side by side at x 0, 12, 24, 36 and 48; bonusLabels holds one text per
     * cell in the same order.
     */
    public static final Sprite[] bonusFrames = new Sprite[] {
        new Sprite(bonusesImage, 0, 0, 12, 12),
        new Sprite(bonusesImage, 12, 0, 12, 12),
        new Sprite(bonusesImage, 24, 0, 12, 12),
        new Sprite(bonusesImage, 36, 0, 12, 12),
        new Sprite(bonusesImage, 48, 0, 12, 12)
    };
    /**
     * Copied from Midlet.texts once at initialization, so later replacement of entries in that
     * array does not reach this one.
     */
    public static final String[] bonusLabels = new String[]{
    	Midlet.texts[8], 
    	Midlet.texts[9], 
    	Midlet.texts[10], 
    	Midlet.texts[11], 
    	Midlet.texts[12] 
    };
    /**
     * A single 12 by 10 region at the top-left corner of its image.
     */
    public static final Sprite heartSprite = new Sprite(GraphicsUtil.loadImage("/heart.png"), 0, 0, 12, 10);
    public static final Image checkboxesImage = GraphicsUtil.loadImage("/checkboxes.png");
    /**
     * Three 15 by 14 cells side by side at x 0, 15 and 30.
     */
    public static final Sprite[] checkboxFrames = new Sprite[] {
        new Sprite(checkboxesImage, 0, 0, 15, 14),
        new Sprite(checkboxesImage, 15, 0, 15, 14),
        new Sprite(checkboxesImage, 30, 0, 15, 14)
    };
    /**
     * Built with no file, unlike the other sounds; every silence name below refers to this one
     * object.
     */
    public static final Sound noSound = new Sound();    
    /**
     * Each file-backed Sound is created once here; the constants below only add further names for
     * these same objects.
     */
    public static final Sound bonusSound = new Sound("sounds/bonus.mmf");
    public static final Sound clickSound = new Sound("sounds/click.mmf");
    public static final Sound dieSound = new Sound("sounds/diefish.mmf");
    public static final Sound endLevelSound = new Sound("sounds/endlevel.mmf");
    public static final Sound eventSound = new Sound("sounds/ev.mmf");
    public static final Sound victimSound = new Sound("sounds/jertva.mmf");
    public static final Sound winLevelSound = new Sound("sounds/winlevel.mmf");
    public static final Sound startSound = new Sound("sounds/start.mmf");
    /**
     * Aliases must stay below the fields they name, because an initializer may not refer by simple
     * name to a field declared after it. MainMenu plays sceneSound on show, navigateSound on each
     * move and confirmSound on activation, so changing one of these lines changes that menu sound.
     * confirmSound, bonusCue and bonusCue2 are all the bonusSound object.
     */
    public static final Sound sceneSound = startSound;
    public static final Sound navigateSound = clickSound;
    public static final Sound confirmSound = bonusSound;
    public static final Sound startCue = startSound;
    public static final Sound winCue = winLevelSound;
    public static final Sound silenceA = noSound;
    public static final Sound silenceB = noSound;
    public static final Sound dieCue = dieSound;
    public static final Sound endLevelCue = endLevelSound;
    public static final Sound silenceC = noSound;
    public static final Sound bonusCue = bonusSound;
    public static final Sound bonusCue2 = bonusSound;
    public static final Sound victimCue = victimSound;
    public static final Sound clickCue = clickSound;
    public static final Sound silenceD = noSound;
    public static final Sound silenceE = noSound;
    public static final Sound clickCue2 = clickSound;
    public static final Sound clickCue3 = clickSound;
    public static final Sound silenceF = noSound;
    public static final Sound clickCue4 = clickSound;
    public static final Image arrowsImage = GraphicsUtil.loadImage("/arrows.png");
    /**
     * Two 12 by 13 arrows side by side; MainMenu draws frame 0 during a slide with scrollDirection
     * 1 and frame 1 otherwise.
     */
    public static final Sprite[] arrowFrames = new Sprite[] {
        new Sprite(arrowsImage, 0, 0, 12, 13),
        new Sprite(arrowsImage, 12, 0, 12, 13)
    };
    public static final Image backgroundImage = GraphicsUtil.loadImage("/background.png");
    /**
     * Four obstacles, each from its own file with a region starting at 0, 0 and its own size; the
     * fourth is 27 wide and 54 tall.
     */
    public static final Sprite[] obstacleFrames = new Sprite[] {
        new Sprite(GraphicsUtil.loadImage("/tree.png"), 0, 0, 41, 35),
        new Sprite(GraphicsUtil.loadImage("/corall.png"), 0, 0, 47, 27),
        new Sprite(GraphicsUtil.loadImage("/dudka.png"), 0, 0, 38, 33),
        new Sprite(GraphicsUtil.loadImage("/Bomba.png"), 0, 0, 27, 54)
    };
    /**
     * Eight entries for the bubble animation. The values lie in 1 to 7, inside the 0 to 7 range of
     * the eight bubbleFrames they are paired with; 1 appears twice and 0 does not appear.
     */
    public static final int[] animationFrameIndexes = new int[] {
    	7,
        1,
        2,
        3,
        4,
        5,
        6,
        1
    };
    /**
     * One 30 ms delay per entry; this array, animationFrameIndexes and frameOffsets are passed
     * together and all have eight entries.
     */
    public static final long[] frameDelays = new long[] {
        30,
        30,
        30,
        30,
        30,
        30,
        30,
        30
    };
    public static final int[] frameOffsets = new int[] {
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0
    };
    public static final Image bubblesImage = GraphicsUtil.loadImage("/bubbles.png");
    /**
     * Eight bubble cells with widths growing from 4 to 11, packed left to right so each x is the
     * previous x plus the previous width (0, 4, 9, 15...). Each y is lowered so every cell ends at
     * row 11: 7 + 4 = 11 and 0 + 11 = 11, keeping the cells bottom-aligned.
     */
    public static final Sprite[] bubbleFrames = new Sprite[] {
        new Sprite(bubblesImage, 0, 7, 4, 4),
        new Sprite(bubblesImage, 4, 6, 5, 5),
        new Sprite(bubblesImage, 9, 5, 6, 6),
        new Sprite(bubblesImage, 15, 4, 7, 7),
        new Sprite(bubblesImage, 22, 3, 8, 8),
        new Sprite(bubblesImage, 30, 2, 9, 9),
        new Sprite(bubblesImage, 39, 1, 10, 10),
        new Sprite(bubblesImage, 49, 0, 11, 11)
    };
    /**
     * The last argument is bubbleFrames.length - 1, which is 7.
     */
    public static final Animation bubbleAnimation = new Animation(bubbleFrames, animationFrameIndexes, frameDelays, frameOffsets, bubbleFrames.length - 1);
    /**
     * Six entries, 0 to 5, one per shark frame; every shark Animation below uses these with the 60
     * ms delays and zero offsets that follow.
     */
    public static final int[] sharkFrameIndexes = new int[] {
        0,
        1,
        2,
        3,
        4,
        5
    };
    public static final long[] sharkFrameDelays = new long[] {
        60,
        60,
        60,
        60,
        60,
        60
    };
    public static final int[] sharkFrameOffsets = new int[] {
        0,
        0,
        0,
        0,
        0,
        0
    };
    /**
     * Each of these sharks uses two sheets. The first three frames come from the alternate sheet
     * and the last three from the main one, and each sheet is cut as three rows stacked downward.
     */
    public static final Image shark1Image = GraphicsUtil.loadImage("/Tooche-Shark_1.png");
    public static final Image shark1AltImage = GraphicsUtil.loadImage("/Tooche-Shark_1a.png");
    /**
     * Row tops are running sums of the heights above: 0, 16, then 16 + 16 = 32, so each sheet is
     * at least 32 + 15 = 47 pixels tall.
     */
    public static final Sprite[] shark1Frames = new Sprite[] {
        new Sprite(shark1AltImage, 0, 0, 30, 16),
        new Sprite(shark1AltImage, 0, 16, 30, 16),
        new Sprite(shark1AltImage, 0, 32, 30, 15),
        new Sprite(shark1Image, 0, 0, 30, 16),
        new Sprite(shark1Image, 0, 16, 30, 16),
        new Sprite(shark1Image, 0, 32, 30, 15)
    };
    /**
     * (6 - 1) / 2 is 2 by integer division; every shark animation here has six frames, so each
     * passes the same 2.
     */
    public static final Animation shark1Animation = new Animation(shark1Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark1Frames.length - 1) / 2);
    public static final Image shark2Image = GraphicsUtil.loadImage("/Tooche-Shark_2.png");
    public static final Image shark2AltImage = GraphicsUtil.loadImage("/Tooche-Shark_2a.png");
    /**
     * Same layout as shark1 with 33-wide rows whose tops are 0, 17 and 17 + 16 = 33.
     */
    public static final Sprite[] shark2Frames = new Sprite[] {
        new Sprite(shark2AltImage, 0, 0, 33, 17),
        new Sprite(shark2AltImage, 0, 17, 33, 16),
        new Sprite(shark2AltImage, 0, 33, 33, 16),
        new Sprite(shark2Image, 0, 0, 33, 17),
        new Sprite(shark2Image, 0, 17, 33, 16),
        new Sprite(shark2Image, 0, 33, 33, 16)
    };
    public static final Animation shark2Animation = new Animation(shark2Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark2Frames.length - 1) / 2);
    public static final Image shark3Image = GraphicsUtil.loadImage("/Tooche-Shark_3.png");
    public static final Image shark3AltImage = GraphicsUtil.loadImage("/Tooche-Shark_3a.png");
    public static final Sprite[] shark3Frames = new Sprite[] {
        new Sprite(shark3AltImage, 0, 0, 35, 19),
        new Sprite(shark3AltImage, 0, 19, 35, 18),
        new Sprite(shark3AltImage, 0, 37, 35, 18),
        new Sprite(shark3Image, 0, 0, 35, 19),
        new Sprite(shark3Image, 0, 19, 35, 18),
        new Sprite(shark3Image, 0, 37, 35, 18)
    };
    public static final Animation shark3Animation = new Animation(shark3Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark3Frames.length - 1) / 2);
    public static final Image shark4Image = GraphicsUtil.loadImage("/Tooche-Shark_4.png");
    public static final Image shark4AltImage = GraphicsUtil.loadImage("/Tooche-Shark_4a.png");
    public static final Sprite[] shark4Frames = new Sprite[] {
        new Sprite(shark4AltImage, 0, 0, 38, 20),
        new Sprite(shark4AltImage, 0, 20, 38, 19),
        new Sprite(shark4AltImage, 0, 39, 38, 19),
        new Sprite(shark4Image, 0, 0, 38, 20),
        new Sprite(shark4Image, 0, 20, 38, 19),
        new Sprite(shark4Image, 0, 39, 38, 19)
    };
    public static final Animation shark4Animation = new Animation(shark4Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark4Frames.length - 1) / 2);
    public static final Image shark5Image = GraphicsUtil.loadImage("/Tooche-Shark_5.png");
    public static final Image shark5AltImage = GraphicsUtil.loadImage("/Tooche-Shark_5a.png");
    public static final Sprite[] shark5Frames = new Sprite[] {
        new Sprite(shark5AltImage, 0, 0, 40, 20),
        new Sprite(shark5AltImage, 0, 20, 40, 19),
        new Sprite(shark5AltImage, 0, 39, 40, 19),
        new Sprite(shark5Image, 0, 0, 40, 20),
        new Sprite(shark5Image, 0, 20, 40, 19),
        new Sprite(shark5Image, 0, 39, 40, 19)
    };
    public static final Animation shark5Animation = new Animation(shark5Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark5Frames.length - 1) / 2);
    public static final Image shark6Image = GraphicsUtil.loadImage("/Tooche-Shark_6.png");
    public static final Image shark6AltImage = GraphicsUtil.loadImage("/Tooche-Shark_6a.png");
    public static final Sprite[] shark6Frames = new Sprite[] {
        new Sprite(shark6AltImage, 0, 0, 41, 20),
        new Sprite(shark6AltImage, 0, 20, 41, 20),
        new Sprite(shark6AltImage, 0, 40, 41, 20),
        new Sprite(shark6Image, 0, 0, 41, 20),
        new Sprite(shark6Image, 0, 20, 41, 20),
        new Sprite(shark6Image, 0, 40, 41, 20)
    };
    public static final Animation shark6Animation = new Animation(shark6Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark6Frames.length - 1) / 2);
    public static final Image shark7Image = GraphicsUtil.loadImage("/Tooche-Shark_7.png");
    public static final Image shark7AltImage = GraphicsUtil.loadImage("/Tooche-Shark_7a.png");
    public static final Sprite[] shark7Frames = new Sprite[] {
        new Sprite(shark7AltImage, 0, 0, 44, 21),
        new Sprite(shark7AltImage, 0, 21, 44, 21),
        new Sprite(shark7AltImage, 0, 42, 44, 21),
        new Sprite(shark7Image, 0, 0, 44, 21),
        new Sprite(shark7Image, 0, 21, 44, 21),
        new Sprite(shark7Image, 0, 42, 44, 21)
    };
    public static final Animation shark7Animation = new Animation(shark7Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark7Frames.length - 1) / 2);
    public static final Image shark8Image = GraphicsUtil.loadImage("/Tooche-Shark_8.png");
    public static final Image shark8AltImage = GraphicsUtil.loadImage("/Tooche-Shark_8a.png");
    public static final Sprite[] shark8Frames = new Sprite[] {
        new Sprite(shark8AltImage, 0, 0, 46, 23),
        new Sprite(shark8AltImage, 0, 23, 46, 23),
        new Sprite(shark8AltImage, 0, 46, 46, 23),
        new Sprite(shark8Image, 0, 0, 46, 23),
        new Sprite(shark8Image, 0, 23, 46, 23),
        new Sprite(shark8Image, 0, 46, 46, 23)
    };
    public static final Animation shark8Animation = new Animation(shark8Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (shark8Frames.length - 1) / 2);
    /**
     * Eight animations ordered by frame width, from 30 for shark1 up to 46 for shark8.
     */
    public static final Animation[] toocheSharkAnimations = new Animation[] {
        shark1Animation,
        shark2Animation,
        shark3Animation,
        shark4Animation,
        shark5Animation,
        shark6Animation,
        shark7Animation,
        shark8Animation
    };
    public static final Image slimShark1Image = GraphicsUtil.loadImage("/Slim-Shark_1.png");
    /**
     * Slim sharks use one sheet each with six frames side by side; here they are 14 by 15 cells at
     * multiples of 14.
     */
    public static final Sprite[] slimShark1Frames = new Sprite[] {
        new Sprite(slimShark1Image, 0, 0, 14, 15),
        new Sprite(slimShark1Image, 14, 0, 14, 15),
        new Sprite(slimShark1Image, 28, 0, 14, 15),
        new Sprite(slimShark1Image, 42, 0, 14, 15),
        new Sprite(slimShark1Image, 56, 0, 14, 15),
        new Sprite(slimShark1Image, 70, 0, 14, 15)
    };
    public static final Animation slimShark1Animation = new Animation(slimShark1Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (slimShark1Frames.length - 1) / 2);
    public static final Image slimShark2Image = GraphicsUtil.loadImage("/Slim-Shark_2.png");
    public static final Sprite[] slimShark2Frames = new Sprite[] {
        new Sprite(slimShark2Image, 0, 0, 26, 18),
        new Sprite(slimShark2Image, 26, 0, 26, 18),
        new Sprite(slimShark2Image, 52, 0, 26, 18),
        new Sprite(slimShark2Image, 78, 0, 26, 18),
        new Sprite(slimShark2Image, 104, 0, 26, 18),
        new Sprite(slimShark2Image, 130, 0, 26, 18)
    };
    public static final Animation slimShark2Animation = new Animation(slimShark2Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (slimShark2Frames.length - 1) / 2);
    public static final Image slimShark3Image = GraphicsUtil.loadImage("/Slim-Shark_3.png");
    /**
     * Frame widths differ here (29, 30, 28, then 29), so the x values are running sums: 0, 29, 29
     * + 30 = 59, 59 + 28 = 87, 116 and 145.
     */
    public static final Sprite[] slimShark3Frames = new Sprite[] {
        new Sprite(slimShark3Image, 0, 0, 29, 22),
        new Sprite(slimShark3Image, 29, 0, 30, 22),
        new Sprite(slimShark3Image, 59, 0, 28, 22),
        new Sprite(slimShark3Image, 87, 0, 29, 22),
        new Sprite(slimShark3Image, 116, 0, 29, 22),
        new Sprite(slimShark3Image, 145, 0, 29, 22)
    };
    public static final Animation slimShark3Animation = new Animation(slimShark3Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (slimShark3Frames.length - 1) / 2);
    public static final Image slimShark4Image = GraphicsUtil.loadImage("/Slim-Shark_4.png");
    public static final Sprite[] slimShark4Frames = new Sprite[] {
        new Sprite(slimShark4Image, 0, 0, 41, 24),
        new Sprite(slimShark4Image, 41, 0, 41, 24),
        new Sprite(slimShark4Image, 82, 0, 40, 24),
        new Sprite(slimShark4Image, 125, 0, 39, 24),
        new Sprite(slimShark4Image, 164, 0, 41, 24),
        new Sprite(slimShark4Image, 205, 0, 41, 24)
    };
    public static final Animation slimShark4Animation = new Animation(slimShark4Frames, sharkFrameIndexes, sharkFrameDelays, sharkFrameOffsets, (slimShark4Frames.length - 1) / 2);
    /**
     * Positions 3 to 6 hold shark4Animation through shark7Animation, so this array shares those
     * four Animation objects with toocheSharkAnimations.
     */
    public static final Animation[] slimSharkAnimations = new Animation[] {
        slimShark1Animation,
        slimShark2Animation,
        slimShark3Animation,
        shark4Animation,
        shark5Animation,
        shark6Animation,
        shark7Animation,
        slimShark4Animation
    };
}
