/*
 * Robolectric tests for the random-selection screen, driving it only through its buttons and the
 * add dialog. Each test starts a fresh activity, fills the list with add, picks with draw, then
 * checks the rows, the result text, the toasts and each row's background colour. add and draw both
 * idle the main looper after the click, so posted work has run before anything is asserted.
 */
package mch.pavel.randomizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RandomSelectionActivityTest {

    private RandomSelectionActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its views and action bar
        // exist before each test.
        activity = Robolectric.buildActivity(RandomSelectionActivity.class).setup().get();
    }

    @Test
    public void startShowsTheScreenWithItsTitle() {
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(activity.getString(R.string.rand_selection), bar.getTitle().toString());
        // Only the up-navigation bit of the display options is checked, so other display flags may
        // be set or not.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        for (int id : new int[] {R.id.button_add, R.id.tvResult, R.id.button_choose_element,
                R.id.button_clear_list, R.id.checknorep, R.id.scrollView2, R.id.ll, R.id.adSell}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void addAppendsRowsInOrderButNotEmptyOrCancelled() {
        add("first", DialogInterface.BUTTON_POSITIVE);
        add("second", DialogInterface.BUTTON_POSITIVE);
        add("", DialogInterface.BUTTON_POSITIVE);
        // An empty entry with the positive button still closes the dialog, yet the row count below
        // shows it adds no row.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The negative button discards the text, which is why three positive-looking adds leave
        // only two rows.
        add("third", DialogInterface.BUTTON_NEGATIVE);

        assertEquals(2, activity.ll.getChildCount());
        assertEquals("first", text(0));
        assertEquals("second", text(1));
    }

    @Test
    public void drawWithRepeatsHighlightsOneRow() {
        // Drawing from an empty list only shows the editElements toast.
        draw();
        assertEquals(activity.getString(R.string.editElements), ShadowToast.getTextOfLatestToast());

        add("a", DialogInterface.BUTTON_POSITIVE);
        add("b", DialogInterface.BUTTON_POSITIVE);
        add("c", DialogInterface.BUTTON_POSITIVE);
        draw();
        // With repeats allowed nothing counts as drawn before, so the picked row is highlighted
        // and every other row stays white.
        assertBackgrounds(Collections.emptySet());
    }

    @Test
    public void drawWithoutRepeatsGivesEachRowOnceThenSaysNoneLeft() {
        activity.checknorep.setChecked(true);
        draw();
        assertEquals(activity.getString(R.string.editElements), ShadowToast.getTextOfLatestToast());

        add("a", DialogInterface.BUTTON_POSITIVE);
        add("b", DialogInterface.BUTTON_POSITIVE);
        add("c", DialogInterface.BUTTON_POSITIVE);
        Set<String> drawn = new HashSet<>();
        for (int n = 0; n < 3; n++) {
            draw();
            // HashSet.add returns false on a duplicate, so this fails if any of the three draws
            // repeats a row.
            assertTrue(drawn.add(activity.tvResult.getText().toString()));
            assertBackgrounds(drawn);
        }
        // Clearing the recorded toasts makes the next check see only the toast from the fourth
        // draw, after all three rows are used.
        ShadowToast.reset();
        draw();
        assertEquals(activity.getString(R.string.no_elements), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesTheListAndStartsTheNoRepeatDrawsOver() {
        activity.checknorep.setChecked(true);
        add("a", DialogInterface.BUTTON_POSITIVE);
        draw();
        activity.button_clear_list.performClick();

        assertEquals(0, activity.ll.getChildCount());
        assertEquals("", activity.tvResult.getText().toString());

        add("b", DialogInterface.BUTTON_POSITIVE);
        ShadowToast.reset();
        // The draw must give "b" with no toast at all, so the draw of "a" made before the clear no
        // longer counts.
        draw();
        assertEquals("b", activity.tvResult.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void add(String text, int button) {
        activity.button_add.performClick();
        // The dialog just opened by the add button is taken as the latest dialog, and its title
        // must be the element string.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.element),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edt_add)).setText(text);
        dialog.getButton(button).performClick();
        // Idling the main looper runs work posted by the click before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void draw() {
        activity.button_choose_element.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int row) {
        return ((TextView) activity.ll.getChildAt(row)).getText().toString();
    }

    /** The current pick is highlighted, the earlier picks are gray and the other rows white. */
    private void assertBackgrounds(Set<String> earlier) {
        // The first test wins: a row equal to the current result gets the highlight colour even
        // when it is also in earlier, as in the no-repeat loop where drawn already holds it.
        String result = activity.tvResult.getText().toString();
        for (int i = 0; i < activity.ll.getChildCount(); i++) {
            int colour = text(i).equals(result) ? R.color.bacdynamicTv
                    : earlier.contains(text(i)) ? R.color.gray : R.color.white;
            assertEquals(activity.getColor(colour),
                    ((ColorDrawable) activity.ll.getChildAt(i).getBackground()).getColor());
        }
    }
}
