/*
 * Empty subclass of SherlockListFragment that adds no behavior of its own.
 */
package com.norvotro.itskit.fragments;

import com.actionbarsherlock.app.SherlockListFragment;

public class ITSSherlockListFragment extends SherlockListFragment {

}
