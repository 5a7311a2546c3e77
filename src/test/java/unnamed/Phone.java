package unnamed;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts MainMidlet once in MicroEmulator, windowless, and presses its keys and commands. */
final class Phone {
    static synchronized void start() {
        if(App.canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--appclassloader", "system", "unnamed.MainMidlet"});
        }
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(App.midlet()).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(App.midlet()).getCurrent();
    }

    /** Presses the key of a game action and waits until the program has handled it. */
    static void press(int action) throws InterruptedException {
        access().keyPressed(App.canvas.getKeyCode(action));
        sync();
    }

    /** Waits until the events queued so far are handled. */
    static void sync() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(App.midlet()).callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await();
    }

    /** A soft key on a screen: OK or BACK; the TextBox tells its accept command by priority 0. */
    static void command(int type, int priority, Displayable screen) throws InterruptedException {
        access().commandAction(new Command("", type, priority), screen);
        sync();
    }

    /** Row i of the top screen. */
    static Element row(int i) {
        return (Element)((Vector)App.screenStack.peek()).elementAt(i);
    }

    /** Back to the form, with its first row selected. */
    static void home() {
        while(App.screenStack.size() > 1) {
            App.current.back();
        }
        App.current.show(row(0));
    }
}
