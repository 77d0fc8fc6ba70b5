/*
 * Runs a turtle-drawing script on an AWT Canvas, one character at a time, and draws straight away
 * through the canvas's Graphics. A Turtle holds the pen's decimal position, heading, step length
 * and turn size. runTurtleScript reads each command and moves, turns or draws with that turtle.
 * '[' saves a TurtleState snapshot on a stack and ']' restores it, so branches can return to a
 * saved point. reset() clears the canvas to the background color and puts the turtle at the home
 * pixel chosen by the alignment settings, heading 270 degrees. Call it once the canvas is
 * displayed and before the first script.
 */
package com.evtavel.galapago;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Stack;

/**
 *  <p>A drawing engine using the Logo turtle paradigm</p>
 *
 */
public class GalapagoEngine extends Canvas
{
   // Publics
   public static final char CMD_DRAW = 'F';
   public static final char CMD_MOVE = 'f';
   public static final char CMD_TURN_CLOCK = '+';
   public static final char CMD_TURN_COUNTER = '-';
   public static final char CMD_PUSH = '[';
   public static final char CMD_POP = ']';
   /**
    * Each KEY_ string holds the same single character as the matching CMD_ constant, for code that
    * needs the command as a String rather than a char.
    */
   public static final String KEY_DRAW = new String(""+CMD_DRAW);
   public static final String KEY_MOVE = new String(""+CMD_MOVE);
   public static final String KEY_TURN_CLOCK = new String(""+CMD_TURN_CLOCK);
   public static final String KEY_TURN_COUNTER = new String(""+CMD_TURN_COUNTER);
   public static final String KEY_PUSH = new String(""+CMD_PUSH);
   public static final String KEY_POP = new String(""+CMD_POP);
   /**
    * The values -1, 0 and 1 are read only by getHomeX and getHomeY, and any other value there
    * falls back to the center.
    */
   public static final int ALIGN_X_LEFT = -1;
   public static final int ALIGN_X_CENTER = 0;
   public static final int ALIGN_X_RIGHT = 1;
   public static final int ALIGN_Y_TOP = -1;
   public static final int ALIGN_Y_CENTER = 0;
   public static final int ALIGN_Y_BOTTOM = 1;

   // Constants
   private final int upAngle = 270;
   /**
    * Because this flag is a final false, debugMsg never prints, and unknown script characters are
    * dropped silently.
    */
   private final boolean debugOn = false;

   // Attributes
   private Color backgroundColor;
   private Color penColor;
   private int alignX;
   private int alignY;
   /**
    * There is one turtle for the engine's whole life; scripts and setters change it in place, and
    * reset() puts its position and heading back.
    */
   private Turtle turtle;
   /**
    * This is a raw Stack that holds only TurtleState snapshots pushed by the '[' command and
    * popped by ']'.
    */
   private Stack turtleStack;


   /**
    *  <p>Creates a new GalapagoEngine with supplied parameters and colors, and defaults to plotting the origin in the center of the canvas</p>
    *
    *  @param sizeX x size of drawing field, which is tied to pixel dimensions of the supplied Canvas
    *  @param sizeY y size of drawing field, which is tied to pixel dimensions of the supplied Canvas
    *  @param turtleTurn_Init initial turtle turn angle in degrees
    *  @param turtleStep_Init initial step size (in pixels drawn per 'F' command in script)
    *  @param backgroundColor_Init initial color for background
    *  @param penColor_Init initial color for pen
    */
   public GalapagoEngine(int sizeX, int sizeY, int turtleTurn_Init, int turtleStep_Init, Color backgroundColor_Init, Color penColor_Init)
   {
      // The home pixel is worked out later from getWidth() and getHeight(), so this size decides
      // where reset() puts the turtle.
      this.setSize(sizeX, sizeY);

      // Set the alignment of the drawing field to the center of the Canvas object
      this.alignX = ALIGN_X_CENTER;
      // The turtle built next starts at coordinates equal to these alignment codes, with heading
      // upAngle (270); only reset() moves it to the pixel home that getHomeX and getHomeY derive
      // from them.
      this.alignY = ALIGN_Y_CENTER;

      // Instantiate the Turtle whose model is attached
      this.turtle = new Turtle(this.getAlignX(), this.getAlignY(), turtleStep_Init, turtleTurn_Init, upAngle);

      // Stack used later for grammatical branching in scripts
      this.turtleStack = new Stack();

      // Set colors
      this.backgroundColor = backgroundColor_Init;
      this.penColor = penColor_Init;
      // The canvas clears to this color whenever it is painted, so it opens in the background color
      this.setBackground(this.backgroundColor);

   }


   /**
    *  <p>Creates a new GalapagoEngine with supplied parameters, and defaults to plotting the origin in the center of the canvas, with a black pen and white background</p>
    *
    *  @param sizeX x size of drawing field, which is tied to pixel dimensions of the supplied Canvas
    *  @param sizeY y size of drawing field, which is tied to pixel dimensions of the supplied Canvas
    *  @param turtleTurn_Init initial turtle turn angle in degrees
    *  @param turtleStep_Init initial step size (in pixels drawn per 'F' command in script)
    */
   public GalapagoEngine(int sizeX, int sizeY, int turtleTurn_Init, int turtleStep_Init)
   {
      // White background and black pen are the defaults; every other setting passes through
      // unchanged.
      this(sizeX, sizeY, turtleTurn_Init, turtleStep_Init, Color.white,  Color.black);
   }


   // Getters

   /**
    *  <p>Retrieves the background color as a Color object</p>
    *
    *  @return background Color object
    */
   public Color getBackgroundColor()
   {
      return this.backgroundColor;
   }


   /**
    *  <p>Retrieves the pen color as a Color object</p>
    *
    *  @return pen Color object
    */
   public Color getPenColor()
   {
      return this.penColor;
   }


   /**
    *  <p>Retrieves the turtle step size in pixels</p>
    *
    *  @return turtle step size in pixels
    */
   public int getTurtleStep()
   {
      return this.turtle.getStep();
   }


   /**
    *  <p>Retrieves the (decimal) turtle rotation in degrees</p>
    *
    *  @return turtle rotation in degrees (decimals retained)
    */
   public double getTurtleTurn()
   {
      return this.turtle.getTurn();
   }


   /**
    *  <p>Retrieves the current turtle object as a TurtleState object</p>
    *
    *  @return turtle model as TurtleState object
    */
   public TurtleState getTurtleState()
   {
      // A new snapshot is built on every call, so changing the returned object does not affect the
      // turtle.
      return this.turtle.getState();
   }


   /**
    *  <p>Retrieves the horizontal alignment (one of the ALIGN_X constants) of the drawing field, where the turtle starts out</p>
    *
    *  @return horizontal alignment of the drawing field
    */
   public int getAlignX()
   {
      return this.alignX;
   }


   /**
    *  <p>Retrieves the vertical alignment (one of the ALIGN_Y constants) of the drawing field, where the turtle starts out</p>
    *
    *  @return vertical alignment of the drawing field
    */
   public int getAlignY()
   {
      return this.alignY;
   }


   // Setters

   /**
    *  <p>Sets the background color</p>
    *
    *  @param value Color object value to set the background to
    */
   public void setBackgroundColor(Color value)
   {
      this.backgroundColor = value;
   }


   /**
    *  <p>Sets the pen color</p>
    *
    *  @param value Color object value to set the pen to
    */
   public void setPenColor(Color value)
   {
      this.penColor = value;
   }


   /**
    *  <p>Sets the step size of the turtle</p>
    *
    *  @param value integer value step size for the turtle
    */
   public void setTurtleStep(int value)
   {
      // The new length applies to the next 'F' or 'f' command; steps already drawn stay as they
      // are.
      this.turtle.setStep(value);
   }


   /**
    *  <p>Sets the rotation of the turtle in degrees</p>
    *
    *  @param value double value degrees for turtle rotation
    */
   public void setTurtleTurn(double value)
   {
      // This sets the degrees per '+' or '-' command, not the current heading, which only turn and
      // setAngle on the turtle change.
      this.turtle.setTurn(value);
   }

   /**
    *  <p>Sets the position of the turtle in the drawing area (note that Galapago stores angle as a separate value not included in position)</p>
    *
    *  @param x integer value for X axis position
    *  @param y integer value for Y axis position
    */
   public void setTurtlePosition(int x, int y)
   {
      // Setting integer coordinates drops any fractional part the turtle had built up, and it
      // leaves heading, step and turn as they were.
      this.turtle.setX(x);
      this.turtle.setY(y);
   }


   /**
    *  <p>Sets the turtle state as with a TurtleState object</p>
    *
    *  @param state TurtleState object to set the turtle's state to
    */
   public void setTurtleState(TurtleState state)
   {
      // Position, turn, step and heading come from the state, but the turtle's turn-direction bias
      // is not part of a TurtleState and is left alone.
      this.turtle.setState(state);
   }


   /**
    *  <p>Sets the horizontal alignment of the drawing field, where the turtle starts out</p>
    *
    *  @param value horizontal alignment (one of the ALIGN_X constants)
    */
   public void setAlignX(int value)
   {
      // Nothing moves at once; the new alignment is used at the next reset() through getHomeX.
      this.alignX = value;
   }


   /**
    *  <p>Sets the vertical alignment of the drawing field, where the turtle starts out</p>
    *
    *  @param value vertical alignment (one of the ALIGN_Y constants)
    */
   public void setAlignY(int value)
   {
      this.alignY = value;
   }


   /**
    *  <p>Returns the home position (pixels from origin) for the X axis</p>
    *
    *  @return int value for the home position (pixels from origin) for the X axis
    */
   public int getHomeX()
   {
      int retVal = 0;

      // For example, a width of 400 gives 1 for left, 200 for center and 399 for right, so the
      // left and right homes sit one pixel inside the canvas edges.
      switch(alignX)
      {
         case ALIGN_X_LEFT:
            retVal = 1;
            break;
         case ALIGN_X_CENTER:
            retVal = this.getWidth()/2;
            break;
         case ALIGN_X_RIGHT:
            retVal = this.getWidth()-1;
            break;
         default:  // Same as CENTER
            retVal = this.getWidth()/2;
            break;
      }

      return retVal;
   }


   /**
    *  <p>Returns the home position (pixels from origin) for the Y axis</p>
    *
    *  @return int value for the home position (pixels from origin) for the Y axis
    */
   public int getHomeY()
   {
      int retVal = 0;

      // For example, a height of 300 gives 1 for top, 150 for center and 299 for bottom, following
      // the same rule as getHomeX.
      switch(alignY)
      {
         case ALIGN_Y_TOP:
            retVal = 1;
            break;
         case ALIGN_Y_CENTER:
            retVal = this.getHeight()/2;
            break;
         case ALIGN_Y_BOTTOM:
            retVal = this.getHeight()-1;
            break;
         default:  // Same as CENTER
            retVal = this.getHeight()/2;
            break;
      }

      return retVal;
   }


   /**
    *  <p>Evaluates a turtle model script and produces the corresponding drawing</p>
    *
    *  @param scriptIn script to be evaluated
    */
   public void runTurtleScript(String scriptIn)
   {
      // Every character is one command with no arguments or separators, so a null script throws
      // and an empty one does nothing.
      for(int i=0; i < scriptIn.length(); i++)
      {
         char thisChar = scriptIn.charAt(i);

         // The rounded start point is taken before stepping, so the line joins the pixel before
         // the move to the pixel after it, while the turtle keeps its unrounded decimal position
         // for later steps.
         if(thisChar == CMD_DRAW)
         {
            // Save the current turtle position
            int locX = this.turtle.getX();
            int locY = this.turtle.getY();

            // Take another step
            this.turtle.step();

            // Plot the turtle move
            this.plotTurtleMove(locX, locY, this.turtle.getX(), this.turtle.getY());
         }
         else if(thisChar == CMD_MOVE)
         {
            // Moves by the step length without drawing, which leaves a gap in the figure.
            this.turtle.step();
         }
         else if(thisChar == CMD_TURN_CLOCK)
         {
            // '+' passes true, which lowers the heading; with a turn of 90, a heading of 270 (up)
            // becomes 180, so the next step goes toward smaller x.
            this.turtle.turn(true);
         }
         else if(thisChar == CMD_TURN_COUNTER)
         {
            this.turtle.turn(false);
         }
         else if(thisChar == CMD_PUSH)
         {
            // The snapshot copies position, heading, step and turn, so a later ']' brings back all
            // four.
            this.turtleStack.push(this.getTurtleState());
         }
         else if(thisChar == CMD_POP)
         {
            // A ']' with no matching '[' is skipped instead of raising an error from the empty
            // stack.
            if(this.turtleStack.size() > 0)
            {
               this.setTurtleState((TurtleState)(this.turtleStack.pop()));
            }
         }
         else  // Unimplemented commands can be caught here
         {
            // Any character that is not a command, including spaces, is ignored apart from this
            // message.
            this.debugMsg("non-LOGO script command : " + ""+thisChar);
         }

      }
   }


   /**
    *  <p>Executes the given turtle model script N times, used for cumulative scripts</p>
    *
    *  @param scriptIn script to be evaluated
    *  @param iters number of times to execute script
    */
   public void runTurtleScript(String scriptIn, int iters)
   {
      // Turtle state and the saved stack carry over between passes, so each run goes on from where
      // the last one ended; zero or a negative count draws nothing.
      for(int i=0; i < iters; i++)
      {
         this.runTurtleScript(scriptIn);
      }
   }


   /**
    *  <p>Resets the drawing field to the background color and turtle state to the default</p>
    */
   public void reset()
   {
      // getGraphics() returns null while the canvas is not displayable, so calling reset() before
      // the canvas is shown throws a NullPointerException.
      Graphics gr = this.getGraphics();

      // Wipe the canvas
      gr.setColor(this.backgroundColor);
      gr.fillRect(0, 0, this.getWidth(), this.getHeight());
      gr.dispose();

      // Reset the turtle's position and angle
      this.turtle.setX(this.getHomeX());
      // The home point is found from the current size and alignment each time, so changes to
      // either take effect here.
      this.turtle.setY(this.getHomeY());
      // Heading 270 points up the screen, because AWT y grows downward and sin(270°) = -1, which
      // makes each step lower y.
      this.turtle.setAngle(this.upAngle);
   }


   /**
    *  <p>Plots the movement of a turtle across the field from point A to point B</p>
    *
    *  @param prevX integer value for the starting X coordinate, in pixels from origin
    *  @param prevY integer value for the starting Y coordinate, in pixels from origin
    *  @param pastX integer value for the ending X coordinate, in pixels from origin
    *  @param pastY integer value for the ending Y coordinate, in pixels from origin
    */
   private void plotTurtleMove(int prevX, int prevY, int pastX, int pastY)
   {
      // Each segment is drawn at once with the current pen color, so a pen change partway through
      // only affects the lines drawn after it.
      Graphics gr = this.getGraphics();
      gr.setColor(this.penColor);
      gr.drawLine(prevX, prevY, pastX, pastY);
      gr.dispose();
   }



   /**
    *  <p>Sends a debugging message to stderr if the debugging flag is set</p>
    *
    *  @param msg The debugging message to display
    */
   private void debugMsg(String msg)
   {
      // debugOn is a final false, so the message is never written.
      if(this.debugOn)
      {
         System.err.println(msg);
      }
   }

}
