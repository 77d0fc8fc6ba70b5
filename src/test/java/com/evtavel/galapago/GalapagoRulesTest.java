/*
 * The rewriting rules behind Iterate: one step of the standard rules, and the context rules with
 * their '?' slots, as stored by Apply and read back.
 */
package com.evtavel.galapago;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class GalapagoRulesTest extends GalapagoFixture
{
    /** Applies the Standard tab's rules and returns the string after one Iterate */
    private String standardStep(String initiator, String drawRule, String moveRule) throws Exception
    {
        Galapago.SettingsDialog dialog = fill(initiator, 10, 90, 1, 0);
        dialog.txtRuleD.setText(drawRule);
        dialog.txtRuleM.setText(moveRule);
        press("applysettings");
        press("run");
        press("iterate");
        return app.getScriptCurrent();
    }

    /** Applies context rows {precedent, operant, descendent, resultant} and returns the string after one Iterate */
    private String contextStep(String initiator, String[]... rows) throws Exception
    {
        Galapago.SettingsDialog dialog = fill(initiator, 10, 90, 1, 3);
        for(int i = 0; i < rows.length; i++)
        {
            dialog.txtContextPrecedents[i].setText(rows[i][0]);
            dialog.txtContextOperants[i].setText(rows[i][1]);
            dialog.txtContextDescendents[i].setText(rows[i][2]);
            dialog.txtContextResultants[i].setText(rows[i][3]);
        }
        press("applysettings");
        press("run");
        press("iterate");
        return app.getScriptCurrent();
    }

    @Test
    public void standardRulesRewriteEachLetterOnceAndOffRulesCopy() throws Exception
    {
        open(400, 400);
        // Inserted text is not rewritten again in the same step
        assertEquals("fF", standardStep("Ff", "f", "F"));
        // An empty move rule leaves 'f' as it is
        assertEquals("fFF+", standardStep("fF+", "FF", ""));
    }

    @Test
    public void contextRulesMatchPrecedentAndDescendentSlots() throws Exception
    {
        open(400, 400);
        // Descendent only
        assertEquals("acb", contextStep("aab", new String[] {"", "a", "b", "c"}));
        // Both sides
        assertEquals("FF[+F]F", contextStep("FFF", new String[] {"F", "F", "F", "F[+F]"}));
        // Multi-letter precedent and operant
        assertEquals("abXc", contextStep("abcdc", new String[] {"ab", "cd", "", "X"}));
        // No rule applies
        assertEquals("xyz", contextStep("xyz", new String[] {"z", "y", "", "Q"}));
        // An empty resultant removes the operant; an empty operant never applies
        assertEquals("bb", contextStep("abab", new String[] {"", "a", "", ""}, new String[] {"b", "", "", "Q"}));
    }

    @Test
    public void contextRulesReadTheOldStringAndFirstRuleWins() throws Exception
    {
        open(400, 400);
        // The second 'b' is preceded by 'a' in the old string, not by the 'b' just written
        assertEquals("bb", contextStep("ab", new String[] {"", "a", "", "b"}, new String[] {"b", "b", "", "X"}));
        assertEquals("12", contextStep("aa", new String[] {"", "a", "a", "1"}, new String[] {"", "a", "", "2"}));
    }

    @Test
    public void storedContextRulesParseBackWithPlaceholders() throws Exception
    {
        open(400, 400);
        contextStep("x", new String[] {"", "", "", ""}, new String[] {"AB", "C", "D", "E"}, new String[] {"", "F", "", "FF"});
        // The all-empty row is not stored
        assertEquals(Arrays.asList("AB<C>D=E", "?<F>?=FF"), app.getContextRules());
        assertEquals("AB", app.getRulePrecedent(0));
        assertEquals("C", app.getRuleOperant(0));
        assertEquals("D", app.getRuleDescendent(0));
        assertEquals("E", app.getRuleResultant(0));
        assertEquals("?", app.getRulePrecedent(1));
        assertEquals("?", app.getRuleDescendent(1));
        assertEquals("?", app.getRuleOperant(5));
    }

    @Test
    public void applyPlacesEachStartingPoint() throws Exception
    {
        open(400, 400);
        GalapagoEngine canvas = engine(app);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Object[][] homes = {{"Center", w / 2, h / 2}, {"Bottom", w / 2, h - 1}, {"Top", w / 2, 1}, {"Left", 1, h / 2}, {"Right", w - 1, h / 2}};
        for(Object[] home : homes)
        {
            fill("", 10, 90, 1, 0).cmbTurtleStart.setSelectedItem(home[0]);
            press("applysettings");
            press("run");
            assertTurtleAt((Integer)home[1], (Integer)home[2]);
        }
    }
}
