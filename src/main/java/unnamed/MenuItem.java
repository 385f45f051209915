package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuItem
{

    public MenuItem(TextFont text, Screen submenu, int command)
    {
        this.text = text;
        this.submenu = submenu;
        this.command = command;
    }

    // With no submenu the item goes back to the parent of its menu.
    void choose(Screen menu)
    {
        // The command runs first; with no submenu and no parent, there is then no current screen.
        Screen.show(submenu != null ? submenu : menu.parent, command);
    }

    void draw(Graphics g, int x, int y)
    {
        text.draw(g, x, y, 0);
    }

    public TextFont text;
    public Screen submenu;
    int command;
}
