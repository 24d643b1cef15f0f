/*
 * Tests CryDialogManager through an activity that forwards onCreateDialog and onPrepareDialog to
 * it. Ids are handed out from 1, lowest free first, and -1 comes back once every id below
 * DIALOG_ID_RANGE_MAX is taken. AssertDialog records which button was pressed, and
 * showBlockingDialog holds its calling thread until that press. The main looper is idled after
 * every click or dismiss so that dismiss callbacks run before the assertions.
 */
package com.zaltatro.rod.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CryDialogManagerTest {

    /** The game's activity hands its dialog callbacks to the manager. */
    public static class GameActivity extends Activity {
        /**
         * Built along with the activity, so the manager holds the activity whose dialog callbacks
         * it serves.
         */
        final CryDialogManager dialogs = new CryDialogManager(this);

        @Override
        protected Dialog onCreateDialog(int id) {
            return dialogs.onCreateDialog(id);
        }

        @Override
        protected void onPrepareDialog(int id, Dialog dialog) {
            dialogs.onPrepareDialog(id, dialog);
        }
    }

    private final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a CryDialog that shows an alert with the given text and records each prepare and
     * dismiss in calls.
     */
    private CryDialog plain(final String name) {
        return new CryDialog() {
            @Override
            protected Dialog createDialog(Activity a) {
                return new AlertDialog.Builder(a).setMessage(name).create();
            }

            @Override
            protected void onPrepare(Activity a) {
                calls.add("prepare " + name);
            }

            @Override
            protected void onDismiss(Activity a) {
                calls.add("dismiss " + name);
            }
        };
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the queued dismiss work on the main looper so that results and dismiss callbacks
        // are in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsTakeTheLowestFreeIdAndADismissFreesIt() {
        assertEquals(1, activity.dialogs.showDialog(plain("one")));
        assertEquals(2, activity.dialogs.showDialog(plain("two")));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Only "two", the latest dialog, was dismissed, so "one" still holds id 1.
        assertEquals(List.of("prepare one", "prepare two", "dismiss two"), calls);
        // The freed id 2 is the lowest free id, so it is handed out again.
        assertEquals(2, activity.dialogs.showDialog(plain("three")));

        // Ids 1 and 2 are still held, and this loop fills 3 up to DIALOG_ID_RANGE_MAX - 1, so the
        // next request finds no free id.
        for (int id = 3; id < CryDialogManager.DIALOG_ID_RANGE_MAX; id++) {
            assertEquals(id, activity.dialogs.showDialog(plain("more")));
        }
        assertEquals(-1, activity.dialogs.showDialog(plain("too many")));
    }

    @Test
    public void assertDialogKeepsTheChoiceAndWakesABlockedCaller() throws Exception {
        AssertDialog first = new AssertDialog("index out of range");
        activity.dialogs.showDialog(first);
        // The assert dialog cannot be cancelled, so it closes only through one of its buttons.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // The neutral button maps to Continue.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(AssertDialog.Result.Continue, first.getResult());

        final AssertDialog second = new AssertDialog("null texture");
        // showBlockingDialog blocks this background thread. The test thread keeps idling the main
        // looper through await so that the dialog can show.
        Thread game = new Thread(() -> activity.dialogs.showBlockingDialog(second));
        game.start();
        // Id 1 is free again because the first assert dialog was dismissed by its button press.
        LocalServer.await(() -> second.getDialogId() == 1 && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(game.isAlive());
        // The negative button maps to Ignore and must release the blocked thread within the
        // five-second join.
        press(DialogInterface.BUTTON_NEGATIVE);
        game.join(5000);
        assertFalse(game.isAlive());
        assertEquals(AssertDialog.Result.Ignore, second.getResult());
    }
}
