package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

public class TextFont
{

    // The id is the byte offset of the string in the loaded text file.
    public TextFont(int id)
    {
        try
        {
            // id must point at the two-byte length that writeUTF puts before a string; if the read
            // fails, the error is printed and text stays null.
            text = new DataInputStream(new ByteArrayInputStream(data, id, data.length - id)).readUTF();
        }
        catch(IOException exception)
        {
            exception.printStackTrace();
        }
    }

    public static void load(String path)
    {
        try
        {
            InputStream in = ResourceLoader.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies byte by byte up to the end of the stream.
            for(int b; (b = in.read()) != -1;)
                out.write(b);
            in.close();
            // data is replaced only after the whole file is read; on a failure the previous data
            // stays.
            data = out.toByteArray();
        }
        catch(IOException exception)
        {
            exception.printStackTrace();
        }
    }

    // With CENTER the text is centred on x and y; any other anchor puts its top left at x, y.
    public void draw(Graphics g, int x, int y, int anchor)
    {
        if(anchor == CENTER)
            g.drawString(text, x, y - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        else
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Used only as a marker for draw; it is never passed to drawString.
     */
    public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    private static byte[] data;
    String text;
}
