/*
 * Models a pen that moves by trigonometry on a decimal position and rounds to pixels only when
 * asked. step() moves along the heading by the step length, and turn() changes the heading by the
 * turn size and then keeps it between 0 and 360 degrees. Two integer fields are kept beside the
 * decimal ones, but getX and getY read only the decimal values. getState and setState copy the
 * position, heading, step and turn into or out of a TurtleState, which the engine uses for
 * branching.
 */
package com.evtavel.galapago;

/**
 *  <p>Model of drawing turtle, with discreet logical representation and position indicated by true values</p>
 *
 */
public class Turtle
{
   // Constants
   private final double angleArc = Math.PI/180.0d;

   // Attributes
   private int x;
   /**
    * The x and y fields are written only by the constructor and setters; step() changes only trueX
    * and trueY, and getX and getY never read these two.
    */
   private int y;
   private double trueX;
   private double trueY;
   private int turtleStep;
   private double turtleTurn;
   private double angle;
   /**
    * Used only by the no-argument turn(); true lowers the heading and false raises it.
    */
   private boolean turnBiasClockwise;

   /**
    *  <p>Constructs a new Turtle Object</p>
    *
    *  @param x_Init starting X position coordinate
    *  @param y_Init starting Y position coordinate
    *  @param turtleStep_Init starting step in pixels per move command
    *  @param turtleTurn_Init starting turn in degrees per turn command
    *  @param angle_Init starting shading angle in degrees
    *  @param turnBiasClockwise_Init default direction of turtle turn, true to decrease the angle, false to increase it
    */
   public Turtle(int x_Init, int y_Init, int turtleStep_Init, double turtleTurn_Init, double angle_Init, boolean turnBiasClockwise_Init)
   {
      this.x = x_Init;
      this.y = y_Init;
      // The decimal position starts as exactly the given integer pixel.
      this.trueX = x_Init;
      this.trueY = y_Init;
      this.turtleStep = turtleStep_Init;
      this.turtleTurn = turtleTurn_Init;
      this.angle = angle_Init;
      this.turnBiasClockwise = turnBiasClockwise_Init;
   }


   /**
    *  <p>Constructs a new Turtle Object</p>
    *
    *  @param x_Init starting X position coordinate
    *  @param y_Init starting Y position coordinate
    *  @param turtleStep_Init starting step in pixels per move command
    *  @param turtleTurn_Init starting turn in degrees per turn command
    *  @param angle_Init starting shading angle in degrees
    *  @param turnBiasClockwise_Init default direction of turtle turn, true to decrease the angle, false to increase it
    */
   public Turtle(int x_Init, int y_Init, int turtleStep_Init, int turtleTurn_Init, int angle_Init, boolean turnBiasClockwise_Init)
   {
      // Casts the int turn and heading to double so the double constructor sets every field.
      this(x_Init, y_Init, turtleStep_Init, (double)turtleTurn_Init, (double)angle_Init, turnBiasClockwise_Init);
   }


   /**
    *  <p>Constructs a new Turtle Object</p>
    *
    *  @param x_Init starting X position coordinate
    *  @param y_Init starting Y position coordinate
    *  @param turtleStep_Init starting step in pixels per move command
    *  @param turtleTurn_Init starting turn in degrees per turn command
    *  @param angle_Init starting shading angle in degrees
    */
   public Turtle(int x_Init, int y_Init, int turtleStep_Init, double turtleTurn_Init, double angle_Init)
   {
      // Without a given bias, the turtle defaults to false, so a plain turn() raises the heading.
      this(x_Init, y_Init, turtleStep_Init, turtleTurn_Init, angle_Init, false);
   }


   /**
    *  <p>Constructs a new Turtle Object</p>
    *
    *  @param x_Init starting X position coordinate
    *  @param y_Init starting Y position coordinate
    *  @param turtleStep_Init starting step in pixels per move command
    *  @param turtleTurn_Init starting turn in degrees per turn command
    *  @param angle_Init starting shading angle in degrees
    */
   public Turtle(int x_Init, int y_Init, int turtleStep_Init, int turtleTurn_Init, int angle_Init)
   {
      this(x_Init, y_Init, turtleStep_Init, (double)turtleTurn_Init, (double)angle_Init, false);
   }


   // Getters

   /**
    *  <p>Returns the x position coordinate (integer)</p>
    *
    *  @return x position coordinate (integer)
    */
   public int getX()
   {
      // The value is rounded, not cut off: a trueX of 10.6 gives 11, and 10.4 gives 10.
      return (int)Math.round(this.trueX);
   }


   /**
    *  <p>Returns the y position coordinate (integer)</p>
    *
    *  @return y position coordinate (integer)
    */
   public int getY()
   {
      return (int)Math.round(this.trueY);
   }


   /**
    *  <p>Returns the x position coordinate (decimal)</p>
    *
    *  @return x position coordinate (decimal)
    */
   public double getTrueX()
   {
      return this.trueX;
   }


   /**
    *  <p>Returns the y position coordinate (decimal)</p>
    *
    *  @return y position coordinate (decimal)
    */
   public double getTrueY()
   {
      return this.trueY;
   }


   /**
    *  <p>Returns the turtle step size per move command in pixels</p>
    *
    *  @return turtle step size per move command in pixels
    */
   public int getStep()
   {
      return this.turtleStep;
   }


   /**
    *  <p>Returns the turtle turn size per turn command in degrees</p>
    *
    *  @return turtle turn size per turn command in degrees
    */
   public double getTurn()
   {
      return this.turtleTurn;
   }


   /**
    *  <p>Returns the turtle shade rotation angle in degrees</p>
    *
    *  @return turtle shade rotation angle in degrees
    */
   public double getAngle()
   {
      return this.angle;
   }


   // Setters

   /**
    *  <p>Sets the x position coordinate</p>
    *
    *  @param x new value for x position coordinate
    */
   public void setX(int x)
   {
      this.x = x;
      // Both the integer and the decimal x are set, which removes any fraction built up by earlier
      // steps.
      this.trueX = this.x;
   }


   /**
    *  <p>Sets the y position coordinate</p>
    *
    *  @param y new value for y position coordinate
    */
   public void setY(int y)
   {
      this.y = y;
      this.trueY = this.y;
   }


   /**
    *  <p>Sets the decimal x position coordinate</p>
    *
    *  @param trueX new value for decimal x position coordinate
    */
   public void setTrueX(double trueX)
   {
      this.trueX = trueX;
      // The integer field is cut off toward zero, so 10.6 stores 10 here, while getX would give 11
      // for the same value.
      this.x = (int)this.trueX;
   }


   /**
    *  <p>Sets the decimal y position coordinate</p>
    *
    *  @param trueY new value for decimal y position coordinate
    */
   public void setTrueY(double trueY)
   {
      this.trueY = trueY;
      this.y = (int)this.trueY;
   }


   /**
    *  <p>Sets the turtle step size in pixels per move command</p>
    *
    *  @param turtleStep new value for turtle step size in pixels per move command
    */
   public void setStep(int turtleStep)
   {
      this.turtleStep = turtleStep;
   }


   /**
    *  <p>Sets the turtle turn angle in degrees per turn command</p>
    *
    *  @param turtleTurn new value for turtle turn angle in degrees per turn command
    */
   public void setTurn(double turtleTurn)
   {
      this.turtleTurn = turtleTurn;
   }


   /**
    *  <p>Sets the turtle shade rotation angle in degrees</p>
    *
    *  @param angle new value for turtle shade rotation angle in degrees
    */
   public void setAngle(double angle)
   {
      this.angle = angle;
   }

   /**
    *  <p>Increments the turtle position by the steps specified</p>
    *
    *  @param steps number of turtle steps to advance turtle
    */
   public void step(int steps)
   {
      // angleArc turns degrees into radians; at heading 0 a step of 5 adds 5 to trueX, and at
      // heading 90 it adds 5 to trueY, which is down the screen in AWT.
      this.trueX += steps * Math.cos(this.angle*this.angleArc);
      this.trueY += steps * Math.sin(this.angle*this.angleArc);

   }

   /**
    *  <p>Increments the turtle position by the current step size</p>
    */
   public void step()
   {
      // Uses the step length set in the constructor or by setStep; a negative length moves
      // backward.
      this.step(this.turtleStep);
   }

   /**
    *  <p>Increases or decrements the shade angle by a specified offset, modifies the value +/-</p>
    *
    *  @param turnOffset new value for offset to modify angle by
    *  @param clockwiseTurn direction to turn: true decreases the angle, false increases it
    */
   public void turn(double turnOffset, boolean clockwiseTurn)
   {
      // A clockwise turn subtracts the offset and any other turn adds it.
      this.angle += (clockwiseTurn ? -turnOffset : turnOffset);

      // Normalize angle to remain between 0 and 360
      while(this.angle >= 360.0d) { this.angle -= 360.0d; }
      // Keeps the heading in [0, 360): 270 + 90 = 360 becomes 0, and 0 - 90 = -90 becomes 270;
      // larger offsets simply loop more times.
      while(this.angle < 0 ) { this.angle += 360.0d; }
   }


   /**
    *  <p>Increases or decrements the shade angle by a specified offset, modifies the value +/-</p>
    *
    *  @param turnOffset new value for offset to modify angle by
    *  @param clockwiseTurn direction to turn: true decreases the angle, false increases it
    */
   public void turn(int turnOffset, boolean clockwiseTurn)
   {
      this.turn((double)turnOffset, clockwiseTurn);
   }


   /**
    *  <p>Increases or decrements the shade angle by the current turn offset value</p>
    *
    *  @param clockwiseTurn direction to turn: true decreases the angle, false increases it
    */
   public void turn(boolean clockwiseTurn)
   {
      // Uses the stored turn size, so the caller picks only the direction.
      this.turn(this.turtleTurn, clockwiseTurn);
   }


   /**
    *  <p>Increases or decrements the shade angle by the current turn offset value and current turn bias direction</p>
    */
   public void turn()
   {
      // The direction comes from the bias the turtle was built with, which no shown setter
      // changes.
      this.turn(this.turnBiasClockwise);
   }


   /**
    *  <p>Retrieves the turtle's current state</p>
    */
   public TurtleState getState()
   {
      // Returns a new, separate copy, so pushing it and then moving the turtle leaves the copy
      // unchanged.
      return new TurtleState(this);
   }


   /**
    *  <p>Initializes the turtle's state from a TurtleState object</p>
    */
   public void setState(TurtleState state)
   {
      // Going through setTrueX and setTrueY also refreshes the integer fields, by truncation; the
      // turn-direction bias is not stored in the state and stays as it is.
      this.setTrueX(state.getTrueX());
      this.setTrueY(state.getTrueY());
      this.setTurn(state.getTurn());
      this.setStep(state.getStep());
      this.setAngle(state.getAngle());
   }

}
