// Stand-in for support-dynamic-animation SpringForce (android.support.animation), written from
// the app's calls: the stiffness and damping ratio of a spring of unit mass.
package android.support.animation;

public class SpringForce {

    float stiffness = 1500f;
    float dampingRatio = 0.5f;

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }
}
