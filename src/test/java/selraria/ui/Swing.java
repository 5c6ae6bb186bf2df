package selraria.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds windows and components, and answers the modal dialogs that an action opens.
 */
public class Swing {
    /** The components of type c inside root, in layout order. */
    public static <T> List<T> find(Container root, Class<T> c) {
        List<T> found = new ArrayList<T>();
        for (Component comp : root.getComponents()) {
            if (c.isInstance(comp)) {
                found.add(c.cast(comp));
            }
            if (comp instanceof Container) {
                found.addAll(find((Container) comp, c));
            }
        }
        return found;
    }

    /** The showing window of type c, waiting for it up to ten seconds. */
    public static <T extends Window> T window(Class<T> c) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (c.isInstance(w) && w.isShowing()) {
                    return c.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + c.getSimpleName() + " is showing");
    }

    /** The showing modal dialog that owns no other showing modal dialog. */
    private static JDialog topDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (isShowingModal(w)) {
                    boolean top = true;
                    for (Window owned : w.getOwnedWindows()) {
                        top &= !isShowingModal(owned);
                    }
                    if (top) {
                        return (JDialog) w;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no modal dialog is showing");
    }

    private static boolean isShowingModal(Window w) {
        return w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal();
    }

    /**
     * Runs action on this thread while each answer in turn is given, on the event thread, to the
     * modal dialog showing on top.
     */
    @SafeVarargs
    public static void withDialogs(Runnable action, Consumer<JDialog>... answers) throws Exception {
        Throwable[] failure = new Throwable[1];
        Thread answerer = new Thread(() -> {
            try {
                for (Consumer<JDialog> answer : answers) {
                    JDialog d = topDialog();
                    SwingUtilities.invokeLater(() -> answer.accept(d));
                    SwingUtilities.invokeAndWait(() -> { });
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        answerer.start();
        action.run();
        answerer.join(20000);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Clicks the button labelled text inside the dialog. */
    public static Consumer<JDialog> click(String text) {
        return d -> find(d, JButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    /** Chooses file in the file chooser inside the dialog. */
    public static Consumer<JDialog> choose(File file) {
        return d -> {
            JFileChooser chooser = find(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }
}
