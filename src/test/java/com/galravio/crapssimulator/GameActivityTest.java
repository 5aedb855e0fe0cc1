/*
 * Robolectric tests that drive GameActivity through its dice button, spinners and credits button.
 * They check the shown bankroll, the bet text, the dice images, toasts, alert dialogs and the
 * saved properties file against pass-line rules. Helpers seed or read the bankroll in
 * vc_info.properties, build the activity and drain the main looper, parse the "$"-prefixed
 * bankroll text and recover a die's face from its drawable's resource name. Because rolls are
 * random, each test loops until the case it needs appears, with a bound on the number of tries.
 */
package com.galravio.crapssimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Written before the activity starts so that its load picks the value up; mode 0 is
     * Context.MODE_PRIVATE, which replaces any earlier file.
     */
    private static void saveBankRoll(int bankRoll) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("bankRoll", "" + bankRoll);
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("vc_info.properties", 0)) {
            properties.store(out, null);
        }
    }

    /**
     * Reads the file back through the activity so a test can check the shown value was also
     * persisted; parseInt throws if the key is missing.
     */
    private static int savedBankRoll(GameActivity game) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = game.openFileInput("vc_info.properties")) {
            properties.load(in);
        }
        return Integer.parseInt(properties.getProperty("bankRoll"));
    }

    /**
     * setup() takes the activity through create, start and resume, and idling the main looper then
     * runs posted work so the views hold their first values.
     */
    private static GameActivity start() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * The bankroll view shows "$" then a whole number, e.g. "$150"; substring(1) drops the sign,
     * and any decimal part would make parseInt throw.
     */
    private static int shownBankRoll(GameActivity game) {
        return Integer.parseInt(text(game, R.id.bankRollTextView).substring(1));
    }

    /**
     * Each die image is created from a resource named "die" plus its face, so an entry name such
     * as "die4" yields 4.
     */
    private static int face(ImageView die) {
        int resId = shadowOf(die.getDrawable()).getCreatedFromResId();
        return Integer.parseInt(die.getResources().getResourceEntryName(resId).substring("die".length()));
    }

    /**
     * Throws NullPointerException if no alert has been shown yet.
     */
    private static String latestAlertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void comeOutRollSettlesOrSetsThePointAndPointRollResolvesIt() {
        GameActivity game = start();
        ImageView pointDice1 = game.findViewById(R.id.pointDice1);
        // Come-out rolls repeat until a point is set, which shows as pointDice1 getting a
        // drawable; a point number comes up on about two rolls in three, so 200 tries almost
        // always reach one.
        for (int i = 0; i < 200 && pointDice1.getDrawable() == null; i++) {
            int before = shownBankRoll(game);
            game.runDiceButton.performClick();
            int roll = game.comeOutDice;
            assertEquals(roll, face(game.findViewById(R.id.dice1)) + face(game.findViewById(R.id.dice2)));
            // On the come-out, 7 or 11 wins the $5 Pass bet and 2, 3 or 12 loses it; any other
            // total becomes the point, leaving the bankroll as it was and adding the getPlaceBet
            // amount to the at-risk text.
            if (roll == 7 || roll == 11) {
                assertEquals(before + 5, shownBankRoll(game));
            } else if (roll == 2 || roll == 3 || roll == 12) {
                assertEquals(before - 5, shownBankRoll(game));
            } else {
                assertEquals(before, shownBankRoll(game));
                assertEquals("At Risk: $5 + $" + Simulation.getPlaceBet(roll, before, 5, 3, 0), text(game, R.id.betTextView));
            }
        }
        // Fails if 200 rolls never set a point.
        assertNotNull(pointDice1.getDrawable());

        // The last roll of the loop set the point, so comeOutDice still holds it.
        int point = game.comeOutDice;
        int before = shownBankRoll(game);
        double bet = Simulation.getPlaceBet(point, before, 5, 3, 0);
        // Choosing Don't Pass and a $15 flat bet during the point leaves the Pass bet at risk as it is.
        ((Spinner) game.findViewById(R.id.passSpinner)).setSelection(2);
        ((Spinner) game.findViewById(R.id.flatSpinner)).setSelection(3);
        // Spinner selections reach their listeners through the looper, so it is drained before
        // checking that the at-risk text kept its mid-point value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("At Risk: $5 + $" + bet, text(game, R.id.betTextView));
        // Rolls continue until the point resolves and pointDice1 loses its image.
        for (int i = 0; i < 1000 && pointDice1.getDrawable() != null; i++) {
            game.runDiceButton.performClick();
        }
        assertNull(pointDice1.getDrawable());
        // The $15 flat bet picked during the point applies from the next come-out, so the at-risk
        // text now shows it alone.
        assertEquals("At Risk: $15", text(game, R.id.betTextView));
        String toast = ShadowToast.getTextOfLatestToast();
        // A point hit pays $5 on the flat bet and getTrueOdds(point) to 1 on the odds bet, e.g.
        // point 4 with a $10 odds bet gives before + 20 + 5; a seven-out loses both. The int cast
        // drops cents to match the whole number on screen.
        if (toast.startsWith("Point hit")) {
            assertEquals((int) (before + bet * Simulation.getTrueOdds(point) + 5), shownBankRoll(game));
        } else {
            assertTrue(toast.startsWith("Seven out"));
            assertEquals((int) (before - bet - 5), shownBankRoll(game));
        }
    }

    @Test
    public void bankRollIsLoadedAndEveryResultSavedOnPassAndDontPass() throws Exception {
        // 150 makes the first assertion show that the file's value was loaded.
        saveBankRoll(150);
        GameActivity game = start();
        assertEquals(150, shownBankRoll(game));
        ImageView pointDice1 = game.findViewById(R.id.pointDice1);
        // Side 1 is Pass and side 2 Don't Pass; index 0 of passSpinner holds no choice.
        for (int side = 1; side <= 2; side++) {
            ((Spinner) game.findViewById(R.id.passSpinner)).setSelection(side);
            shadowOf(Looper.getMainLooper()).idle();
            boolean crapsSeen = false;
            // A come-out 2 or 3 settles the bet on either side, so each side rolls until one
            // appears; after every roll the shown and saved bankrolls must agree.
            for (int i = 0; i < 2000 && !crapsSeen; i++) {
                // Topping up below 100 keeps the bankroll above the $5 bet, so no roll is refused
                // with the out-of-money alert.
                if (shownBankRoll(game) < 100) game.findViewById(R.id.getCreditsButton).performClick();
                // Read before the click, which may set or clear the point.
                boolean comeOut = pointDice1.getDrawable() == null;
                game.runDiceButton.performClick();
                crapsSeen = comeOut && (game.comeOutDice == 2 || game.comeOutDice == 3);
                assertEquals(shownBankRoll(game), savedBankRoll(game));
            }
            assertTrue(crapsSeen);
        }
    }

    @Test
    public void reaching300CongratulatesAndResetsTo100() throws Exception {
        GameActivity game = null;
        // Each try starts from 295, so one $5 Pass win or a point hit reaches 300. A loss drops
        // the bankroll below 295 and a fresh activity is built from a newly saved 295. A point set
        // leaves it at 295, so rolling goes on. The loop stops once an alert dialog exists.
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            if (game == null || shownBankRoll(game) < 295) {
                saveBankRoll(295);
                game = start();
            }
            game.runDiceButton.performClick();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The win toast ends in "Win $n" or "WIN $n", with n a positive whole number.
        assertTrue(toast, toast.matches(".*(Win|WIN) \\$[1-9][0-9]*"));
        // Reaching 300 resets the bankroll to 100 both on screen and in the file.
        assertEquals(100, shownBankRoll(game));
        assertEquals(100, savedBankRoll(game));
        assertEquals("Congratulations!!!", latestAlertTitle());

        // The dialog's positive button starts an activity whose data is the rate_app_web string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getString(R.string.rate_app_web),
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void outOfMoneyRefusesTheComeOutRoll() throws Exception {
        // 3 is under the $5 flat bet, so the roll is refused: the alert appears, neither die is
        // drawn and the bankroll stays at 3.
        saveBankRoll(3);
        GameActivity game = start();
        game.runDiceButton.performClick();
        assertEquals("Out of Money!", latestAlertTitle());
        assertNull(((ImageView) game.findViewById(R.id.dice1)).getDrawable());
        assertEquals(3, shownBankRoll(game));
    }

    @Test
    public void getMoneyAddsTheRewardAndWarnsWhenOffline() throws Exception {
        GameActivity game = start();
        // One tap of getCreditsButton leaves 200 on screen and in the file.
        game.findViewById(R.id.getCreditsButton).performClick();
        assertEquals(200, shownBankRoll(game));
        assertEquals(200, savedBankRoll(game));

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the same button shows the "No connection..." alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        game.findViewById(R.id.getCreditsButton).performClick();
        assertEquals("No connection...", latestAlertTitle());
    }
}
