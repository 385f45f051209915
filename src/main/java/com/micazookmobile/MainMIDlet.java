package com.micazookmobile;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import unnamed.GameScreen;

public class MainMIDlet extends MIDlet implements Runnable
{

    protected void startApp()
    {
        // startApp runs again when the MIDlet resumes, so the existing screen and frame thread are
        // kept rather than made a second time.
        if(screen != null)
            return;
        screen = new GameScreen(this);
        // The scene is made before the display first paints the canvas.
        screen.setActive(true);
        Display.getDisplay(this).setCurrent(screen);
        GameScreen.setRepaintEnabled(true);
        new Thread(this).start();
    }

    // The frame loop, about every 30 ms until the MIDlet is closed.
    public void run()
    {
        while(running)
        {
            screen.runFrame();
            try
            {
                Thread.sleep(30);
            }
            catch(InterruptedException exception)
            {
            }
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        running = false;
    }

    public void close()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    private GameScreen screen;
    /**
     * Volatile, so the frame thread sees the false from destroyApp and leaves its loop.
     */
    private volatile boolean running = true;
}
