/*
 * Modal dialog for renaming a representation and choosing its colour. The constructor reads the
 * current colour from the user data returned by RxPLCAHandler and lays out a name field, a colour
 * button and OK/Cancel buttons. All three buttons go to one handler that branches on the button
 * label. Edits stay local until OK, which checks the name against the target and then writes back
 * the name and colour.
 */
package selraria.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.core.UserData;

public class PropertyEditor extends JDialog implements ActionListener {
    private Representation representation;
    private JTextField nameField;
    private JColorChooser colorChooser;
    private Color currentColor;
    private RxPLCA target;
    private JButton buttonColor;

    public PropertyEditor(Frame owner, RxPLCA target, Representation rep) {
        super(owner, true);
        this.target = target;
        representation = rep;
        // The colour is held here so that Cancel leaves the user data untouched; only OK copies it
        // back.
        currentColor = RxPLCAHandler.getUserData(representation).getColor();
        makeLayout();
    }

    private void makeLayout() {
        setSize(200, 150);

        JButton buttonOK = new JButton("OK");
        JButton buttonCancel = new JButton("Cancel");
        nameField = new JTextField(representation.getName());
        Dimension dm = nameField.getPreferredSize();
        // A zero preferred width keeps a long name from widening the dialog, while fill and
        // weightx still stretch the field to the grid width.
        dm.width = 0; //setting minimam
        nameField.setPreferredSize(dm);
        buttonColor = new JButton("Color");
        buttonColor.setBackground(currentColor);

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.gridx = 0; gc.gridy = 0;
        gc.weightx = 1.0; gc.weighty = 0.0;
        // The name field and the colour button each span both columns; OK and Cancel then share
        // the third row, one cell each.
        gc.gridwidth = 2;
        gbl.setConstraints(nameField, gc);
        gc.gridy++;
        gbl.setConstraints(buttonColor, gc);
        gc.gridwidth = 1;
        gc.gridy++;
        gbl.setConstraints(buttonOK, gc);
        gc.gridx++;
        gbl.setConstraints(buttonCancel, gc);
        
        buttonOK.addActionListener(this);
        buttonCancel.addActionListener(this);
        buttonColor.addActionListener(this);
        getContentPane().setLayout(gbl);
        getContentPane().add(nameField);
        getContentPane().add(buttonColor);
        getContentPane().add(buttonOK);
        getContentPane().add(buttonCancel);
    }

    public static void editUserData(Frame parent, RxPLCA target,
            Representation rep) {
        PropertyEditor editor = new PropertyEditor(parent,target,rep);
        // show() on this modal dialog blocks until the dialog is hidden, so any accepted edits are
        // already applied when this returns.
        editor.show();
    }

    public void actionPerformed(ActionEvent e) {
        // The branches rely on the action command defaulting to the button text, so changing a
        // label breaks its branch.
        if (e.getActionCommand().equals("OK")) {
            String name = nameField.getText();
            if (! representation.getName().equals(name) ) {
                //if name is changed
                if (name.length() == 0) {
                    nameField.setText(representation.getName());
                    return;
                }
                // When the name is taken, the old name is restored and the dialog stays open for
                // another try.
                if(target.checkName(name)) { // the name is alread used
                    JOptionPane.showMessageDialog(this,
                        name + " is already exists.");
                    nameField.setText(representation.getName());
                    return;
                }
            }
            // This is also reached when the name is unchanged, so setName may receive the same
            // value.
            representation.setName(name);
            UserData ud = RxPLCAHandler.getUserData(representation);
            ud.setColor(currentColor);
            setVisible(false);
        } else if (e.getActionCommand().equals("Cancel")) {
            setVisible(false);
        } else if (e.getActionCommand().equals("Color")) {
            Color c = JColorChooser.showDialog(this, "Select new color",
                    currentColor);
            if (c == null) // rejected
                return;
            currentColor = c;
            // The button background shows the pending colour before OK commits it.
            buttonColor.setBackground(currentColor);
        }
    }
}
