// Small working replacement for support-dynamic-animation's SpringAnimation (not served): springs a
// view property from where it is to the spring's final position, frame by frame, and stops there
// once it is within half a pixel and slower than a pixel a second.
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {

    private final SpringForce spring;
    private float startDisplacement;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    void onStart(float startValue) {
        startDisplacement = startValue - spring.finalPosition;
    }

    @Override
    boolean step(float seconds) {
        float[] state = spring.displacement(startDisplacement, seconds);
        if (Math.abs(state[0]) < 0.5f && Math.abs(state[1]) < 1f) {
            property.setValue(view, spring.finalPosition);
            return true;
        }
        property.setValue(view, spring.finalPosition + state[0]);
        return false;
    }
}
