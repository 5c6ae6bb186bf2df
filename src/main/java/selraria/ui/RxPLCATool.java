/*
 * Main window for editing an RxPLCA model: an operator button column on the left, the handler's
 * graph view in the middle and its element selecter on the right, with an Apply button and a
 * status line below. The RxPLCAHandler, created with this frame as its UserInterface, owns the
 * model and the graph and selecter components; the frame only places them and forwards commands to
 * it. Button and menu clicks are dispatched by action command string, which for these buttons and
 * items is their label. The file chooser and Prolog window are created once and reused, while the
 * help window exists only when the readme resource is found.
 */
package selraria.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.tool.RxPLCAParser;
import selraria.tool.VersionBundle;
import selraria.ui.gprolog.PrologFrame;
import selraria.ui.handler.CombineAreaOperatorHandler;
import selraria.ui.handler.CreateAreaOperatorHandler;
import selraria.ui.handler.CreateAttributeOperatorHandler;
import selraria.ui.handler.CreateLineOperatorHandler;
import selraria.ui.handler.EditAttributeOperatorHandler;
import selraria.ui.handler.MoveOperatorHandler;
import selraria.ui.handler.PropertyOperatorHandler;
import selraria.ui.handler.RemoveAttributeOperatorHandler;
import selraria.ui.handler.RemovePointOperatorHandler;
import selraria.ui.handler.SelectOperatorHandler;
import selraria.ui.handler.SplitAreaOperatorHandler;
import selraria.ui.handler.SplitLineOperatorHandler;

/**
 * <p>
 * Title: RPLCATool
 * </p>
 */

public class RxPLCATool extends JFrame implements UserInterface, ActionListener {
    /**
     * Bottom status line whose text setStatus replaces; it starts with a placeholder text.
     */
    private JLabel statusField = new JLabel("Statatus");

    /**
     * Load, Save and ExportProlog share this one chooser, so it keeps its current directory from
     * one dialog to the next.
     */
    private JFileChooser fileChooser;

    /**
     * Stays null when the readme resource is missing, and the Readme command then does nothing.
     */
    private HelpPanel helpPanel;

    private PrologFrame prologFrame;

    /**
     * Created during field initialization, before the constructor body runs, so makeLayout can
     * already take the handler's graph and selecter components.
     */
    private RxPLCAHandler handler = new RxPLCAHandler(this);

    public RxPLCATool() {
        // The chooser starts in the working directory given by the user.dir system property when
        // that directory exists; otherwise it keeps its own default.
        fileChooser = new JFileChooser();
        File currentDir = new File(System.getProperty("user.dir"));
        if (currentDir.exists()) {
            fileChooser.setCurrentDirectory(currentDir);
        }
        // The Prolog window is built once here at 400 by 400 and is only shown later by the
        // PrologFrame command.
        prologFrame = new PrologFrame(this);
        prologFrame.setSize(400, 400);
        makeLayout();
    }

    /**
     * Lays out a three-column grid: row 0 holds the operator panel, graph and selecter, row 1 the
     * Apply button, and row 2 the status line.
     */
    private void makeLayout() {
        setTitle("RPLCATool build " + VersionBundle.getBuildNumber());
        setSize(600, 500);

        OperetorSelecter op = new OperetorSelecter(this);
        // A preferred width of 200 together with weightx 0 keeps the selecter column narrow; the
        // row's weighty stretches its zero preferred height.
        handler.getSelecter().setPreferredSize(new Dimension(200, 0));

        JButton buttonApply = new JButton("Apply");
        buttonApply.addActionListener(this);
        buttonApply.setActionCommand("Apply");

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1d;
        gc.weighty = 1d;
        gc.gridx = 0;
        gc.gridy = 0;
        // The operator and selecter columns get weightx 0 and the graph gets weightx 1, so all
        // extra width goes to the graph when the window grows.
        gc.weightx = 0d;
        gbl.setConstraints(op, gc);
        gc.weightx = 1d;
        gc.gridx++;
        gbl.setConstraints(handler.getGraph(), gc);
        gc.gridx++;
        gc.weightx = 0d;
        gbl.setConstraints(handler.getSelecter(), gc);
        // Rows 1 and 2 have weighty 0, so row 0 takes all extra height, and gridwidth 3 makes both
        // rows span the three columns. With fill NONE, the Apply button keeps its natural size and
        // sits centred.
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0d;
        gc.weighty = 0d;
        gc.gridwidth = 3;
        gc.gridx = 0;
        gc.gridy = 1;
        gbl.setConstraints(buttonApply, gc);
        // The status line keeps gridwidth 3 from above and, with fill BOTH and weightx 1,
        // stretches across the window.
        gc.weightx = 1.0d;
        gc.gridy++;
        gc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(statusField, gc);
        getContentPane().setLayout(gbl);
        getContentPane().add(handler.getGraph());
        getContentPane().add(handler.getSelecter());

        getContentPane().add(op);
        getContentPane().add(buttonApply);
        getContentPane().add(statusField);

        // Menu items use their label as action command, and actionPerformed matches on it; an item
        // without a matching branch there does nothing.
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        JMenuItem newItem = new JMenuItem("New");
        JMenuItem loadItem = new JMenuItem("Load");
        JMenuItem saveItem = new JMenuItem("Save");
        JMenuItem exportPrologItem = new JMenuItem("ExportProlog");
        JMenuItem prologFrameItem = new JMenuItem("PrologFrame");
        JMenuItem showSmallestItem = new JMenuItem("ShowSmallest");
        JMenu helpMenu = new JMenu("Help");
        JMenuItem readmeItem = new JMenuItem("Readme");
        newItem.addActionListener(this);
        loadItem.addActionListener(this);
        saveItem.addActionListener(this);
        exportPrologItem.addActionListener(this);
        readmeItem.addActionListener(this);
        prologFrameItem.addActionListener(this);
        showSmallestItem.addActionListener(this);

        fileMenu.add(newItem);
        fileMenu.add(loadItem);
        fileMenu.add(saveItem);
        fileMenu.add(exportPrologItem);
        fileMenu.add(prologFrameItem);
        fileMenu.add(showSmallestItem);
        menuBar.add(fileMenu);

        helpMenu.add(readmeItem);
        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // The readme is looked up on the class path; without it no help window is built.
        URL url = getClass().getClassLoader().getResource(
                "readme.utf8.txt");
        if (url != null) {
            helpPanel = new HelpPanel(url);
            helpPanel.setTitle("RPLCATool readme");
            helpPanel.setSize(500, 500);
        }

    }

    public RxPLCAHandler getHandler() {
        return handler;
    }

    /**
     * Only the field changes; the graph and selecter added by makeLayout are not added again.
     */
    public void setHandler(RxPLCAHandler handler) {
        this.handler = handler;
    }

    /**
     * Entry point; closing the window ends the program.
     */
    public static void main(String[] args) {
        RxPLCATool frame = new RxPLCATool();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.show();
    }

    /**
     * Column of operator buttons. Each operator button installs a new handler instance through
     * setCurrentOperator, so no instance is reused between clicks.
     */
    static class OperetorSelecter extends JPanel implements ActionListener {
        private final RxPLCATool tool;

        OperetorSelecter(RxPLCATool tool) {
            this.tool = tool;
            makeLayout();
        }

        private void makeLayout() {
            JButton buttonSelecter = new JButton("Select");
            JButton buttonCreateArea = new JButton("CreateArea");
            JButton buttonMove = new JButton("Move");
            JButton buttonSplitLine = new JButton("SplitLine");
            JButton buttonRemovePoint = new JButton("RemovePoint");
            JButton buttonCreateLine = new JButton("CreateLine");
            JButton buttonCutArea = new JButton("SplitArea");
            JButton buttonCombineArea = new JButton("CombineArea");
            JButton buttonCreateAttribute = new JButton("CreateAttribute");
            JButton buttonRemoveAttribute = new JButton("RemoveAttribute");
            JButton buttonEditAttribute = new JButton("EditAttribute");
            JButton buttonProperty = new JButton("Property");

            // The option panel gets the tool's handler field directly; that field is already set
            // when the tool's makeLayout builds this panel.
            RxPLCAOptionPanel optionPanel = new RxPLCAOptionPanel(tool.handler);
            JButton buttonUnselectAll = new JButton("UnselectAll");
            JButton buttonUndo = new JButton("Undo");

            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            // No weights are set, so the grid keeps its natural size and is centred in the panel,
            // while fill BOTH makes every button as wide as the widest. Each component moves one
            // row down gridy in the order they are added below.
            gc.fill = GridBagConstraints.BOTH;
            gc.gridx = 0;
            gc.gridy = 0;
            gbl.setConstraints(buttonSelecter, gc);
            gc.gridy++;
            gbl.setConstraints(buttonCreateArea, gc);
            gc.gridy++;
            gbl.setConstraints(buttonMove, gc);
            gc.gridy++;
            gbl.setConstraints(buttonSplitLine, gc);
            gc.gridy++;
            gbl.setConstraints(buttonRemovePoint, gc);
            gc.gridy++;
            gbl.setConstraints(buttonCreateLine, gc);
            gc.gridy++;
            gbl.setConstraints(buttonCutArea, gc);
            gc.gridy++;
            gbl.setConstraints(buttonCombineArea, gc);
            gc.gridy++;
            gbl.setConstraints(buttonCreateAttribute, gc);
            gc.gridy++;
            gbl.setConstraints(buttonRemoveAttribute, gc);
            gc.gridy++;
            gbl.setConstraints(buttonEditAttribute, gc);
            gc.gridy++;
            gbl.setConstraints(buttonProperty, gc);
            gc.gridy++;
            gbl.setConstraints(optionPanel, gc);
            gc.gridy++;
            gbl.setConstraints(buttonUnselectAll, gc);
            gc.gridy++;
            gbl.setConstraints(buttonUndo, gc);

            setLayout(gbl);
            add(buttonSelecter);
            add(buttonCreateArea);
            add(buttonMove);
            add(buttonSplitLine);
            add(buttonRemovePoint);
            add(buttonCreateLine);
            add(buttonCutArea);
            add(buttonCombineArea);
            add(buttonCreateAttribute);
            add(buttonRemoveAttribute);
            add(buttonEditAttribute);
            add(buttonProperty);
            add(optionPanel);
            add(buttonUnselectAll);
            add(buttonUndo);

            buttonSelecter.addActionListener(this);
            buttonCreateArea.addActionListener(this);
            buttonMove.addActionListener(this);
            buttonSplitLine.addActionListener(this);
            buttonRemovePoint.addActionListener(this);
            buttonCreateLine.addActionListener(this);
            buttonCutArea.addActionListener(this);
            buttonCombineArea.addActionListener(this);
            buttonCreateAttribute.addActionListener(this);
            buttonRemoveAttribute.addActionListener(this);
            buttonEditAttribute.addActionListener(this);
            buttonProperty.addActionListener(this);
            buttonUnselectAll.addActionListener(this);
            buttonUndo.addActionListener(this);
        }

        /**
         * Commands are compared with the button labels; the SplitArea command comes from the
         * button held in buttonCutArea. UnselectAll resets the selection and then asks the handler
         * for a REQUEST_UPDATE_ALL refresh, and Undo is left entirely to the handler.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("Select")){
                    tool.getHandler().setCurrentOperator(new SelectOperatorHandler());
            } else if (e.getActionCommand().equals("CreateArea")){
                    tool.getHandler().setCurrentOperator(new CreateAreaOperatorHandler());
            } else if (e.getActionCommand().equals("Move")) {
                tool.getHandler().setCurrentOperator(new MoveOperatorHandler());
            } else if (e.getActionCommand().equals("SplitLine")) {
                tool.getHandler().setCurrentOperator(new SplitLineOperatorHandler());
            } else if (e.getActionCommand().equals("RemovePoint")) {
                tool.getHandler().setCurrentOperator(new RemovePointOperatorHandler());
            } else if (e.getActionCommand().equals("CreateLine")) {
                tool.getHandler().setCurrentOperator(new CreateLineOperatorHandler());
            } else if (e.getActionCommand().equals("SplitArea")) {
                tool.getHandler().setCurrentOperator(new SplitAreaOperatorHandler());
            } else if (e.getActionCommand().equals("CombineArea")) {
                tool.getHandler().setCurrentOperator(new CombineAreaOperatorHandler());
            } else if (e.getActionCommand().equals("CreateAttribute")) {
                tool.getHandler().setCurrentOperator(new CreateAttributeOperatorHandler());
            } else if (e.getActionCommand().equals("RemoveAttribute")) {
                tool.getHandler().setCurrentOperator(new RemoveAttributeOperatorHandler());
            } else if (e.getActionCommand().equals("EditAttribute")) {
                tool.getHandler().setCurrentOperator(new EditAttributeOperatorHandler());
            } else if (e.getActionCommand().equals("Property")) {
                tool.getHandler().setCurrentOperator(new PropertyOperatorHandler());
            } else if (e.getActionCommand().equals("UnselectAll")) {
                tool.getHandler().resetSelection();
                tool.getHandler().refleshUserInterface(RxPLCAUpdateListener.REQUEST_UPDATE_ALL);
            } else if (e.getActionCommand().equals("Undo")) {
                tool.getHandler().undo();
            }
        }
    }

    public void setStatus(String message) {
        statusField.setText(message);
    }

    /**
     * Apply hands pending input to the handler. The file commands return without doing anything
     * when the dialog is cancelled, and an IOException is shown in a message dialog with its
     * message instead of being thrown.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Apply")) {
            handler.confirmInput();
        } else if (e.getActionCommand().equals("New")) {
            if (JOptionPane
                    .showConfirmDialog(this, "Are you sure to delete all?",
                            getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // Only a YES answer replaces the model, with an empty one of the handler's default
                // width and height.
                handler.setRxPLCA(RxPLCA.createEmptyRDxLCS("plca", new BVector2d(
                        RxPLCAHandler.DEFAULT_WIDTH, RxPLCAHandler.DEFAULT_HEIGHT)));
            }
        } else if (e.getActionCommand().equals("Load")) {
            int optionResult = fileChooser.showOpenDialog(this);
            if (optionResult != JFileChooser.APPROVE_OPTION) {
                return;
            }
            try {
                handler.load(fileChooser.getSelectedFile());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else if (e.getActionCommand().equals("Save")) {
            int optionResult = fileChooser.showSaveDialog(this);
            if (optionResult != JFileChooser.APPROVE_OPTION) {
                return;
            }
            try {
                handler.save(fileChooser.getSelectedFile());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else if (e.getActionCommand().equals("ExportProlog")) {
            int optionResult = fileChooser.showSaveDialog(this);
            if (optionResult != JFileChooser.APPROVE_OPTION) {
                return;
            }
            // try-with-resources closes the writer on success and on error; OutputStreamWriter
            // without a charset argument writes in the platform default encoding.
            try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(fileChooser.getSelectedFile())))) {
                out.write(RxPLCAParser.createRxDLCSStringForProlog(getHandler()
                        .getRxPLCA()));

            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else if (e.getActionCommand().equals("PrologFrame")) {
            // The database area is refreshed every time the window is opened.
            prologFrame.getPrologPanel().updateDatabaseArea();
            prologFrame.show();
        }else if (e.getActionCommand().equals("ShowSmallest")){
            // A new dialog is built on each use, showing the string form of what createMinimum
            // returns for the current model.
            TextPanel textPanel = new TextPanel();
            textPanel.setSize(400,400);
            textPanel.setText(getHandler().getRxPLCA().createMinimum().toString());
            textPanel.show();
        }else if (e.getActionCommand().equals("Readme")) {
            // Does nothing when no readme was found at startup.
            if (helpPanel != null) {
                helpPanel.show();
            }
        }
    }

    /**
     * Returns the frame itself as the component required by UserInterface.
     */
    public Component getParentComponent() {
        return this;
    }

    public JFileChooser getFileChooser() {
        return fileChooser;
    }

}
