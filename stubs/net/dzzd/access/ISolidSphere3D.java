/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface ISolidSphere3D {
    void setRadius(double radius);
    void setScene3D(IScene3D scene);
    IPoint3D getSource();
    IPoint3D getDestination();
    /** Each returns this sphere, whose isImpact tells whether that move touched anything. */
    ISolidSphere3D moveBounce(int nbLoop, double bounce);
    ISolidSphere3D moveSlide(int nbLoop);
    boolean isImpact();
}
