package com.norvalia.ehome.app;

import android.graphics.Matrix;
import android.graphics.RenderNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeRenderNode;
import org.robolectric.shadows.ShadowRenderNodeQ;

/**
 * The host's view transforms (robolectric.properties, default graphics mode): where a view's transform has no inverse
 * (a button scaled to 0 while hidden, such as 回到顶部), a phone hit-tests its touches as untransformed; Robolectric's
 * legacy RenderNode keeps the singular matrix, which maps every touch into that view, so it took the taps on the
 * list or page around it.
 */
@Implements(value = RenderNode.class, isInAndroidSdk = false, minSdk = 29, shadowPicker = PhoneRenderNode.Picker.class)
public class PhoneRenderNode extends ShadowRenderNodeQ {
    @Implementation
    @Override
    protected void getInverseMatrix(Matrix matrix) {
        getMatrix(matrix);
        if (!matrix.invert(matrix)) {
            matrix.reset();
        }
    }

    /** This node in the default graphics mode, Robolectric's native one in the native mode. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(PhoneRenderNode.class, ShadowNativeRenderNode.class);
        }
    }
}
