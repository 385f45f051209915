/*
 * Static helpers shared across the game: PNG images loaded by number, one random source, sine and
 * cosine taken from whole degrees, and a single looping MIDI player whose start and stop follow
 * the sound setting. init must run first, because until then music is null and setSound returns
 * without playing anything.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class AssetUtil
{

    public static Image loadImage(int id) throws IOException
    {
        // For example, id 7 is read from /7.png at the root of the jar.
        return Image.createImage("/" + id + ".png");
    }

    public static int random(int n)
    {
        // Returns a value from 0 to n - 1, so n must be positive.
        return random.nextInt(n);
    }

    public static float cos(int degrees)
    {
        return (float)Math.cos(Math.toRadians(degrees));
    }

    public static float sin(int degrees)
    {
        return (float)Math.sin(Math.toRadians(degrees));
    }

    // Where the host cannot play, the exception is printed and the game runs silent.
    public static void init()
    {
        try
        {
            music = Manager.createPlayer(ResourceLoader.open("/music.mid"), "audio/midi");
            music.setLoopCount(-1);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void pause()
    {
        setSound(false);
    }

    // Sound on starts the music, sound off stops it.
    public static void setSound(boolean on)
    {
        try
        {
            if(music == null)
                return;
            if(on)
                music.start();
            else
                music.stop();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private static Random random = new Random();
    private static Player music;
}
