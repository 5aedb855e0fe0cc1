/*
 * Robolectric tests for NewSimulationActivity, whose spinners and bankroll field feed a simulation
 * run through a CrapsTaskFragment. Each finished run adds one card to linearLayout: a graph card
 * with a game log for one simulation, or a stats card for many. Tests poll for that card while
 * draining the main looper. They then check the progress text, the log, card removal, cancelling,
 * input alerts and the free-run counter in the "noAds" preferences. They also check that the task
 * fragment and its results survive recreation and process death.
 */
package com.galravio.crapssimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewSimulationActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1200 times at 25 ms, about 30 seconds, draining the main looper each time so
     * results posted by the running task reach the views; fails if done never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static NewSimulationActivity start() {
        NewSimulationActivity sim = Robolectric.buildActivity(NewSimulationActivity.class).setup().get();
        idle();
        return sim;
    }

    // numSimSpinner entries: prompt, 1, 10, 100, 1000, 10000
    private static void run(NewSimulationActivity sim, int numSimPosition) {
        // Draining the looper lets the spinner listener take the count before the click starts the
        // run.
        sim.numSimSpinner.setSelection(numSimPosition);
        idle();
        sim.runSimulationButton.performClick();
    }

    /**
     * Each finished run adds one child to linearLayout, so the child count is the number of result
     * cards.
     */
    private static int cards(NewSimulationActivity sim) {
        return sim.<android.view.ViewGroup>findViewById(R.id.linearLayout).getChildCount();
    }

    private static String text(NewSimulationActivity sim, int id) {
        return ((TextView) sim.findViewById(id)).getText().toString();
    }

    @Test
    public void oneSimulationAddsAGraphCardWithItsGameLog() throws Exception {
        NewSimulationActivity sim = start();
        // Position 1 asks for one simulation, which yields a graph card.
        run(sim, 1);
        waitFor(() -> cards(sim) == 1);
        assertEquals("1/1", text(sim, R.id.progressTextView));

        sim.findViewById(R.id.gameLogButton).performClick();
        idle();
        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter lines = ((ListView) log.findViewById(R.id.gameLogListView)).getAdapter();
        // The log's third-to-last line reads "Number of Dice Rolls: n". The graph holds the
        // starting bankroll plus one point per roll, so both arrays have n + 1 values.
        String rolls = (String) lines.getItem(lines.getCount() - 3);
        int rollCount = Integer.parseInt(rolls.substring("Number of Dice Rolls: ".length()));
        CrapsGraphCanvas graph = sim.findViewById(R.id.crapsCanvas);
        assertEquals(rollCount + 1, graph.setXData().length);
        assertEquals(rollCount + 1, graph.setYActualData().length);

        // Removing the card leaves linearLayout empty.
        sim.findViewById(R.id.removeSimulationButton).performClick();
        idle();
        assertEquals(0, cards(sim));
    }

    @Test
    public void oneSimulationFinishingInTheBackgroundKeepsItsCardAndLogAfterTheProcessIsKilled() throws Exception {
        ActivityController<NewSimulationActivity> controller =
                Robolectric.buildActivity(NewSimulationActivity.class).setup();
        idle();
        run(controller.get(), 1);
        Bundle state = new Bundle();
        // The run is still going when the activity is paused and stopped. The task finishes anyway
        // and its progress reaches the stopped activity's views; the card is checked once the
        // activity resumes.
        controller.pause().saveInstanceState(state).stop();
        waitFor(() -> "1/1".equals(text(controller.get(), R.id.progressTextView)));
        controller.start().resume();
        idle();
        assertEquals(1, cards(controller.get()));

        controller.get().findViewById(R.id.gameLogButton).performClick();
        idle();
        // The log dialog is open when state is saved, so the restored activity has to reopen it
        // from the bundle.
        controller.pause().saveInstanceState(state).stop().destroy();
        // A new process starts with its static fields unset.
        Field list = GameLogDialog.class.getDeclaredField("gameLogList");
        // Clearing the field, when it is static, makes the restored dialog rebuild its lines from
        // the saved state instead of from values left in this JVM.
        if (Modifier.isStatic(list.getModifiers())) {
            list.setAccessible(true);
            list.set(null, null);
        }
        // setup(state) creates the activity from the saved bundle, as after the process was
        // killed.
        NewSimulationActivity restored = Robolectric.buildActivity(NewSimulationActivity.class).setup(state).get();
        idle();
        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter lines = ((ListView) log.findViewById(R.id.gameLogListView)).getAdapter();
        assertTrue(((String) lines.getItem(lines.getCount() - 3)).startsWith("Number of Dice Rolls: "));
        assertEquals(1, cards(restored));
    }

    @Test
    public void manySimulationsAddAStatsCardWhoseRatesMake100() throws Exception {
        NewSimulationActivity sim = start();
        // Position 3 gives 100 simulations and a stats card; the win and lose rates carry "%", and
        // a 0.02 tolerance allows for their rounding.
        run(sim, 3);
        waitFor(() -> cards(sim) == 1);
        double win = Double.parseDouble(text(sim, R.id.winPerTextView).replace("%", ""));
        double lose = Double.parseDouble(text(sim, R.id.losePerTextView).replace("%", ""));
        assertEquals(100, win + lose, 0.02);

        sim.findViewById(R.id.removeFragmentButton).performClick();
        idle();
        assertEquals(0, cards(sim));
    }

    @Test
    public void countChosenDuringARunLeavesTheRunsOwnCount() throws Exception {
        NewSimulationActivity sim = start();
        // Position 5 starts 10000 runs, and the count and flat bet are changed mid-run. The
        // finished card still shows 10000/10000, is a stats card and lists a $5 flat bet, so the
        // run keeps the inputs it started with.
        run(sim, 5);
        sim.numSimSpinner.setSelection(1);
        sim.flatSpinner.setSelection(3);
        idle();
        waitFor(() -> cards(sim) == 1);
        assertEquals("10000/10000", text(sim, R.id.progressTextView));
        assertNotNull(sim.findViewById(R.id.winPerTextView));
        assertTrue(text(sim, R.id.statsTextView).contains("Flat: $5;"));
    }

    @Test
    public void secondTapCancelsTheRun() throws Exception {
        NewSimulationActivity sim = start();
        // While a run is going the button reads cancel, and a second tap stops it: a toast, the
        // run_sim label, an empty progress bar and text, and no card.
        run(sim, 5);
        assertEquals(sim.getString(R.string.cancel), sim.runSimulationButton.getText().toString());
        sim.runSimulationButton.performClick();
        waitFor(() -> "Simulation Cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sim.getString(R.string.run_sim), sim.runSimulationButton.getText().toString());
        assertEquals(0, ((ProgressBar) sim.findViewById(R.id.progressBar)).getProgress());
        assertEquals("", text(sim, R.id.progressTextView));
        assertEquals(0, cards(sim));
    }

    @Test
    public void wrongInputShowsItsAlertAndDoesNotRun() {
        NewSimulationActivity sim = start();
        // Position 0 of passSpinner holds no choice and triggers the no_value alert; a non-numeric
        // bankroll triggers not_number. Neither starts a run, so the button keeps its run_sim
        // label.
        sim.passSpinner.setSelection(0);
        idle();
        sim.runSimulationButton.performClick();
        assertEquals(sim.getString(R.string.no_value),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        sim.passSpinner.setSelection(1);
        sim.bankRollET.setText("two hundred");
        idle();
        sim.runSimulationButton.performClick();
        assertEquals(sim.getString(R.string.not_number),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(sim.getString(R.string.run_sim), sim.runSimulationButton.getText().toString());
    }

    @Test
    public void upReturnsToTheMainMenu() {
        NewSimulationActivity sim = start();
        // The home item starts MainActivity and finishes this activity.
        shadowOf(sim).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(sim).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(sim.isFinishing());
    }

    @Test
    public void everyRunTapCountsAFreeRunUpToFive() {
        // With no Pass choice every tap fails validation, yet each tap still raises freebieNum,
        // capped at 5: taps 1 to 6 read 1, 2, 3, 4, 5, 5.
        NewSimulationActivity sim = start();
        sim.passSpinner.setSelection(0);
        idle();
        for (int tap = 1; tap <= 6; tap++) {
            sim.runSimulationButton.performClick();
            assertEquals(Math.min(tap, 5),
                    sim.getSharedPreferences("noAds", Context.MODE_PRIVATE).getInt("freebieNum", 0));
        }
    }

    @Test
    public void recreatingKeepsTheRunningTaskAndTheFinishedProgress() throws Exception {
        ActivityController<NewSimulationActivity> controller =
                Robolectric.buildActivity(NewSimulationActivity.class).setup();
        idle();
        run(controller.get(), 1);
        // The task lives in a fragment tagged "task_fragment", and assertSame after recreate shows
        // the same instance is kept, so the run continues.
        CrapsTaskFragment task = (CrapsTaskFragment) controller.get().getSupportFragmentManager().findFragmentByTag("task_fragment");
        assertTrue(task.isRunning());

        controller.recreate();
        NewSimulationActivity sim = controller.get();
        assertSame(task, sim.getSupportFragmentManager().findFragmentByTag("task_fragment"));
        waitFor(() -> cards(sim) == 1);

        // A second recreate after the run ends must restore 1/1, 100%, a full bar and the card.
        controller.recreate();
        NewSimulationActivity again = controller.get();
        idle();
        assertEquals("1/1", text(again, R.id.progressTextView));
        assertEquals("100%", text(again, R.id.percentTextView));
        ProgressBar bar = again.findViewById(R.id.progressBar);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(1, cards(again));
    }
}
