// Stand-in for the MascotCapsule Micro3D Graphics3D: it binds and releases, drawing nothing.
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D
{

    public void bind(Graphics graphics)
    {
    }

    public void flush()
    {
    }

    public void release(Graphics graphics)
    {
    }
}
