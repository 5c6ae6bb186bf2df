/*
 * Shows the elements of the handler's RxPLCA model in five scrollable lists, one each for points,
 * lines, circuits, areas and attributes. Each list sits under a check box that hides or shows it.
 * updateList refills all five lists from the model, and updateListSelection copies the handler's
 * selected-element info into the list selections; refleshUserInterface calls only updateList. A
 * left click on a list item sends the selected Representation to the handler through
 * selectElement, so selection flows from the lists to the handler and, through
 * updateListSelection, back again. updateList, updateListSelection and mouseClicked return early
 * when no handler or no model is set.
 */
package selraria.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import plca.core.Representation;
import plca.tool.RPLCAParser;

import selraria.core.RxPLCA;

/**
 * <p>
 * Title: RxPLCASelecter
 * </p>
 */

public class RxPLCASelecter extends JPanel implements ActionListener,
        MouseListener, RxPLCAUpdateListener {
    /**
     * One list per element kind; each holds the array built from the matching RxPLCA collection in
     * updateList, and its entries are cast to Representation when clicked.
     */
    private JList listRPoint = new JList();

    private JList listRLine = new JList();

    private JList listRCircuit = new JList();

    private JList listRArea = new JList();

    private JList listRAttribute = new JList();

    /**
     * Scroll panes wrapping the lists one to one; the check boxes hide these, not the lists, and
     * the layout sizes these.
     */
    private JScrollPane paneRPoint;

    private JScrollPane paneRLine;

    private JScrollPane paneRCircuit;

    private JScrollPane paneRArea;

    private JScrollPane paneRAttribute;

    /**
     * The check boxes start selected, so every list is visible at first; toggling one shows or
     * hides the matching pane in actionPerformed.
     */
    private JCheckBox boxRPoint;

    private JCheckBox boxRLine;

    private JCheckBox boxRCircuit;

    private JCheckBox boxRArea;

    private JCheckBox boxRAttribute;

    /**
     * Supplies the model and the current selection, and receives clicks; it may be null until
     * setHandler is called, and the update methods allow for that.
     */
    private RxPLCAHandler handler;

    /**
     * Registers this panel as mouse listener on all five lists, so mouseClicked can tell from the
     * event source which list was clicked; the check boxes and layout are built afterwards.
     */
    public RxPLCASelecter() {
        listRPoint.addMouseListener(this);
        listRLine.addMouseListener(this);
        listRCircuit.addMouseListener(this);
        listRArea.addMouseListener(this);
        listRAttribute.addMouseListener(this);

        makeLayout();
    }

    public RxPLCAHandler getHandler() {
        return handler;
    }

    public void setHandler(RxPLCAHandler handler) {
        this.handler = handler;
    }

    public void setSelectMask(int mask) {
    }

    public void fixSelection() {
    }

    /**
     * With no handler or no model, each list gets an empty array so old entries disappear.
     * Otherwise selections are cleared and each list is refilled from the array that
     * RPLCAParser.getSortedRepresentationArray builds for the matching collection. Selections are
     * not restored here; updateListSelection does that.
     */
    public void updateList() {
        if(getHandler() == null || getHandler().getRxPLCA() == null){
            listRPoint.setListData(new Object[0]);
            listRLine.setListData(new Object[0]);
            listRCircuit.setListData(new Object[0]);
            listRArea.setListData(new Object[0]);
            listRAttribute.setListData(new Object[0]);
            return;
        }
        RxPLCA r = getHandler().getRxPLCA();
        
        
        // Existing selections are dropped before the data is replaced, so no selection from the
        // old contents remains when the new data arrives.
        listRPoint.clearSelection();
        listRLine.clearSelection();
        listRCircuit.clearSelection();
        listRArea.clearSelection();
        listRAttribute.clearSelection();
        
        listRPoint.setListData(RPLCAParser.getSortedRepresentationArray(r
                .getRPoints()));
        listRLine.setListData(RPLCAParser.getSortedRepresentationArray(r
                .getRLines()));
        listRCircuit.setListData(RPLCAParser.getSortedRepresentationArray(r
                .getRCircuits()));
        listRArea.setListData(RPLCAParser.getSortedRepresentationArray(r
                .getRAreas()));
        listRAttribute.setListData(RPLCAParser.getSortedRepresentationArray(r
                .getRAttributes()));
    }

    /**
     * Every list is cleared first, so with no handler or model the result is five lists with
     * nothing selected.
     */
    public void updateListSelection() {
        listRPoint.clearSelection();
        listRLine.clearSelection();
        listRCircuit.clearSelection();
        listRArea.clearSelection();
        listRAttribute.clearSelection();
        if(getHandler() == null || getHandler().getRxPLCA() == null){
            return;
        }
        // Each setSelectedValue call replaces the list's selection with the one matching item, so
        // the loop uses it only to look up that item's index. For three selected points the loop
        // collects three indices, and setSelectedIndices then selects all three at once; the false
        // argument turns scrolling off.
        int[] indices;
        Object[] objs = getHandler().getSelectedElementInfo().getRPoints().toArray();
        indices = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            listRPoint.setSelectedValue(objs[i], false);
            indices[i] = listRPoint.getSelectedIndex();
        }
        listRPoint.setSelectedIndices(indices);
        
        // Same look-up-then-apply pattern as for points, repeated for each kind with its own
        // collection from the handler's selected-element info.
        objs = getHandler().getSelectedElementInfo().getRLines().toArray();
        indices = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            listRLine.setSelectedValue(objs[i], false);
            indices[i] = listRLine.getSelectedIndex();
        }
        listRLine.setSelectedIndices(indices);
        
        objs = getHandler().getSelectedElementInfo().getRCircuits().toArray();
        indices = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            listRCircuit.setSelectedValue(objs[i], false);
            indices[i] = listRCircuit.getSelectedIndex();
        }
        listRCircuit.setSelectedIndices(indices);
        
        objs = getHandler().getSelectedElementInfo().getRAreas().toArray();
        indices = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            listRArea.setSelectedValue(objs[i], false);
            indices[i] = listRArea.getSelectedIndex();
        }
        listRArea.setSelectedIndices(indices);
        
        objs = getHandler().getSelectedElementInfo().getRAttribute()
                .toArray();
        indices = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            listRAttribute.setSelectedValue(objs[i], false);
            indices[i] = listRAttribute.getSelectedIndex();
        }
        listRAttribute.setSelectedIndices(indices);
    }

    /**
     * Builds a single-column grid of ten rows that alternate a check box and its pane, from the
     * point box at gridy 0 down to the attribute pane at gridy 9.
     */
    private void makeLayout() {
        boxRPoint = new JCheckBox("RPoint", true);
        boxRLine = new JCheckBox("RLine", true);
        boxRCircuit = new JCheckBox("RCircuit", true);
        boxRArea = new JCheckBox("RArea", true);
        boxRAttribute = new JCheckBox("RAttribute", true);

        boxRPoint.addActionListener(this);
        boxRLine.addActionListener(this);
        boxRCircuit.addActionListener(this);
        boxRArea.addActionListener(this);
        boxRAttribute.addActionListener(this);

        paneRPoint = new JScrollPane(listRPoint,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        paneRLine = new JScrollPane(listRLine,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        paneRCircuit = new JScrollPane(listRCircuit,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        paneRArea = new JScrollPane(listRArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        paneRAttribute = new JScrollPane(listRAttribute,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // A zero preferred size keeps the list contents from deciding how tall each pane is; the
        // layout weights hand out the space instead, so a long list cannot push the others out of
        // view.
        Dimension dim = new Dimension(0, 0);
        paneRPoint.setPreferredSize(dim);
        paneRLine.setPreferredSize(dim);
        paneRCircuit.setPreferredSize(dim);
        paneRArea.setPreferredSize(dim);
        paneRAttribute.setPreferredSize(dim);

        // GridBagLayout.setConstraints copies the constraints, so the one gc object can be changed
        // and reused row by row.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0d;
        gc.weighty = 1.0d;
        gc.gridx = 0;
        gc.gridy = 0;
        // Check box rows get weighty 0 and pane rows get weighty 1, so the boxes keep their
        // natural height and the visible panes share the extra height equally; with all five
        // visible, each pane gets a fifth.
        gc.weighty = 0d;
        gbl.setConstraints(boxRPoint, gc);
        gc.gridy++;
        gc.weighty = 1d;

        gbl.setConstraints(paneRPoint, gc);
        gc.gridy++;
        gc.weighty = 0d;
        gbl.setConstraints(boxRLine, gc);
        gc.gridy++;
        gc.weighty = 1d;
        gbl.setConstraints(paneRLine, gc);
        gc.gridy++;
        gc.weighty = 0d;
        gbl.setConstraints(boxRCircuit, gc);
        gc.gridy++;
        gc.weighty = 1d;
        gbl.setConstraints(paneRCircuit, gc);
        gc.gridy++;
        gc.weighty = 0d;
        gbl.setConstraints(boxRArea, gc);
        gc.gridy++;
        gc.weighty = 1d;
        gbl.setConstraints(paneRArea, gc);
        gc.gridy++;
        gc.weighty = 0d;
        gbl.setConstraints(boxRAttribute, gc);
        gc.gridy++;
        gc.weighty = 1d;
        gbl.setConstraints(paneRAttribute, gc);
        setLayout(gbl);

        // Add order does not matter here, because each component's row comes from the constraints
        // set above.
        add(paneRPoint);
        add(paneRLine);
        add(paneRCircuit);
        add(paneRArea);
        add(paneRAttribute);

        add(boxRPoint);
        add(boxRLine);
        add(boxRCircuit);
        add(boxRArea);
        add(boxRAttribute);
    }

    /**
     * The event source decides which pane to show or hide. validate then runs the layout again,
     * and because GridBagLayout skips invisible components, the remaining panes take over the
     * freed height.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == boxRPoint) {
            paneRPoint.setVisible(boxRPoint.isSelected());
            validate();
        } else if (e.getSource() == boxRLine) {
            paneRLine.setVisible(boxRLine.isSelected());
            validate();
        } else if (e.getSource() == boxRCircuit) {
            paneRCircuit.setVisible(boxRCircuit.isSelected());
            validate();
        } else if (e.getSource() == boxRArea) {
            paneRArea.setVisible(boxRArea.isSelected());
            validate();
        } else if (e.getSource() == boxRAttribute) {
            paneRAttribute.setVisible(boxRAttribute.isSelected());
            validate();
        }
    }

    /**
     * Passes the pending input to the handler. Unlike the update methods it does not check for a
     * missing handler, so setHandler must have been called first.
     */
    public void confirmInput() {
        getHandler().inputSelection();
    }

    /**
     * Only left-button clicks act. The clicked list's first selected value is cast to
     * Representation; a click that leaves nothing selected gives null and is ignored.
     */
    public void mouseClicked(MouseEvent e) {
        if(getHandler() == null || getHandler().getRxPLCA() == null){
            return;
        }
        if (e.getButton() == MouseEvent.BUTTON1) {
            Representation rep = null;
            if (e.getSource() == listRPoint) {
                rep =  (Representation) listRPoint.getSelectedValue();
            } else if (e.getSource() == listRLine) {
                rep =  (Representation) listRLine.getSelectedValue();
            } else if (e.getSource() == listRCircuit) {
                rep =  (Representation) listRCircuit.getSelectedValue();
            } else if (e.getSource() == listRArea) {
                rep =  (Representation) listRArea.getSelectedValue();
            } else if (e.getSource() == listRAttribute) {
                rep =  (Representation) listRAttribute.getSelectedValue();
            }
            if(rep == null){
                return;
            }
            getHandler().selectElement(rep, true);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Only REQUEST_UPDATE_ALL and REQUEST_UPDATE_SELECTER rebuild the lists; REQUEST_UPDATE_GRAPH
     * and REQUEST_NO_UPDATE leave this panel unchanged, and no request restores list selection
     * here.
     */
    public void refleshUserInterface(int request) {
        if(request == REQUEST_UPDATE_ALL || request == REQUEST_UPDATE_SELECTER){
            updateList();
        }
    }

}
