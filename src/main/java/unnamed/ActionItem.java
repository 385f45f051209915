package unnamed;

public class ActionItem extends MenuItem
{

    public ActionItem(TextFont text)
    {
        // The cast picks the Screen constructor, because a bare null would match both the Screen
        // and the MenuContext forms.
        this(text, (Screen)null, -1);
    }

    public ActionItem(TextFont text, int command)
    {
        this(text, (Screen)null, command);
    }

    public ActionItem(TextFont text, Screen screen)
    {
        this(text, screen, -1);
    }

    public ActionItem(TextFont text, Screen screen, int command)
    {
        super(text, screen, command);
    }

    public ActionItem(TextFont text, MenuContext context)
    {
        this(text, context, -1);
    }

    public ActionItem(TextFont text, MenuContext context, int command)
    {
        // With a context, choose ignores the submenu, so none is stored.
        super(text, null, command);
        this.context = context;
    }

    // The context's root menu is looked up when the item is chosen, as it is set after the item is made.
    void choose(Screen menu)
    {
        if(context != null)
            Screen.show(context.rootMenu, command);
        else
            super.choose(menu);
    }

    private MenuContext context;
}
