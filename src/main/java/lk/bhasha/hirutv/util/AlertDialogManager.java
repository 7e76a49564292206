/*
 * Builds and immediately shows a one-button alert with the given title and message, adding a
 * success or fail icon only when a status is supplied.
 */
package lk.bhasha.hirutv.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import lk.bhasha.hirutv.R;

@SuppressWarnings("ALL")
public class AlertDialogManager
{

    @SuppressWarnings("deprecation")
	public void showAlertDialog(final Context context, String title, String message, Boolean status)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // A null status leaves the dialog without an icon; true picks the success drawable and
        // false the fail one.
        if (status != null) alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        // The listener does nothing, so OK simply closes the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        alertDialog.show();
    }
}
