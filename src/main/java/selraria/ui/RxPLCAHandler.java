/*
 * Coordinates editing of one RxPLCA model: it holds the model, the current operator, the selection
 * set and the update listeners, including the selecter and the graph views. Mouse events, entered
 * points, selections, confirm and cancel are routed to the current operator according to its
 * requesting type. The integer code the operator returns is passed to refleshUserInterface, which
 * notifies every listener and installs a fresh SelectOperatorHandler once the operator reports a
 * finished step. Loading, saving and undo all replace the model through setRxPLCA, which clears
 * the selection and resets the operator.
 */
package selraria.ui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPoint;
import plca.core.RRoute;
import plca.core.Representation;
import plca.tool.RPLCAParser;

import selraria.core.RAttribute;
import selraria.core.RxPLCA;
import selraria.core.RxPLCAElementSet;
import selraria.core.UserData;
import selraria.math.BVector2d;
import selraria.tool.RxPLCAParser;
import selraria.ui.handler.SelectOperatorHandler;

public class RxPLCAHandler {
	/**
	 * Width and height of the empty model the constructor creates.
	 */
	public static final int DEFAULT_WIDTH = 200;
	public static final int DEFAULT_HEIGHT = 200; 

	
	private UserInterface userInterface;
	
	/**
	 * Holds RxPLCAUpdateListener entries in the raw list; setSelecter and setGraph register
	 * themselves here, and refleshUserInterface notifies every entry.
	 */
	private ArrayList updateListeners = new ArrayList();
	/**
	 * Stack of UndoInfo snapshots; makeUndoPoint pushes onto the end and undo pops from the end,
	 * and nothing else removes entries.
	 */
	private ArrayList undoInfoList = new ArrayList();
	
	/**
	 * Current selection, kept as one list per element kind (points, lines, circuits, areas,
	 * attributes).
	 */
	private RxPLCAElementSet elementInfo;
	
	private RxPLCAOperatorHandler operator;

	private RxPLCASelecter selecter;
	
	private RxPLCAGraph graph;
	private RxPLCA rxplca;

	/**
	 * Order matters: the selection set, selecter and graph must exist before setRxPLCA, because it
	 * clears the selection and its refresh calls getGraph and getSelecter.
	 */
	public RxPLCAHandler(UserInterface userInterface) {
		this.userInterface = userInterface;
		
		this.elementInfo = new RxPLCAElementSet();
		
		this.setSelecter(new RxPLCASelecter());
		this.setGraph(new RxPLCAGraph());
		
		// Installs a SelectOperatorHandler as a side effect, so the handler never runs without an
		// operator after construction.
		this.setRxPLCA(RxPLCA.createEmptyRDxLCS("new plca", new BVector2d(DEFAULT_WIDTH, DEFAULT_HEIGHT))); 
	}
	
	public RxPLCAElementSet getSelectedElementInfo(){
		return elementInfo;
	}

	public void setSelectedElementInfo(RxPLCAElementSet elementInfo){
		this.elementInfo = elementInfo;
	}	

	public void createNewRPLCA(){
		
	}
	
	public void resetSelection(){
		this.elementInfo.clearAll();
	}

	/**
	 * Toggles rep in the selection only when its kind matches the operator's requesting type or
	 * the type is TYPE_SELECT_ANY. A selected element is always removed. A new one is added only
	 * if the requested count is zero or negative (no limit) or the set's getSize() is below it.
	 * With a limit of 2 and two elements selected, a third click is ignored, while clicking one of
	 * the two removes it.
	 */
	public void selectElement(Representation rep, boolean updateGUI){
		if (rep instanceof RPoint
			&& ((getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY)
			|| (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RPOINT))
		)
		{
			if (!elementInfo.getRPoints().contains(rep)) {
				if ((getCurrentOperator().getRequestingElementNum() <= 0)
					|| (elementInfo.getSize() < getCurrentOperator().getRequestingElementNum())	
				)
				{
				    elementInfo.getRPoints().add(rep);
				}
			}else{
				elementInfo.getRPoints().remove(rep);
			}
		} else if (rep instanceof RLine
			&& ((getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY)
			|| (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RLINE))
		)
		{
			if (!elementInfo.getRLines().contains(rep)) {
				if ((getCurrentOperator().getRequestingElementNum() <= 0)
					|| (elementInfo.getSize() < getCurrentOperator().getRequestingElementNum())	
				)
				{
				    elementInfo.getRLines().add(rep);
				}
			}else{
				elementInfo.getRLines().remove(rep);
			}
		} else if (rep instanceof RCircuit
			&& ((getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY)
			|| (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RCIRCUIT))
		)
		{
			if (!elementInfo.getRCircuits().contains(rep)) {
				if ((getCurrentOperator().getRequestingElementNum() <= 0)
					|| (elementInfo.getSize() < getCurrentOperator().getRequestingElementNum())	
				)
				{
				    elementInfo.getRCircuits().add(rep);
				}
			}else{
				elementInfo.getRCircuits().remove(rep);
			}
		} else if (rep instanceof RArea
			&& ((getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY)
			|| (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RAREA))
		)
		{
			if (!elementInfo.getRAreas().contains(rep)) {
				if ((getCurrentOperator().getRequestingElementNum() <= 0)
					|| (elementInfo.getSize() < getCurrentOperator().getRequestingElementNum())	
				)
				{
				    elementInfo.getRAreas().add(rep);
				}
			}else{
				elementInfo.getRAreas().remove(rep);
			}
		} else if (rep instanceof RAttribute
			&& ((getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY)
			|| (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RATTRIBUTE))
		)
		{
			if (!elementInfo.getRAttribute().contains(rep)) {
				if ((getCurrentOperator().getRequestingElementNum() <= 0)
					|| (elementInfo.getSize() < getCurrentOperator().getRequestingElementNum())	
				)
				{
				    elementInfo.getRAttribute().add(rep);
				}
			}else{
				elementInfo.getRAttribute().remove(rep);
			}
		}
		
		// Views and status are refreshed even when the click changed nothing, for example when the
		// kind did not match.
		getSelecter().updateListSelection();
		getGraph().updateGraph();
		
		updateStatus();
	}

	/**
	 * Sets or clears rep explicitly: flag true adds it if absent, false removes it. Unlike the
	 * two-argument form it ignores the operator's type and count limit.
	 */
	public void selectElement(Representation rep, boolean updateGUI, boolean flag){
		if (rep instanceof RPoint){
			if (flag){
				if (!elementInfo.getRPoints().contains(rep))
				    elementInfo.getRPoints().add(rep);
			}else{
				elementInfo.getRPoints().remove(rep);
			}
		} else if (rep instanceof RLine){
			if (flag){
				if (!elementInfo.getRLines().contains(rep))
				    elementInfo.getRLines().add(rep);
			}else{
				elementInfo.getRLines().remove(rep);
			}
		} else if (rep instanceof RCircuit){
			if (flag){
				if (!elementInfo.getRCircuits().contains(rep))
				    elementInfo.getRCircuits().add(rep);
			}else{
				elementInfo.getRCircuits().remove(rep);
			}
		} else if (rep instanceof RArea){
			if (flag){
				if (!elementInfo.getRAreas().contains(rep))
				    elementInfo.getRAreas().add(rep);
			}else{
				elementInfo.getRAreas().remove(rep);
			}
		} else if (rep instanceof RAttribute){
			if (flag){
				if (!elementInfo.getRAttribute().contains(rep))
				    elementInfo.getRAttribute().add(rep);
			}else{
				elementInfo.getRAttribute().remove(rep);
			}
		}
		
		getSelecter().updateListSelection();
		getGraph().updateGraph();
		
		updateStatus();
	}
	
	/**
	 * Drops every selected element that is no longer in the model, kind by kind, by calling
	 * selectElement with flag false. Each removal refreshes the selecter, the graph and the status
	 * line.
	 */
	public void validateSelection(){
		Representation[] reps; 
		Representation rep;
		
		// The list is copied to an array first because selectElement removes from that same list
		// inside the loop.
		reps = new Representation[getSelectedElementInfo().getRPoints().size()];
		getSelectedElementInfo().getRPoints().toArray(reps);
		for (int i = 0; i < reps.length; i++) {
			rep = reps[i];
			if (!getRxPLCA().getRPoints().contains(rep)) {
				selectElement(rep, false, false );
			}
		}
		reps = new Representation[getSelectedElementInfo().getRLines().size()];
		getSelectedElementInfo().getRLines().toArray(reps);
		for (int i = 0; i < reps.length; i++) {
			rep = reps[i];
			if (!getRxPLCA().getRLines().contains(rep)) {
				selectElement(rep, false, false );
			}
		}
		reps = new Representation[getSelectedElementInfo().getRCircuits().size()];
		getSelectedElementInfo().getRCircuits().toArray(reps);
		for (int i = 0; i < reps.length; i++) {
			rep = reps[i];
			if (!getRxPLCA().getRCircuits().contains(rep)) {
				selectElement(rep, false, false );
			}
		}
		reps = new Representation[getSelectedElementInfo().getRAreas().size()];
		getSelectedElementInfo().getRAreas().toArray(reps);
		for (int i = 0; i < reps.length; i++) {
			rep = reps[i];
			if (!getRxPLCA().getRAreas().contains(rep)) {
				selectElement(rep, false, false );
			}
		}
		reps = new Representation[getSelectedElementInfo().getRAttribute().size()];
		getSelectedElementInfo().getRAttribute().toArray(reps);
		for (int i = 0; i < reps.length; i++) {
			rep = reps[i];
			if (!getRxPLCA().getRAttributes().contains(rep)) {
				selectElement(rep, false, false );
			}
		}
	}

	public RxPLCAOperatorHandler getCurrentOperator(){
		return this.operator;
	}
	
	public RxPLCASelecter getSelecter(){
		return this.selecter;
	}
	
	/**
	 * Unregisters the previous selecter before registering the new one, so a replaced view is no
	 * longer notified. The back-reference is set before registration.
	 */
	public void setSelecter(RxPLCASelecter selecter){
		if (this.selecter != null) {
		  this.removeUpdateListener(this.selecter);
		}
		this.selecter = selecter;
		this.selecter.setHandler(this);
		
		this.addUpdateListener(this.selecter);
	}
	
	public RxPLCAGraph getGraph(){
		return this.graph;
	}

	/**
	 * Same replacement pattern as setSelecter, applied to the graph view.
	 */
	public void setGraph(RxPLCAGraph graph){
		if (this.graph != null) {
		  this.removeUpdateListener(this.graph);
		}
		this.graph = graph;
		this.graph.setHandler(this);
		this.addUpdateListener(this.graph);
	}
	
	/**
	 * Input-type operators are confirmed by the graph and select-type operators by the selecter.
	 * TYPE_INPUT_MOUSEEVENT and unknown types do nothing here.
	 */
	public void confirmInput(){
		if ( getCurrentOperator() == null ) return;
		
		int t = this.getCurrentOperator().getRequestingType();
		if (t == RxPLCAOperatorHandler.TYPE_INPUT_DOT
			|| t == RxPLCAOperatorHandler.TYPE_INPUT_LINE
			|| t == RxPLCAOperatorHandler.TYPE_INPUT_AREA
			|| t == RxPLCAOperatorHandler.TYPE_INPUT_POLYGON
		)
		{
			getGraph().confirmInput();
		} else if (t == RxPLCAOperatorHandler.TYPE_SELECT_ANY
			|| t == RxPLCAOperatorHandler.TYPE_SELECT_RPOINT
			|| t == RxPLCAOperatorHandler.TYPE_SELECT_RLINE
			|| t == RxPLCAOperatorHandler.TYPE_SELECT_RCIRCUIT
			|| t == RxPLCAOperatorHandler.TYPE_SELECT_RAREA
			|| t == RxPLCAOperatorHandler.TYPE_SELECT_RATTRIBUTE
		)
		{
			getSelecter().confirmInput();
		}
	
	}
	
	/**
	 * Forwards the event only when the operator requests mouse events. The operator's error is
	 * shown in a dialog, and the views are refreshed either way. The return code is not used and
	 * refleshUserInterface is not called, so the operator is not swapped here.
	 */
	public void inputMouseEvent(RxPLCAMouseEvent event) {
		if ( getCurrentOperator() == null ) return;
		
		if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_MOUSEEVENT) {
			try {
				getCurrentOperator().inputMouseEvent( getUserInterface(), getRxPLCA(), event );
			} catch (HandlerException e) {
				JOptionPane.showMessageDialog( getSelecter(), e.getMessage());
			}
			getGraph().resetInputMode();
			getGraph().updateGraph();
			getSelecter().updateList();
			
			updateStatus();
		}
	}

	
	public void inputData(BVector2d[] vs, int type){
		int r;
		
		// An operator that requests a selection or mouse events is not given the points at all.
		if ( getCurrentOperator() == null ) return;
		if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_DOT
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_LINE
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_AREA
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_POLYGON
		) {
		    try {
				// The operator's return code picks the refresh mode; REQUEST_UPDATE_ALL also
				// revalidates the selection.
				r = getCurrentOperator().inputData( getUserInterface(), getRxPLCA(), vs  );
		        refleshUserInterface(r);
			} catch (HandlerException e) {
				JOptionPane.showMessageDialog( getSelecter(), e.getMessage());
				// On failure the graph leaves input mode and a full refresh runs, which also
				// revalidates the selection.
				getGraph().resetInputMode();
				refleshUserInterface(RxPLCAUpdateListener.REQUEST_UPDATE_ALL);
			}
		}
	}
	
	/**
	 * Hands the operator only the selected elements of the kind it requests, as an array. With
	 * TYPE_SELECT_RLINE and no line selected, the operator is not called and refleshUserInterface
	 * runs with code 0.
	 */
	public void inputSelection(){
		int r = 0;

		if ( getCurrentOperator() == null ) return;
		if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RPOINT
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RLINE
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RCIRCUIT
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RAREA
			|| getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RATTRIBUTE
		) {
		    try {
		    	Representation[] representations;
		        if (operator.getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY) {
		        	representations = getSelectedElementInfo().toRepresentationArray();
		        } else if (operator.getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RPOINT) {
		        	representations = getSelectedElementInfo().toRPointArray();
			    } else if (operator.getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RLINE) {
			    	representations = getSelectedElementInfo().toRLineArray();
			    } else if (operator.getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RCIRCUIT) {
			    	representations = getSelectedElementInfo().toRCircuitArray();
			    } else if (operator.getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RAREA) {
			    	representations = getSelectedElementInfo().toRAreaArray();
			    } else if (operator.getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RATTRIBUTE) {
			    	representations = getSelectedElementInfo().toRAttributeArray();
			    } else return;
		        
		        if (representations.length > 0) {
		        	r = operator.inputSelectedElement( getUserInterface(), getRxPLCA(), representations );
		        }
		        // Runs even when nothing was passed, so the operator-finished check and the status
		        // line are still updated.
		        refleshUserInterface(r);
			} catch (HandlerException e) {
				JOptionPane.showMessageDialog( getSelecter(), e.getMessage());
			}
		}
	}

	/**
	 * Always does a full refresh, even if the operator's cancel threw, so the views and selection
	 * resync after the dialog.
	 */
	public void cancelInput(){
		if ( getCurrentOperator() == null ) return;
		try {
			getCurrentOperator().cancelInput();
		} catch (HandlerException e) {
			JOptionPane.showMessageDialog( getSelecter(), e.getMessage());
		}
        refleshUserInterface(RxPLCAUpdateListener.REQUEST_UPDATE_ALL);
	}
	
	/**
	 * Requires a current operator. REQUEST_UPDATE_ALL means the model may have lost elements.
	 */
	public void refleshUserInterface(int t){
		// Any partial input in the graph is discarded before the listeners are notified.
		getGraph().resetInputMode();
		// drop selected elements that are no longer in the model
		if (t == RxPLCAUpdateListener.REQUEST_UPDATE_ALL) validateSelection();
		
		// Iterates a snapshot array, so listeners added or removed during notification do not
		// disturb this loop.
		RxPLCAUpdateListener[] ul = getUpdateListeners();
		for (int i = 0; i < ul.length; i++) {
			ul[i].refleshUserInterface(t);
		}

		// A current step of -1, or one equal to the step count, counts as done. With 2 steps and
		// current step 2, the handler switches back to selection mode.
		if (getCurrentOperator().getCurrentStep() == -1
			|| getCurrentOperator().getCurrentStep() == getCurrentOperator().getStepNum()
		) {
			setCurrentOperator(new SelectOperatorHandler());
		}
		
		updateStatus();
	}
	
	/**
	 * Returns a new array on each call; changing it does not affect the registered list.
	 */
	public RxPLCAUpdateListener[] getUpdateListeners(){
		RxPLCAUpdateListener[] ul = new RxPLCAUpdateListener[updateListeners.size()];
		updateListeners.toArray(ul);
		return ul;
	}
	
	public void addUpdateListener(RxPLCAUpdateListener ul){
		updateListeners.add(ul);
	}

	public void removeUpdateListener(RxPLCAUpdateListener ul){
		updateListeners.remove(ul);
	}
	
	public RxPLCA getRxPLCA(){
		return this.rxplca;
	}
	
	/**
	 * Clears the selection before the new operator's preProcess runs. The final full refresh
	 * notifies every listener of the new model.
	 */
	public void setRxPLCA(RxPLCA rxplca){
		this.rxplca = rxplca;
		getSelectedElementInfo().clearAll();
		
		setCurrentOperator(new SelectOperatorHandler());
		
		refleshUserInterface(RxPLCAUpdateListener.REQUEST_UPDATE_ALL);
	}
	
	/**
	 * The field is assigned before preProcess so that refleshUserInterface and updateStatus read
	 * the new operator. If preProcess throws, the error is shown but the operator stays installed.
	 */
	public void setCurrentOperator(RxPLCAOperatorHandler operator){
		int r;
		this.operator = operator;
		
	    try {
			r = operator.preProcess( getUserInterface(), getRxPLCA());
	        refleshUserInterface(r);
		} catch (HandlerException e) {
			JOptionPane.showMessageDialog( getSelecter(), e.getMessage());
		}

		getGraph().resetInputMode();
		getGraph().updateGraph();

		getSelecter().updateListSelection();
		
		updateStatus();
	}
	
	/**
	 * Builds the status line from the current operator, for example "Operator=N : step=1/3 :
	 * Mode=Select RLine :  Elements num=1/2". A negative step count drops the "/total", and the
	 * element count only appears for select types.
	 */
	private void updateStatus(){
		String msg;
		
		msg = "Operator=" + getCurrentOperator().getName() + " : ";
		if (getCurrentOperator().getStepNum() < 0) {
		    msg += "step=" + getCurrentOperator().getCurrentStep() + " : ";
		}else{
		    msg += "step=" + getCurrentOperator().getCurrentStep() + "/" + getCurrentOperator().getStepNum() + " : ";
		} 
		
		msg += " Mode=";
		boolean selectMode=false;
		if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_ANY) {
			msg += "Select Any : ";
			selectMode = true;
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RPOINT) {
			msg += "Select RPoint : ";
			selectMode = true;
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RLINE) {
			msg += "Select RLine : ";
			selectMode = true;
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RCIRCUIT) {
			msg += "Select RCircuit : ";
			selectMode = true;
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RAREA) {
			msg += "Select RArea : ";
			selectMode = true;
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_SELECT_RATTRIBUTE) {
			msg += "Select RAttribute : ";
			selectMode = true;
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_DOT) {
			msg += "Input Points : ";
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_LINE) {
			msg += "Input Lines : ";
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_POLYGON) {
			msg += "Input Polygon : ";
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_AREA) {
			msg += "Input Area : ";
		} else if (getCurrentOperator().getRequestingType() == RxPLCAOperatorHandler.TYPE_INPUT_MOUSEEVENT) {
			msg += "Input Mouse Event : ";
		}
		
		// A requested count of zero or less is shown as the bare selection size, matching the
		// no-limit rule in selectElement.
		if (selectMode) {
			msg += " Elements num=";
			if (getCurrentOperator().getRequestingElementNum() <= 0)
				msg += getSelectedElementInfo().getSize();
			else
				msg += getSelectedElementInfo().getSize() + "/" + getCurrentOperator().getRequestingElementNum();
		}
		
		userInterface.setStatus(msg);
	}

	/**
	 * The position comes from the UserData attached to the point; the cast in getUserData fails if
	 * another kind of object is attached.
	 */
	public static BVector2d getVector(RPoint rep){
		return getUserData(rep).getPosition();
	}

	/**
	 * Returns the two end points in order: RPoint1, then RPoint2.
	 */
	public static BVector2d[] getVectors(RLine rep){
		return new BVector2d[]{
				getVector(rep.getRPoint1()),
				getVector(rep.getRPoint2())};
	}

	/**
	 * Returns one vector per route, taken from that route's first point, so a circuit of 4 routes
	 * gives 4 vertices in route order.
	 */
	public static BVector2d[] getVectors(RCircuit rep){
		BVector2d[] vs = new BVector2d[rep.getRRoutes().size()] ;
		for (int i = 0; i < rep.getRRoutes().size(); i++) {
			vs[i] = getVector(((RRoute)rep.getRRoutes().get(i)).getRPoint1());
		}
		return vs;
	}

	public static UserData getUserData(Representation rep){
		return (UserData)rep.getUserData();
	}

	public UserInterface getUserInterface() {
		return userInterface;
	}

	public void setUserInterface(UserInterface userInterface) {
		this.userInterface = userInterface;
	}

	/**
	 * The file is read with the platform default charset into a map, and the reader is closed
	 * before the model is built. setRxPLCA then clears the selection and resets the operator.
	 */
	public void load(File file) throws IOException{
		HashMap map;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
			map = RPLCAParser.createMap(in);
		}
		RxPLCA rxplca = RxPLCAParser.createRxDLCS(map);
		setRxPLCA(rxplca);
	}
	
	/**
	 * Writes the whole model as one string with the platform default charset; the writer is closed
	 * even if writing throws.
	 */
	public void save(File file) throws IOException{
		try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)))) {
			out.write(RxPLCAParser.createRxDLCSString(getRxPLCA()));
		}
	}
	
	/**
	 * Stores a copy of the model and a new selection set built from the current one. Call it
	 * before a change so undo can return to that state.
	 */
	public void makeUndoPoint(){
        RxPLCA r = (RxPLCA)getRxPLCA().createCopy();
        RxPLCAElementSet es = new RxPLCAElementSet(getSelectedElementInfo());
        UndoInfo ui = new UndoInfo(r, es);
        undoInfoList.add(ui);
	}

    /**
     * Does nothing when no undo point exists. Otherwise it pops the newest point and installs its
     * model through setRxPLCA, which resets the operator and refreshes every listener.
     */
    public void undo(){
        if (undoInfoList.size() == 0) return;

        UndoInfo ui = (UndoInfo)undoInfoList.remove(undoInfoList.size() - 1);
        
        this.elementInfo.set(ui.getElementSet());
        this.setRxPLCA(ui.getRxplca());
    }

    // inner class
    class UndoInfo {
    	/**
    	 * Snapshot pair kept on the undo stack: the copied model and the selection as it was when
    	 * the point was made.
    	 */
    	RxPLCA rxplca;
    	RxPLCAElementSet elementSet;

    	UndoInfo(RxPLCA rxplca, RxPLCAElementSet es){
    		this.rxplca = rxplca;
    		this.elementSet = es;
    	}

		public RxPLCAElementSet getElementSet() {
			return elementSet;
		}

		public void setElementSet(RxPLCAElementSet elementSet) {
			this.elementSet = elementSet;
		}

		public RxPLCA getRxplca() {
			return rxplca;
		}

		public void setRxplca(RxPLCA rxplca) {
			this.rxplca = rxplca;
		}
    	
    }
}
