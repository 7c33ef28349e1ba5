/*
 * Options menu kept as a single instance, with four rows: rows 0–2 form one exclusive choice held
 * in selected, and row 3 toggles sound. show loads the stored settings and repaints, and hide
 * saves them. left and right move a wrapping cursor, select and cancel apply the row under it, and
 * each of these sets dirty so that paint redraws the whole screen once and then clears it.
 * Settings persist as one record: a boolean sound flag followed by the int choice.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class OptionsScreen extends Screen implements Resources {

	private static OptionsScreen instance = null;
	private boolean dirty = true;
	/**
	 * Store name shared by loadSettings and saveSettings, so both address the same record store.
	 */
	private static String storeName = Midlet.texts[56];
	private boolean changed = false;
	/**
	 * Index of the chosen row among 0–2; it stays 1 when no store exists yet.
	 */
	private int selected = 1;
	private int cursor = 0;
	private static String[] labels = { Midlet.texts[57], Midlet.texts[58],
			Midlet.texts[59], Midlet.texts[60] };
	/**
	 * Four labels, so cursor ranges 0 to 3.
	 */
	private int itemCount = labels.length;

	public static OptionsScreen getInstance() {
		if (instance == null)
			instance = new OptionsScreen();
		return instance;
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Reads record 1 in the same order saveSettings writes it (boolean, then int). If the store is
	 * missing, sound and selected keep their current values.
	 */
	public void loadSettings() {
		GraphicsUtil.log("load_settings");
		RecordStore rs = null;
		try {
			if (GraphicsUtil.hasRecordStore(storeName)) {
				rs = RecordStore.openRecordStore(storeName, false);
				ByteArrayInputStream recInputStream = new ByteArrayInputStream(
						rs.getRecord(1));
				DataInputStream inputStream = new DataInputStream(
						recInputStream);
				boolean b = inputStream.readBoolean();
				Sound.setEnabled(b);
				selected = inputStream.readInt();
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			try {
				if (rs != null)
					rs.closeRecordStore();
			} catch (RecordStoreException e2) {
			}
			e.printStackTrace();
		}
	}

	public void saveSettings() {
		GraphicsUtil.log("save_settings");
		try {
			// Deleting the old store makes the new one hold exactly one record, and in a fresh RMS
			// store the first added record gets ID 1, which loadSettings reads.
			try {
				if (GraphicsUtil.hasRecordStore(storeName)) {
					RecordStore.deleteRecordStore(storeName);
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(20);
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeBoolean(Sound.isEnabled());
			dos.writeInt(selected);
			byte[] data = baos.toByteArray();
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show() throws Exception {
		dirty = true;
		loadSettings();
		ScreenManager.getInstance().repaint();
	}

	public void hide() throws Exception {
		saveSettings();
	}

	/**
	 * The sound key toggles sound instead of leaving the screen; leaving goes through confirm.
	 */
	public void soundKey() {
		Sound.toggle();
		changed = true;
		dirty = true;
	}

	public void left() throws Exception {
		// Wraps around: moving left from row 0 lands on row 3.
		if (cursor <= 0)
			cursor = itemCount - 1;
		else
			cursor--;
		Resources.clickCue.play();
		dirty = true;
	}

	public void right() throws Exception {
		if (cursor == itemCount - 1)
			cursor = 0;
		else
			cursor++;
		Resources.clickCue.play();
		dirty = true;
	}

	public void select() throws Exception {
		// Rows below 3 set the exclusive choice, and row 3 flips sound instead.
		if (cursor < 3) {
			if (selected != cursor) {
				selected = cursor;
				changed = true;
			}
		} else if (cursor == 3) {
			soundKey();
			changed = true;
		}
		Resources.clickCue2.play();
		dirty = true;
	}

	public void cancel() throws Exception {
		if (cursor < 3) {
			if (selected != cursor) {
				selected = cursor;
				changed = true;
			}
		} else if (cursor == 3) {
			soundKey();
			changed = true;
		}
		Resources.clickCue2.play();
		dirty = true;
	}

	public void confirm() throws Exception {
		ScreenManager.getInstance().setScene(MainMenu.getInstance());
	}

	protected void drawItem(Graphics g, int index, int rowY, boolean isSelected) {
		int lineHeight = g.getFont().getHeight() + 6;
		// A highlighted row darkens with its index, for example index 2 gives -20+60 = 40 grey,
		// while an unhighlighted row 2 gives 50+60 = 110.
		int modifier = -index * 10;
		if (!isSelected)
			modifier = 50;
		g.setColor(modifier + index * 30, modifier + index * 30, modifier
				+ index * 30);
		g.fillRoundRect(15, rowY - 1, 98, lineHeight - 2, 10, 10);
		g.setColor(0);
		g.drawRoundRect(15, rowY - 1, 98, lineHeight - 2, 10, 10);
		g.setColor(100 + index * 30, 100 + index * 30, 100 + index * 30);
		g.drawRoundRect(14, rowY - 1, 98, lineHeight - 2, 10, 10);
		int icon = 0;
		int color = (index == cursor) ? 16776960 : 11579647;
		// Frame 1 marks the chosen option or sound on, frame 2 an unchosen option, frame 0 sound
		// off.
		if (index < 3)
			icon = index == selected ? 1 : 2;
		else if (index == 3)
			icon = Sound.isEnabled() ? 1 : 0;
		Resources.checkboxFrames[icon].draw(g, 20, rowY + 1, 0, 0, Resources.screenRect);
		GraphicsUtil.resetClip(g);
		// Text starts at x = 20 plus the checkbox frame width plus 2, just right of the box.
		GraphicsUtil.drawShadowedText(labels[index], g, 15 + 5
				+ Resources.checkboxFrames[icon].getWidth() + 2, rowY + 3, 0, color);
	}

	public void paint(Graphics g, Rect currentDirty) throws Exception {
		g.setFont(Resources.smallBoldFont);
		int lineHeight = g.getFont().getHeight() + 6;
		// The full screen is drawn only after a state change has set dirty.
		if (dirty) {
			GraphicsUtil.resetClip(g);
			// draw border
			g.setColor(16776960);
			g.drawRect(1, 1, 127, 109);
			g.setColor(0);
			g.drawRect(0, 0, 127, 109);
			// Odd lines get a dark gradient, for example y=1 gives (0,0,1). The next loop fills
			// even lines brighter, for example y=108 gives (104,104,208), leaving interleaved
			// stripes.
			for (int y = 1; y < 110; y += 2) {
				g.setColor(y / 2, y / 2, y);
				g.drawLine(0, y, 128, y);
			}
			for (int y = 2; y < 110; y += 2) {
				g.setColor((y + 100) / 2, (y + 100) / 2, y + 100);
				g.drawLine(0, y, 128, y);
			}
			// title
			GraphicsUtil.drawTitle(Midlet.texts[61], g);
			g.setFont(Resources.smallBoldFont);
			for (int z = 0; z < itemCount; z++) {
				drawItem(g, z, 25 + z * lineHeight, z == cursor);
			}
			dirty = false;
		}
	}
}
