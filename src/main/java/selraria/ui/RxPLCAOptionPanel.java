/*
 * Builds two grouped radio buttons and registers the panel as their action listener. Each choice
 * sets the handler's graph color mode and redraws the graph immediately.
 */
package selraria.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Radio buttons that switch the graph between COLOR_NORMAL and COLOR_COLORING.
 */
public class RxPLCAOptionPanel extends JPanel implements ActionListener{
	private JRadioButton drawModeNormal;
	private JRadioButton drawModeColoring;
	private RxPLCAHandler handler;

	
	public RxPLCAOptionPanel(RxPLCAHandler handler) {
		this.handler = handler;
		makeLayout();
	}
	
	private void makeLayout(){
		drawModeNormal = new JRadioButton("Normal");
		drawModeColoring = new JRadioButton("Coloring");
		
		ButtonGroup drawMode = new ButtonGroup();
		drawMode.add(drawModeNormal);
		drawMode.add(drawModeColoring);
		
		drawModeNormal.addActionListener(this);
		drawModeColoring.addActionListener(this);
		
		// setSelected fires no ActionEvent, so this only marks the button and does not call into
		// the graph.
		drawModeNormal.setSelected(true);
		
		this.add(drawModeNormal);
		this.add(drawModeColoring);
    }
	
	/**
	 * The source is compared by identity with the two buttons, and events from any other source
	 * are ignored.
	 */
	public void actionPerformed(ActionEvent e){
		if (e.getSource() == drawModeNormal) {
			handler.getGraph().setColorMode(RxPLCAGraph.COLOR_NORMAL);
			handler.getGraph().updateGraph();
		} else if (e.getSource() == drawModeColoring) {
			handler.getGraph().setColorMode(RxPLCAGraph.COLOR_COLORING);
			handler.getGraph().updateGraph();
		}
	}
}
