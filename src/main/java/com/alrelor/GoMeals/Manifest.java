/*
 * Holds the name of the app's custom maps-receive permission as a constant.
 */
package com.alrelor.GoMeals;

public final class Manifest {

	public static final class permission {
		public static final String MAPS_RECEIVE = "com.alrelor.GoMeals.permission.MAPS_RECEIVE";
	}
}
