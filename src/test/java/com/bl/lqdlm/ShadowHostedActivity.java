package com.bl.lqdlm;

import android.app.Activity;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: Robolectric's Activity shadow answers getParent() from its own field, so an
 * activity that LocalActivityManager hosts (a home frame tab) would not see the frame that Android
 * attached it to. This answers the parent Android attached when none was set on the shadow.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

    @RealObject
    private Activity hosted;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        if (parent != null) {
            return parent;
        }
        try {
            Field field = Activity.class.getDeclaredField("mParent");
            field.setAccessible(true);
            return (Activity) field.get(hosted);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
