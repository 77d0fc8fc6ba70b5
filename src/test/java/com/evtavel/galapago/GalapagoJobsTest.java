/*
 * One test for each job a user does in the Galapago window, driven through the buttons and the
 * Settings window as the program joins them.
 */
package com.evtavel.galapago;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.Test;

public class GalapagoJobsTest extends GalapagoFixture
{
    /**
     * Frame.getFrames also returns disposed windows, so only a displayable Galapago counts; this
     * lets the second main call be found after the first window is disposed.
     */
    private static Galapago mainWindow()
    {
        for(Frame frame : Frame.getFrames())
        {
            if((frame instanceof Galapago) && frame.isDisplayable())
            {
                return (Galapago)frame;
            }
        }
        return null;
    }

    @Test
    public void startOpensWindowWithCanvasAndButtons() throws Exception
    {
        // With no arguments the canvas is 400 high; its width is only checked to be at least 400.
        onEdt(() -> Galapago.main(new String[0]));
        app = mainWindow();
        assertEquals("Galapago", app.getTitle());
        assertTrue(app.isShowing());
        GalapagoEngine canvas = engine(app);
        assertEquals(400, canvas.getHeight());
        assertTrue(canvas.getWidth() >= 400);
        assertEquals(Color.white, canvas.getBackground());

        Vector labels = new Vector();
        // Component 1 of the content pane holds the buttons in order; every one starts enabled
        // except Iterate.
        for(Component c : ((java.awt.Container)app.getContentPane().getComponent(1)).getComponents())
        {
            labels.add(((JButton)c).getText());
            assertEquals(!((JButton)c).getText().equals("Iterate"), c.isEnabled());
        }
        assertEquals(Arrays.asList("Run", "Iterate", "Reset", "Settings", "Exit"), labels);
        app.dispose();

        // The two arguments set the canvas width and then its height.
        onEdt(() -> Galapago.main(new String[] {"600", "300"}));
        assertEquals(600, engine(mainWindow()).getWidth());
        assertEquals(300, engine(mainWindow()).getHeight());
    }

    @Test
    public void runDrawsFromHomeHeadingUpAndEnablesIterate() throws Exception
    {
        open(400, 400);
        GalapagoEngine canvas = engine(app);
        press("run");
        // Default step 25 from the centre, heading up
        assertTurtleAt(canvas.getWidth() / 2, canvas.getHeight() / 2 - 25);
        assertEquals(270.0d, canvas.getTurtleState().getAngle(), 0.0d);

        // Initiator F, step 25, turn 5, three iterations on the Standard tab; Apply also resets,
        // so the next Run starts again from the centre.
        fill("F", 25, 5, 3, 0);
        press("applysettings");
        press("run");
        // Each of the three passes goes on where the last ended
        assertTurtleAt(canvas.getWidth() / 2, canvas.getHeight() / 2 - 75);
    }

    @Test
    public void iterateRewritesEveryDrawOnceAndRedraws() throws Exception
    {
        open(400, 400);
        GalapagoEngine canvas = engine(app);
        press("run");
        press("iterate");
        assertEquals("F[-F]F[+F]F", app.getScriptCurrent());
        // The branches return, so the drawing ends three steps up
        assertTurtleAt(canvas.getWidth() / 2, canvas.getHeight() / 2 - 75);
        press("iterate");
        // String.replace does not rescan what it inserts, so this is the rule applied once to
        // every F at the same time.
        assertEquals("F[-F]F[+F]F".replace("F", "F[-F]F[+F]F"), app.getScriptCurrent());
    }

    @Test
    public void resetReturnsToInitiatorAndDisablesIterate() throws Exception
    {
        open(400, 400);
        GalapagoEngine canvas = engine(app);
        press("run");
        press("iterate");
        press("reset");
        assertEquals("F", app.getScriptCurrent());
        // Reset goes home without drawing, so the turtle is at the centre, not one step up.
        assertTurtleAt(canvas.getWidth() / 2, canvas.getHeight() / 2);
        // press calls actionPerformed directly, so the command arrives even though the button is
        // off; the button must still be disabled afterwards.
        press("iterate");
        JButton iterate = (JButton)((java.awt.Container)app.getContentPane().getComponent(1)).getComponent(1);
        assertFalse(iterate.isEnabled());
    }

    @Test
    public void settingsShowsCurrentValuesAndCancelChangesNothing() throws Exception
    {
        open(400, 400);
        Galapago.SettingsDialog dialog = settings();
        assertEquals("Galapago Settings", dialog.getTitle());
        assertEquals("F", dialog.txtScriptBody.getText());
        assertEquals("25", dialog.txtStepSize.getText());
        // Parsed, since the turn angle is a double and its text may carry a fraction.
        assertEquals(5.0d, Double.parseDouble(dialog.txtTurnAngle.getText()), 0.0d);
        assertEquals("1", dialog.txtScriptIterations.getText());
        assertEquals("Center", dialog.cmbTurtleStart.getSelectedItem());
        assertEquals("F[-F]F[+F]F", dialog.txtRuleD.getText());
        assertEquals("", dialog.txtRuleM.getText());
        assertEquals(0, dialog.tabModes.getSelectedIndex());

        // Cancel must discard these edits: the initiator, draw rule and tab are checked unchanged
        // below.
        dialog.txtScriptBody.setText("ff");
        dialog.txtRuleD.setText("");
        dialog.tabModes.setSelectedIndex(2);
        press("closesettings");
        assertNull(openSettings());
        assertEquals("F", app.getScriptInitiator());
        // A second Settings replaces the first window, so Cancel leaves none open
        settings();
        settings();
        press("closesettings");
        assertNull(openSettings());
        assertEquals("F[-F]F[+F]F", app.getRuleDraw());
        assertEquals(0, app.getMode());
    }

    @Test
    public void applyStoresSettingsClosesAndResets() throws Exception
    {
        open(400, 400);
        GalapagoEngine canvas = engine(app);
        press("run");
        Galapago.SettingsDialog dialog = fill("F+F", 10, 90, 2, 0);
        dialog.cmbTurtleStart.setSelectedItem("Bottom");
        dialog.txtRuleD.setText("F+F");
        dialog.txtRuleM.setText("");
        press("applysettings");

        assertNull(openSettings());
        assertEquals("F+F", app.getScriptCurrent());
        assertEquals("F+F", app.getRuleDraw());
        // An empty move rule is stored as null, not as an empty string.
        assertNull(app.getRuleMove());
        assertEquals(2, app.getScriptIterations());
        assertEquals(10, app.getTurtleStep());
        assertEquals(90.0d, app.getTurtleTurn(), 0.0d);
        // Trace: from (w/2, h-1) heading 270, F goes up to h-11 and '+' turns to 180, F goes left
        // to w/2-10; the second pass goes on at 180 to w/2-20, '+' turns to 90 and F comes back
        // down to h-1.
        press("run");
        // Up, '+' turns to smaller x, drawn twice: the second pass ends back on the bottom row
        assertTurtleAt(canvas.getWidth() / 2 - 20, canvas.getHeight() - 1);

        // Non-numeric text stops Apply before anything is stored
        dialog = fill("l", 10, 90, 1, 1);
        dialog.txtStepSize.setText("ten");
        try
        {
            // invokeAndWait wraps what the event thread throws in InvocationTargetException, so
            // the NumberFormatException shows up as its cause.
            press("applysettings");
            fail();
        }
        catch(InvocationTargetException e)
        {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
        // The failed Apply leaves this same dialog open and keeps the mode, initiator and
        // iterations applied earlier, though fill had set others.
        assertEquals(dialog, openSettings());
        assertEquals(0, app.getMode());
        assertEquals("F+F", app.getScriptInitiator());
        assertEquals(2, app.getScriptIterations());
    }

    @Test
    public void edgeReplaceRewritesLeftAndRightAndDrawsThemAsTurns() throws Exception
    {
        open(400, 400);
        GalapagoEngine canvas = engine(app);
        Galapago.SettingsDialog dialog = fill("l", 10, 90, 1, 1);
        dialog.txtRuleLeft.setText("l+r");
        dialog.txtRuleRight.setText("r");
        press("applysettings");
        assertEquals(1, app.getMode());
        press("run");
        press("iterate");
        assertEquals("l+r", app.getScriptCurrent());
        // Drawn as F+F+F-F
        assertTurtleAt(canvas.getWidth() / 2 - 20, canvas.getHeight() / 2);
        // Reopened Settings shows the tab and rule text that were applied.
        assertEquals(1, settings().tabModes.getSelectedIndex());
        assertEquals("l+r", openSettings().txtRuleLeft.getText());
    }

    @Test
    public void nodeReplaceRewritesNodesAndNeverDrawsThem() throws Exception
    {
        open(400, 400);
        GalapagoEngine canvas = engine(app);
        Galapago.SettingsDialog dialog = fill("a", 10, 90, 1, 2);
        dialog.txtRuleNodeDraw.setText("");
        dialog.txtRuleNodeA.setText("Fb");
        dialog.txtRuleNodeB.setText("+Fa");
        press("applysettings");
        assertEquals(2, app.getMode());
        assertNull(app.getRuleDraw());
        press("run");
        press("iterate");
        press("iterate");
        // a becomes Fb; then F is copied and b becomes +Fa.
        assertEquals("F+Fa", app.getScriptCurrent());
        // Drawn as F+F
        assertTurtleAt(canvas.getWidth() / 2 - 10, canvas.getHeight() / 2 - 10);
    }

    @Test
    public void contextualRulesAreStoredShownAndRewrite() throws Exception
    {
        open(400, 400);
        Galapago.SettingsDialog dialog = fill("baaa", 10, 90, 1, 3);
        dialog.txtContextPrecedents[0].setText("b");
        dialog.txtContextOperants[0].setText("a");
        dialog.txtContextResultants[0].setText("b");
        dialog.txtContextOperants[2].setText("b");
        dialog.txtContextResultants[2].setText("a");
        press("applysettings");
        assertEquals(3, app.getMode());
        // An empty precedent or descendent is stored as '?', and the all-empty middle row is
        // dropped, leaving two rules in row order.
        assertEquals(Arrays.asList("b<a>?=b", "?<b>?=a"), app.getContextRules());

        dialog = settings();
        assertEquals(3, dialog.tabModes.getSelectedIndex());
        // The dialog refills rows from the stored rules in order, so the second rule now sits in
        // row 1.
        assertArrayEquals(new String[] {"?", "b", "?", "a"}, new String[] {dialog.txtContextPrecedents[1].getText(),
            dialog.txtContextOperants[1].getText(), dialog.txtContextDescendents[1].getText(), dialog.txtContextResultants[1].getText()});
        press("closesettings");

        press("run");
        press("iterate");
        // The 'b' becomes 'a' by the rule that ignores its neighbours, and the 'a' just after it,
        // preceded by 'b', becomes 'b', so each Iterate moves the 'b' one place right.
        assertEquals("abaa", app.getScriptCurrent());
        press("iterate");
        assertEquals("aaba", app.getScriptCurrent());
        press("iterate");
        assertEquals("aaab", app.getScriptCurrent());
    }
}
