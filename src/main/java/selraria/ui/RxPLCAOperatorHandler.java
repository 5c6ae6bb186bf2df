/*
 * Contract for an editing step driven by RxPLCAHandler. The requesting type tells the handler
 * which input to forward, the step counters tell it when to return to selection mode, and each
 * input method returns a refresh request code.
 */
package selraria.ui;

import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.math.BVector2d;

/**
 * An editing operation driven by the handler. The int results are the RxPLCAUpdateListener request
 * codes that feed refleshUserInterface, where REQUEST_UPDATE_ALL also revalidates the selection.
 */
public interface RxPLCAOperatorHandler{
	/**
	 * Requesting-type codes: 0 to 3 route entered points to inputData, 4 to 9 route selections to
	 * inputSelectedElement, and 10 routes mouse events.
	 */
	public final int TYPE_INPUT_DOT = 0;
	public final int TYPE_INPUT_LINE = 1;
	public final int TYPE_INPUT_POLYGON = 2;
	public final int TYPE_INPUT_AREA = 3;
	
	public final int TYPE_SELECT_RPOINT = 4;
	public final int TYPE_SELECT_RLINE = 5;
	public final int TYPE_SELECT_RCIRCUIT = 6;
	public final int TYPE_SELECT_RAREA = 7;
	public final int TYPE_SELECT_ANY = 8;
	
	public final int TYPE_SELECT_RATTRIBUTE = 9;

	public final int TYPE_INPUT_MOUSEEVENT = 10;

	/**
	 * A negative count shows no total in the status line. The handler treats current step -1, or a
	 * current step equal to this count, as done.
	 */
	public int getStepNum() ;
	
	public int getCurrentStep() ;
	
	/**
	 * Zero or less means the selection size is unlimited. A positive value caps how many elements
	 * selectElement adds.
	 */
	public int getRequestingElementNum() ;
	
	public int getRequestingType() ;
	
	public int preProcess(UserInterface ui, RxPLCA rxplca) throws HandlerException;
	
	public int inputData(UserInterface ui, RxPLCA rxplca, BVector2d[] v2d) throws HandlerException;
	
	public int inputSelectedElement(UserInterface ui, RxPLCA rxplca, Representation[] rep) throws HandlerException;
	
    public int inputMouseEvent(UserInterface ui, RxPLCA rxplca, RxPLCAMouseEvent e) throws HandlerException;
	
    public void cancelInput()  throws HandlerException;
	
	public String getName() ;
}
