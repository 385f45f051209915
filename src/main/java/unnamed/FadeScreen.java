package unnamed;

public class FadeScreen extends Screen
{

    public FadeScreen(int image, Screen next, int ticks, boolean white)
    {
        this.image = image;
        this.next = next;
        this.ticks = ticks;
        this.white = white;
    }

    // The first tick shows the picture and fades it in; after more than ticks ticks, next is shown.
    public void tick()
    {
        if(count == 0)
        {
            GameScreen.setBackground(0xffffff, image);
            GameScreen.fadeIn(white ? 1 : 0, 5);
        }
        // With ticks 3, next is shown on the fourth tick, because count is raised after the
        // first-tick check.
        if(++count > ticks)
            Screen.show(next, -1);
    }

    private int image;
    private Screen next;
    private int ticks;
    private boolean white;
    private int count;
}
