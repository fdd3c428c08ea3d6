/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package cz.obderen.fractor3.gui.gradienteditor;

public class ColorDialog 
{
}
