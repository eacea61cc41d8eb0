/*
 * Names the centre and the eight compass sectors of a rectangle and maps between sectors and
 * areas. A centred inner rectangle, scaled by a relative range, splits the bounds into a 3x3 grid.
 * getRectangle returns the cell for a direction, and getDirection sorts a point into one. Each
 * direction also gives a path segment made of its name and the OS path separator, which is empty
 * for CENTER.
 */
package jc.lib.gui.output.robot;

import java.awt.Point;
import java.awt.Rectangle;

import jc.lib.java.environment.JcEnvironmentOS;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

public enum JcECardinalDirection {
	CENTER,
	EAST, NORTH_EAST,
	NORTH, NORTH_WEST,
	WEST, SOUTH_WEST,
	SOUTH, SOUTH_EAST,
	;

	public String getPathExtension() {
		if (this == CENTER)
			return "";
		// Enum's toString is the constant name, so EAST yields "EAST" followed by the separator.
		return super.toString() + JcEnvironmentOS.getPathSeparator();
	}

	public boolean isCardinalDirection() {
		if (this == EAST || this == NORTH || this == WEST || this == SOUTH)
			return true;
		return false;
	}

	/**
	 * True for the four diagonal directions only.
	 */
	public boolean isOrdinalDirection() {
		return (this != CENTER && !isCardinalDirection());
	}

	/**
	 * Cells share their edges with the centre rectangle, and y grows downward, so NORTH runs from
	 * the top of the bounds down to the centre's top edge, as wide as the centre.
	 */
	public Rectangle getRectangle(Rectangle pOuterBounds, double pRelativeRange) {
		final Rectangle cr = getCenterRectangle(pOuterBounds, pRelativeRange);
		switch (this) {
		case CENTER -> {
			return cr;
		}
		case EAST -> {
			return NR(cr.getMaxX(), cr.getMinY(), pOuterBounds.getMaxX(), cr.getMaxY());
		}
		case NORTH_EAST -> {
			return NR(cr.getMaxX(), pOuterBounds.getMinY(), pOuterBounds.getMaxX(), cr.getMinY());
		}
		case NORTH -> {
			return NR(cr.getMinX(), pOuterBounds.getMinY(), cr.getMaxX(), cr.getMinY());
		}
		case NORTH_WEST -> {
			return NR(pOuterBounds.getMinX(), pOuterBounds.getMinY(), cr.getMinX(), cr.getMinY());
		}
		case WEST -> {
			return NR(pOuterBounds.getMinX(), cr.getMinY(), cr.getMinX(), cr.getMaxY());
		}
		case SOUTH_WEST -> {
			return NR(pOuterBounds.getMinX(), cr.getMaxY(), cr.getMinX(), pOuterBounds.getMaxY());
		}
		case SOUTH -> {
			return NR(cr.getMinX(), cr.getMaxY(), cr.getMaxX(), pOuterBounds.getMaxY());
		}
		case SOUTH_EAST -> {
			return NR(cr.getMaxX(), cr.getMaxY(), pOuterBounds.getMaxX(), pOuterBounds.getMaxY());
		}
		default -> throw new JcXNotImplementedCaseException(this);
		}
	}
	/**
	 * Treats both corners as inclusive, so x from 10 to 20 gives width 11; coordinates are
	 * truncated to int.
	 */
	private static Rectangle NR(double pX, double pY, double pX2, double pY2) {
		return new Rectangle((int)pX, (int)pY, (int)(pX2-pX+1), (int)(pY2-pY+1));
	}

	public static void main(String... args) {
		System.out.println(EAST.getPathExtension());
	}

	/**
	 * The centre lies in the middle of the bounds, offset by their x and y. For bounds at 0,0 with
	 * width 100, height 50 and range 0.5: x=50, dx=25, so the left edge is 25, the width 51 and the
	 * height 25.
	 */
	public static Rectangle getCenterRectangle(Rectangle pBounds, double pRelativeRange) {
		final int w = pBounds.width;
		final int h = pBounds.height;
		final int x = w/2;
		final int y = h/2;
		final int dx= (int) (pRelativeRange*x);
		final int dy= (int) (pRelativeRange*y);
		final int xLeft = x-dx;
		final int xRight= x+dx;
		final int yTop = y-dy;
		final int yBottom = y+dy;
		return new Rectangle(pBounds.x+xLeft, pBounds.y+yTop, xRight-xLeft+1, yBottom-yTop+1);
	}

	/**
	 * Returns null for points outside the bounds. A point on or left of the centre's left edge
	 * counts as WEST, and on or past its right edge as EAST; y is handled the same way for NORTH
	 * and SOUTH. The two axes then combine: with bounds 0,0,100,50 and range 0.5 the centre starts
	 * at 25,13, so point 10,5 is WEST and NORTH, giving NORTH_WEST.
	 */
	public static JcECardinalDirection getDirection(Point pLocation, Rectangle pBounds, double pRelativeRange) {
		if (!pBounds.contains(pLocation))
			return null;
		final Rectangle cr = getCenterRectangle(pBounds, pRelativeRange);
		final JcECardinalDirection horizonalOrdinal;
		final JcECardinalDirection verticalOrdinal;
		horizonalOrdinal = (pLocation.x <= cr.getMinX()) ? JcECardinalDirection.WEST :
						   (cr.getMaxX()<= pLocation.x ) ? JcECardinalDirection.EAST :
						   JcECardinalDirection.CENTER;
		verticalOrdinal  = (pLocation.y <= cr.getMinY()) ? JcECardinalDirection.NORTH:
						   (cr.getMaxY()<= pLocation.y) ? JcECardinalDirection.SOUTH :
						   JcECardinalDirection.CENTER;
		switch (verticalOrdinal) {
		case CENTER :
			return horizonalOrdinal==JcECardinalDirection.WEST?JcECardinalDirection.WEST:(horizonalOrdinal==JcECardinalDirection.CENTER)?JcECardinalDirection.CENTER:JcECardinalDirection.EAST;
		case NORTH  :
			return horizonalOrdinal==JcECardinalDirection.WEST?JcECardinalDirection.NORTH_WEST:(horizonalOrdinal==JcECardinalDirection.CENTER)?JcECardinalDirection.NORTH:JcECardinalDirection.NORTH_EAST;
		case SOUTH  :
			return horizonalOrdinal==JcECardinalDirection.WEST?JcECardinalDirection.SOUTH_WEST:(horizonalOrdinal==JcECardinalDirection.CENTER)?JcECardinalDirection.SOUTH:JcECardinalDirection.SOUTH_EAST;
		default        : System.out.println("Error: should not reach here! hor:"+horizonalOrdinal+" vert:"+verticalOrdinal);return null;
		}
	}

}
