/*
 * Checks two model rules without any screen. getDayValue must map weekday names to 1 through 7
 * from Sunday, ignoring case. Question must survive a Parcel round trip both with and without its
 * option list.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.gson.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Rules the reminders and the saved quiz state rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest extends QuizTestBase {

    @Test
    public void dayValueIgnoresCaseAndGivesEightForAnythingElse() {
        String[] days = {"sunday", "MONDAY", "Tuesday", "wEdNeSdAy", "Thursday", "friday", "SATURDAY"};
        for (int i = 0; i < days.length; i++) {
            // The index gives the expected value, so "wEdNeSdAy" at index 3 must give 4, and the
            // day name is the failure message.
            assertEquals(days[i], i + 1, app.getDayValue(days[i]));
        }
        // A made-up name and an empty one both fall to 8.
        assertEquals(8, app.getDayValue("Funday"));
        assertEquals(8, app.getDayValue(""));
    }

    private static Question roundTrip(Question q) {
        Parcel parcel = Parcel.obtain();
        q.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; without it createFromParcel would start at the end of
        // what was written.
        parcel.setDataPosition(0);
        return Question.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void questionParcelKeepsANullOptionListNullAndAListWithItsOptions() {
        Question q = new Question("2 + 2?", "1", "7", "multiple_choice", "Four.", "3", "2", "1", true, false);
        q.setDifficultySorter(2);
        Question back = roundTrip(q);
        // A null list must come back null, not empty, so the parcel has to record that there was
        // no list.
        assertNull(back.getOption());
        assertEquals("7", back.getQuestion_id());
        assertEquals("1", back.getTotal_incorrect());
        assertTrue(back.getIs_favourite());
        assertFalse(back.getIs_known());
        assertEquals(2, back.getDifficultySorter());

        ArrayList<Option> options = new ArrayList<>();
        options.add(new Option("70", "7", "1", "4", null, null, null));
        options.add(new Option("71", "7", "0", "5", null, null, null));
        q.setOption(options);
        // Fields written after the options must still read back right, which fails if reading and
        // writing disagree on field order or on the list's length.
        back = roundTrip(q);
        assertEquals(2, back.getOption().size());
        assertEquals("71", back.getOption().get(1).getAnswer_id());
        assertEquals("0", back.getOption().get(1).getIs_correct());
        assertTrue(back.getIs_favourite());
        assertEquals(2, back.getDifficultySorter());
    }
}
