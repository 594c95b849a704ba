/*
 * Draws a titled strip of boxed items with the selected item centred and its neighbours laid out
 * to either side until they leave the strip. Drawing goes to an offscreen buffer the size of the
 * strip, which is redrawn only when the selection or highlight state changes, then copied to the
 * screen at the strip's offset. Highlight switches to a filled red look; otherwise an optional
 * background image, or white, shows behind the items.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TabBar {

    private Vector items;
    private int selectedIndex;
    private int offsetX;
    private int offsetY;
    private int width;
    private String title;
    private Font titleFont;
    private Font itemFont;
    private int titleHeight;
    private int itemHeight;
    private boolean needsRedraw = true;
    private boolean lastHighlight = false;
    private Image buffer;
    private Image background = null;

    public TabBar(String title, Font titleFont, Font itemFont, int offsetX, int offsetY, int width) {
        items = new Vector();
        this.title = title;
        this.titleFont = titleFont;
        this.itemFont = itemFont;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        titleHeight = titleFont.getHeight();
        itemHeight = itemFont.getHeight();
        // The buffer height is fixed here from both fonts: title height + item height + 4.
        buffer = Image.createImage(width, getBarHeight());
    }

    public void setBackground(Image b) {
        background = b;
    }

    public void addItem(String text) {
        // Adds 4 pixels of padding on each side of the text. Adding does not set needsRedraw, so
        // an item added after a render shows only at the next selection or highlight change.
        int w = itemFont.stringWidth(text) + 4 * 2;
        items.addElement(new Item(text, w));
    }

    public int getBarHeight() {
        return titleHeight + itemHeight + 4;
    }

    public void render(Graphics g, boolean highlight) {
        // A highlight change alone also forces a redraw, because it changes every colour.
        if (needsRedraw || lastHighlight != highlight) {
            drawBar(buffer.getGraphics(), highlight);
            lastHighlight = highlight;
        }
        g.drawImage(buffer, offsetX, offsetY, Graphics.LEFT | Graphics.TOP);
    }

    private class Item {

        public String text;
        public int width;

        Item(String text, int width) {
            this.text = text;
            this.width = width;
        }
    }

    private void drawBar(Graphics g, boolean highlight) {
        if (highlight) {
            g.setColor(0xd06060);
            g.fillRect(0, 0, width, getBarHeight());
        } else {
            if (background != null) {
                // The image is shifted by the strip's offset so the strip shows the part of a
                // full-screen background that lies under it.
                g.drawImage(background, -offsetX, -offsetY, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, width, getBarHeight());
            }
        }

        g.setColor(highlight ? 0xffffff : 0x800000);

        g.setFont(titleFont);
        g.drawString(title, 4, 0, Graphics.TOP | Graphics.LEFT);

        g.setFont(itemFont);

        int x = width / 2;
        // There must be at least one item, and selectedIndex must be in range. The selected item
        // is centred: width 176 and item width 40 give x = 68, and rightX = 88 + 20 + 4 = 112
        // leaves a 4-pixel gap.
        Item item = (Item) items.elementAt(selectedIndex);
        x -= item.width / 2;
        int rightX = width / 2 + item.width / 2 + 4;
        drawItem(g, item, x, true, highlight);

        for (int i = selectedIndex - 1; i >= 0; --i) {
            item = (Item) items.elementAt(i);

            x -= item.width + 4;

            // Stops at the first item lying wholly left of the strip; every earlier item would lie
            // further left.
            if (x + item.width + 4 < 0) {
                break;
            }

            drawItem(g, item, x, false, highlight);
        }

        for (int i = selectedIndex + 1; i < items.size(); ++i) {
            item = (Item) items.elementAt(i);

            drawItem(g, item, rightX, false, highlight);

            rightX += item.width + 4;

            // Each item is drawn before the check, so the last one drawn may be clipped at the
            // right edge.
            if (rightX >= width) {
                break;
            }
        }
        needsRedraw = false;
    }

    private void drawItem(Graphics g, Item item, int x, boolean selected, boolean highlight) {
        if (highlight) { 
            g.setColor(selected ? 0xffffff : 0xffa0a0);
        } else {
            g.setColor(selected ? 0x800000 : 0x804040);
        }
        // The selected item gets a second border one pixel inside the first; the text sits 5
        // pixels in from the box's left edge.
        g.drawRect(x, titleHeight, item.width, itemHeight);

        if (selected) {
            g.drawRect(x + 1, titleHeight + 1, item.width - 2, itemHeight - 2);
        }

        g.drawString(item.text, x + 4 + 1, titleHeight + 1, Graphics.TOP | Graphics.LEFT);
    }

    public void setSelectedIndex(int idx) {
        // The index is not range-checked, so an index outside the items fails at the next redraw.
        selectedIndex = idx;
        needsRedraw = true;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void moveSelection(boolean next) {
        // Stops at either end without wrapping, and asks for a redraw only when the index actually
        // moves.
        if (next) {
            if (selectedIndex < items.size() - 1) {
                selectedIndex++;
                needsRedraw = true;
            }
        } else {
            if (selectedIndex > 0) {
                selectedIndex--;
                needsRedraw = true;
            }
        }
    }
}
