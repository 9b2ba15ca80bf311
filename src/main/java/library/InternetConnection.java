package library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

import com.peldatra.gamereactorar.R;

/**
 * This class checks for an active Internet connection in the device and displays a
 * pop-up message if the device is not connected.
 * <p>
 * Use the instruction "InternetConnection.getInstance().checkIC(this)" to run
 * the check.
 * 
 */
public class InternetConnection {
	private boolean isConnected = true;
	private boolean isAlertShown = false;
	private WeakReference<Activity> alertActivity = new WeakReference<Activity>(null);
	
	private static InternetConnection mInstance = null;
	
	private InternetConnection() { }
    /**
     * There is no locking around the null check and creation, so only one thread should call this.
     */
    public static InternetConnection getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new InternetConnection();
        }
        return mInstance;
    }
	
	/**
	 * Checks if the device is connected to the Internet and if it isn't it draws
	 * a pop-up message on the Activity to notify this issue.
	 * @param act The activity from which this method is called
	 * @return True if the device is connected to the Internet, otherwise false.
	 */
	public boolean checkIC(final Activity act) {
		// While the dialog is showing, later calls from its activity skip the check and return the
		// last result, which is false. This keeps dialogs from stacking up. A dialog goes with its
		// activity, so another activity, such as one recreated after a configuration change,
		// checks again.
		if (!isAlertShown || alertActivity.get() != act) {
			// Starting at false means that when the network info is null and the exception is
			// swallowed, the device counts as disconnected.
			isConnected = false;
			ConnectivityManager connec = (ConnectivityManager) 
			act.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				NetworkInfo active = connec.getActiveNetworkInfo();
				isConnected = active.isConnectedOrConnecting();
			} catch (Exception e) {
				// Sometimes getActiveNetworkInfo() can return null, in which case it will be raised a
				// NullPointerException
			}
			
			if (!isConnected) {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle(R.string.tech_error).setMessage(R.string.no_network_connection).setCancelable(false)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// The dialog cannot be cancelled, so this button is the only path
								// that re-enables the check for its activity.
								isAlertShown = false;
							}
						});
				builder.show();
				isAlertShown = true;
				alertActivity = new WeakReference<Activity>(act);
			}
		}
		return isConnected;
	}
}
