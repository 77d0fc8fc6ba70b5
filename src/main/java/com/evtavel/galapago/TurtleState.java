/*
 * A plain value holder for a turtle's decimal position, step length, turn size and heading,
 * without the integer coordinates or the turn-direction bias. The Turtle-based constructor copies
 * those five values through the turtle's getters, and Turtle.setState reads them back to restore a
 * saved branch point. Its setters change only this object and never any turtle.
 */
package com.evtavel.galapago;

/**
 *  <p>Stores the state of a turtle for use in branching</p>
 *
 */
public class TurtleState
{
   // Attributes
   private double trueX;
   /**
    * Positions stay as doubles so a restored turtle continues from its exact fractional place, not
    * a rounded pixel.
    */
   private double trueY;
   private int turtleStep;
   private double turtleTurn;
   private double angle;


   /**
    *  <p>Constructs a new TurtleState with the decimal X and Y position, as well as turtle step, turn, and shade angle</p>
    *
    *  @param trueX_Init starting decimal X position coordinate
    *  @param trueY_Init starting decimal Y position coordinate
    *  @param turtleStep_Init starting step in pixels per move command
    *  @param turtleTurn_Init starting turn in degrees per turn command
    *  @param angle_Init starting shading angle in degrees
    */
   public TurtleState(double trueX_Init, double trueY_Init, int turtleStep_Init, double turtleTurn_Init, double angle_Init)
   {
      // Values are stored as given, with no range check; the heading is not brought into [0, 360)
      // here.
      this.trueX = trueX_Init;
      this.trueY = trueY_Init;
      this.turtleStep = turtleStep_Init;
      this.turtleTurn = turtleTurn_Init;
      this.angle = angle_Init;
   }


   /**
    *  <p>Constructs a new TurtleState from the supplied turtle</p>
    *
    *  @param clonedTurtle The turtle object to be cloned
    */
   public TurtleState(Turtle clonedTurtle)
   {
      // Reads the decimal position, not the rounded one, so restoring gives the same spot without
      // building up rounding error.
      this.trueX = clonedTurtle.getTrueX();
      this.trueY = clonedTurtle.getTrueY();
      this.turtleStep = clonedTurtle.getStep();
      this.turtleTurn = clonedTurtle.getTurn();
      this.angle = clonedTurtle.getAngle();
   }


   // Getters

   /**
    *  <p>Returns the decimal x position coordinate (decimal)</p>
    *
    *  @return decimal x position coordinate (decimal)
    */
   public double getTrueX()
   {
      // Return the x position coordinate (as a decimal number)
      return this.trueX;
   }


   /**
    *  <p>Returns the decimal y position coordinate (decimal)</p>
    *
    *  @return decimal y position coordinate (decimal)
    */
   public double getTrueY()
   {
      // Return the y position coordinate (as a decimal number)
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
    *  <p>Sets the decimal x position coordinate</p>
    *
    *  @param trueX new value for decimal x position coordinate
    */
   public void setTrueX(double trueX)
   {
      // Changing a snapshot that is still on the engine's stack changes where the turtle returns
      // on the next ']'.
      this.trueX = trueX;
   }


   /**
    *  <p>Sets the decimal y position coordinate</p>
    *
    *  @param trueY new value for decimal y position coordinate
    */
   public void setTrueY(double trueY)
   {
      this.trueY = trueY;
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

}
