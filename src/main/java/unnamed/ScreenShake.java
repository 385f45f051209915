package unnamed;

public final class ScreenShake
{

    // The centre that a 3D scene is drawn around.
    public static void setCenter(int x, int y)
    {
        centerX = x;
        centerY = y;
    }

    /**
     * Static, so one centre serves every screen.
     */
    public static int centerX;
    public static int centerY;
}
