/*
 * The rule table behind the rewriting: a new rule replaces the old one, and a removed or cleared
 * rule is off.
 */
package com.evtavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PatternReplacerTest
{
    @Test
    public void addReplacesAndRemoveOrClearTurnsRulesOff()
    {
        PatternReplacer replacer = new PatternReplacer();
        replacer.addPattern("F", "FF");
        replacer.addPattern("F", "F+F");
        replacer.addPattern("f", "ff");
        assertEquals("F+F", replacer.getPattern("F"));
        replacer.removePattern("F");
        replacer.removePattern("l");
        assertNull(replacer.getPattern("F"));
        assertEquals("ff", replacer.getPattern("f"));
        replacer.clearPatterns();
        assertNull(replacer.getPattern("f"));
    }
}
