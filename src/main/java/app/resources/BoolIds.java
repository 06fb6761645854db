/*
 * Holds a single boolean resource id in a non-final static field.
 */
package app.resources;

public abstract class BoolIds
{

	public static int bool1 = 2131034112;

}
