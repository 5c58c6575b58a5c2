package com.dratavo.nokia;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import com.dratavo.XmlParser;

/**
 * Runs AnxaMIDlet in MicroEmulator's Headless host inside the test JVM, once per JVM, and presses
 * its keys.
 */
public class Phone {
    public static AnxaMIDlet midlet;
    private static Method keyPressed;

    /** Starts the MIDlet and waits until the emulator shows its first screen. */
    public static AnxaMIDlet start() {
        if (midlet == null) {
            Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--device", "org/microemu/device/default/176x208.xml", "--propertiesjad", "src/main/jad/AnxaMIDlet.jad", AnxaMIDlet.class.getName()}));
            host.setDaemon(true);
            host.start();
            waitFor(() -> AnxaMIDlet.display != null && AnxaMIDlet.display.getCurrent() != null);
            midlet = (AnxaMIDlet) MIDletBridge.getCurrentMIDlet();
            try {
                keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
                keyPressed.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new AssertionError(e);
            }
        }
        return midlet;
    }

    /** Starts the MIDlet and waits out the logo and the splash until the home menu's soft key is painted. */
    public static AnxaMIDlet home() {
        start();
        waitFor(() -> pixel(0, 207) == 0x333399, 15000);
        settle();
        return midlet;
    }

    public static Displayable current() {
        return AnxaMIDlet.display.getCurrent();
    }

    /** The RGB of one pixel of the emulator's screen. */
    public static int pixel(int x, int y) {
        MutableImage screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        return screen == null ? -1 : ((BufferedImage) ((J2SEMutableImage) screen).getImage()).getRGB(x, y) & 0xffffff;
    }

    /**
     * Presses each key once the current screen takes keys again, as a user who waits for the screen
     * does. The key goes to the screen on the emulator's event thread, as its key events do, in the
     * same step as the check, so that the quiz timer cannot make the screen busy in between.
     */
    public static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            final int key = keys[i];
            final boolean[] sent = {false};
            waitFor(() -> {
                onEventThread(() -> {
                    if (ready()) {
                        try {
                            keyPressed.invoke(current(), key);
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                        sent[0] = true;
                    }
                });
                return sent[0];
            });
            settle();
        }
    }

    /** Answers the real test from the question after `done` to the 50th, the first `right` of them right. */
    public static void answerRealTest(int done, int right) {
        String ans = XmlParser.getAttribute(new XmlParser(midlet.xmlParser.getElementText("maincontent"))
                .getElementWithTags("choices_actual"), "ans");
        for (int i = done; i < 50; i++) {
            press(i < done + right ? '1' + ans.charAt(i) - 'A' : (ans.charAt(i) == 'A' ? '2' : '1'), -6);
            if (i % 5 == 4 && i < 49) {
                if (field(current(), "showingMessage") != Boolean.TRUE) {
                    throw new AssertionError("no checkpoint message after question " + (i + 1));
                }
                press(-6);
            }
        }
    }

    /**
     * Starts a real test from home and leaves it from the pause screen, so that the program saves
     * it, then puts record in place of the saved progress.
     */
    public static void saveRealTest(String record) {
        press(-6, '8', -6, -6, -7);
        press(-7);
        RecordStoreHelper.deleteRecord("savedData");
        RecordStoreHelper.writeRecord("savedData", record);
    }

    /** The strings that a repaint of the current screen draws, each on a line. */
    public static String drawn() {
        final StringBuffer text = new StringBuffer();
        onEventThread(() -> {
            BaseCanvas screen = (BaseCanvas) current();
            screen.busy = true;
            J2SEMutableImage image = new J2SEMutableImage(screen.getWidth(), screen.getHeight());
            screen.paint(new J2SEDisplayGraphics((Graphics2D) image.getImage().getGraphics(), image) {
                public void drawString(String s, int x, int y, int anchor) {
                    text.append(s).append('\n');
                }
            });
        });
        settle();
        return text.toString();
    }

    /**
     * Waits until the events queued so far have run, and those they queued (a setCurrent is one),
     * and the current screen takes keys.
     */
    public static void settle() {
        waitFor(() -> {
            onEventThread(() -> { });
            onEventThread(() -> { });
            return ready();
        });
    }

    private static boolean ready() {
        Displayable d = current();
        return MIDletBridge.getCurrentMIDlet() != midlet || !(d instanceof BaseCanvas) || !((BaseCanvas) d).busy;
    }

    private static void onEventThread(Runnable r) {
        final boolean[] ran = {false};
        AnxaMIDlet.display.callSerially(() -> {
            r.run();
            ran[0] = true;
        });
        waitFor(() -> ran[0] || MIDletBridge.getCurrentMIDlet() != midlet);
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on " + current());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads a field that a screen keeps to itself, such as the lines it draws. */
    public static Object field(Object o, String name) {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
