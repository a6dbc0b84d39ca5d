// Stand-in for the maker's common Android helpers: shows a two-button dialog.
package com.nguyendo.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class DialogUtils {
	public static void alert(Context context, String message, String positiveText, OnClickListener positive,
			String negativeText, OnClickListener negative) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveText, positive)
				.setNegativeButton(negativeText, negative).show();
	}
}
