package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.lanvetia.mysecret.MIDlet;

/**
 * Settings screen with two pickers, cycle length and period duration, stored in Settings as picker
 * index plus a fixed offset.
 */
public class CycleSettingsMenu implements Screen {

	private MIDlet midlet;
	private AppCanvas host;	

	private boolean ready = false;
	private boolean shown = false;

	public static String[] descriptions = { "\u0414\u043b\u0438\u043d\u0430 \u0446\u0438\u043a\u043b\u0430 \u044d\u0442\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0434\u043d\u0435\u0439 \u043e\u0442 \u043d\u0430\u0447\u0430\u043b\u0430 \u043e\u0434\u043d\u0438\u0445 \u043c\u0435\u0441\u044f\u0447\u043d\u044b\u0445, \u0434\u043e \u043d\u0430\u0447\u0430\u043b\u0430 \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0445.",
			"\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c - \u044d\u0442\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0434\u043d\u0435\u0439 \u0441\u0430\u043c\u0438\u0445 \u043c\u0435\u0441\u044f\u0447\u043d\u044b\u0445." };
	public Vector[] wrappedLines = new Vector[2];

	public int selectedIndex = 0;				// currently selected picker
	public TabBar[] pickers = new TabBar[2];		// pickers for cycle length and period duration
	public Image background;				// background image
	public Image logo;
	public int separatorY;					// vertical Y position of separator
	private boolean incrementing = false;			// is incrementing by holding key
	private boolean decrementing = false;			// is decrementing by holding key

	/**
	 * Returns the smallest selectable cycle length.
	 */
	public static int getFirstCycleDay () {
		return 14;
	}

	/**
	 * Constructor takes the midlet and the host canvas.
	 */
	public CycleSettingsMenu (MIDlet midlet, AppCanvas host) {
		
		this.midlet = midlet;
		this.host = host;
		
		// separator Y position
		int minSeparatorY = Theme.captionFont.getHeight() + 4;
		logo = host.calendar.loadImage(5);
		// The separator must clear a logo taller than the header.
		if (logo != null && minSeparatorY < logo.getHeight())
			minSeparatorY = logo.getHeight();
		this.separatorY = minSeparatorY + 1;
		
		// tab bar for cycle length
		pickers[0] = new TabBar(StringTable.strings[60], Theme.titleFont, Theme.titleFont, 1, 
				this.separatorY,
				this.host.getWidth() - 2);
		// add items to cycle length picker
		int t;
		// Items run 14 to 39, so index 0 is 14, matching getFirstCycleDay; reset and commit rely
		// on this offset.
		for (t = getFirstCycleDay(); t < 40; t++)
			pickers[0].addItem(String.valueOf(t));

		// tab bar for period duration
		pickers[1] = new TabBar(StringTable.strings[61], Theme.titleFont, Theme.titleFont, 1, 
				this.separatorY + pickers[0].getBarHeight(),
				this.host.getWidth() - 2);
		// add items to period duration picker
		for (t = 3; t < 10; t++)
			pickers[1].addItem(String.valueOf(t));
		
		descriptions[0] = StringTable.strings[58];
		descriptions[1] = StringTable.strings[59];
		
		// wrap texts
		int wrapWidth = this.host.calendar.getWidth() - 2;
		int k;
		// Lines are wrapped here, to the calendar width minus 2, and again by loadImages.
		for (k = 0; k < CycleSettingsMenu.descriptions.length; k++) {
			wrappedLines[k] = Calendar2.wrapText(CycleSettingsMenu.descriptions[k], wrapWidth,
					Theme.bodyFont);
	
		}

	}

	/**
	 * Render the menu.
	 */
	public void paint (Graphics g) {
		
		// initiate dimensions
		int width = host.calendar.getWidth();
		int height = host.calendar.getHeight();
		
		// fill background with color
		if (background != null)
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		else {
			g.setColor(Theme.backgroundColor);
			g.fillRect(0, 0, width, height + 14);
		}
		
		// render header
		g.setFont(Theme.captionFont);
		String header = StringTable.strings[62];
		g.setColor(6291456);
		// Centres the header: width 176 and text width 80 give 88 - 40 = 48.
		int textLeft = (width >> 1) - (Theme.captionFont.stringWidth(header) >> 1);
		g.drawString(header, textLeft, 1, Graphics.TOP | Graphics.LEFT);
		
		// draw logo image, right-aligned to the left of the header text
		if (logo != null) {
			// The RIGHT anchor puts the logo's right edge 2 pixels left of the header text.
			g.drawImage(logo, textLeft - 2, 0, Graphics.TOP | Graphics.RIGHT);
		}

		// draw first separator
		g.setColor(8388608);
		g.drawLine(1, separatorY, width - 1 - 1, separatorY);

		// draw tab bars
		int i;
		for (i = 0; i < pickers.length; i++) {
			pickers[i].render(g, selectedIndex == i);
		}
		// The description starts below both pickers.
		int descriptionY = pickers[0].getBarHeight() + pickers[1].getBarHeight() 
			+ separatorY + 1;

		// draw second separator
		g.setColor(8388608);
		g.drawLine(1, descriptionY, width - 1 - 1, descriptionY);

		// show description
		g.setFont(Theme.bodyFont);
		g.setColor(Theme.textColor);
		// The description shown belongs to the selected picker.
		Vector lines = wrappedLines[selectedIndex];
		int y = descriptionY;
		for (i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), 1, y, Graphics.TOP |  Graphics.LEFT);
			y += Theme.bodyFont.getHeight();
		}

	}

	/**
	 * Returns screen to default state.
	 */
	public void reset () {
		selectedIndex = 0;
		// Stored values must stay within the picker ranges: cycle 28 gives index 14, duration 5
		// gives index 2.
		pickers[0].setSelectedIndex(Settings.getInstance().getCycleLength() 
				- getFirstCycleDay());
		pickers[1].setSelectedIndex(Settings.getInstance().getPeriodLength() 
				- 3);
	}

	/**
	 * Release allocated memory.
	 */
	public void release () {
			// no private resources
	}

	public void update (long timeElapsed) {
		// movement between top and bottom picker
		if (host.isPressed(8)) {			// up
			if (selectedIndex == 1) {
				selectedIndex = 0;
			}
		} else if (host.isPressed(16)) {		// down
			if (selectedIndex == 0) {
				selectedIndex = 1;
			}
		} else if (host.isPressed(32)) {		// left
			decrementing = true;
			incrementing = false;
			// Pushing the timer past the threshold makes the check below step once on this same
			// update, then again every threshold of elapsed time while held.
			host.calendar.timer = host.calendar.threshold + 1;
		} else if (host.isPressed(64)) {		// right
			incrementing = true;
			decrementing = false;
			host.calendar.timer = host.calendar.threshold + 1;
		} else if (host.isPressed(4)) {			// fire
			if (selectedIndex == 0) {
				selectedIndex = 1;
			} else {
				host.calendar.select(0);
			}
		}

		// Only one release is handled per update because of the else.
		if (host.isReleased(32)) {
			decrementing = false;
		} else if (host.isReleased(64)) {
			incrementing = false;
		}

		// Auto-repeat: left calls moveSelection(false), right moveSelection(true), on the picker
		// that is selected.
		if (host.calendar.timer > host.calendar.threshold) {
			host.calendar.timer = 0;
			if (decrementing) {
				pickers[selectedIndex].moveSelection(false);
			}
			if (incrementing) {
				pickers[selectedIndex].moveSelection(true);
			}
		}
		// Added after the check, so a reset timer starts counting from this frame's elapsed time.
		host.calendar.timer += timeElapsed;
	}

	/**
	 * Loads images and refreshes description texts.
	 */
	public void loadImages () {
		// load a background image
		background = host.calendar.loadImage(1);
		// load logo image
		logo = host.calendar.loadImage(5);
		// pass to pickers
		for (int i = 0; i < pickers.length; i++) {
			pickers[i].setBackground(background);
		}
		descriptions[0] = StringTable.strings[58];
		descriptions[1] = StringTable.strings[59];
		for (int k = 0; k < descriptions.length; k++)
			wrappedLines[k] = Calendar2.wrapText(descriptions[k], host.calendar.getWidth() - 2, Theme.bodyFont);
	}

	/** 
	 * Stores new settings.
	 */
	public void commit () {
		Settings.getInstance().setCycleLength(
			pickers[0].getSelectedIndex() + getFirstCycleDay());
		Settings.getInstance().setPeriodLength(
			pickers[1].getSelectedIndex() + 3);
	}

	/**
	 * Returns the label of the given soft key.
	 */
	public String getSoftKeyLabel (int which) {
		
		// Soft key 0 gets strings[67]; any other key gets strings[50].
		return which == 0 ? StringTable.strings[67] : StringTable.strings[50];
	}

}
