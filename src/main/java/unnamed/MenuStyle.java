/*
 * Style codes that GroupMenu takes: a list of lines, or one slider page.
 */
package unnamed;

public final class MenuStyle
{

    public static final int LIST = 0;
    public static final int PAGE = 1;
}
