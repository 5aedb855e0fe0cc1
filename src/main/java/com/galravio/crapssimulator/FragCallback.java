/*
 * Lets a hosted fragment ask its activity to remove it or show a game log.
 */
package com.galravio.crapssimulator;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public interface FragCallback {

	public void removeFragment(Fragment frag);
	public void showGameDialog(ArrayList<String> gameDialog);
}
