/*
 * Holds a GNU Prolog Environment together with an RxPLCA handler and a PrologPanel. The
 * constructor sets both, and setters can replace them later, so code that has the environment can
 * reach the editor side through it.
 */
package selraria.ui.gprolog;

import gnu.prolog.vm.Environment;

import selraria.ui.RxPLCAHandler;

/**
 * RxPLCAを管理するEnvironment.
 */
public class RxPLCAEnvironment extends Environment{
  private RxPLCAHandler handler;
  private PrologPanel prologPanel;
  
  public RxPLCAEnvironment(RxPLCAHandler handler, PrologPanel prologPanel){
    this.handler = handler;
    this.prologPanel = prologPanel;
  }

  public RxPLCAHandler getHandler() {
    return handler;
  }

  public void setHandler(RxPLCAHandler handler) {
    this.handler = handler;
  }

  public PrologPanel getPrologPanel() {
    return prologPanel;
  }

  public void setPrologPanel(PrologPanel prologPanel) {
    this.prologPanel = prologPanel;
  }
}
