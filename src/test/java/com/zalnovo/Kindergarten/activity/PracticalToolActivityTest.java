/*
 * Drives the practical tools: blood types from two parents, a colour plate quiz, vaccine dates
 * from a birthday and growth norms by age. Only the growth test needs the server and a login.
 * commit(null) plays the submit tap, and the date listeners' onDateSelected receives ISO date
 * strings so no picker is opened. `round` reads which plate is shown from its drawable resource
 * name, so the answers follow whatever plate order the activity uses. `text` reads any TextView.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PracticalToolActivityTest {

    @Test
    public void bloodTypesFollowTheParentsAndChangeWithTheChoice() throws Exception {
        PracticalToolBloodActivity activity = Robolectric.buildActivity(PracticalToolBloodActivity.class).setup().get();
        // One choice in each parent row; the result view stays INVISIBLE until commit.
        activity.findViewById(R.id.tool_view2).performClick();
        activity.findViewById(R.id.tool_two_view3).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.result_view).getVisibility());
        activity.commit(null);
        // Types are joined by five spaces, so the whole string must match exactly.
        assertEquals("O型     B型", text(activity, R.id.blood_possible));
        assertEquals("A型     AB型", text(activity, R.id.blood_unpossible));

        // After a first commit, changing a choice refreshes the result without another commit.
        activity.findViewById(R.id.tool_two_view4).performClick();
        assertEquals("A型     B型     AB型", text(activity, R.id.blood_possible));
        assertEquals("O型", text(activity, R.id.blood_unpossible));
    }

    @Test
    public void everyPlateReadRightPassesAndOneWrongDoesNot() throws Exception {
        PracticalToolColorActivity activity = Robolectric.buildActivity(PracticalToolColorActivity.class).setup().get();
        // Committing before any answer is typed only shows the color_prompt toast.
        activity.commit(null);
        assertEquals(activity.getString(R.string.color_prompt), ShadowToast.getTextOfLatestToast());

        // wrongAt -1 never equals a plate index, so every plate is answered right.
        assertEquals(activity.getString(R.string.prompt_correct), round(activity, -1));
        // The verdict dialog is closed before the next round starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok).performClick();
        // wrongAt 4 answers the fifth plate with "0", which fails the round.
        assertEquals(activity.getString(R.string.prompt_error), round(activity, 4));
    }

    @Test
    public void vaccinesAreDatedFromTheBirthday() throws Exception {
        // Fresh preferences mean no stored birthday, so the first commit asks for one.
        TestSupport.freshPrefs();
        PracticalToolVaccineActivity activity = Robolectric.buildActivity(PracticalToolVaccineActivity.class).setup().get();
        activity.commit(null);
        assertEquals(activity.getString(R.string.birthday_prompt), ShadowToast.getTextOfLatestToast());
        // A birthday three days ahead is rejected with birthday_error.
        new VaccineDateListener(activity).onDateSelected(LocalDate.now().plusDays(3).toString());
        assertEquals(activity.getString(R.string.birthday_error), ShadowToast.getTextOfLatestToast());

        // This month-end birthday in a leap year checks clamping: the row one month later must
        // land on the last day of the shorter month.
        new VaccineDateListener(activity).onDateSelected("2024-01-31");
        activity.commit(null);
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // One row is expected for each entry of vaccine_intro.
        assertEquals(activity.getResources().getStringArray(R.array.vaccine_intro).length, list.getCount());
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("2024-02-29", ((TextView) second.findViewById(R.id.vaccine_item_data)).getText().toString());
        assertEquals("第2剂", ((TextView) second.findViewById(R.id.vaccine_item_num)).getText().toString());
    }

    @Test
    public void growthNormsComeForTheAgeAndSex() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        final PracticalToolGrowthActivity activity = Robolectric.buildActivity(PracticalToolGrowthActivity.class).setup().get();
        activity.commit(null);
        assertEquals(activity.getString(R.string.birthday_prompt), ShadowToast.getTextOfLatestToast());
        // A birthday one year back is refused with parenting_age_hint.
        new GrowthDateListener(activity).onDateSelected(LocalDate.now().minusYears(1).toString());
        assertEquals(activity.getString(R.string.parenting_age_hint), ShadowToast.getTextOfLatestToast());

        // 36 * 30 + 10 = 1090 days back. With 30-day months that is 36 months and 10 days, and 36
        // is the month stored below.
        new GrowthDateListener(activity).onDateSelected(LocalDate.now().minusDays(36 * 30 + 10).toString());
        activity.findViewById(R.id.tool_view2).performClick();
        activity.commit(null);
        // The results panel appears only after the server replies.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.growth_view).getVisibility() == View.VISIBLE));
        assertEquals("95.1cm", text(activity, R.id.height_result));
        assertEquals("13.9kg", text(activity, R.id.weight_result));
        // The preference key is read with the spelling the activity uses.
        assertEquals(36, activity.preferences.getInt("growtMonth"));
    }

    /** Answers every plate of a round, the plate at wrongAt wrongly, and gives the final dialog's text. */
    private static String round(PracticalToolColorActivity activity, int wrongAt) {
        // A round has 10 plates.
        for (int i = 0; i < 10; i++) {
            ImageView plate = (ImageView) activity.findViewById(R.id.color_iamge);
            // The drawable's source resource id gives an entry name such as tool_color_…; the
            // suffix is the answer typed in.
            String name = activity.getResources().getResourceEntryName(shadowOf(plate.getDrawable()).getCreatedFromResId());
            String seen = name.substring("tool_color_".length());
            ((EditText) activity.findViewById(R.id.result_edit)).setText(i == wrongAt ? "0" : seen);
            activity.commit(null);
            // After each of the first nine answers the correct reading is shown, and a second
            // commit moves on. The tenth answer ends the round with a dialog.
            if (i < 9) {
                assertEquals("正常人看到的是：" + seen, text(activity, R.id.result_value));
                activity.commit(null);
            }
        }
        // The newest dialog holds the round's verdict.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.prompt_text)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
