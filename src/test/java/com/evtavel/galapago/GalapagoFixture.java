/*
 * Test helper: opens Galapago windows under the display, presses their buttons on the event
 * thread, fills the Settings window and disposes every window after each test.
 */
package com.evtavel.galapago;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.After;

public abstract class GalapagoFixture
{
    protected Galapago app;

    /** Runs an action on the event thread and waits for it */
    protected static void onEdt(Runnable action) throws Exception
    {
        SwingUtilities.invokeAndWait(action);
    }

    /** Opens the main window as main does */
    protected Galapago open(final int width, final int height) throws Exception
    {
        onEdt(() -> app = new Galapago(width, height));
        return app;
    }

    /** Sends a button's command to the main window */
    protected void press(final String command) throws Exception
    {
        onEdt(() -> app.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, command)));
    }

    /** Presses Settings and returns the window it opened */
    protected Galapago.SettingsDialog settings() throws Exception
    {
        press("setsettings");
        return openSettings();
    }

    /** The Settings window still open, or null */
    protected static Galapago.SettingsDialog openSettings()
    {
        for(Frame frame : Frame.getFrames())
        {
            if((frame instanceof Galapago.SettingsDialog) && frame.isDisplayable())
            {
                return (Galapago.SettingsDialog)frame;
            }
        }
        return null;
    }

    /** The drawing engine in the main window's content pane */
    protected static GalapagoEngine engine(Galapago frame)
    {
        for(Component c : frame.getContentPane().getComponents())
        {
            if(c instanceof GalapagoEngine)
            {
                return (GalapagoEngine)c;
            }
        }
        return null;
    }

    /** Applies an initiator, step, turn and iterations on the given tab; rules are set by the caller */
    protected Galapago.SettingsDialog fill(String initiator, int step, int turn, int iterations, int tab) throws Exception
    {
        Galapago.SettingsDialog dialog = settings();
        assertNotNull(dialog);
        dialog.txtScriptBody.setText(initiator);
        dialog.txtStepSize.setText("" + step);
        dialog.txtTurnAngle.setText("" + turn);
        dialog.txtScriptIterations.setText("" + iterations);
        dialog.tabModes.setSelectedIndex(tab);
        return dialog;
    }

    /** Asserts where the last drawing left the turtle */
    protected void assertTurtleAt(double x, double y)
    {
        TurtleState state = engine(app).getTurtleState();
        assertEquals("x", x, state.getTrueX(), 1e-6);
        assertEquals("y", y, state.getTrueY(), 1e-6);
    }

    @After
    public void disposeWindows()
    {
        for(Frame frame : Frame.getFrames())
        {
            frame.dispose();
        }
    }
}
