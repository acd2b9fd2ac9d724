/*
 * Stores a context, a boolean flag and a message passed to its constructor; the class has no other
 * behaviour.
 */
package com.teldebex.prt.share;

import android.app.ProgressDialog;
import android.content.Context;

public class MyListener {

	private boolean flag;
	private String msg;
	private Context context;
	final String TAG = getClass().getName();
	private ProgressDialog dialog;
	private final String FACEBOOK = "Facebook"; 

	public MyListener(Context ctx, boolean flag, String msg) {
		this.context = ctx;
		this.flag = flag;
		this.msg = msg;
	}
}
