/*
 * Holds the root menu that an ActionItem shows when chosen.
 */
package unnamed;

public class MenuContext
{

    public Screen rootMenu;
}
