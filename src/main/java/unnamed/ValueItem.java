/*
 * A menu item drawn as its text, a space and an integer; for example, text "A" with value 6 draws
 * "A 6".
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ValueItem extends MenuItem
{

    public ValueItem(TextFont text, Screen screen, int value, int command)
    {
        super(text, screen, command);
        this.value = value;
    }

    public ValueItem(TextFont text, int value, int command)
    {
        this(text, null, value, command);
    }

    void draw(Graphics g, int x, int y)
    {
        g.drawString(text.text + " " + value, x, y, Graphics.TOP | Graphics.LEFT);
    }

    int value;
}
