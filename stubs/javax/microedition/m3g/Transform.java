// Stand-in for the JSR-184 Transform: no rendering reads it, so its calls change nothing.
package javax.microedition.m3g;

public class Transform
{

    public void set(Transform transform)
    {
    }

    public void setIdentity()
    {
    }

    public void postMultiply(Transform transform)
    {
    }

    public void postTranslate(float x, float y, float z)
    {
    }

    public void postRotate(float angle, float x, float y, float z)
    {
    }

    public void postScale(float x, float y, float z)
    {
    }

    public void invert()
    {
    }
}
