/*
 * Robolectric tests for the rules and helpers under the screens. They cover true-odds payouts and
 * the odds bets Simulation allows for a bankroll, and one Simulation session from start to its
 * stop. They also cover comma-or-dot number parsing, UpperLowerGraph's extreme finding,
 * CrapsGraphCanvas axis parameters and layout before data, and CrapsTaskFragment's check of its
 * host.
 */
package com.galravio.crapssimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void oddsBetsFallThroughToWhatTheBankRollCovers() {
        // 4 pays 2 to 1, 9 pays 3 to 2 and 6 pays 6 to 5; 7 is not a point and gets 0.
        assertEquals(2.0, Simulation.getTrueOdds(4), 0);
        assertEquals(1.5, Simulation.getTrueOdds(9), 0);
        assertEquals(1.2, Simulation.getTrueOdds(6), 0);
        assertEquals(0.0, Simulation.getTrueOdds(7), 0);

        // A bankroll of 35 allows 20 on the 8 while 15 allows 0. The expected amounts pay whole
        // dollars at true odds, e.g. 48 on the 5 wins 48 × 1.5 = 72.
        assertEquals(20, Simulation.getPlaceBet(8, 35, 10, 3, 0), 0);
        assertEquals(0, Simulation.getPlaceBet(8, 15, 10, 1, 0), 0);
        assertEquals(0, Simulation.getPlaceBet(8, 1000, 10, 6, 0), 0);
        assertEquals(48, Simulation.getPlaceBet(5, 1000, 10, 5, 0), 0);
        assertEquals(12, Simulation.getPlaceBet(9, 25, 10, 3, 0), 0);

        // Lay amounts mirror this: laying 72 on the 5 wins 48, and laying 20 on the 4 wins 10.
        assertEquals(20, Simulation.getLayBet(4, 35, 10, 3, 0), 0);
        assertEquals(0, Simulation.getLayBet(10, 25, 10, 1, 0), 0);
        assertEquals(0, Simulation.getLayBet(6, 1000, 10, 0, 0), 0);
        assertEquals(72, Simulation.getLayBet(5, 1000, 10, 5, 0), 0);
        assertEquals(30, Simulation.getLayBet(9, 40, 10, 3, 0), 0);
    }

    @Test
    public void oneSessionStopsAtTheGoalOrUnderTheFlatBet() {
        // 300 sessions alternate Pass and Don't Pass, each starting at 200 with a $5 flat bet.
        for (int session = 0; session < 300; session++) {
            boolean pass = session % 2 == 0;
            Simulation sim = new Simulation(1, pass, 5, 2, 200, 100, new CrapsTaskFragment().new DummyTask());
            sim.runSim();
            ArrayList<Integer> history = sim.getBankRollHistory();
            ArrayList<String> log = sim.getGameDialog();
            // History holds the start plus one entry per roll. Every entry before the last stays
            // in [5, 300), and the last either reaches 300 or falls under 5. The log's fourth- and
            // third-to-last lines give the result and roll count, and getWinPer of one session is
            // 1 or 0.
            assertEquals(sim.getNumberOfRolls() + 1, history.size());
            assertEquals(200, (int) history.get(0));
            for (int i = 0; i < history.size() - 1; i++) {
                assertTrue(history.get(i) >= 5 && history.get(i) < 300);
            }
            int last = history.get(history.size() - 1);
            boolean won = last >= 300;
            assertTrue(won || last < 5);
            assertEquals(won ? "You Won!!" : "You Lost...", log.get(log.size() - 4));
            assertEquals("Number of Dice Rolls: " + sim.getNumberOfRolls(), log.get(log.size() - 3));
            assertEquals(won ? 1.0 : 0.0, sim.getWinPer(), 0);
        }
    }

    @Test(expected = NumberFormatException.class)
    public void commaOrDotParsesBothAndRejectsText() {
        // The first two parses must succeed before "roll" throws the expected exception.
        assertEquals(1.5, CommaFormat.parseDoubleCommaOrDot("1,5"), 0);
        assertEquals(1.5, CommaFormat.parseDoubleCommaOrDot("1.5"), 0);
        CommaFormat.parseDoubleCommaOrDot("roll");
    }

    @Test
    public void extremesAreThePeakValleyAndPlateauEndsButNotTheEndpoints() {
        // y = 0, 2, 1, 1, 3, 0 has peaks at indices 1 and 4 and a flat valley at 2–3 whose two
        // ends are both listed. Endpoints 0 and 5 are left out, and drawRight is false only at the
        // plateau's left end.
        UpperLowerGraph graph = new UpperLowerGraph(new float[] {0, 1, 2, 3, 4, 5}, new float[] {0, 2, 1, 1, 3, 0});
        graph.findExtremes();
        assertArrayEquals(new int[] {1, 2, 3, 4}, graph.getIndices());
        assertArrayEquals(new boolean[] {true, false, false, true}, graph.getIsUpper());
        assertArrayEquals(new boolean[] {true, false, true, true}, graph.getDrawRight());
    }

    @Test
    public void graphParamsRoundTheTicAndAddAStepOfHeadroom() {
        CrapsGraphCanvas canvas = new CrapsGraphCanvas(RuntimeEnvironment.getApplication(), null);
        // The range 0 to 100 gives 0, 150 and 30, and a flat series at 100 still gets a nonzero
        // span, 90 to 150.
        assertArrayEquals(new float[] {0, 150, 30}, canvas.getGraphParams(0, 100, 5), 0.001f);
        // An unchanged bankroll has no range of its own.
        assertArrayEquals(new float[] {90, 150, 12}, canvas.getGraphParams(100, 100, 5), 0.001f);
    }

    @Test
    public void graphCanBeLaidOutBeforeItHasData() {
        CrapsGraphCanvas canvas = new CrapsGraphCanvas(RuntimeEnvironment.getApplication(), null);
        // Passes if laying out with no data, then setting two points and calling update, throws
        // nothing.
        canvas.layout(0, 0, 400, 300);
        canvas.setXvalues(new float[] {0, 1});
        canvas.setYvalues(new float[] {200, 205});
        canvas.update();
    }

    @Test(expected = IllegalStateException.class)
    public void taskFragmentRefusesAnActivityWithoutTaskCallbacks() {
        // MainActivity lacks the callbacks the fragment requires, so onAttach throws
        // IllegalStateException.
        new CrapsTaskFragment().onAttach(Robolectric.buildActivity(MainActivity.class).get());
    }
}
