/*
 * Drives a MIDP game canvas: the constructor picks a key base, setActive(true) builds the 3D
 * camera setup, menus and fade images, and the host then calls runFrame repeatedly. runFrame steps
 * the simulation in 33 ms ticks, lets the current Screen update, and paints. paint clears with the
 * M3G Background, renders the scene with the MascotCapsule Graphics3D, then draws the screen
 * overlay, the fade tiles and a pause band. Most state is static, so the fade, pause, background
 * and projection calls all work on one shared set of fields. Key events go through mapKey into
 * small action numbers before reaching the current Screen.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.micazookmobile.MainMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Transform;

public final class GameScreen extends GameCanvas
{

    public GameScreen(MainMIDlet mainMidlet)
    {
        // Passing false to GameCanvas keeps key events flowing to keyPressed and keyReleased.
        super(false);
        lastTime = System.currentTimeMillis();
        frameCount = 0;
        setFullScreenMode(true);
        midlet = mainMidlet;
        // gameKeyBase is the absolute FIRE key code, which mapKey subtracts; when that code equals
        // KEY_NUM5 the base becomes 5 instead.
        gameKeyBase = Math.abs(getKeyCode(FIRE));
        if(gameKeyBase == KEY_NUM5)
            gameKeyBase = 5;
        else
            gameKeyBase = Math.abs(getKeyCode(FIRE));
    }

    /**
     * Only activation does work: false leaves all state as it is, and each true call rebuilds the
     * scene, menus and images.
     */
    public final void setActive(boolean active)
    {
        if(active)
            initScene();
    }

    private void initScene()
    {
        // The model transform moves back 50, tilts 60 degrees about X, then moves 360 along the
        // tilted Z, and is copied into the shared modelTransform that paint and renderScene use.
        Transform transform = new Transform();
        transform.postTranslate(0.0F, 0.0F, -50F);
        transform.postRotate(60F, 1.0F, 0.0F, 0.0F);
        transform.postTranslate(0.0F, 0.0F, 360F);
        modelTransform.set(transform);
        setBackground(0xffffff, -1);
        // The size fields must be set before updateProjection, which reads them to get the aspect
        // ratio.
        screenWidth = getWidth();
        screenHeight = getHeight();
        updateProjection();
        graphics3D = new Graphics3D();
        loadContent();
        AssetUtil.init();
        // The fade starts at level 0 and already done, so drawFade draws nothing until fadeOut or
        // fadeIn is called.
        fadeLevel = 0;
        fadeTarget = 0;
        fadeDone = true;
        try
        {
            // If loading fails the exception is only printed and the image fields keep their
            // earlier values.
            tileImage = AssetUtil.loadImage(112);
            sceneImage = AssetUtil.loadImage(113);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Called by the platform when the canvas size changes; keeps screenWidth and screenHeight in
     * step so later projection updates use the new aspect ratio.
     */
    public final void sizeChanged(int width, int height)
    {
        camera.setPerspective(80F, (float)width / height, 20F, 6000F);
        screenWidth = width;
        screenHeight = height;
        updateProjection();
    }

    /**
     * Vertical field of view 80 degrees, near plane 20, far plane 6000; a 240x320 screen gives an
     * aspect of 0.75.
     */
    private static void updateProjection()
    {
        camera.setPerspective(80F, (float)screenWidth / screenHeight, 20F, 6000F);
    }

    /**
     * The colour is always set; an imageId of -1 removes the background image and returns before
     * the depth-clear setting is touched.
     */
    public static void setBackground(int color, int imageId)
    {
        background.setColor(color);
        if(imageId == -1)
        {
            background.setImage(null);
            return;
        }
        try
        {
            // With an image the depth buffer is not cleared.
            background.setImage(new Image2D(Image2D.RGB, AssetUtil.loadImage(imageId)));
            updateProjection();
            background.setDepthClearEnable(false);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the menu tree bottom up, because each menu takes its items and each ActionItem takes
     * the screen it leads to, so a submenu must exist before the item that opens it. One
     * MenuContext is shared by the map items, the battle entry and the root link set later.
     */
    private void loadContent()
    {
        new ResourceLoader();
        TextFont.load("/mt3dtext_en.ftxt");
        messageText = new TextFont(4);
        final MenuContext ctx = new MenuContext();
        Screen mapMenu = new ScrollMenu(new MenuItem[] {
            new ActionItem(new TextFont(26), ctx),
            new ActionItem(new TextFont(40), ctx),
            new ActionItem(new TextFont(53), ctx),
            new ActionItem(new TextFont(67), ctx),
            new ActionItem(new TextFont(78), ctx),
            new ActionItem(new TextFont(92), ctx),
            new ActionItem(new TextFont(105), ctx),
            new ActionItem(new TextFont(118), ctx),
            new ActionItem(new TextFont(131), ctx),
            new ActionItem(new TextFont(145), ctx)
        }, MenuStyle.LIST);
        MenuItem firstItem;
        // firstItem captures the first mode entry so its submenu can be linked after the array is
        // built.
        GroupMenu modeMenu = new GroupMenu(new MenuItem[] {
            firstItem = new ActionItem(new TextFont(174), mapMenu, 21),
            new ActionItem(new TextFont(187), mapMenu, 22),
            new ActionItem(new TextFont(202), mapMenu),
            new ActionItem(new TextFont(212))
        }, MenuStyle.LIST);
        modeMenu.wrap = true;
        Screen skillMenu = new GroupMenu(new MenuItem[] {
            new ValueItem(new TextFont(218), modeMenu, 1, 17),
            new ValueItem(new TextFont(226), modeMenu, 2, 13),
            new ValueItem(new TextFont(234), modeMenu, 3, 14),
            new ValueItem(new TextFont(246), modeMenu, 4, 15),
            new ValueItem(new TextFont(254), modeMenu, 5, 16),
            new ValueItem(new TextFont(266), modeMenu, 6, 18),
            new ActionItem(new TextFont(212))
        }, MenuStyle.LIST);
        GroupMenu mainMenu = new GroupMenu(true, new MenuItem[] {
            new ActionItem(new TextFont(303), new GroupMenu(true, new MenuItem[] {
                new ActionItem(new TextFont(323), skillMenu, 8),
                new ActionItem(new TextFont(336), skillMenu, 10),
                new ActionItem(new TextFont(350), ctx, 9),
                new ActionItem(new TextFont(212))
            }, MenuStyle.LIST)),
            new ActionItem(new TextFont(358), new GroupMenu(true, new MenuItem[] {
                new ActionItem(new TextFont(1758), new GroupMenu(true, new MenuItem[] {
                    new ActionItem(new TextFont(382), 12),
                    new ActionItem(new TextFont(387), 1)
                }, MenuStyle.LIST)),
                new ActionItem(new TextFont(1765), new GroupMenu(true, new MenuItem[] {
                    new ActionItem(new TextFont(382), 2),
                    new ActionItem(new TextFont(387), 3)
                }, MenuStyle.LIST)),
                new ActionItem(new TextFont(423), new GroupMenu(true, new MenuItem[] {
                    new ActionItem(new TextFont(382), 4),
                    new ActionItem(new TextFont(387))
                }, MenuStyle.LIST)),
                new ActionItem(new TextFont(212))
            }, MenuStyle.LIST)),
            new ActionItem(new TextFont(440), new GroupMenu(true, new MenuItem[] {
                new ActionItem(new TextFont(446), new GroupMenu(true, new MenuItem[] {
                    new SliderItem(new TextFont(446), 469, getWidth())
                }, MenuStyle.PAGE)),
                new ActionItem(new TextFont(456), new GroupMenu(new MenuItem[] {
                    new SliderItem(new TextFont(456), 588, getWidth())
                }, MenuStyle.PAGE)),
                new ActionItem(new TextFont(462), new GroupMenu(new MenuItem[] {
                    new SliderItem(new TextFont(462), 1236, getWidth())
                }, MenuStyle.PAGE)),
                new ActionItem(new TextFont(212))
            }, MenuStyle.LIST)),
            new ActionItem(new TextFont(1709), new GroupMenu(true, new MenuItem[] {
                new ActionItem(new TextFont(382), 11),
                new ActionItem(new TextFont(387))
            }, MenuStyle.LIST))
        }, MenuStyle.LIST);
        // The second entry leads back to mainMenu; battleMenu becomes ctx.rootMenu, so every item
        // built with ctx can reach it.
        GroupMenu battleMenu = new GroupMenu(new MenuItem[] {
            new ActionItem(new TextFont(1841), ctx, 28),
            new ActionItem(new TextFont(212), mainMenu)
        }, MenuStyle.LIST);
        battleMenu.titleItem = new ValueItem(new TextFont(1793), 1, 1);
        ctx.rootMenu = battleMenu;
        Screen promptMenu;
        // Four FadeScreens are nested, each wrapping the next, with promptMenu innermost;
        // promptMenu is assigned inside the expression so its title can be set once the chain
        // exists.
        Screen splashScreen = new FadeScreen(21, new FadeScreen(31, new FadeScreen(110, new FadeScreen(100, promptMenu = new GroupMenu(new MenuItem[] {
            new ActionItem(new TextFont(382), mainMenu, 12),
            new ActionItem(new TextFont(387), mainMenu, 1)
        }, MenuStyle.LIST), 0, true), 100, true), 100, false), 100, false);
        ActionItem welcomeTitle = new ActionItem(new TextFont(1720));
        // The prompt title value is AssetUtil.random(6) plus one.
        promptMenu.titleItem = new ValueItem(new TextFont(367), AssetUtil.random(6) + 1, -1);
        splashScreen.titleItem = welcomeTitle;
        mapMenu.titleItem = new ActionItem(new TextFont(1743));
        skillMenu.titleItem = new ActionItem(new TextFont(277));
        // welcomeTitle is a single item shared as the title of both splashScreen and mainMenu.
        mainMenu.titleItem = welcomeTitle;
        // mainMenu is opened at once, while splashScreen is the one shown.
        mainMenu.open(null);
        // The first item opens the menu that contains it, so this link can only be made once
        // modeMenu exists.
        firstItem.submenu = modeMenu;
        new Screen();
        Screen.show(splashScreen, -1);
    }

    /**
     * Elapsed time is measured before the simulation step, so a slow frame yields a larger elapsed
     * value on the next call.
     */
    public final void runFrame()
    {
        try
        {
            long now = System.currentTimeMillis();
            long elapsed = now - lastTime;
            lastTime = now;
            Graphics g = getGraphics();
            // The inner catch takes any Throwable from stepping, updating or painting, so
            // flushGraphics still runs and the frame is shown.
            try
            {
                stepSimulation(elapsed);
                if(Screen.hasCurrent())
                    Screen.current().update();
                // repaintEnabled starts false, so nothing is painted or flushed until
                // setRepaintEnabled(true).
                if(repaintEnabled)
                    paint(g);
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
            if(repaintEnabled)
                flushGraphics();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Pauses the current Screen and AssetUtil and sets paused, which makes paint draw the message
     * band and makes the next key press resume instead of reaching the screen.
     */
    public static void pauseGame()
    {
        Screen.current().pause();
        AssetUtil.pause();
        paused = true;
    }

    private static void resumeGame()
    {
        paused = false;
        Screen.current().resume();
    }

    /**
     * Losing visibility pauses the game; showNotify does nothing, so play resumes only through a
     * key press.
     */
    public final void hideNotify()
    {
        pauseGame();
    }

    public final void showNotify()
    {
    }

    public static void exitGame()
    {
        midlet.close();
    }

    // advances in fixed 33 ms steps, with at most 100 ms of backlog
    private void stepSimulation(float elapsed)
    {
        // Leftover time can go negative and is carried to the next call: 50 ms from zero gives
        // ticks at 50 and 17, leaving -16, while a 300 ms stall is capped at 100 and gives four
        // ticks at 100, 67, 34 and 1, leaving -32.
        accumulatedTime += elapsed;
        accumulatedTime = Math.min(accumulatedTime, 100F);
        while(accumulatedTime > 0.0F) 
        {
            Screen.current().tick();
            // Each tick moves fadeLevel one step toward fadeTarget and marks the fade done on
            // arrival, so a full 0 to 15 fade takes 15 ticks, about 495 ms.
            if(!fadeDone)
            {
                if(fadeLevel < fadeTarget)
                    fadeLevel++;
                if(fadeLevel > fadeTarget)
                    fadeLevel--;
                if(fadeLevel == fadeTarget)
                    fadeDone = true;
            }
            accumulatedTime -= 33F;
        }
    }

    public static Transform getViewTransform()
    {
        return viewTransform;
    }

    public static Transform getModelTransform()
    {
        return modelTransform;
    }

    public final void paint(Graphics g)
    {
        frameCount++;
        // This M3G instance only clears the target with the shared Background; the finally
        // releases it so the MascotCapsule binding below can use the same Graphics.
        javax.microedition.m3g.Graphics3D graphics3d = javax.microedition.m3g.Graphics3D.getInstance();
        try
        {
            graphics3d.bindTarget(g);
            graphics3d.clear(background);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            graphics3d.releaseTarget();
        }
        Screen.current().beginFrame();
        try
        {
            ScreenShake.setCenter(getWidth() / 2, getHeight() / 2);
            graphics3D.bind(g);
            // viewTransform is rebuilt each frame from modelTransform, turned 180 degrees about X,
            // scaled by 3, then inverted; getViewTransform hands out this same object.
            viewTransform.setIdentity();
            viewTransform.postMultiply(modelTransform);
            viewTransform.postRotate(180F, 1.0F, 0.0F, 0.0F);
            viewTransform.postScale(3.0F, 3.0F, 3.0F);
            viewTransform.invert();
            Screen.current().renderScene(graphics3D, modelTransform);
            graphics3D.flush();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            graphics3D.release(g);
        }
        // The overlay, fade and pause band are drawn in 2D after the 3D pass, so they sit on top
        // of the scene.
        Screen.current().renderOverlay(g, getWidth(), getHeight());
        drawFade(g, getWidth(), getHeight());
        if(paused)
        {
            // The pause band is 20 px tall and centred vertically, edged by black lines above and
            // below, with messageText drawn at the centre.
            int centerY = getHeight() / 2;
            g.setColor(218);
            g.fillRect(0, centerY - 10, getWidth(), 20);
            g.setColor(0);
            g.drawLine(0, centerY - 10, getWidth(), centerY - 10);
            g.drawLine(0, centerY + 10, getWidth(), centerY + 10);
            messageText.draw(g, getWidth() / 2, getHeight() / 2, TextFont.CENTER);
        }
    }

    /**
     * While paused, a key press only resumes and is not passed on; keyReleased is forwarded in
     * both states.
     */
    public final void keyPressed(int keyCode)
    {
        if(paused)
            resumeGame();
        else
            Screen.current().keyPressed(mapKey(keyCode));
    }

    public final void keyReleased(int keyCode)
    {
        Screen.current().keyReleased(mapKey(keyCode));
    }

    // the two key codes just above the base code map to actions 5 and 6
    private int mapKey(int keyCode)
    {
        // The key code is made non-negative before the base is subtracted: with a base of 20,
        // codes 21 and -22 give 1 and 2, so actions 5 and 6. Other codes go through getGameAction,
        // and unmatched keys fall to 7, the same as GAME_C.
        switch((keyCode >= 0 ? keyCode : -keyCode) - gameKeyBase)
        {
        case 1:
            return 5;

        case 2:
            return 6;
        }
        switch(getGameAction(keyCode))
        {
        case UP:
            return 0;

        case DOWN:
            return 1;

        case LEFT:
            return 2;

        case RIGHT:
            return 3;

        case FIRE:
            return 4;

        case GAME_A:
            return 5;

        case GAME_B:
            return 6;

        case GAME_C:
            return 7;

        case GAME_D:
            return 8;

        default:
            return 7;
        }
    }

    public static void setRepaintEnabled(boolean flag)
    {
        repaintEnabled = flag;
    }

    /**
     * Draws straight onto the canvas buffer and flushes at once, outside paint; nothing is drawn
     * unless showCrosshair is true.
     */
    public final void drawAim(int angle)
    {
        if(!showCrosshair)
            return;
        // The crosshair image is loaded on first use and kept for later calls.
        if(crosshairImage == null)
            try
            {
                crosshairImage = AssetUtil.loadImage(111);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        Graphics g = getGraphics();
        // The image is offset 13 px left and 19 px up from the centre.
        g.drawImage(crosshairImage, getWidth() / 2 - 13, getHeight() / 2 - 19, 0);
        g.setColor(0);
        // The line from the centre is 8 px long, pointing at the given angle.
        g.drawLine(getWidth() / 2, getHeight() / 2, (int)(getWidth() / 2 + AssetUtil.cos(angle) * 8F), (int)(getHeight() / 2 + AssetUtil.sin(angle) * 8F));
        flushGraphics();
    }

    public static void beginFadeOut()
    {
        fadeOut(0);
    }

    private static void fadeOut(int row)
    {
        // A fade-out already aimed at 15 is not restarted; otherwise fadeLevel climbs from 0 to 15
        // one step per tick.
        if(fadeTarget == 15)
            return;
        fadeLevel = 0;
        fadeTarget = 15;
        fadeDone = false;
        tileRow = row;
    }

    public static void fadeIn(int row, int step)
    {
        // The start step is scaled by 3 to match drawFade's fadeLevel / 3; step = 5 starts
        // at 15, the full fill, and counts down to 0.
        fadeLevel = step * 3;
        fadeTarget = 0;
        fadeDone = false;
        // tileRow picks the tile-image row, and when it is non-zero the full fill is white rather
        // than black.
        tileRow = row;
    }

    // past step 4 the screen is filled, below that it is covered with 22x22 tiles of the current step
    private static void drawFade(Graphics g, int width, int height)
    {
        // fadeLevel runs 0 to 15, so step runs 0 to 5; level 7 gives step 2, which takes tiles
        // from source x 22 in row tileRow.
        int step = fadeLevel / 3;
        if(step <= 0) return;
        if(step > 4)
        {
            g.setColor(tileRow != 0 ? 0xffffff : 0);
            g.fillRect(0, 0, width, height);
        } 
        else
            for(int col = 0; col < width / 22 + 1; col++)
            {
                // The extra column and row cover any remainder: a 240 px width gives 240/22+1 = 11
                // columns, reaching 242 px.
                int x = col * 22;
                for(int row = 0; row < height / 22 + 1; row++)
                    g.drawRegion(tileImage, (step - 1) * 22, tileRow * 22, 22, 22, Sprite.TRANS_NONE, x, row * 22, 0);

            }
    }

    /**
     * Returns the image loaded as id 113 in initScene; null before that or if loading failed.
     */
    public static Image getSceneImage()
    {
        return sceneImage;
    }

    private static boolean paused = false;
    /**
     * The value 6 is overwritten by the constructor.
     */
    private static int gameKeyBase = 6;
    public static boolean repaintEnabled = false;
    public int frameCount;
    private static MainMIDlet midlet;
    /**
     * Milliseconds still owed to ticks; capped at 100 and may be negative after the last tick.
     */
    public float accumulatedTime = 0.0F;
    private static Camera camera = new Camera();
    private static Transform modelTransform = new Transform();
    private static Background background = new Background();
    public static Transform viewTransform = new Transform();
    private long lastTime;
    public static Graphics3D graphics3D = null;
    /**
     * Selects the row of 22 px tiles in tileImage and the colour of the full fill.
     */
    private static int tileRow;
    private static Image tileImage;
    private static Image sceneImage;
    private static Image crosshairImage;
    /**
     * Fade level from 0 to 15, drawn as fadeLevel / 3.
     */
    private static int fadeLevel;
    private static int fadeTarget;
    private static boolean fadeDone;
    private static TextFont messageText;
    private static int screenWidth;
    private static int screenHeight;
    public static boolean showCrosshair = false;
}
