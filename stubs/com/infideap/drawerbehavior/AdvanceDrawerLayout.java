// Stand-in for the drawer-behavior library (not served here): a DrawerLayout that scales, shifts and raises its content as a drawer slides.
package com.infideap.drawerbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;
import java.util.Map;

public class AdvanceDrawerLayout extends DrawerLayout {
    /** Per drawer gravity (as given): {scale of the content when open, its elevation when open}. */
    private final Map<Integer, float[]> settings = new HashMap<>();

    public AdvanceDrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdvanceDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                applyBehavior(drawerView, slideOffset);
            }
        });
    }

    /** Content scale when the drawer at this gravity is fully open, e.g. 0.9f. */
    public void setViewScale(int gravity, float percentage) {
        setting(gravity)[0] = percentage;
    }

    /** Content elevation, in pixels, when the drawer at this gravity is fully open. */
    public void setViewElevation(int gravity, float elevation) {
        setting(gravity)[1] = elevation;
    }

    /** Turns the behaviour on for the drawer at this gravity, with no scaling or elevation of its own. */
    public void useCustomBehavior(int gravity) {
        setting(gravity);
    }

    private float[] setting(int gravity) {
        float[] setting = settings.get(gravity);
        if (setting == null) {
            setting = new float[]{1f, 0f};
            settings.put(gravity, setting);
        }
        return setting;
    }

    private void applyBehavior(View drawerView, float slideOffset) {
        int direction = getLayoutDirection();
        int drawerGravity = GravityCompat.getAbsoluteGravity(
                ((LayoutParams) drawerView.getLayoutParams()).gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float[] setting = null;
        for (Map.Entry<Integer, float[]> entry : settings.entrySet()) {
            if ((GravityCompat.getAbsoluteGravity(entry.getKey(), direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == drawerGravity) {
                setting = entry.getValue();
            }
        }
        View content = contentView();
        if (setting == null || content == null) {
            return;
        }
        float scale = 1f - (1f - setting[0]) * slideOffset;
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setElevation(setting[1] * slideOffset);
        float shift = drawerView.getWidth() * slideOffset;
        content.setTranslationX(drawerGravity == Gravity.LEFT ? shift : -shift);
    }

    /** The child that is not a drawer: the one without a layout gravity. */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }
}
