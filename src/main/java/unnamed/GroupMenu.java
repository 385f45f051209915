/*
 * A vertical menu screen. Up and down move the selection or slide a page, FIRE or choose call
 * choose on the selected item, and back returns to the parent that this constructor gives each
 * submenu. In LIST style, each item from top down is drawn one line apart under the title. In PAGE
 * style, only the selected item is drawn, with its text as a heading.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GroupMenu extends Screen
{

    public GroupMenu(MenuItem[] items, int style)
    {
        this(false, items, style);
    }

    // Each submenu goes back to this menu.
    public GroupMenu(boolean back, MenuItem[] items, int style)
    {
        this.back = back;
        this.items = items;
        this.style = style;
        for(int i = 0; i < items.length; i++)
            if(items[i].submenu != null)
                items[i].submenu.open(this);
    }

    // Actions: 0 up, 1 down, 4 FIRE and 5 choose, 6 back.
    public void keyPressed(int action)
    {
        if(action == 0 || action == 1)
        {
            int step = action == 0 ? -1 : 1;
            // In PAGE style up and down scroll the selected slider's lines, not the selection, so
            // that item must be a SliderItem; with wrap, up from 0 of 4 items gives (0 - 1 + 4) %
            // 4 = 3.
            if(style == MenuStyle.PAGE)
                ((SliderItem)items[selected]).slide(step);
            else if(wrap)
                selected = (selected + step + items.length) % items.length;
            else
                selected = Math.max(0, Math.min(items.length - 1, selected + step));
        }
        else if(action == 4 || action == 5)
            items[selected].choose(this);
        else if(action == 6 && back && parent != null)
            Screen.show(parent, -1);
    }

    public void renderOverlay(Graphics g, int width, int height)
    {
        super.renderOverlay(g, width, height);
        int line = g.getFont().getHeight();
        if(style == MenuStyle.PAGE)
        {
            items[selected].text.draw(g, width / 2, line / 2, TextFont.CENTER);
            items[selected].draw(g, 0, line);
            return;
        }
        for(int i = top; i < items.length; i++)
        {
            int y = (i - top + 1) * line;
            if(i == selected)
            {
                // The selected row is drawn as a black bar with white text, and the colour is set
                // back to black for the next item.
                g.fillRect(0, y, width, line);
                g.setColor(0xffffff);
            }
            items[i].draw(g, 2, y);
            g.setColor(0);
        }
    }

    MenuItem[] items;
    int selected;
    int top;
    private boolean back;
    private int style;
}
