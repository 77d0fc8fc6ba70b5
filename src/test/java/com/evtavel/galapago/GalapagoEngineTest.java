/*
 * The engine's turtle commands, drawn into an image so that the pixels can be read back.
 */
package com.evtavel.galapago;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the engine with no window: strokes land in a 100 by 100 image, and home after reset is
 * (50, 50) heading 270, which points up because image y grows downward.
 */
public class GalapagoEngineTest
{
    private BufferedImage image;
    private GalapagoEngine engine;

    @Before
    public void setUp()
    {
        image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // Turn 90, step 10; drawing goes to the image instead of the screen
        engine = new GalapagoEngine(100, 100, 90, 10)
        {
            public Graphics getGraphics()
            {
                return image.getGraphics();
            }
        };
        // Must follow the override: a new TYPE_INT_RGB image starts all zero, which reads as
        // black, so without this reset inked would be true everywhere and the white check at the
        // centre would fail.
        engine.reset();
    }

    private boolean inked(int x, int y)
    {
        return image.getRGB(x, y) == Color.black.getRGB();
    }

    private void assertAt(double x, double y, double angle)
    {
        assertEquals("x", x, engine.getTurtleState().getTrueX(), 1e-6);
        assertEquals("y", y, engine.getTurtleState().getTrueY(), 1e-6);
        assertEquals("angle", angle, engine.getTurtleState().getAngle(), 1e-6);
    }

    @Test
    public void drawMoveTurnAndSkipOtherLetters()
    {
        assertEquals(Color.white.getRGB(), image.getRGB(50, 50));
        // 'f' moves 10 up to (50, 40) leaving no ink, 'F' draws on to (50, 30), and 'x' and 'a' do
        // nothing.
        engine.runTurtleScript("fFxa");
        assertEquals(false, inked(50, 45));
        assertEquals(true, inked(50, 35));
        assertAt(50, 30, 270);
        // '+' lowers the heading, '-' raises it
        engine.runTurtleScript("+F");
        assertAt(40, 30, 180);
        // Two raises from 180 reach 360, kept as 0, so F runs right from (40, 30) back to (50,
        // 30).
        engine.runTurtleScript("--F");
        assertAt(50, 30, 0);
        assertEquals(true, inked(45, 30));
    }

    @Test
    public void branchesRestoreTheTurtleAndUnmatchedPopIsSkipped()
    {
        // F reaches (50, 40); each '[' saves position and heading and each ']' brings them back,
        // so the inner strokes leave the turtle there, heading up.
        engine.runTurtleScript("F[+F[-F]F]");
        assertAt(50, 40, 270);
        engine.runTurtleScript("]]F");
        assertAt(50, 30, 270);
    }

    @Test
    public void resetClearsTheCanvasAndGoesHomeByAlignment()
    {
        engine.runTurtleScript("+F");
        engine.setAlignX(GalapagoEngine.ALIGN_X_RIGHT);
        engine.setAlignY(GalapagoEngine.ALIGN_Y_TOP);
        engine.reset();
        assertEquals(false, inked(45, 50));
        assertAt(99, 1, 270);
        engine.setAlignX(GalapagoEngine.ALIGN_X_LEFT);
        engine.setAlignY(GalapagoEngine.ALIGN_Y_BOTTOM);
        engine.reset();
        assertAt(1, 99, 270);
    }
}
