/*
 * Runs a Swing window that grows a Lindenmayer-style string by rewriting rules and hands each
 * result to a turtle-drawing engine. The frame holds the initiator, the current string, the
 * iteration count, the mode and a rule table. Run draws the current string, Iterate rewrites it
 * once and redraws, and Reset restores the initiator. Settings opens an inner frame whose Apply
 * and Cancel buttons report back to this frame's actionPerformed, which copies the field values
 * into the rules, the engine's step and turn, and the turtle home, then resets. Edge and node
 * modes rewrite strings that still hold their own letters, and those letters are turned into plain
 * drawing commands only just before each draw.
 */
package com.evtavel.galapago;

import com.evtavel.util.PatternReplacer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/** Main app class.
*
*************************************************************/
public class Galapago extends JFrame implements ActionListener, WindowListener
{

    // Constants
    public final int MODE_STANDARD = 0x00;  // Standard Lindenmayer Replacement
    /**
     * These values double as tab indexes. Apply stores tabModes.getSelectedIndex() into mode, and
     * the dialog opens on tab number mode. The tabs are added as Standard, Edge Replace, Node
     * Replace, Contextual, so the first four values must keep this order.
     */
    public final int MODE_EDGEREPL = 0x01;  // Edge Replacement
    public final int MODE_NODEREPL = 0x02;  // Node Replacement
    public final int MODE_CONTEXTL = 0x03;  // Context-Sensitive L-Systems
    public final int MODE_THREEDIM = 0x04;  // Turtle Graphics in 3D
    public final int MODE_STOCHAST = 0x05;  // Stochastic Branching
    /**
     * processScript rewrites these letters under the edge rules, and convertEdgeToLogoScript then
     * expands them into drawing commands.
     */
    public final char CMD_LEFT = 'l';       // Constants for Edge Replacement
    public final char CMD_RIGHT = 'r';
    /**
     * The same letter as CMD_LEFT, in String form, so the character scanned in processScript and
     * the key used in the replacer name the same rule.
     */
    public final String KEY_LEFT = new String("l");
    public final String KEY_RIGHT = new String("r");
    /**
     * processScript rewrites these letters under the node rules, and convertNodeToLogoScript
     * removes them before drawing, so they only steer growth and never draw.
     */
    public final char CMD_NODEA = 'a';      // Constants for Node Replacement
    public final char CMD_NODEB = 'b';
    public final char CMD_NODEC = 'c';
    public final char CMD_NODED = 'd';
    public final String KEY_NODEA = new String("a");
    public final String KEY_NODEB = new String("b");
    public final String KEY_NODEC = new String("c");
    public final String KEY_NODED = new String("d");
    /**
     * Marks an empty slot in a stored context rule, and is what the rule getters return when a
     * slot or rule is absent.
     */
    public final char CMD_CONTEXT_NULL = '?';
    public final String KEY_CONTEXT_NULL = new String("?");
    /**
     * Evaluates to "?<?>?=?", the string an all-empty row in the Contextual tab produces. Apply
     * compares against it so that blank rows are not stored.
     */
    public final String VAL_CONTEXT_NULL = KEY_CONTEXT_NULL + "<" + KEY_CONTEXT_NULL + ">" + KEY_CONTEXT_NULL + "=" + KEY_CONTEXT_NULL;
    /**
     * The words shown in the starting-point combo box. Apply maps each one to an alignment pair
     * for the engine.
     */
    public static final String TURTLE_HOME_CENTER = "Center";
    public static final String TURTLE_HOME_BOTTOM = "Bottom";
    public static final String TURTLE_HOME_TOP    = "Top";
    public static final String TURTLE_HOME_LEFT   = "Left";
    public static final String TURTLE_HOME_RIGHT  = "Right";
    /**
     * Sets the order of the combo box entries. The order has no other effect, because Apply
     * matches the entries by value.
     */
    public static final String[] TURTLE_HOMES = {TURTLE_HOME_CENTER, TURTLE_HOME_BOTTOM, TURTLE_HOME_TOP, TURTLE_HOME_LEFT, TURTLE_HOME_RIGHT};

    // Instance Attributes
    private String scriptInitiator;
    /**
     * The string that grows with each Iterate. reset and Apply replace it with a fresh copy of
     * scriptInitiator.
     */
    private String scriptCurrent;
    /**
     * Passed to runTurtleScript on every draw, both Run and Iterate.
     */
    private int scriptIterations;
    /**
     * Chooses which rewrite and which conversion are used. It starts at MODE_STANDARD and changes
     * only through Apply.
     */
    private int mode;
    /**
     * Always one of TURTLE_HOMES after Apply. The settings dialog preselects it in the combo box.
     */
    private String currentTurtleHome;

    // Rule Handling Attributes
    private PatternReplacer patternReplacer;

    // Context Rules, stored as "precedent<operant>descendent=resultant"
    private Vector vcContextRules;


    // Components
    private GalapagoEngine galapagoEngine;
    // Buttons
    private JPanel pnlButtons;
    private JButton btnRun;
    /**
     * Disabled until Run has drawn once, and reset disables it again. As a result, Iterate always
     * follows at least one Run after each reset or Apply.
     */
    private JButton btnIterate;
    private JButton btnReset;
    private JButton btnSettings;
    private JButton btnExit;

    // Inner Class Attributes
    private SettingsDialog settingsDialog;

    /** Constructor.
    *
    */
    public Galapago(int canvasWidth, int canvasHeight, int turn, int step, String initiator, String drawRule, String moveRule, int iterations)
    {
        // Sets the frame title. The components are added below.
        super("Galapago");

        // Script Attributes
        this.scriptInitiator = initiator;
        // Takes a copy, so Iterate can grow scriptCurrent while scriptInitiator keeps the starting
        // string. A null initiator makes new String throw NullPointerException.
        this.scriptCurrent = new String(scriptInitiator);

        // Rule Attributes
        this.patternReplacer = new PatternReplacer();
        // A null argument leaves no rule for that key. processScript then treats the command as
        // having no rule and copies it unchanged.
        if(drawRule != null)
        {
            // Stores the rule for 'F', the character processScript matches against KEY_DRAW.
            patternReplacer.addPattern(GalapagoEngine.KEY_DRAW, drawRule);
        }
        if(moveRule != null)
        {
           // Stores the rule for 'f', the character processScript matches against KEY_MOVE.
           patternReplacer.addPattern(GalapagoEngine.KEY_MOVE, moveRule);
        }

        // Iterations
        this.scriptIterations = iterations;

        // Other Settings
        this.mode = MODE_STANDARD;
        // Matches the first entry of TURTLE_HOMES, so the dialog opens with Center selected.
        currentTurtleHome = TURTLE_HOME_CENTER;

        // Create placeholder for Context Rules
        vcContextRules = new Vector();

        // Main Application Components
        galapagoEngine = new GalapagoEngine(canvasWidth, canvasHeight, turn, step);
        // The engine takes turn then step, in the same order as this constructor's parameters.
        galapagoEngine.setBounds(0, 0, canvasWidth, canvasHeight);

        // Buttons
        pnlButtons = new JPanel();
        btnRun = new JButton("Run");
        // actionPerformed matches these command strings exactly, so any change here must also be
        // made there.
        btnRun.setActionCommand("run");
        btnRun.addActionListener(this);
        btnIterate = new JButton("Iterate");
        btnIterate.setActionCommand("iterate");
        btnIterate.addActionListener(this);
        // Starts disabled because Iterate redraws a rewritten string, and Run must first show the
        // initiator.
        btnIterate.setEnabled(false);
        btnReset = new JButton("Reset");
        btnReset.setActionCommand("reset");
        btnReset.addActionListener(this);
        btnSettings = new JButton("Settings");
        btnSettings.setActionCommand("setsettings");
        btnSettings.addActionListener(this);
        btnExit = new JButton("Exit");
        btnExit.setActionCommand("exitapp");
        btnExit.addActionListener(this);

        // Layout
        pnlButtons.setLayout(new GridLayout(1, 5));
        pnlButtons.add(btnRun);
        pnlButtons.add(btnIterate);
        pnlButtons.add(btnReset);
        pnlButtons.add(btnSettings);
        pnlButtons.add(btnExit);

        // Layout
        getContentPane().setLayout(new BorderLayout());
        // The engine takes the centre and grows with the window, while the buttons stay in a strip
        // at the bottom.
        getContentPane().add(galapagoEngine, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        // Frame Stuff
        addWindowListener(this);
        // pack sizes the frame from the preferred sizes of its children. It comes last so that
        // every component is already in place, and show then makes the frame visible from inside
        // the constructor.
        pack();
        show();
    }

    /** Constructor
    *  @param step The size of each step the turtle takes
    *  @param turn The angle by which the turtle turns 
    *  @param initiator The initial state
    *  @param iterations Number of iterations
    */
    public Galapago(int canvasWidth, int canvasHeight, int turn, int step, String initiator, int iterations)
    {
        // Supplies the default draw rule "F[-F]F[+F]F" and no move rule, so 'f' is copied
        // unchanged.
        this(canvasWidth, canvasHeight, turn, step, initiator, "F[-F]F[+F]F", null, iterations);
    }

    /** Constructor.
    *
    */
    public Galapago(int canvasWidth, int canvasHeight)
    {
        // The argument order is turn then step, so this passes turn 5, step 25, initiator "F" and
        // one iteration.
        this(canvasWidth, canvasHeight, 5, 25, "F", 1);
    }

    /**
     * @return the instance variable 'scriptInitiator'
     */
    public String getScriptInitiator()
    {
        return this.scriptInitiator;
    }

    /**
     * @return the draw rule (from the PatternReplacer)
     */
    public String getRuleDraw()
    {
        // Returns whatever the replacer holds for the draw key. processScript treats null as the
        // rule being switched off.
        return this.patternReplacer.getPattern(GalapagoEngine.KEY_DRAW);
    }

    /**
     * @return the move rule (from the PatternReplacer)
     */
    public String getRuleMove()
    {
        return this.patternReplacer.getPattern(GalapagoEngine.KEY_MOVE);
    }

    /**
     * @return the left rule (from the PatternReplacer)
     */
    public String getRuleLeft()
    {
        // Read by the dialog to fill the Left Rule field.
        return this.patternReplacer.getPattern(KEY_LEFT);
    }

    /**
     * @return the right rule (from the PatternReplacer)
     */
    public String getRuleRight()
    {
        return this.patternReplacer.getPattern(KEY_RIGHT);
    }

    /**
     * @return the node A rule (from the PatternReplacer)
     */
    public String getRuleNodeA()
    {
        return this.patternReplacer.getPattern(KEY_NODEA);
    }

    /**
     * @return the node B rule (from the PatternReplacer)
     */
    public String getRuleNodeB()
    {
        return this.patternReplacer.getPattern(KEY_NODEB);
    }

    /**
     * @return the node C rule (from the PatternReplacer)
     */
    public String getRuleNodeC()
    {
        return this.patternReplacer.getPattern(KEY_NODEC);
    }

    /**
     * @return the node D rule (from the PatternReplacer)
     */
    public String getRuleNodeD()
    {
        return this.patternReplacer.getPattern(KEY_NODED);
    }

    /**
     * @return the Vector of Context Sensitive L-System Rules
     */
    public Vector getContextRules()
    {
        // Returns the field itself, so any change a caller makes to the Vector changes the stored
        // rules.
        return vcContextRules;
    }

    /**
     * @return the instance variable 'scriptCurrent'
     */
    public String getScriptCurrent()
    {
        return this.scriptCurrent;
    }

    /**
     * @return the instance variable 'scriptIterations'
     */
    public int getScriptIterations()
    {
        return scriptIterations;
    }

    /**
     * @return the turtle's step size
     */
    public int getTurtleStep()
    {
        // Delegates to the engine. The dialog uses it to fill the Step Size field.
        return galapagoEngine.getTurtleStep();
    }

    /**
     * @return the turtle's turn angle
     */
    public double getTurtleTurn()
    {
        // Returned as a double, so the dialog shows an angle such as 5 as "5.0". parseDouble reads
        // that text back on Apply.
        return galapagoEngine.getTurtleTurn();
    }

    /**
     * @return the current operation mode
     */
    public int getMode()
    {
        // Matches the index of the selected tab in the settings dialog.
        return mode;
    }

    /** Returns the Precedent rule at the index passed in
     * @return the Precedent of the Context Sensitive L-System Rule at 'index',
     *         or the placeholder constant if there is none
     */
    public String getRulePrecedent(int index)
    {
        // An index at or past the end gives "?" rather than an exception. For example, with two
        // stored rules, index 5 gives "?". A negative index reaches elementAt and throws
        // ArrayIndexOutOfBoundsException.
        return (vcContextRules.size() > index) ? parseRulePrecedent((String)vcContextRules.elementAt(index)) : KEY_CONTEXT_NULL;
    }

    /** Returns the Operant rule at the index passed in
     * @return the Operant of the Context Sensitive L-System Rule at 'index',
     *         or the placeholder constant if there is none
     */
    public String getRuleOperant(int index)
    {
        // For the stored rule "AB<C>D=E" this returns "C", from parseRuleOperant.
        return (vcContextRules.size() > index) ? parseRuleOperant((String)vcContextRules.elementAt(index)) : KEY_CONTEXT_NULL;
    }

    /** Returns the Descendent rule at the index passed in
     * @return the Descendent of the Context Sensitive L-System Rule at 'index',
     *         or the placeholder constant if there is none
     */
    public String getRuleDescendent(int index)
    {
        // For the stored rule "AB<C>D=E" this returns "D", from parseRuleDescendent.
        return (vcContextRules.size() > index) ? parseRuleDescendent((String)vcContextRules.elementAt(index)) : KEY_CONTEXT_NULL;
    }

    /** Returns the Resultant rule at the index passed in
     * @return the Resultant of the Context Sensitive L-System Rule at 'index',
     *         or the placeholder constant if there is none
     */
    public String getRuleResultant(int index)
    {
        // For the stored rule "AB<C>D=E" this returns "E", from parseRuleResultant.
        return (vcContextRules.size() > index) ? parseRuleResultant((String)vcContextRules.elementAt(index)) : KEY_CONTEXT_NULL;
    }

    /** Starts the drawing engine with the script.
    *
    ***************************************************************/
    private void runLogoScript(String script, int iterations)
    {
        // Clears the engine before every draw. Run, Iterate, reset and Apply therefore each start
        // from a blank canvas.
        galapagoEngine.reset();
        // Any conversion works on a local copy and is never stored. scriptCurrent keeps its edge
        // or node letters, so the next Iterate can still rewrite them.
        if(mode == MODE_EDGEREPL)
        {
            // Edge Replacement
            // For example, "lr" reaches the engine as "F+FF-F".
            galapagoEngine.runTurtleScript(convertEdgeToLogoScript(script), iterations);
        }
        else if(mode == MODE_NODEREPL)
        {
            // Node Replacement
            // For example, "aFb+F" reaches the engine as "F+F".
            galapagoEngine.runTurtleScript(convertNodeToLogoScript(script), iterations);
        }
        else
        {
            // Standard
            galapagoEngine.runTurtleScript(script, iterations);
        }
    }

    /** Processes a script through an iteration of L-System replacement rules
    * @return the String that is the result of the processing and replacement of the input script
    */
    private String processScript(String script)
    {
        // Builds the next generation. Each input character is replaced at most once, and the
        // inserted rule text is not scanned again, so one call is exactly one rewriting step.
        StringBuffer out = new StringBuffer();
        // Check for the presence of rules, as these may be turned off
        boolean allowDraw = (patternReplacer.getPattern(GalapagoEngine.KEY_DRAW) != null);
        boolean allowMove = (patternReplacer.getPattern(GalapagoEngine.KEY_MOVE) != null);
        boolean allowTurnClock = (patternReplacer.getPattern(GalapagoEngine.KEY_TURN_CLOCK) != null);
        boolean allowTurnCounter = (patternReplacer.getPattern(GalapagoEngine.KEY_TURN_COUNTER) != null);
        boolean allowLeft = (patternReplacer.getPattern(KEY_LEFT) != null);
        boolean allowRight = (patternReplacer.getPattern(KEY_RIGHT) != null);
        boolean allowNodeA = (patternReplacer.getPattern(KEY_NODEA) != null);
        boolean allowNodeB = (patternReplacer.getPattern(KEY_NODEB) != null);
        boolean allowNodeC = (patternReplacer.getPattern(KEY_NODEC) != null);
        boolean allowNodeD = (patternReplacer.getPattern(KEY_NODED) != null);
        // Step through the characters, replacing according to rules and command characters
        for(int i = 0; i < script.length(); i++)
        {
            char chActive = script.charAt(i);
            // The characters tested here are all distinct, so the order of the branches does not
            // change the result.
            if((chActive == GalapagoEngine.CMD_DRAW) && allowDraw)
            {
                // getPattern is called again here instead of being cached, so the replacer must
                // return the same text throughout the call.
                out.append(patternReplacer.getPattern(GalapagoEngine.KEY_DRAW));
            }
            else if((chActive == GalapagoEngine.CMD_MOVE) && allowMove)
            {
                out.append(patternReplacer.getPattern(GalapagoEngine.KEY_MOVE));
            }
            else if((chActive == GalapagoEngine.CMD_TURN_CLOCK) && allowTurnClock)
            {
                out.append(patternReplacer.getPattern(GalapagoEngine.KEY_TURN_CLOCK));
            }
            else if((chActive == GalapagoEngine.CMD_TURN_COUNTER) && allowTurnCounter)
            {
                out.append(patternReplacer.getPattern(GalapagoEngine.KEY_TURN_COUNTER));
            }
            else if((chActive == CMD_LEFT) && allowLeft)
            {
                out.append(patternReplacer.getPattern(KEY_LEFT));
            }
            else if((chActive == CMD_RIGHT) && allowRight)
            {
                out.append(patternReplacer.getPattern(KEY_RIGHT));
            }
            else if((chActive == CMD_NODEA) && allowNodeA)
            {
                out.append(patternReplacer.getPattern(KEY_NODEA));
            }
            else if((chActive == CMD_NODEB) && allowNodeB)
            {
                out.append(patternReplacer.getPattern(KEY_NODEB));
            }
            else if((chActive == CMD_NODEC) && allowNodeC)
            {
                out.append(patternReplacer.getPattern(KEY_NODEC));
            }
            else if((chActive == CMD_NODED) && allowNodeD)
            {
                out.append(patternReplacer.getPattern(KEY_NODED));
            }
            else
            {
                // Just append the text if it's not part of the replacement scheme
                out.append(chActive);
            }
        }
        return out.toString();
    }

    /** Converts a script to be acted upon for Edge Replacement
    * @return the String that is the result of the processing and conversion of the input script for Edge Replacement
    */
    private String convertEdgeToLogoScript(String script)
    {
        // Expands each edge letter into three commands. 'l' becomes "F+F" and 'r' becomes "F-F".
        // Every other character, including the F, + and - that the rules inserted, is copied as it
        // is.
        StringBuffer out = new StringBuffer();
        // Step through the characters, turning edge commands into drawing commands
        for(int i = 0; i < script.length(); i++)
        {
            char chActive = script.charAt(i);
            // Only CMD_LEFT and CMD_RIGHT are expanded. Node letters in this output would reach
            // the engine unchanged.
            if(chActive == CMD_LEFT)
            {
                out.append(GalapagoEngine.CMD_DRAW);
                out.append(GalapagoEngine.CMD_TURN_CLOCK);
                out.append(GalapagoEngine.CMD_DRAW);
            }
            else if(chActive == CMD_RIGHT)
            {
                out.append(GalapagoEngine.CMD_DRAW);
                out.append(GalapagoEngine.CMD_TURN_COUNTER);
                out.append(GalapagoEngine.CMD_DRAW);
            }
            else
            {
                // Should be commands only
                out.append(chActive);
            }
        }
        return out.toString();
    }

    /** Converts a script to be acted upon for Node Replacement
    * @return the String that is the result of the processing and conversion of the input script for Node Replacement
    */
    private String convertNodeToLogoScript(String script)
    {
        // Keeps every character except the four node letters. For example, "Fa[+Fb]" becomes
        // "F[+F]".
        StringBuffer out = new StringBuffer();
        // Step through the characters, removing non-commands
        for(int i = 0; i < script.length(); i++)
        {
            char chActive = script.charAt(i);
            if((chActive != CMD_NODEA) && (chActive != CMD_NODEB) && (chActive != CMD_NODEC) && (chActive != CMD_NODED))
            {
                out.append(chActive);
            }
        }
        return out.toString();
    }
    
    /** Processes a script through an iteration of Context-Sensitive L-System replacement rules
    *  @return the String that is the result of the processing and replacement of the
    *  input script
    */
    private String contextualiseScript(String script)
    {
        // Context is read from the input script only, so one call is exactly one rewriting step
        // and the inserted resultants are not scanned again.
        StringBuffer out = new StringBuffer();
        // Step through the characters, trying the stored rules in order at each position
        int i = 0;
        while(i < script.length())
        {
            boolean replaced = false;
            for(int r = 0; (r < vcContextRules.size()) && !replaced; r++)
            {
                String operant = getRuleOperant(r);
                String precedent = getRulePrecedent(r);
                String descendent = getRuleDescendent(r);
                // An empty operant never applies; an empty precedent or descendent asks for no
                // context on that side
                if(!operant.equals(KEY_CONTEXT_NULL) && script.startsWith(operant, i)
                   && (precedent.equals(KEY_CONTEXT_NULL) || script.startsWith(precedent, i - precedent.length()))
                   && (descendent.equals(KEY_CONTEXT_NULL) || script.startsWith(descendent, i + operant.length())))
                {
                    // An empty resultant replaces the operant with nothing
                    String resultant = getRuleResultant(r);
                    if(!resultant.equals(KEY_CONTEXT_NULL))
                    {
                        out.append(resultant);
                    }
                    i += operant.length();
                    replaced = true;
                }
            }
            if(!replaced)
            {
                // Just append the text if no rule applies at this position
                out.append(script.charAt(i));
                i++;
            }
        }
        return out.toString();
    }

    /** Parses a rule String into the component Precedent rule String
    */
    private String parseRulePrecedent(String input)
    {
        // Needs at least one character before '<'. For example, "AB<C>D=E" gives "AB", while
        // "<C>D=E" has '<' at 0 and gives "?".
        return (input.indexOf("<") > 0) ? input.substring(0, input.indexOf("<")) : KEY_CONTEXT_NULL;
    }

    /** Parses a rule String into the component Operant rule String
    */
    private String parseRuleOperant(String input)
    {
        // Needs a precedent before '<' and at least one character between '<' and '>'. In
        // "AB<C>D=E", '<' is at 2 and '>' is at 4, so this returns the substring from 3 to 4,
        // which is "C".
        return ((input.indexOf("<") > 0) && (input.indexOf(">") > input.indexOf("<") + 1)) ? input.substring(input.indexOf("<") + 1, input.indexOf(">")) : KEY_CONTEXT_NULL;
    }

    /** Parses a rule String into the component Descendent rule String
    */
    private String parseRuleDescendent(String input)
    {
        // The threshold of 2 is the earliest position of '>' when both earlier slots hold a single
        // character. In "AB<C>D=E", '>' is at 4 and '=' is at 6, so this returns "D".
        return ((input.indexOf(">") > 2) && (input.indexOf("=") > input.indexOf(">") + 1)) ? input.substring(input.indexOf(">") + 1, input.indexOf("=")) : KEY_CONTEXT_NULL;
    }

    /** Parses a rule String into the component Resultant rule String
    */
    private String parseRuleResultant(String input)
    {
        // The threshold of 4 is the earliest position of '=' when the first three slots hold a
        // single character each. Apply always fills a slot with at least "?", so its shortest rule
        // "?<?>?=?" has '=' at 5 and passes this test.
        return (input.indexOf("=") > 4) ? input.substring(input.indexOf("=") + 1, input.length()) : KEY_CONTEXT_NULL;
    }

    /** Reset the system back to initial settings
    */
    private void reset()
    {
        // Rules, mode, context rules and engine settings are untouched. Only the growth done by
        // Iterate is discarded.
        scriptCurrent = new String(scriptInitiator);
        // Forces a fresh Run before the next Iterate, which matches the cleared canvas.
        btnIterate.setEnabled(false);
        galapagoEngine.reset();
    }

    /** Interface Actions
    *
    */
    public void actionPerformed(ActionEvent ae)
    {
        // Every button in both windows sends its command here. The commands from the settings
        // dialog use the settingsDialog field to reach its values.
        if(ae.getActionCommand().equals("exitapp"))
        {
            exitApp(0);
        }
        else if(ae.getActionCommand().equals("iterate"))
        {
            // Contextual mode calls contextualiseScript. All other modes, including edge and node,
            // rewrite through processScript.
            if(mode == MODE_CONTEXTL)
            {
                // The result replaces scriptCurrent, so repeated clicks compound the growth until
                // a reset.
                scriptCurrent = contextualiseScript(scriptCurrent);
            }
            else
            {
                scriptCurrent = processScript(scriptCurrent);
            }
            // Redraws straight away, so each click shows the new generation.
            runLogoScript(scriptCurrent, scriptIterations);
        }
        else if(ae.getActionCommand().equals("run"))
        {
            // Draws the current string without rewriting it. After one or more Iterates, this
            // redraws the latest generation.
            runLogoScript(scriptCurrent, scriptIterations);
            btnIterate.setEnabled(true);
        }
        else if(ae.getActionCommand().equals("reset"))
        {
            reset();
        }
        else if(ae.getActionCommand().equals("setsettings"))
        {
            // Each click builds and shows a new dialog in place of any earlier one, which is
            // disposed, so the one open is the dialog Apply and Cancel act on.
            if(settingsDialog != null)
            {
                settingsDialog.dispose();
            }
            settingsDialog = new SettingsDialog(this);
        }
        else if(ae.getActionCommand().equals("closesettings"))
        {
            // The null check makes Cancel do nothing once the dialog has already been closed.
            if(settingsDialog != null)
            {
                settingsDialog.hide();
                settingsDialog.dispose();
                settingsDialog = null;
            }
        }
        else if(ae.getActionCommand().equals("applysettings"))
        {
            if(settingsDialog != null)
            {
                // Non-numeric text throws NumberFormatException out of this handler. The numbers
                // are read before anything is stored, so then every setting and the open dialog
                // stay as they were.
                int stepSize = java.lang.Integer.parseInt(settingsDialog.txtStepSize.getText());
                double turnAngle = java.lang.Double.parseDouble(settingsDialog.txtTurnAngle.getText());
                scriptIterations = java.lang.Integer.parseInt(settingsDialog.txtScriptIterations.getText());

                // The tab index becomes the mode directly, following the index order of the MODE
                // constants.
                this.mode = settingsDialog.tabModes.getSelectedIndex();
                // The initiator is taken from the field exactly as typed. An empty field gives an
                // empty script.
                this.scriptInitiator = settingsDialog.txtScriptBody.getText();
                this.scriptCurrent = new String(this.scriptInitiator);

                galapagoEngine.setTurtleStep(stepSize);
                galapagoEngine.setTurtleTurn(turnAngle);

                // Create or discard rules for the selected mode
                patternReplacer.clearPatterns();
                vcContextRules.clear();
                if(mode == MODE_STANDARD)
                {
                    // An empty field leaves no rule, so that command is copied unchanged on each
                    // Iterate.
                    if(settingsDialog.txtRuleD.getText().length() > 0)
                    {
                        patternReplacer.addPattern(GalapagoEngine.KEY_DRAW, settingsDialog.txtRuleD.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(GalapagoEngine.KEY_DRAW);
                    }
                    if(settingsDialog.txtRuleM.getText().length() > 0)
                    {
                        patternReplacer.addPattern(GalapagoEngine.KEY_MOVE, settingsDialog.txtRuleM.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(GalapagoEngine.KEY_MOVE);
                    }
                }
                else if(mode == MODE_EDGEREPL)
                {
                    if(settingsDialog.txtRuleLeft.getText().length() > 0)
                    {
                        patternReplacer.addPattern(KEY_LEFT, settingsDialog.txtRuleLeft.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(KEY_LEFT);
                    }
                    if(settingsDialog.txtRuleRight.getText().length() > 0)
                    {
                        patternReplacer.addPattern(KEY_RIGHT, settingsDialog.txtRuleRight.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(KEY_RIGHT);
                    }
                }
                else if(mode == MODE_NODEREPL)
                {
                    // Node mode carries draw and move rules as well, taken from its own fields.
                    // Those fields open with the same values as the Standard tab.
                    if(settingsDialog.txtRuleNodeDraw.getText().length() > 0)
                    {
                        patternReplacer.addPattern(GalapagoEngine.KEY_DRAW, settingsDialog.txtRuleNodeDraw.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(GalapagoEngine.KEY_DRAW);
                    }
                    if(settingsDialog.txtRuleNodeMove.getText().length() > 0)
                    {
                        patternReplacer.addPattern(GalapagoEngine.KEY_MOVE, settingsDialog.txtRuleNodeMove.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(GalapagoEngine.KEY_MOVE);
                    }
                    if(settingsDialog.txtRuleNodeA.getText().length() > 0)
                    {
                        patternReplacer.addPattern(KEY_NODEA, settingsDialog.txtRuleNodeA.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(KEY_NODEA);
                    }
                    if(settingsDialog.txtRuleNodeB.getText().length() > 0)
                    {
                        patternReplacer.addPattern(KEY_NODEB, settingsDialog.txtRuleNodeB.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(KEY_NODEB);
                    }
                    if(settingsDialog.txtRuleNodeC.getText().length() > 0)
                    {
                        patternReplacer.addPattern(KEY_NODEC, settingsDialog.txtRuleNodeC.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(KEY_NODEC);
                    }
                    if(settingsDialog.txtRuleNodeD.getText().length() > 0)
                    {
                        patternReplacer.addPattern(KEY_NODED, settingsDialog.txtRuleNodeD.getText());
                    }
                    else
                    {
                        patternReplacer.removePattern(KEY_NODED);
                    }
                }
                else if(mode == MODE_CONTEXTL)
                {
                    // Walks every row shown, at least eight. Each row is packed into
                    // "precedent<operant>descendent=resultant", with "?" filling any empty field.
                    for(int i = 0; i < settingsDialog.txtContextOperants.length; i++)
                    {
                        // For example, an empty precedent, operant "F", empty descendent and
                        // resultant "FF" build "?<F>?=FF".
                        StringBuffer newContext = new StringBuffer();
                        if(settingsDialog.txtContextPrecedents[i].getText().length() > 0)
                        {
                            newContext.append(settingsDialog.txtContextPrecedents[i].getText());
                        }
                        else
                        {
                            newContext.append(KEY_CONTEXT_NULL);
                        }
                        newContext.append("<");
                        if(settingsDialog.txtContextOperants[i].getText().length() > 0)
                        {
                            newContext.append(settingsDialog.txtContextOperants[i].getText());
                        }
                        else
                        {
                            newContext.append(KEY_CONTEXT_NULL);
                        }
                        newContext.append(">");
                        if(settingsDialog.txtContextDescendents[i].getText().length() > 0)
                        {
                            newContext.append(settingsDialog.txtContextDescendents[i].getText());
                        }
                        else
                        {
                            newContext.append(KEY_CONTEXT_NULL);
                        }
                        newContext.append("=");
                        if(settingsDialog.txtContextResultants[i].getText().length() > 0)
                        {
                            newContext.append(settingsDialog.txtContextResultants[i].getText());
                        }
                        else
                        {
                            newContext.append(KEY_CONTEXT_NULL);
                        }
                        // A row left entirely empty builds VAL_CONTEXT_NULL and is skipped. Stored
                        // rules therefore close ranks, and the next dialog shows them in rows 0
                        // onward.
                        if(!newContext.toString().equals(VAL_CONTEXT_NULL))
                        {
                            // Writes each stored rule to standard output.
                            System.out.println("NEW CONTEXT COMMAND : " + newContext.toString());
                            vcContextRules.add(new String(newContext.toString()));
                        }
                        
                    }
                }
                
                scriptIterations = java.lang.Integer.parseInt(settingsDialog.txtScriptIterations.getText());

                // Maps the chosen home to an alignment pair: Center is (0,0), Bottom is (0,1), Top
                // is (0,-1), Left is (-1,0) and Right is (1,0).
                currentTurtleHome = (String)settingsDialog.cmbTurtleStart.getSelectedItem();
                if(currentTurtleHome.equals(TURTLE_HOME_CENTER))
                {
                    galapagoEngine.setAlignX(GalapagoEngine.ALIGN_X_CENTER);
                    galapagoEngine.setAlignY(GalapagoEngine.ALIGN_Y_CENTER);
                }
                else if(currentTurtleHome.equals(TURTLE_HOME_BOTTOM))
                {
                    galapagoEngine.setAlignX(GalapagoEngine.ALIGN_X_CENTER);
                    galapagoEngine.setAlignY(GalapagoEngine.ALIGN_Y_BOTTOM);
                }
                else if(currentTurtleHome.equals(TURTLE_HOME_TOP))
                {
                    galapagoEngine.setAlignX(GalapagoEngine.ALIGN_X_CENTER);
                    galapagoEngine.setAlignY(GalapagoEngine.ALIGN_Y_TOP);
                }
                else if(currentTurtleHome.equals(TURTLE_HOME_LEFT))
                {
                    galapagoEngine.setAlignX(GalapagoEngine.ALIGN_X_LEFT);
                    galapagoEngine.setAlignY(GalapagoEngine.ALIGN_Y_CENTER);
                }
                else if(currentTurtleHome.equals(TURTLE_HOME_RIGHT))
                {
                    galapagoEngine.setAlignX(GalapagoEngine.ALIGN_X_RIGHT);
                    galapagoEngine.setAlignY(GalapagoEngine.ALIGN_Y_CENTER);
                }
                else
                {
                    // Any other entry falls back to Center and records it, so currentTurtleHome
                    // stays one of TURTLE_HOMES.
                    galapagoEngine.setAlignX(GalapagoEngine.ALIGN_X_CENTER);
                    galapagoEngine.setAlignY(GalapagoEngine.ALIGN_Y_CENTER);
                    currentTurtleHome = TURTLE_HOME_CENTER;
                }

                // The dialog is closed before reset. reset clears the canvas and scriptCurrent, so
                // the user must press Run to see the new settings.
                settingsDialog.hide();
                settingsDialog.dispose();
                settingsDialog = null;
                reset();
            }
        }
    }

    /** Exit the application with specified status.
    *
    *************************************************************/
    private void exitApp(int nStatus)
    {
        // Releases the window first, then ends the JVM with the given status. Exit always passes
        // 0.
        dispose();
        System.exit(nStatus);
    }

    /**
    * Window close
    */
    public void windowClosing(WindowEvent we)
    {
        // Does the same as the Exit button, so closing the window always ends the program with
        // status 0.
        dispose();
        System.exit(0);
    }

    /** Unused Window Events
    */
    public void windowOpened(WindowEvent we){}
    /**
     * Empty methods required by WindowListener. Only windowClosing acts.
     */
    public void windowClosed(WindowEvent we){}
    public void windowActivated(WindowEvent we){}
    public void windowDeactivated(WindowEvent we){}
    public void windowIconified(WindowEvent we){}
    public void windowDeiconified(WindowEvent we){}

    /** Inner Class for Settings Dialog.
    *
    */
    class SettingsDialog extends JFrame
    {
        // Legacy Settings
        public JTextField txtScriptBody;
        /**
         * Public so that the outer frame's actionPerformed can read these fields on Apply. The
         * same holds for every field down to tabModes.
         */
        public JTextField txtStepSize;
        public JTextField txtTurnAngle;
        public JTextField txtScriptIterations;

        // Standard Replacement Components
        public JTextField txtRuleD;
        /**
         * Read only when the Standard tab is selected on Apply.
         */
        public JTextField txtRuleM;

        // Edge Replacement Components
        public JTextField txtRuleLeft;
        /**
         * Read only when the Edge Replace tab is selected on Apply.
         */
        public JTextField txtRuleRight;

        // Node Replacement Components
        public JTextField txtRuleNodeDraw;
        /**
         * Read only when the Node Replace tab is selected on Apply. The four node letter fields
         * below follow the same rule.
         */
        public JTextField txtRuleNodeMove;
        public JTextField txtRuleNodeA;
        public JTextField txtRuleNodeB;
        public JTextField txtRuleNodeC;
        public JTextField txtRuleNodeD;

        // Context-Sensitive Replacement Components
        public JTextField[] txtContextPrecedents;
        /**
         * These four arrays always have equal length, and index i across them forms one rule row.
         * Apply loops using the length of the operant array.
         */
        public JTextField[] txtContextOperants;
        public JTextField[] txtContextDescendents;
        public JTextField[] txtContextResultants;

        // Other Settings
        public JComboBox cmbTurtleStart;
        /**
         * Its selected index becomes the outer frame's mode on Apply.
         */
        public JTabbedPane tabModes;

        /**
         * Receives the Apply and Cancel events, so their handling runs in the outer frame.
         */
        private final Galapago owner;

        /** Constructor for Settings Dialog.
        *
        */
        public SettingsDialog(Galapago galapago, int nColumns)
        {
            // Builds every panel, reads the outer frame's current values into the fields, and
            // shows itself before returning.
            super("Galapago Settings");

            // Stored before the buttons are created, because they register it as their listener.
            this.owner = galapago;

            // Inner Components
            JPanel pnlTop = new JPanel();
            JPanel pnlScriptAdmin = new JPanel();
            GridBagConstraints constraintsSA = new GridBagConstraints();
            tabModes = new JTabbedPane();

            JPanel pnlTabStandard = new JPanel();
            JPanel pnlTabEdgeRule = new JPanel();
            JPanel pnlTabNodeRule = new JPanel();
            JPanel pnlTabSpecialty = new JPanel();
            JPanel pnlTabContextSensitive = new JPanel();

            // Bottom Command Components
            JPanel pnlBottom = new JPanel();

            // Legacy Admin Components
            cmbTurtleStart = new JComboBox();
            // Items are added in TURTLE_HOMES order.
            for(int i = 0; i < TURTLE_HOMES.length; i++)
            {
                cmbTurtleStart.addItem(TURTLE_HOMES[i]);
            }
            // The inner class reads the outer frame's private fields directly, here and for
            // vcContextRules and mode below.
            cmbTurtleStart.setSelectedItem(galapago.currentTurtleHome);

            // Create fields for Context Rules
            if(galapago.vcContextRules.size() < 8)
            {
                // This is to provide eight minimum fields for input
                txtContextPrecedents = new JTextField[8];
                // Gives at least eight rows. For example, with three stored rules there are eight
                // rows, three of them filled.
                txtContextOperants = new JTextField[8];
                txtContextDescendents = new JTextField[8];
                txtContextResultants = new JTextField[8];
            }
            else
            {
                // Otherwise, make room for all rules
                txtContextPrecedents = new JTextField[galapago.vcContextRules.size()];
                // With eight or more stored rules, there is exactly one row per rule.
                txtContextOperants = new JTextField[galapago.vcContextRules.size()];
                txtContextDescendents = new JTextField[galapago.vcContextRules.size()];
                txtContextResultants = new JTextField[galapago.vcContextRules.size()];
            }

            // Top Panel
            pnlScriptAdmin.setLayout(new GridBagLayout());
            // One constraints object is shared by every panel. GridBagLayout copies the
            // constraints on each add, so later changes do not move components already placed, but
            // every setting carries over into the next section.
            constraintsSA.gridheight = 1;
            constraintsSA.gridwidth = 1;
            constraintsSA.ipadx = 2;
            constraintsSA.ipady = 2;
            constraintsSA.anchor = GridBagConstraints.NORTHWEST;
            constraintsSA.fill = GridBagConstraints.HORIZONTAL;
            constraintsSA.weighty = 1.0D;
            constraintsSA.gridx = 0;
            constraintsSA.gridy = 0;
            constraintsSA.weightx = 1.0D;
            // Labels get weight 1 and fields weight 2, so fields take two thirds of any extra
            // width.
            pnlScriptAdmin.add(new JLabel("Initiator"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            // Opens with the initiator and is nColumns wide. Apply copies the text back as the new
            // initiator.
            txtScriptBody = new JTextField(galapago.getScriptInitiator(), nColumns);  // Defaults to galapago's initiator
            pnlScriptAdmin.add(txtScriptBody, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlScriptAdmin.add(new JLabel("Step Size"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            // Turns the engine's step into text by joining it with an empty string. Apply reads it
            // back with parseInt.
            txtStepSize = new JTextField(galapago.getTurtleStep() + "", nColumns);  // Defaults to step set in galapago's engine
            pnlScriptAdmin.add(txtStepSize, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlScriptAdmin.add(new JLabel("Turn Angle"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtTurnAngle = new JTextField(galapago.getTurtleTurn() + "", nColumns);  // Defaults to turn set in galapago's engine
            pnlScriptAdmin.add(txtTurnAngle, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlScriptAdmin.add(new JLabel("Starting Point"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            pnlScriptAdmin.add(cmbTurtleStart, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlScriptAdmin.add(new JLabel("Iterations"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            // Shows the current iteration count, which Apply parses back as an integer.
            txtScriptIterations = new JTextField(galapago.getScriptIterations() + "", nColumns);  // Defaults to iterations set in main form
            pnlScriptAdmin.add(txtScriptIterations, constraintsSA);

            // Tab : Standard Replacement Rules
            pnlTabStandard.setLayout(new GridBagLayout());
            // Each tab panel restarts its own grid. The increment below makes rows start at gridy
            // 1.
            constraintsSA.gridx = 0;
            constraintsSA.gridy = 0;
            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabStandard.add(new JLabel("Draw Rule (F)"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            // A missing draw rule gives an empty field. Applying with it still empty leaves the
            // rule off again.
            txtRuleD = new JTextField(galapago.getRuleDraw(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabStandard.add(txtRuleD, constraintsSA);
            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabStandard.add(new JLabel("Move Rule (f)"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleM = new JTextField(galapago.getRuleMove(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabStandard.add(txtRuleM, constraintsSA);
            // Added first, so this is tab 0, matching MODE_STANDARD.
            tabModes.add("Standard", pnlTabStandard);

            // Tab : Edge Replacement Rules
            pnlTabEdgeRule.setLayout(new GridBagLayout());
            constraintsSA.gridy = 0;
            // Resets the width, since the shared constraints keep whatever the previous section
            // set.
            constraintsSA.gridwidth = 1;
            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabEdgeRule.add(new JLabel("Left Rule (" + CMD_LEFT + ")"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleLeft = new JTextField(galapago.getRuleLeft(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabEdgeRule.add(txtRuleLeft, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabEdgeRule.add(new JLabel("Right Rule (" + CMD_RIGHT + ")"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleRight = new JTextField(galapago.getRuleRight(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabEdgeRule.add(txtRuleRight, constraintsSA);
            // The second tab, index 1, matching MODE_EDGEREPL.
            tabModes.addTab("Edge Replace", pnlTabEdgeRule);

            // Tab : Node Replacement Rules
            pnlTabNodeRule.setLayout(new GridBagLayout());
            constraintsSA.gridx = 0;
            constraintsSA.gridy = 0;
            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabNodeRule.add(new JLabel("Draw Rule (F)"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            // Opens with the same draw rule as the Standard tab, because both read the replacer's
            // draw key.
            txtRuleNodeDraw = new JTextField(galapago.getRuleDraw(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabNodeRule.add(txtRuleNodeDraw, constraintsSA);
            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabNodeRule.add(new JLabel("Move Rule (f)"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleNodeMove = new JTextField(galapago.getRuleMove(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabNodeRule.add(txtRuleNodeMove, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabNodeRule.add(new JLabel("Node A Rule (" + CMD_NODEA + ")"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleNodeA = new JTextField(galapago.getRuleNodeA(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabNodeRule.add(txtRuleNodeA, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabNodeRule.add(new JLabel("Node B Rule (" + CMD_NODEB + ")"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleNodeB = new JTextField(galapago.getRuleNodeB(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabNodeRule.add(txtRuleNodeB, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabNodeRule.add(new JLabel("Node C Rule (" + CMD_NODEC + ")"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleNodeC = new JTextField(galapago.getRuleNodeC(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabNodeRule.add(txtRuleNodeC, constraintsSA);

            constraintsSA.gridx = 0;
            constraintsSA.gridy++;
            constraintsSA.weightx = 1.0D;
            pnlTabNodeRule.add(new JLabel("Node D Rule (" + CMD_NODED + ")"), constraintsSA);
            constraintsSA.gridx++;
            constraintsSA.weightx = 2.0D;
            txtRuleNodeD = new JTextField(galapago.getRuleNodeD(), nColumns);  // Defaults to rule set in the PatternReplacer
            pnlTabNodeRule.add(txtRuleNodeD, constraintsSA);
            // The third tab, index 2, matching MODE_NODEREPL.
            tabModes.addTab("Node Replace", pnlTabNodeRule);

            // Tab : Context-Sensitive Rules
            pnlTabContextSensitive.setLayout(new GridBagLayout());
            constraintsSA.gridy = 0;
            // Each row spans eight grid columns: a label, then the four fields at odd columns,
            // with the "<", ">" and "=" labels between them.
            for(int i = 0; i < txtContextOperants.length; i++)
            {
                constraintsSA.gridx = 0;
                constraintsSA.gridy++;
                constraintsSA.weightx = 2.0D;
                pnlTabContextSensitive.add(new JLabel("Context Rule " + i), constraintsSA);

                constraintsSA.gridx = 1;
                constraintsSA.weightx = 1.0D;
                // The fields start empty and are filled only for stored rules. An empty slot that
                // was stored as "?" shows "?" and is stored as "?" again if left in place.
                txtContextPrecedents[i] = new JTextField("", 1);
                pnlTabContextSensitive.add(txtContextPrecedents[i], constraintsSA);
                constraintsSA.gridx = 2;
                pnlTabContextSensitive.add(new JLabel(" < ", JLabel.CENTER), constraintsSA);
                constraintsSA.gridx = 3;
                txtContextOperants[i] = new JTextField("", 1);
                pnlTabContextSensitive.add(txtContextOperants[i], constraintsSA);
                constraintsSA.gridx = 4;
                pnlTabContextSensitive.add(new JLabel(" > ", JLabel.CENTER), constraintsSA);
                constraintsSA.gridx = 5;
                txtContextDescendents[i] = new JTextField("", 1);
                pnlTabContextSensitive.add(txtContextDescendents[i], constraintsSA);
                constraintsSA.gridx = 6;
                pnlTabContextSensitive.add(new JLabel(" = ", JLabel.CENTER), constraintsSA);
                constraintsSA.gridx = 7;
                txtContextResultants[i] = new JTextField("", 1);
                pnlTabContextSensitive.add(txtContextResultants[i], constraintsSA);

                // Populate with data, if it exists
                if(galapago.vcContextRules.size() > i)
                {
                    // Splits the stored string back into its four parts, so a rule applied as
                    // "?<F>?=FF" reopens as "?", "F", "?" and "FF".
                    txtContextPrecedents[i].setText(galapago.getRulePrecedent(i));
                    txtContextOperants[i].setText(galapago.getRuleOperant(i));
                    txtContextDescendents[i].setText(galapago.getRuleDescendent(i));
                    txtContextResultants[i].setText(galapago.getRuleResultant(i));
                }
            }
            // The fourth tab, index 3, matching MODE_CONTEXTL.
            tabModes.addTab("Contextual", pnlTabContextSensitive);

            // Opens on the tab for the current mode, so pressing Apply without changing tabs keeps
            // the mode.
            tabModes.setSelectedIndex(galapago.mode);

            // Main Frame Layout
            pnlTop.setLayout(new GridBagLayout());
            // The shared settings sit above the tabs, and that panel gets twice the vertical
            // weight.
            constraintsSA.gridx = 0;
            constraintsSA.gridy = 0;
            constraintsSA.weightx = 1.0D;
            constraintsSA.weighty = 2.0D;
            pnlTop.add(pnlScriptAdmin, constraintsSA);
            constraintsSA.gridx = 0;
            constraintsSA.gridy = 1;
            constraintsSA.weightx = 1.0D;
            constraintsSA.weighty = 1.0D;
            pnlTop.add(tabModes, constraintsSA);

            // Control Buttons
            JButton btnApply = new JButton("Apply");
            btnApply.setActionCommand("applysettings");
            // Both buttons send to the outer frame, whose actionPerformed matches "applysettings"
            // and "closesettings".
            btnApply.addActionListener(owner);
            JButton btnCancel = new JButton("Cancel");
            btnCancel.setActionCommand("closesettings");
            btnCancel.addActionListener(owner);
            pnlBottom.setLayout(new GridLayout(1, 2));
            pnlBottom.add(btnApply);
            pnlBottom.add(btnCancel);

            // Frame Stuff
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(pnlTop, BorderLayout.CENTER);
            getContentPane().add(pnlBottom, BorderLayout.SOUTH);
            // Packs and shows the dialog as a separate window. It is not modal, so the main window
            // stays usable while it is open.
            pack();
            show();
        }

        /** Constructor for Settings Dialog.
        *
        */
        public SettingsDialog(Galapago galapago)
        {
            // Uses a field width of 32 columns.
            this(galapago, 32);
        }
    }

    /** for running from command line
    *
    **/
    public static void main(String[] args)
    {
        // With two or more arguments, the first two are parsed as canvas width and height, and
        // extra arguments are ignored. Non-numeric values throw NumberFormatException before any
        // window appears, and with fewer than two arguments the canvas is 400 by 400.
        if(args.length >= 2)
        {
            // Start main program, passing in arguments for canvas size
            new Galapago(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        }
        else
        {
            // Start main program, with default canvas size
            new Galapago(400, 400);
        }
    }

}
