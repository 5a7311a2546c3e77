/*
 * Builds UserInfo objects from name and value lists at a set moment, then reads back their
 * properties by label resource and their summary row.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;

/** The rules by which UserInfo reads a profile: the years word, the age, skipped fields, the phone and the registry. */
public class UserInfoTest {
    @Before
    public void start() {
        Phone.start();
    }

    /** The profile of names and values at noon of the given day. */
    private static UserInfo info(int year, int month, int day, String... fields) {
        PropertyList names = new PropertyList();
        PropertyList values = new PropertyList();
        for(int i = 0; i < fields.length; i += 2) {
            names.add(null, fields[i]);
            values.add(null, fields[i + 1]);
        }
        // clear zeroes the seconds and milliseconds, and month - 1 is there because Calendar
        // counts months from 0.
        Calendar now = Calendar.getInstance();
        now.clear();
        now.set(year, month - 1, day, 12, 0);
        return new UserInfo((int)(now.getTimeInMillis() / 1000L), names, values);
    }

    private static String prop(UserInfo info, int label) {
        PropertyList props = info.getProps();
        for(int i = 0; i < props.size(); ++i) {
            if(props.getLabel(i).equals(App.resource(label))) {
                return props.get(i);
            }
        }
        return null;
    }

    @Test
    public void theYearsWordFollowsTheLastDigits() {
        // Each age comes from the first two digits of the word: the birthday falls at the start of
        // 2000 and now falls in June of 2000 + age. The word after 21 is год, after 23 it is года,
        // and after 11, 12 or 25 it is лет.
        String[] words = {"21 год", "23 года", "12 лет", "11 лет", "25 лет"};
        for(int i = 0; i < words.length; ++i) {
            int age = Integer.parseInt(words[i].substring(0, 2));
            String summary = info(2000 + age, 6, 1, "Birthday", "2000-01-01").getElement().toString();
            assertTrue(summary, summary.contains(", " + words[i] + ", "));
        }
    }

    @Test
    public void theAgeCountsOnlyBirthdaysPassedThisYear() {
        // Five days before the birthday the age is 29; on the day and after it, the age is 30.
        assertEquals("29", prop(info(2026, 3, 5, "Birthday", "1996-03-10"), 925));
        assertEquals("30", prop(info(2026, 3, 10, "Birthday", "1996-03-10"), 925));
        assertEquals("30", prop(info(2026, 4, 1, "Birthday", "1996-03-10"), 925));
    }

    @Test
    public void emptyValuesAndBadNumbersSkipOnlyTheirOwnField() {
        // With an empty Nickname, the nickname is Username@Domain. Sex "x" shows option 575,
        // Zodiac 2 shows option 585, and an empty Location still gives an empty property.
        UserInfo info = info(2026, 1, 1, "Username", "ivan", "Domain", "mail.ru", "Nickname", "", "Sex", "x", "Zodiac", "2", "Location", "");
        assertEquals("ivan@mail.ru", info.nickname);
        assertEquals(App.resource(575), prop(info, 574));
        assertEquals(App.resource(585), prop(info, 582));
        assertEquals("", prop(info, 561));
    }

    @Test
    public void noBirthdayLeavesTheAgeUndefined() {
        UserInfo info = info(2026, 1, 1, "Sex", "2");
        assertEquals("Не определен", prop(info, 925));
        assertNull(prop(info, 926));
        assertTrue(info.getElement().toString().endsWith(", Не определен лет, женщина "));
    }

    @Test
    public void thePhoneGetsASpaceAfterEachComma() {
        assertEquals("123, 456", prop(info(2026, 1, 1, "Phone", "123,456"), 1042));
        assertNull(prop(info(2026, 1, 1), 1042));
    }

    @Test
    public void registeredProfilesAreFoundByTheirId() {
        // find returns the profile registered under an id, and null for an unregistered id.
        UserInfo info = new UserInfo(0, "a@b", "a", null);
        info.register(7);
        assertSame(info, UserInfo.find(App.boxed(7)));
        assertNull(UserInfo.find(App.boxed(8)));
    }
}
