// Stand-in for the JSR-184 Background: it keeps the colour and image that Graphics3D.clear draws.
package javax.microedition.m3g;

public class Background
{

    public void setColor(int color)
    {
        this.color = color;
    }

    /**
     * Any image is kept; JSR-184 requires RGB or RGBA.
     */
    public void setImage(Image2D image)
    {
        this.image = image;
    }

    public void setDepthClearEnable(boolean enable)
    {
        depthClear = enable;
    }

    int color;
    Image2D image;
    boolean depthClear = true;
}
