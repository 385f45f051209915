// Stand-in for the JSR-184 Graphics3D: clear fills the bound MIDP Graphics with the background
// colour and draws its image at 0,0; nothing else is rendered.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D
{

    public static Graphics3D getInstance()
    {
        return instance;
    }

    public void bindTarget(Object target)
    {
        // JSR-184 also accepts an Image2D; here one throws ClassCastException.
        this.target = (Graphics) target;
    }

    public void clear(Background background)
    {
        target.setColor(background.color);
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
        if(background.image != null)
            target.drawImage(background.image.image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void releaseTarget()
    {
        target = null;
    }

    private static final Graphics3D instance = new Graphics3D();
    private Graphics target;
}
