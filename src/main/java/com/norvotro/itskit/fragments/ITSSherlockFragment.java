/*
 * Empty subclass of SherlockFragment that adds no behavior of its own.
 */
package com.norvotro.itskit.fragments;

import com.actionbarsherlock.app.SherlockFragment;

public class ITSSherlockFragment extends SherlockFragment {

}
