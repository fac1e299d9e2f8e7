/*
 * On each broadcast it receives, this builds a new Leadbolt controller with the shared
 * notification ID from Advertisement and loads a notification ad.
 */
package com.bradero.paris;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		com.pad.android.xappad.AdController mycontroller = new com.pad.android.xappad.AdController(context,
				Advertisement.leadboltID_Notification);
		
			mycontroller.loadNotification();
	}

}
