// Stand-in for support-dynamic-animation DynamicAnimation (android.support.animation), written
// from the app's calls: start/cancel and the TRANSLATION_Y property.
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation {

    /** A float property of a view that an animation drives. */
    public abstract static class ViewProperty {
        abstract float getValue(View view);

        abstract void setValue(View view, float value);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    public abstract void start();

    public abstract void cancel();
}
