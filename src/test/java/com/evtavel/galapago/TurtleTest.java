/*
 * The turtle's heading stays in [0, 360) whichever way and however far it turns.
 */
package com.evtavel.galapago;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TurtleTest
{
    @Test
    public void turnKeepsHeadingInRange()
    {
        Turtle turtle = new Turtle(0, 0, 10, 90.0d, 0.0d);
        // turn(true) takes 90 off, so 0 wraps to 270; turn(false) adds it back to 0.
        turtle.turn(true);
        assertEquals(270.0d, turtle.getAngle(), 0.0d);
        turtle.turn(false);
        assertEquals(0.0d, turtle.getAngle(), 0.0d);
        // 0 plus 1000 is 280 mod 360; then 280 minus 1000 is -720, which wraps to 0.
        turtle.turn(1000.0d, false);
        assertEquals(280.0d, turtle.getAngle(), 1e-9);
        turtle.turn(1000.0d, true);
        assertEquals(0.0d, turtle.getAngle(), 1e-9);
    }
}
