package com.talrenia.horse.kangaroo.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Helper for handling a failed connection. If the failure can be resolved,
 * the resolution is started; otherwise a message is shown to the user.
 */
public final class ErrorDialogHelper
{

	/**
	 * Handles a failed connection.
	 *
	 * @param signInOtherErrorID
	 *            message to be displayed when no resolution is possible.
	 *
	 * @return true if a resolution was started.
	 */
	public static boolean showErrorDialog(final Activity activity, final GoogleApiClient apiClient,
			final ConnectionResult result, final int requestCode, final String signInOtherErrorID)
	{
		// This becomes true only if the resolution call returns without throwing.
		boolean resolving = false;
		
		// Nothing is attempted on API level 28.
		if (Build.VERSION.SDK_INT==Build.VERSION_CODES.P) {
			// Returning false means the caller does not wait for a result on this API level.
			return false;
		}
			
		// When hasResolution() is false, a message dialog is shown and false is returned.
		if (result.hasResolution())
		{
			/**
			 * Start the resolution; its result is delivered to the activity
			 * with the given request code.
			 */
			try
			{
				result.startResolutionForResult(activity, requestCode);
				resolving = true;
			}
			catch (final IntentSender.SendIntentException e)
			{
				/**
				 * The intent could not be sent. Connect again to get an
				 * updated ConnectionResult.
				 */
				apiClient.connect();
			}
		}
		else
		{
			/**
			 * There was no way to resolve the connection error. Show an
			 * error dialog to the user.
			 */
			new AlertDialog.Builder(activity).setMessage(signInOtherErrorID)
					.setNeutralButton(android.R.string.ok, null).create().show();
		}

		// Showing a dialog alone does not count as a resolution.
		return resolving;
	}

}
