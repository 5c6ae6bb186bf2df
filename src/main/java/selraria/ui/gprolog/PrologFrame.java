/*
 * A window holding one PrologPanel built on the tool's handler; callers reach the panel through
 * getPrologPanel.
 */
package selraria.ui.gprolog;

import javax.swing.JFrame;

import selraria.ui.RxPLCATool;

/**
 * Frame of the tool's Prolog panel.
 */
public class PrologFrame extends JFrame {
  private PrologPanel prologPanel;

  public PrologFrame(RxPLCATool tool) {
    super("RPLCATool Prolog");
    prologPanel = new PrologPanel(tool.getHandler());
    getContentPane().add(prologPanel);
  }

  public PrologPanel getPrologPanel() {
    return prologPanel;
  }
}
