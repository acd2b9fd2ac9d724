/*
 * Displays the static information screen from the info_screen layout, with no other behaviour.
 */
package com.teldebex.prt;

import android.app.Activity;
import android.os.Bundle;

public class InformationScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);
	}
}
