/*
 * Dialog helpers: showAlertMessage builds and shows its alert at once, while getProgressDialog
 * only configures one.
 */
package com.zalnotor.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class Utils {

	/**
	 * Shows the message in an alert with an OK button that only closes it.
	 */
	public static void showAlertMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).create().show();
	}

	/**
	 * A progress dialog with a wait message; the caller shows and dismisses it.
	 */
	public static ProgressDialog getProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait...");
		// It cannot be cancelled, so back does not close it; it stays up until the caller
		// dismisses it.
		progressDialog.setCancelable(false);
		return progressDialog;
	}
}
