/*
 * Drives the whole game through a headless emulator run. The MIDlet is started once and the splash
 * is waited out; the tests then steer screens with Screen.show, a menu's selected index and key
 * codes sent to the game canvas. Every test shares the static game, prompt and main fields and the
 * global current screen, so each test first shows the screen it needs. Names run in order, so the
 * test beginning with z, which quits, runs last.
 */
package unnamed;

import static org.junit.Assert.*;

import com.micazookmobile.MainMIDlet;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// One MIDlet, started as users start it, serves every test; quitting it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{

    @BeforeClass
    public static void startMidlet() throws Exception
    {
        long start = System.currentTimeMillis();
        // The game is loaded by the system class loader, the same loader as the test's classes, so
        // Screen.current here is the game's own.
        Headless.main(new String[] {"--usesystemclassloader", "com.micazookmobile.MainMIDlet"});
        // Polls every 50 ms until a GroupMenu is current, giving up after 30 s; the first menu
        // reached is the sound prompt.
        while(!(Screen.current() instanceof GroupMenu) && System.currentTimeMillis() - start < 30000)
            Thread.sleep(50);
        splashMillis = System.currentTimeMillis() - start;
        game = (GameScreen)Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        // The tests paint for themselves.
        GameScreen.setRepaintEnabled(false);
        prompt = (GroupMenu)Screen.current();
        // The prompt's first item leads to the main menu.
        main = (GroupMenu)prompt.items[0].submenu;
        width = game.getWidth();
        height = game.getHeight();
    }

    @Test
    public void startEndsTheSplashOnThePromptBeforeTheMainMenu()
    {
        // The splash must last more than 9 s before the prompt appears.
        assertTrue(splashMillis > 9000);
        assertEquals("Enable sound?", prompt.titleItem.text.text);
        assertEquals("Welcome to the arena!", main.titleItem.text.text);
        String[] names = {"Single player game", "Options", "Help", "Quit game"};
        for(int i = 0; i < names.length; i++)
            assertEquals(names[i], main.items[i].text.text);
    }

    @Test
    public void promptYesAndNoReachTheMainMenu()
    {
        // i takes the values 0 and 1 to cover both prompt answers, and each must leave main
        // current.
        for(int i = 0; i < 2; i++)
        {
            Screen.show(prompt, -1);
            choose(i);
            assertSame(main, Screen.current());
        }
    }

    @Test
    public void menuKeysMoveChooseAndGoBack()
    {
        Screen.show(main, -1);
        main.selected = 0;
        // UP at item 0 stays at 0 because main does not wrap; DOWN, DOWN, UP then ends on item 1.
        press(Canvas.UP);
        assertEquals(0, main.selected);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.UP);
        assertEquals(1, main.selected);
        press(Canvas.FIRE);
        GroupMenu options = (GroupMenu)Screen.current();
        assertSame(main.items[1].submenu, options);
        choose(3);
        assertSame(main, Screen.current());
        // Soft key 1 acts as choose while main's selection is still 1, so options opens again;
        // soft key 2 goes back.
        game.keyPressed(softKey(1));
        assertSame(options, Screen.current());
        game.keyPressed(softKey(2));
        assertSame(main, Screen.current());
        // The back key does nothing on a menu without a parent, or without back.
        game.keyPressed(softKey(2));
        assertSame(main, Screen.current());
        choose(2);
        choose(1);
        Screen tips = Screen.current();
        game.keyPressed(softKey(2));
        assertSame(tips, Screen.current());
    }

    @Test
    public void optionsSetCrosshairAndResetSettings()
    {
        Screen.show(main, -1);
        choose(1);
        Screen options = Screen.current();
        choose(0);
        choose(0);
        assertSame(options, Screen.current());
        // Options item 1 opens the crosshair choice: there, item 0 turns the crosshair on and item
        // 1 turns it off.
        choose(1);
        choose(0);
        assertTrue(GameScreen.showCrosshair);
        choose(1);
        choose(1);
        assertFalse(GameScreen.showCrosshair);
        // After the crosshair is turned on, item 2 followed by its item 0 resets the settings,
        // which leaves the crosshair off and returns to options.
        choose(1);
        choose(0);
        choose(2);
        choose(0);
        assertFalse(GameScreen.showCrosshair);
        assertSame(options, Screen.current());
    }

    @Test
    public void helpPageSlidesItsWrappedTextAndFireGoesBack()
    {
        Screen.show(main, -1);
        choose(2);
        Screen help = Screen.current();
        choose(0);
        // The help page holds one SliderItem, and DOWN moves page.top, so the menu is in PAGE
        // style.
        SliderItem page = (SliderItem)((GroupMenu)Screen.current()).items[0];
        StringBuffer joined = new StringBuffer();
        for(int i = 0; i < page.lines.length; i++)
        {
            // Each wrapped line must fit the screen width, and the lines rejoined with single
            // spaces must rebuild the string the page was made from; this holds only when that
            // string has no runs of spaces.
            assertTrue(Font.getDefaultFont().stringWidth(page.lines[i]) <= width);
            joined.append(i > 0 ? " " : "").append(page.lines[i]);
        }
        assertEquals(new TextFont(469).text, joined.toString());
        page.top = 0;
        press(Canvas.UP);
        assertEquals(0, page.top);
        for(int i = 0; i <= page.lines.length; i++)
            press(Canvas.DOWN);
        assertEquals(page.lines.length - 1, page.top);
        // SliderItem has no submenu, so FIRE shows the page menu's parent, which help's
        // constructor set to help.
        press(Canvas.FIRE);
        assertSame(help, Screen.current());
    }

    @Test
    public void singlePlayerReachesTheBattleMenuThroughAMap()
    {
        Screen.show(main, -1);
        choose(0);
        Screen single = Screen.current();
        // The path runs single player, then skill level, then item 5 to the mode menu, where item
        // 0 stays and item 1 opens the map list.
        choose(0);
        assertEquals("Select your skill level:", Screen.current().titleItem.text.text);
        choose(5);
        Screen modeMenu = Screen.current();
        choose(0);
        assertSame(modeMenu, Screen.current());
        choose(1);
        assertEquals("Choose a map:", Screen.current().titleItem.text.text);
        choose(9);
        Screen battle = Screen.current();
        assertEquals(new TextFont(1793).text, battle.titleItem.text.text);
        // Battle item 0 keeps the battle menu and item 1 goes to main; single player's item 2
        // reaches the same battle menu directly.
        choose(0);
        assertSame(battle, Screen.current());
        choose(1);
        assertSame(main, Screen.current());
        Screen.show(single, -1);
        choose(2);
        assertSame(battle, Screen.current());
    }

    @Test
    public void modeMenuWrapsAndTheMapListKeepsTheSelectionInView()
    {
        // Follows main's item 0 and then item 0 twice more to reach the mode menu without pressing
        // keys.
        GroupMenu modeMenu = (GroupMenu)((GroupMenu)((GroupMenu)main.items[0].submenu).items[0].submenu).items[0].submenu;
        Screen.show(modeMenu, -1);
        modeMenu.selected = 0;
        // The mode menu wraps: UP from 0 gives 3, the last of its 4 items, and DOWN wraps back to
        // 0.
        press(Canvas.UP);
        assertEquals(3, modeMenu.selected);
        press(Canvas.DOWN);
        assertEquals(0, modeMenu.selected);
        ScrollMenu maps = (ScrollMenu)modeMenu.items[1].submenu;
        Graphics g = Image.createImage(width, height).getGraphics();
        maps.selected = 9;
        // With a height of 5 lines, rows = 5 - 1 = 4, so selection 9 needs top of at least 9 - 4 +
        // 1 = 6; selection 0 then caps top at 0.
        maps.renderOverlay(g, width, 5 * g.getFont().getHeight());
        assertEquals(6, maps.top);
        maps.selected = 0;
        maps.renderOverlay(g, width, 5 * g.getFont().getHeight());
        assertEquals(0, maps.top);
    }

    @Test
    public void pauseShowsTheBannerAndTheFirstKeyOnlyResumes()
    {
        Screen.show(main, -1);
        main.selected = 0;
        // hideNotify pauses the game; while paused, a pixel just above mid-screen takes the banner
        // colour instead of white.
        game.hideNotify();
        assertEquals(218, pixel(paint(), 1, height / 2 - 5));
        // The first DOWN only resumes, leaving the selection at 0 and the banner gone; only the
        // second DOWN moves the selection.
        press(Canvas.DOWN);
        assertEquals(0, main.selected);
        assertEquals(0xffffff, pixel(paint(), 1, height / 2 - 5));
        press(Canvas.DOWN);
        assertEquals(1, main.selected);
    }

    @Test
    public void fadesFillTheScreenBlackOrWhite() throws Exception
    {
        Screen.show(main, -1);
        // A grey background lets both black and white fades be told apart from it.
        GameScreen.setBackground(0x808080, -1);
        GameScreen.beginFadeOut();
        // After 800 ms the fade-out has turned the screen black; fadeIn(1, 5) starts from white,
        // and 800 ms later the grey shows again.
        Thread.sleep(800);
        assertEquals(0, pixel(paint(), 1, height - 2));
        GameScreen.fadeIn(1, 5);
        assertEquals(0xffffff, pixel(paint(), 1, height - 2));
        Thread.sleep(800);
        assertEquals(0x808080, pixel(paint(), 1, height - 2));
        // Puts the background back to white so that later paints are not affected.
        GameScreen.setBackground(0xffffff, -1);
    }

    @Test
    public void aimLineIsDrawnOnlyWithTheCrosshairOn() throws Exception
    {
        // drawAim draws into GameCanvas's private offscreen buffer, so the test reaches that
        // buffer by reflection and fills it white first.
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        Image image = (Image)buffer.get(game);
        Graphics g = image.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        GameScreen.showCrosshair = false;
        // With the crosshair off nothing is drawn; with it on at 90 degrees, the line runs down
        // from the centre rather than to the right.
        game.drawAim(0);
        assertEquals(0xffffff, pixel(image, width / 2 + 4, height / 2));
        GameScreen.showCrosshair = true;
        game.drawAim(90);
        assertEquals(0xffffff, pixel(image, width / 2 + 4, height / 2));
        assertEquals(0, pixel(image, width / 2, height / 2 + 4));
        GameScreen.showCrosshair = false;
    }

    @Test
    public void mapKeyGivesSoftKeysGameActionsAndSevenForOtherKeys() throws Exception
    {
        // mapKey is private and is called by reflection: soft key 1 gives 5, soft key 2 as a
        // positive code gives 6, each game action's code gives its index in actions, and any other
        // key gives 7.
        Method mapKey = GameScreen.class.getDeclaredMethod("mapKey", int.class);
        mapKey.setAccessible(true);
        assertEquals(5, mapKey.invoke(game, softKey(1)));
        assertEquals(6, mapKey.invoke(game, -softKey(2)));
        int[] actions = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE, Canvas.GAME_A, Canvas.GAME_B, Canvas.GAME_C, Canvas.GAME_D};
        for(int i = 0; i < actions.length; i++)
            assertEquals(i, mapKey.invoke(game, game.getKeyCode(actions[i])));
        assertEquals(7, mapKey.invoke(game, Canvas.KEY_POUND));
    }

    @Test
    public void textFontCentresOnlyWithCenterAndValueItemDrawsItsValue()
    {
        TextFont yes = new TextFont(382);
        Image image = Image.createImage(100, 100);
        // Centred text must straddle 50,50 on both axes, while anchor 0 keeps every dark pixel at
        // or past 50,50.
        yes.draw(image.getGraphics(), 50, 50, TextFont.CENTER);
        int[] box = darkBox(image);
        assertTrue(box[0] < 50 && box[2] > 50 && box[1] < 50 && box[3] > 50);
        image = Image.createImage(100, 100);
        yes.draw(image.getGraphics(), 50, 50, 0);
        box = darkBox(image);
        assertTrue(box[0] >= 50 && box[1] >= 50);
        image = Image.createImage(100, 30);
        // The value item's dark pixels must reach past the width of the label and a space, which
        // shows the value is drawn after them.
        new ValueItem(yes, 6, -1).draw(image.getGraphics(), 0, 0);
        assertTrue(darkBox(image)[2] > Font.getDefaultFont().stringWidth("Yes "));
    }

    @Test
    public void zQuitGameYesEndsTheMidlet()
    {
        Screen.show(main, -1);
        // Quit game and then its item 0 end the MIDlet, so the bridge no longer reports a
        // MainMIDlet.
        choose(3);
        choose(0);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MainMIDlet);
    }

    private static void press(int action)
    {
        // Sends the key code that the canvas maps to the given game action.
        game.keyPressed(game.getKeyCode(action));
    }

    private static void choose(int item)
    {
        ((GroupMenu)Screen.current()).selected = item;
        // Sets the selection by index and then presses FIRE, as a user would after moving to that
        // item.
        press(Canvas.FIRE);
    }

    // The soft keys are the codes just above the FIRE code.
    private static int softKey(int n)
    {
        // For example, if FIRE's code is -5, soft key 1 is -6 and soft key 2 is -7.
        return -(Math.abs(game.getKeyCode(Canvas.FIRE)) + n);
    }

    private static Image paint()
    {
        // Each call paints into a fresh image, so nothing from an earlier frame remains.
        Image image = Image.createImage(width, height);
        game.paint(image.getGraphics());
        return image;
    }

    private static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so plain RGB values can be compared.
        return rgb[0] & 0xffffff;
    }

    // The left, top, right and bottom of the pixels that are not white.
    private static int[] darkBox(Image image)
    {
        // The box starts inverted so that any dark pixel tightens it; if there are no dark pixels,
        // right and bottom stay -1.
        int[] box = {image.getWidth(), image.getHeight(), -1, -1};
        for(int x = 0; x < image.getWidth(); x++)
            for(int y = 0; y < image.getHeight(); y++)
                if(pixel(image, x, y) != 0xffffff)
                    box = new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
        return box;
    }

    private static GameScreen game;
    private static GroupMenu prompt;
    private static GroupMenu main;
    private static long splashMillis;
    private static int width;
    private static int height;
}
