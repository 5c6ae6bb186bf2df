/*
 * Shows the model as Prolog text and answers queries against that text rather than the live model.
 * updateDatabaseArea fills the read-only database area, so answers reflect the model as of its
 * last call. Enter in the query field or the Query button calls actionPerformed. That hands the
 * trimmed text to runQuery, which loads the area's text into a fresh environment and writes back
 * every solution. Parse, Prolog and I/O failures become messages in the answer area.
 */
package selraria.ui.gprolog;

import gnu.prolog.io.ParseException;
import gnu.prolog.io.TermReader;
import gnu.prolog.io.TermWriter;
import gnu.prolog.term.AtomTerm;
import gnu.prolog.term.Term;
import gnu.prolog.vm.Interpreter;
import gnu.prolog.vm.PrologCode;
import gnu.prolog.vm.PrologException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import selraria.tool.RxPLCAParser;
import selraria.ui.RxPLCAHandler;

/**
 * Shows the model as a Prolog database and answers queries against it.
 */
public class PrologPanel extends JPanel implements ActionListener {
  private RxPLCAHandler handler;
  private JTextArea databaseArea = new JTextArea();
  private JTextField queryField = new JTextField();
  private JTextArea answerArea = new JTextArea();

  public PrologPanel(RxPLCAHandler handler) {
    this.handler = handler;
    makeLayout();
  }

  private void makeLayout() {
    JButton buttonQuery = new JButton("Query");
    buttonQuery.addActionListener(this);
    queryField.addActionListener(this);
    databaseArea.setEditable(false);
    answerArea.setEditable(false);
    JScrollPane databasePane = new JScrollPane(databaseArea);
    JScrollPane answerPane = new JScrollPane(answerArea);

    // Three rows: the database pane across both columns, then the query field beside the button,
    // then the answer pane across both columns.
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.BOTH;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 2;
    gc.weightx = 1d;
    gc.weighty = 1d;
    gbl.setConstraints(databasePane, gc);
    gc.gridy++;
    gc.gridwidth = 1;
    // The middle row gets no vertical weight, so extra height goes to the two text panes; the
    // button then gets no horizontal weight, so the field takes the extra width.
    gc.weighty = 0d;
    gbl.setConstraints(queryField, gc);
    gc.gridx++;
    gc.weightx = 0d;
    gbl.setConstraints(buttonQuery, gc);
    gc.gridx = 0;
    gc.gridy++;
    gc.gridwidth = 2;
    gc.weightx = 1d;
    gc.weighty = 1d;
    gbl.setConstraints(answerPane, gc);
    setLayout(gbl);
    add(databasePane);
    add(queryField);
    add(buttonQuery);
    add(answerPane);
  }

  /**
   * Fills the database area with the current model's facts and rules.
   */
  public void updateDatabaseArea() {
    databaseArea.setText(RxPLCAParser.createRxDLCSStringForProlog(handler.getRxPLCA()));
  }

  /**
   * The button and the query field both run the query; every answer, or why there is none, goes
   * to the answer area.
   */
  public void actionPerformed(ActionEvent e) {
    String query = queryField.getText().trim();
    if (query.length() == 0) {
      answerArea.setText("Enter a query.");
      return;
    }
    try {
      answerArea.setText(runQuery(query));
    } catch (ParseException ex) {
      answerArea.setText("Syntax error: " + ex.getMessage());
    } catch (PrologException | IOException ex) {
      answerArea.setText("Error: " + ex.getMessage());
    }
  }

  /**
   * Loads the database shown in the panel into a new environment and lists each answer as the
   * query with its variables bound.
   */
  private String runQuery(String query) throws ParseException, PrologException, IOException {
    RxPLCAEnvironment env = new RxPLCAEnvironment(handler, this);
    // The goal is parsed before the file exists, so a syntax error throws ParseException without a
    // temporary file being made.
    Term goalTerm = TermReader.stringToTerm(query, env);
    File file = File.createTempFile("rplca", ".pl");
    try {
      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
      out.write(databaseArea.getText());
      out.close();
      env.ensureLoaded(AtomTerm.get(file.getPath()));
    } finally {
      // Runs whether or not loading succeeded, so the temporary file is removed either way.
      file.delete();
    }
    Interpreter interpreter = env.createInterpreter();
    env.runInitialization(interpreter);
    Interpreter.Goal goal = interpreter.prepareGoal(goalTerm);
    StringBuffer sb = new StringBuffer();
    int rc;
    // Any result but FAIL is an answer, and goalTerm's variables are bound at that point. So
    // line-contain(l1,X) is written as line - contain(l1, p1); only a plain SUCCESS asks for
    // another solution.
    do {
      rc = interpreter.execute(goal);
      if (rc != PrologCode.FAIL) {
        sb.append(TermWriter.toString(goalTerm) + "\n");
      }
    } while (rc == PrologCode.SUCCESS);
    // An empty buffer means no solution at all, giving just no; otherwise the answers end with no
    // more answers.
    sb.append(sb.length() == 0 ? "no\n" : "no more answers\n");
    return sb.toString();
  }
}
