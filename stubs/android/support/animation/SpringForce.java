// Small working replacement for support-dynamic-animation's SpringForce (not served): a damped
// spring of unit mass pulling towards its final position.
package android.support.animation;

public final class SpringForce {

    float finalPosition;
    float stiffness = 1500f;
    float dampingRatio = 0.5f;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        return this;
    }

    /**
     * Displacement from the final position after t seconds, starting at x0 at rest (closed form of
     * x'' + 2 zeta w x' + w^2 x = 0, w = sqrt(stiffness)). Index 0 position, 1 velocity.
     */
    float[] displacement(float x0, float t) {
        double w = Math.sqrt(stiffness);
        double z = dampingRatio;
        double x;
        double v;
        if (z < 1) {
            double wd = w * Math.sqrt(1 - z * z);
            double a = x0;
            double b = z * w * x0 / wd;
            double e = Math.exp(-z * w * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = e * (a * cos + b * sin);
            v = e * ((-z * w) * (a * cos + b * sin) + (-a * wd * sin + b * wd * cos));
        } else if (z == 1) {
            double e = Math.exp(-w * t);
            x = (x0 + w * x0 * t) * e;
            v = (w * x0) * e - w * (x0 + w * x0 * t) * e;
        } else {
            double s = Math.sqrt(z * z - 1);
            double r1 = -w * (z - s);
            double r2 = -w * (z + s);
            double c2 = -r1 * x0 / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        return new float[] {(float) x, (float) v};
    }
}
