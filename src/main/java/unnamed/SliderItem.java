package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SliderItem extends MenuItem
{

    // The string textId is wrapped at spaces to lines no wider than width.
    public SliderItem(TextFont text, int textId, int width)
    {
        super(text, null, -1);
        // TextFont.load must have run first.
        String rest = new TextFont(textId).text;
        Font font = Font.getDefaultFont();
        Vector list = new Vector();
        while(rest.length() > 0)
        {
            int end = rest.length();
            // Every word must fit in width, as a break only moves back to a space.
            while(font.stringWidth(rest.substring(0, end)) > width)
                end = rest.lastIndexOf(' ', end - 1);
            list.addElement(rest.substring(0, end));
            // trim drops the space at each break, so joining the lines with single spaces rebuilds
            // text that has single spaces.
            rest = rest.substring(end).trim();
        }
        lines = new String[list.size()];
        list.copyInto(lines);
    }

    // Slides one line, stopping at the first and the last.
    void slide(int step)
    {
        // With 5 lines, top runs from 0 to 4, so the last line can stand alone at the top.
        top = Math.max(0, Math.min(lines.length - 1, top + step));
    }

    // Draws the page from its top line down.
    void draw(Graphics g, int x, int y)
    {
        for(int i = top; i < lines.length; i++)
            g.drawString(lines[i], x, y + (i - top) * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    String[] lines;
    int top;
}
