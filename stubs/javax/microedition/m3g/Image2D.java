// Stand-in for the JSR-184 Image2D: it keeps the MIDP Image it is made from.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D
{

    public Image2D(int format, Object image)
    {
        // format is ignored; JSR-184 converts to it.
        this.image = (Image) image;
    }

    public static final int RGB = 99;
    Image image;
}
