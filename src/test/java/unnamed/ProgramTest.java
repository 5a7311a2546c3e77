/*
 * Drives the running MIDlet through Phone with key presses and soft commands, then checks row
 * text, the screen stack and the open TextBox, which is read from slot 271. Before each test,
 * Phone.start launches the program once and Phone.home pops back to the form with its first row
 * selected. The form rows keep the text that earlier tests typed.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import org.junit.Before;
import org.junit.Test;

/** The jobs, through the program as MainMidlet joins it. */
public class ProgramTest {
    @Before
    public void start() {
        Phone.start();
        Phone.home();
    }

    /**
     * UP on the first row leaves the selection where it is. OK writes the box's text into the row
     * and returns to the canvas. A second FIRE shows that text, and BACK drops "other". A row
     * whose text is null opens an empty box.
     */
    @Test
    public void fireOpensTheTextBoxOkWritesTheTextBackLeavesIt() throws Exception {
        Element address = Phone.row(0);
        Phone.press(Canvas.UP);
        assertSame(address, App.current.selected);
        Phone.press(Canvas.FIRE);
        TextBox box = (TextBox)App.resource(271);
        box.setString("ivan@mail.ru");
        Phone.command(Command.OK, 0, box);
        assertSame(App.canvas, Phone.current());
        assertEquals("Адрес ivan@mail.ru ", address.toString());
        Phone.press(Canvas.FIRE);
        box = (TextBox)App.resource(271);
        assertEquals("ivan@mail.ru", box.getString());
        box.setString("other");
        Phone.command(Command.BACK, 1, box);
        assertSame(App.canvas, Phone.current());
        assertEquals("Адрес ivan@mail.ru ", address.toString());
        Element unset = Element.createNamed("Ник", null, 10, 0, null, 176);
        new TextBoxListener(App.current, unset);
        box = (TextBox)App.resource(271);
        assertEquals("", box.getString());
        box.setString("Ваня");
        Phone.command(Command.OK, 0, box);
        assertEquals("Ник Ваня ", unset.toString());
    }

    /**
     * One DOWN reaches the nickname row, where the smiley's piece holds its number 45 in place of
     * text, while toString writes the code back.
     */
    @Test
    public void aSmileyCodeInTheTextShowsAsItsIcon() throws Exception {
        Phone.press(Canvas.DOWN);
        Element nickname = edit("Ваня :) ок");
        assertEquals(App.boxed(45), ((TextPiece)nickname.items.elementAt(2)).value);
        assertEquals("Ник Ваня :) ок ", nickname.toString());
    }

    /**
     * Seven DOWNs reach row 7, the sex row. Each round opens the options at the stored index,
     * steps down and applies the next one, which closes the option screen and stores pick, shown
     * as resource 575 + pick. In the last round UP and BACK leave without applying, so index 2
     * stays.
     */
    @Test
    public void aChoiceRowTakesTheOptionPickedAndBackLeavesIt() throws Exception {
        for(int i = 0; i < 7; ++i) {
            Phone.press(Canvas.DOWN);
        }
        Element sex = App.current.selected;
        for(int pick = 1; pick <= 2; ++pick) {
            Phone.press(Canvas.FIRE);
            assertEquals(2, App.screenStack.size());
            assertSame(Phone.row(pick - 1), App.current.selected);
            Phone.press(Canvas.DOWN);
            Phone.press(Canvas.FIRE);
            assertEquals(1, App.screenStack.size());
            assertSame(sex, App.current.selected);
            assertEquals(App.boxed(pick), ((Object[])sex.data)[0]);
            assertEquals("Пол " + App.resource(575 + pick) + " ", sex.toString());
        }
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.UP);
        Phone.command(Command.BACK, 1, App.canvas);
        assertEquals(1, App.screenStack.size());
        assertSame(sex, App.current.selected);
        assertEquals("Пол Женский ", sex.toString());
    }

    /**
     * A birthday on the first day of the year, 22 years back, gives age 22 on any day the test
     * runs. Firing option row 1 picks the second sex option. After BACK the address loses its '@',
     * so no Domain is sent and the address reads back with null. An empty birthday leaves the age
     * undefined.
     */
    @Test
    public void okOnTheFormShowsTheProfile() throws Exception {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        edit("ivan@mail.ru");
        Phone.press(Canvas.DOWN);
        edit("Ваня");
        App.current.show(Phone.row(4));
        edit((year - 22) + "-01-01");
        Phone.press(Canvas.DOWN);
        edit("Москва");
        App.current.show(Phone.row(7));
        Phone.press(Canvas.FIRE);
        App.current.show(Phone.row(1));
        Phone.press(Canvas.FIRE);
        Phone.command(Command.OK, 0, App.canvas);
        assertEquals(2, App.screenStack.size());
        assertEquals("Ваня , 22 года, мужчина, Москва ", Phone.row(0).toString());
        assertEquals("Адрес ivan@mail.ru ", Phone.row(1).toString());
        assertEquals("Ник Ваня ", Phone.row(2).toString());
        Phone.command(Command.BACK, 1, App.canvas);
        assertEquals(1, App.screenStack.size());
        App.current.show(Phone.row(0));
        edit("ivan");
        App.current.show(Phone.row(4));
        edit("");
        Phone.command(Command.OK, 0, App.canvas);
        assertEquals("Адрес ivan@null ", Phone.row(1).toString());
        assertEquals("Возраст Не определен ", Phone.row(6).toString());
    }

    /** Fire on the selected text row, type the text, OK. */
    private static Element edit(String text) throws Exception {
        // This works only when the selected row is a text row, because FIRE opens a TextBox only
        // for type 15.
        Element row = App.current.selected;
        Phone.press(Canvas.FIRE);
        TextBox box = (TextBox)App.resource(271);
        box.setString(text);
        Phone.command(Command.OK, 0, box);
        return row;
    }
}
