package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollMenu extends GroupMenu
{

    public ScrollMenu(MenuItem[] items, int style)
    {
        super(items, style);
    }

    // Shows only the lines that fit under the title, keeping the selection in view.
    public void renderOverlay(Graphics g, int width, int height)
    {
        // One line is kept for the title: with height five lines, rows is 4.
        int rows = height / g.getFont().getHeight() - 1;
        // top moves only when the selection leaves the view; selecting 9 with 4 rows gives top 6.
        top = Math.max(Math.min(top, selected), selected - rows + 1);
        super.renderOverlay(g, width, height);
    }
}
