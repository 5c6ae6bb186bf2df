/*
 * Shows a read-only, scrollable text dialog filled line by line from a UTF-8 resource at the given
 * URL. If reading fails, it only prints a stack trace and keeps whatever text was already
 * appended.
 */
package selraria.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class HelpPanel extends JDialog {

    public HelpPanel(URL url) {
        JTextArea textArea = new JTextArea();
        JScrollPane textPane = new JScrollPane(textArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textArea.setEditable(false);
        getContentPane().add(textPane);
        try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(url.openStream(), "UTF-8") )) {
            String tmp;
            while ((tmp = in.readLine()) != null) {
                // readLine strips line terminators, so each line gets a newline added back, and
                // CRLF sources end up with plain LF breaks.
                textArea.append(tmp + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
