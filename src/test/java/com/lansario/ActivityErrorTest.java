/*
 * Checks in Robolectric that ActivityError shows a single FrameLayout as its content and only
 * begins finishing once the main looper's clock has moved two seconds.
 */
package com.lansario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityErrorTest {

    @Test
    public void showsItsLayoutAndClosesAfterTwoSeconds() {
        ActivityError activity = Robolectric.buildActivity(ActivityError.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertFalse(activity.isFinishing());

        // The main looper is paused, so delayed posts run only when this advances its clock;
        // before this the activity was still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
