/*
 * Dialog that shows read-only text in a scrollable area; RxPLCATool fills it through setText and
 * then shows it.
 */
package selraria.ui;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * <p>
 * Title: TextPanel
 * </p>
 */

public class TextPanel extends JDialog {
    JTextArea textArea;

    public TextPanel() {
        textArea = new JTextArea();
        JScrollPane textPane = new JScrollPane (textArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textArea.setEditable(false);
        getContentPane().add(textPane);
    }

    /**
     * Replaces the whole content rather than appending.
     */
    public void setText(String text) {
        textArea.setText(text);
    }

}
