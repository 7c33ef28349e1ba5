/*
 * Runs the high-score table and the name entry that comes before an insertion, as one shared
 * instance from getInstance(), with mode 0 for the table and SAVE_SCORE_MODE for entry. Five names
 * and scores live in static arrays that loadScores() fills from record 1 of a record store and
 * saveScores() writes back as five UTF and int pairs. submitScore() decides whether a score
 * qualifies and keeps it. In entry mode the name is typed by moving a cursor over an 8-by-4
 * character grid and pressing cancel, or by multi-tap on the number keys; confirm() commits the
 * name, inserts and saves it, and returns to the table. paint() redraws everything when dirty is
 * set; otherwise, in entry mode, it refreshes only the name line, caret and cursor box.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class HighScoreScreen extends Screen implements Resources
{
	private boolean cursorBlink = true;
	/**
	 * Characters of the entry grid, read row by row as index col + row * 8, so the 8-by-4 grid
	 * needs at least 32 characters.
	 */
	private static final String charset = Midlet.texts[36];
	private int cursorCol = 0;
	private int cursorRow = 0;
	/**
	 * Previous cursor cell, kept so the partial repaint can erase the old cursor box.
	 */
	private int prevCol = 0;
	private int prevRow = 0;
	private final int nameX = 15;
	private final int nameY = 20;
	private final int nameMaxWidth = 15;
	private final int nameMaxLength = 50;
	private final StringBuffer nameBuffer = new StringBuffer("");
	/**
	 * Longest name allowed; cancel(), keyPressed() and commitPending() each check it before
	 * appending.
	 */
	private final int nameLength = 5;
	private String label = "";

	private static String [] names = new String[5];
	private static int [] scores = new int[5];


	// characters cycled through by the number keys 0-9
	private static final String [] keyChars = new String [] { " ", "",
			  Midlet.texts[37],
			  Midlet.texts[38],
			  Midlet.texts[39],
			  Midlet.texts[40],
			  Midlet.texts[41],
			  Midlet.texts[42],
			  Midlet.texts[43],
			  Midlet.texts[44]
	};

	/**
	 * Digit 0 to 9 whose characters are being cycled but not yet added to the name, or -1 when
	 * nothing is pending.
	 */
	private int pendingKey = -1;

	private int pendingIndex = -1; // selection of the current key

	/**
	 * Time of the latest digit press; paint() commits the pending character once more than 500 ms
	 * have passed since then.
	 */
	private long lastKeyTime = Long.MIN_VALUE;

	/**
	 * Reused on every paint to show the name plus the pending character without adding that
	 * character to nameBuffer.
	 */
	final StringBuffer displayBuffer = new StringBuffer();

	public static final String storeName = Midlet.texts[45];
	/**
	 * Set only after a successful load, so submitScore() tries again until one succeeds.
	 */
	private boolean loaded = false;

	/**
	 * Row of the score inserted last, which the table paint highlights; -1 when nothing has been
	 * inserted since the last submitScore().
	 */
	private int insertIndex = -1;

	private int pendingScore = 0;

	// 0 = score table, 1 = name entry
	public boolean dirty = true;

	/**
	 * keyPressed() sets this for the keys 2, 4, 5, 6 and 8; the next direction handler then skips
	 * its cursor move, and every direction handler and cancel() clear it.
	 */
	public boolean moved = false;

	public int mode = 0;

	public static final int SAVE_SCORE_MODE = 1;

	private static HighScoreScreen instance = null;

	private static final Rect [] entries = new Rect[100];


	/**
	 * Creates the instance on first use and blanks the static table to five empty names with score
	 * 0, which is what shows when no record store exists yet.
	 */
	public static HighScoreScreen getInstance()
	{
		if (instance == null)
		{
			instance = new HighScoreScreen();
			for (int i = 0; i < HighScoreScreen.entries.length; i++)
				HighScoreScreen.entries[i] = new Rect();

			for (int i = 0; i < 5; i++)
			{
				HighScoreScreen.names[i] = "";
				HighScoreScreen.scores[i] = 0;
			}
		}

		return HighScoreScreen.instance;
	}

	public HighScoreScreen()
	{
	}

	public void show() throws Exception
	{
		loadScores();
		dirty = true;
		if (mode == SAVE_SCORE_MODE)
			ScreenManager.getInstance().repaint();
		else
			ScreenManager.getInstance().repaint();
	}

	private void loadScores()
	{
		GraphicsUtil.log("load_highscores()");

		// With no store the arrays stay as they are and loaded stays false.
		if (!GraphicsUtil.hasRecordStore(HighScoreScreen.storeName))
			return;

		try
		{
			DataInputStream dis;
			// Load score descriptions....
			RecordStore rs = RecordStore.openRecordStore(HighScoreScreen.storeName, false);
			ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
			dis = new DataInputStream(bais);

			for (int i = 0; i < 5; i++)
			{
				HighScoreScreen.names[i] = dis.readUTF();
				HighScoreScreen.scores[i] = dis.readInt();
			}
			// Close the record store.
			rs.closeRecordStore();
			loaded = true;
		}
		catch (Exception e)
		{
			GraphicsUtil.log(e.toString());
			e.printStackTrace();
		}
	}

	private void saveScores()
	{
		GraphicsUtil.log("save_highscores()");
		// Deleting the whole store first means the single addRecord below gets ID 1 in a fresh
		// store, the ID that loadScores() reads.
		GraphicsUtil.deleteRecordStore(HighScoreScreen.storeName);
		try
		{
			DataOutputStream dos;
			// Save score descriptions....
			RecordStore rs = RecordStore.openRecordStore(HighScoreScreen.storeName, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
			dos = new DataOutputStream(baos);

			for (int i = 0; i < 5; i++)
			{
				dos.writeUTF(HighScoreScreen.names[i]);
				dos.writeInt(HighScoreScreen.scores[i]);
			}
			byte[] record = baos.toByteArray();
			rs.addRecord(record, 0, record.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			GraphicsUtil.log(e.toString());
			e.printStackTrace();
		}
	}

	public void insertScore(String tmpName)
	{
		// Picks the first row with a strictly lower score, so an older equal score stays above the
		// new one; needs pendingScore from a submitScore() that returned true. Example: scores
		// 500, 400, 300, 200, 100 and pendingScore 350 give insertIndex 2.
		for (int i = 0; i < 5; i++)
		{
			if (pendingScore > HighScoreScreen.scores[i])
			{
				insertIndex = i;
				break;
			}
		}
		// Shifts the rows below the insertion point down by one and drops the old fifth entry; in
		// the example, rows 3 and 4 become 300 and 200.
		for (int i = 4; i > insertIndex; i--)
		{
			HighScoreScreen.names[i] = HighScoreScreen.names[i - 1];
			HighScoreScreen.scores[i] = HighScoreScreen.scores[i - 1];
		}

		HighScoreScreen.names[insertIndex] = tmpName;
		HighScoreScreen.scores[insertIndex] = pendingScore;
	}

	public boolean submitScore(int score)
	{
		boolean ret = false;
		if (!loaded)
			loadScores();
		// Cleared on every submission, so a score that does not qualify leaves no row highlighted.
		insertIndex = -1;
		label = new StringBuffer().append(Midlet.texts[46]).append(score).toString();
		// Only a score strictly above fifth place qualifies: with a fifth score of 100, a score of
		// 100 returns false.
		if (score > HighScoreScreen.scores[4])
		{
			pendingScore = score;
			ret = true;
		}

		return ret;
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

	public void soundKey()
	{
		Sound.stopCurrent();
		dirty = true;
	}

	public void left() throws Exception
	{
		switch (mode)
		{
			case SAVE_SCORE_MODE:
				if (!moved)
				{
					prevCol = cursorCol;
					prevRow = cursorRow;
					// Columns wrap within 0 to 7, so moving left from column 0 lands on column 7;
					// rows wrap the same way within 0 to 3.
					if (cursorCol <= 0)
						cursorCol = 7;
					else
						cursorCol--;

					Resources.clickCue3.play();
				}
				break;
		}
		moved = false;
	}

	public void right() throws Exception
	{
		switch (mode)
		{
			case SAVE_SCORE_MODE:
				if (!moved)
				{
					prevCol = cursorCol;
					prevRow = cursorRow;
					if (cursorCol == 7)
						cursorCol = 0;
					else
						cursorCol++;

					Resources.clickCue3.play();
				}
				break;
		}
		moved = false;
	}

	public void up() throws Exception
	{
		switch (mode)
		{
			case SAVE_SCORE_MODE:
				if (!moved)
				{
					prevCol = cursorCol;
					prevRow = cursorRow;
					if (cursorRow <= 0)
						cursorRow = 3;
					else
						cursorRow--;

					Resources.clickCue3.play();
				}
				break;
		}
		moved = false;
	}

	public void down() throws Exception
	{
		switch (mode)
		{

			case SAVE_SCORE_MODE:
				if (!moved)
				{
					prevCol = cursorCol;
					prevRow = cursorRow;
					if (cursorRow == 3)
						cursorRow = 0;
					else
						cursorRow++;

					Resources.clickCue3.play();
				}
				break;
		}
		moved = false;
	}

	public void cancel() throws Exception
	{
		switch (mode)
		{
			case SAVE_SCORE_MODE:
				// The bottom-right cell acts as delete, matching the "-" that paint() draws there.
				// Any other cell appends its grid character while the name is shorter than
				// nameLength; for example, column 2, row 1 appends charset index 10.
				if (cursorCol == 7 && cursorRow == 3)
				{
					// delete
					if (nameBuffer.length() > 0)
						nameBuffer.deleteCharAt(nameBuffer.length() - 1);
				}
				else
				{
					if (nameBuffer.length() < nameLength)
						nameBuffer.append(charset.charAt(cursorCol + cursorRow * 8));
				}

				Resources.clickCue4.play();
				break;
		}
		moved = false;
	}

	public void confirm() throws Exception
	{
		switch (mode)
		{
			case 0:
				Resources.clickCue4.play();
				ScreenManager.getInstance().setScene(MainMenu.getInstance());

				break;

			case SAVE_SCORE_MODE:
				Resources.clickCue4.play();
				dirty = true;
				mode = 0;
				// The mode is switched back to the table before saving so the following refresh
				// paints the scores with the new entry highlighted. A letter still pending is
				// part of the name.
				commitPending();
				insertScore(nameBuffer.toString());
				saveScores();
				ScreenManager.getInstance().repaint();
				break;
		}
	}

	public void keyPressed(int key, int status) throws Exception
	{
		switch (mode)
		{
			case SAVE_SCORE_MODE:
				switch (key)
				{
					case Canvas.KEY_NUM4:
						moved = true;
						break;
					case Canvas.KEY_NUM6:
						moved = true;
						break;
					case Canvas.KEY_NUM2:
						moved = true;
						break;
					case Canvas.KEY_NUM8:
						moved = true;
						break;
					case Canvas.KEY_NUM5:
						moved = true;
						break;
				}

				switch (key)
				{
					case Canvas.KEY_STAR:
						// star
						soundKey();
						break;
					case Canvas.KEY_POUND:
						// pound/delete
						if (nameBuffer.length() > 0)
						{
							nameBuffer.deleteCharAt(nameBuffer.length() - 1);
						}
						break;
				}

				// Pound removes only committed characters, and a pending one stays pending. Digits
				// count only while the name is shorter than nameLength, so a full name ignores
				// them.
				if (nameBuffer.length() < nameLength)
				{
					if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9)
					{
						// A different digit commits the pending character and starts its own.
						if (pendingKey != key - Canvas.KEY_NUM0)
						{
							commitPending();
						}
						// After the commit above, pendingKey is -1 unless the same digit was
						// pressed again, so this branch starts a character and the else branch
						// cycles. Example: pressing 2, 2, 3, with key 2 holding several
						// characters, starts on its first, moves to its second, then commits that
						// and starts key 3.
						if (pendingKey == -1)
						{
							// first press
							final int newKey = key - Canvas.KEY_NUM0;
							final int keyLength = keyChars[newKey].length();
							if (keyLength > 0)
							{
								pendingKey = newKey;
								pendingIndex = 0;
								// only one, take directly
								if (keyLength == 1)
								{
									commitPending();
								}
							}
							else
							{
								// A digit with no characters, key 1 in keyChars, appends nothing.
								commitPending();
							}
						}
						else
						{
							// cycle to the next character
							final int newKey = key - Canvas.KEY_NUM0;
							final int keyLength = keyChars[newKey].length();
							if (keyLength > 0)
							{
								// Further presses of the pending key cycle through its characters,
								// wrapping to the first.
								if (pendingIndex == keyLength - 1)
								{
									pendingIndex = 0;
								}
								else
								{
									pendingIndex++;
								}
							}
						}
						// Each digit press restarts the 500 ms window after which paint() commits
						// the pending character.
						lastKeyTime = System.currentTimeMillis();
					}
				}
				break;
		}
	}

	private void commitPending()
	{
		// Does nothing when no key is pending. If the name is already full the pending character
		// is dropped, but the pending state is cleared either way.
		if (pendingKey != -1)
		{
			if (nameBuffer.length() < nameLength)
			{
				nameBuffer.append(keyChars[pendingKey].charAt(pendingIndex));
			}
			pendingKey = -1;
		}
	}

	public void paint(Graphics g, Rect area) throws Exception
	{
		switch (mode)
		{
		case 0:
			if (dirty)
			{
				GraphicsUtil.resetClip(g);

				g.setColor(0xFFFF00);
				g.drawRect(0, 0, 127+1, 109+1);

				g.setColor(0x000000);
				g.drawRect(0, 0, 127, 109);

				for (int i = 1; i < 110; i+=2)
				{
					g.setColor(i / 2, i / 2, i);
					g.drawLine(0, i, 128, i);
				}
				for (int i = 2; i < 110; i+=2)
				{
					g.setColor((i + 100) / 2, (i + 100) / 2, i + 100);
					g.drawLine(0, i, 128, i);
				}

				GraphicsUtil.drawTitle(Midlet.texts[48], g);

				final int lastRightX = 119;
				final int firstLeftX = 25;
				final int lineLeftX = 20;
				final int rectLeftX = 5;

				g.setFont(smallBoldFont);
				int dY = g.getFont().getHeight() + 1;

				for (int i = 0; i < 5; i++)
				{
					int destY = 25 + i * dY;
					String score = new StringBuffer().append("").append(HighScoreScreen.scores[i]).toString();
					String name = HighScoreScreen.names[i];
					int color = 0xB0B0FF;
					int multiplier = 15;
					// Row background grey is c + i * 15, so rows 0 to 4 get 50 to 110. The
					// inserted row uses c = -i * 10, giving i * 5 (10 for row 2), so it is darker
					// and its text is yellow.
					int c = 50;
					if (i == insertIndex)
					{
						color = 0xFFFF00;
						c = -i * 10;
					}

					g.setColor(c + i * multiplier, c + i * multiplier, c + i * multiplier);
					g.fillRoundRect(rectLeftX, destY - 1, 118, dY - 1, 10, 10);

					g.setColor(0x000000);
					g.drawRoundRect(rectLeftX, destY - 1, 118, dY - 1, 10, 10);

					g.setColor(100 + i * multiplier, 100 + i * multiplier, 100 + i * multiplier);
					g.drawRoundRect(rectLeftX-1, destY - 2, 118, dY - 1, 10, 10);

					GraphicsUtil.drawShadowedText(new StringBuffer().append("").append(i + 1).toString(), g, lineLeftX, destY, 2, color);
					GraphicsUtil.drawShadowedText(name, g, firstLeftX, destY, 0, color);
					GraphicsUtil.drawShadowedText(score, g, lastRightX, destY, 2, color);

					// line between name and score
					final int firstLeftDotX = firstLeftX + smallBoldFont.stringWidth(name) + 4;
					final int lastLeftDotY = destY + dY - 4;
					// The line starts 4 pixels after the name, stops 4 pixels short of lastRightX
					// minus the score's width, and sits 4 pixels above the row's bottom.
					final int lastRightDotX = lastRightX - smallBoldFont.stringWidth(score) - 4;
					g.drawLine(firstLeftDotX, lastLeftDotY,
							lastRightDotX, lastLeftDotY);
				}

				// With dirty cleared, later paints in this mode draw nothing until show(),
				// soundKey() or confirm() sets it again.
				dirty = false;
			}
			break;

		case SAVE_SCORE_MODE:
			if (dirty)
			{
				GraphicsUtil.resetClip(g);

				g.setColor(0xFFFF00);
				g.drawRect(1, 1, 127, 109);

				g.setColor(0x000000);
				g.drawRect(0, 0, 127, 109);

				for (int i = 1; i < 110; i+=2)
				{
					g.setColor(i / 2, i / 2, i);
					g.drawLine(0, i, 128, i);
				}
				for (int i = 2; i < 110; i+=2)
				{
					g.setColor((i + 100) / 2, (i + 100) / 2, i + 100);
					g.drawLine(0, i, 128, i);
				}

				g.setColor(0x000000);
				g.fillRect(nameX, nameY, 98, 12);

				g.setColor(0x404060);
				g.fillRect(8, 42, 116, 61);

				g.setFont(smallFont);
				try
				{
					// A pending character whose 500 ms have run out is committed before drawing,
					// so paint() itself finishes multi-tap input.
					if (pendingKey != -1)
					{
						if (System.currentTimeMillis() - lastKeyTime > 500)
						{
							commitPending();
						}
					}
				}
				catch (Exception e)
				{
					GraphicsUtil.log(new StringBuffer().append(e.toString()).append("1").toString());
					e.printStackTrace();
				}

				displayBuffer.setLength(0);
				displayBuffer.append(nameBuffer);
				try
				{
					if (pendingKey != -1)
					{
						displayBuffer.append(keyChars[pendingKey].charAt(pendingIndex));
					}
				}
				catch (Exception e)
				{
					GraphicsUtil.log(new StringBuffer().append(e.toString()).append("2").toString());
					e.printStackTrace();
				}
				GraphicsUtil.drawShadowedText(displayBuffer.toString(), g, nameX, nameY, 0, 0xFFFFFF);

				g.setFont(smallFont);
				int i;
				int j;
				int pos;
				String s;

				pos = 0;
				for (i = 0; i < (4); i++)
				{
					for (j = 0; j < (8); j++)
					{
						// Draws the 32 grid characters on a 14-pixel pitch from (nameX, nameY +
						// 30), so the cell at column 7, row 3 is at (113, 92).
						s = charset.substring(pos, pos + 1);
						pos++;
						GraphicsUtil.drawShadowedText(s, g, nameX + j * 14, nameY+30 + i * 14, 5, 0xFFFFFF);
					}
				}

				GraphicsUtil.drawShadowedText("-", g, nameX+101, 92, 5, 0xFFFFFF);

				{
					i = nameX + cursorCol * 14;
					j = nameY+30 + cursorRow * 14 - 2;

					g.setColor(0x000000);
					// Cursor box of 13 by 14 pixels placed 7 left of and 6 above the cell point,
					// with a black copy one pixel down and right as its shadow.
					g.drawRoundRect(i + 1 - 7, j + 1 - 6, 13, 14, 4, 4);

					g.setColor(0xffffff);
					g.drawRoundRect(i - 7, j - 6, 13, 14, 4, 4);
				}

				GraphicsUtil.drawTitleAt(Midlet.texts[47], g, -5);

				dirty = false;
			}
			else
			{
				g.setColor(0x000000);

				// Partial repaint: clears only the name strip, one pixel taller than the full
				// redraw's fill.
				g.fillRect(nameX, nameY, 98, 12+1);

				g.setFont(smallFont);

				try
				{
					if (pendingKey != -1)
					{
						if (System.currentTimeMillis() - lastKeyTime > 500)
						{
							commitPending();
						}
					}
				}
				catch (Exception e)
				{
					GraphicsUtil.log(new StringBuffer().append(e.toString()).append("_1").toString());
					e.printStackTrace();
				}

				displayBuffer.setLength(0);
				displayBuffer.append(nameBuffer);
				try
				{
					if (pendingKey != -1)
					{
						displayBuffer.append(keyChars[pendingKey].charAt(pendingIndex));
					}
				}
				catch (Exception e)
				{
					GraphicsUtil.log(new StringBuffer().append(e.toString()).append("_2").toString());
					e.printStackTrace();
				}
				GraphicsUtil.drawShadowedText(displayBuffer.toString(), g, nameX, nameY, 0, 0xFFFFFF);
				// The caret sits right after the drawn text and toggles on every partial paint, so
				// repeated repaints make it blink.
				int centerX = nameX + g.getFont().stringWidth(displayBuffer.toString());
				int centerY = nameY + g.getFont().getHeight() - 1;
				g.setColor(0xffffff);

				if (cursorBlink)
					g.drawLine(centerX, nameY, centerX, centerY);
				cursorBlink = !cursorBlink;

				{
					// draw prev-cursor position....
					centerX = nameX + prevCol * 14;
					centerY = nameY+30 + prevRow * 14 - 2;

					// Drawing the old box and its shadow in the panel colour 0x404060 erases them
					// before the new box is drawn.
					g.setColor(0x404060); //erase.
					g.drawRoundRect(centerX + 1 - 7, centerY + 1 - 6, 13, 14, 4, 4);

					g.drawRoundRect(centerX - 7, centerY - 6, 13, 14, 4, 4);

					// draw active-cursor position....
					centerX = nameX + cursorCol * 14;
					centerY = nameY+30 + cursorRow * 14 - 2;

					g.setColor(0x000000);
					g.drawRoundRect(centerX + 1 - 7, centerY + 1 - 6, 13, 14, 4, 4);

					g.setColor(0xffffff);
					g.drawRoundRect(centerX - 7, centerY - 6, 13, 14, 4, 4);
				}
			}
			break;
		}
	}
}
