// Small working replacement for support-dynamic-animation's DynamicAnimation (not served): an
// animation of one view property, stepped on each display frame until it settles.
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    final View view;
    final ViewProperty property;
    private boolean running;
    private long startNanos;

    private final Choreographer.FrameCallback frame = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) {
                return;
            }
            if (startNanos < 0) {
                startNanos = frameTimeNanos;
            }
            float seconds = (frameTimeNanos - startNanos) / 1e9f;
            if (step(seconds)) {
                running = false;
            } else {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    /** Starts from the property's current value; a running animation goes on. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        startNanos = -1;
        onStart(property.getValue(view));
        Choreographer.getInstance().postFrameCallback(frame);
    }

    /** Stops where the property is now. */
    public void cancel() {
        if (running) {
            running = false;
            Choreographer.getInstance().removeFrameCallback(frame);
        }
    }

    abstract void onStart(float startValue);

    /** Sets the property for the time since start; true when it has settled. */
    abstract boolean step(float seconds);

    public abstract static class ViewProperty {

        private final String name;

        ViewProperty(String name) {
            this.name = name;
        }

        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);

        @Override
        public String toString() {
            return name;
        }
    }
}
