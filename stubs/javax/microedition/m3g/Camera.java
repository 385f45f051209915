// Stand-in for the JSR-184 Camera: nothing is rendered, so the projection is not kept.
package javax.microedition.m3g;

public class Camera
{

    /**
     * JSR-184 throws for a non-positive near, far or aspect.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far)
    {
    }
}
