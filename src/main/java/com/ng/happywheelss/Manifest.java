package com.ng.happywheelss;

/**
 * Permission names used by the app.
 *
 */
public final class Manifest {
	/**
	 * The permission name uses the com.ng.happywheels prefix, not this package.
	 */
	public static final class permission {
	
		// This entry is needed for Google cloud messaging.
		public static final String C2D_MESSAGE = "com.ng.happywheels.permission.C2D_MESSAGE";
	}
}
