/*
 * Base class for every screen, plus the static record of which screen is current. show is the only
 * place current is set, and it first runs any side effect tied to the command code. The other
 * instance methods are empty hooks for subclasses to override.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.Graphics3D;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Transform;

public class Screen
{

    // Carries out the command, then makes the screen current; -1 is no command.
    public static void show(Screen screen, int command)
    {
        // For example, 12 turns sound on and 1 turns it off, 2 shows the crosshair and 3 hides it;
        // -1 and any unlisted code only switch screens.
        switch(command)
        {
        case 11:
            GameScreen.exitGame();
            break;

        case 4:
            GameScreen.showCrosshair = false;
            AssetUtil.pause();
            break;

        case 1:
        case 12:
            AssetUtil.setSound(command == 12);
            break;

        case 2:
        case 3:
            GameScreen.showCrosshair = command == 2;
            break;
        }
        // A null screen clears current, so hasCurrent then returns false.
        current = screen;
    }

    public static boolean hasCurrent()
    {
        return current != null;
    }

    public static Screen current()
    {
        return current;
    }

    // The parent is the screen that "back" returns to.
    public void open(Screen parent)
    {
        this.parent = parent;
    }

    public void update()
    {
    }

    public void tick()
    {
    }

    public void keyPressed(int action)
    {
    }

    public void keyReleased(int action)
    {
    }

    public void beginFrame()
    {
    }

    public void renderScene(Graphics3D graphics3d, Transform transform)
    {
    }

    // Draws the title centred on the top line.
    public void renderOverlay(Graphics g, int width, int height)
    {
        g.setColor(0);
        if(titleItem != null)
            titleItem.text.draw(g, width / 2, g.getFont().getHeight() / 2, TextFont.CENTER);
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    private static Screen current;
    public boolean wrap;
    public MenuItem titleItem;
    /**
     * Set by open; MenuItem.choose shows it when the item has no submenu.
     */
    Screen parent;
}
