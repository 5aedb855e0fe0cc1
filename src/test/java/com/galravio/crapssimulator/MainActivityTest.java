/*
 * Robolectric test that taps MainActivity's two image buttons and checks that each starts the
 * expected activity, then builds that activity from the captured intent and checks that its main
 * button is in its layout.
 */
package com.galravio.crapssimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void playAndSimulateOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.playGameImageButton).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call sees
        // only the simulate intent.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(GameActivity.class, play).setup().get().findViewById(R.id.runDiceButton));

        main.findViewById(R.id.simulateImageButton).performClick();
        Intent simulate = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSimulationActivity.class.getName(), simulate.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(NewSimulationActivity.class, simulate).setup().get()
                .findViewById(R.id.runSimulationButton));
    }
}
