package unnamed;

import java.io.InputStream;

public class ResourceLoader
{

    public ResourceLoader()
    {
        instance = this;
    }

    // CLDC reads resources through a Class, so the loader keeps an instance for it.
    public static InputStream open(String name)
    {
        // A ResourceLoader must be made first; until then instance is null and this call throws.
        return instance.getClass().getResourceAsStream(name);
    }

    private static ResourceLoader instance;
}
