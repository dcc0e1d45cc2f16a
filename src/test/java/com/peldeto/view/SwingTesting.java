package com.peldeto.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Test helpers for finding the windows and components that the library opens.
 */
public class SwingTesting {

    /** Waits until a window of the given type is showing, with all posted updates done. */
    public static <W extends Window> W showing(Class<W> type) throws Exception {
        while (true) {
            SwingUtilities.invokeAndWait(() -> {});
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(20);
        }
    }

    /** The first component of the given type in the tree under root, or null. */
    public static <C> C find(Component root, Class<C> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                C found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Thread start(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        return t;
    }
}
