/*
 * Starts notification and icon ads from two ad libraries for a caller's Context. The controllers
 * live in static fields shared across the process, and each call to the Leadbolt method replaces
 * the controllers it stored before.
 */
package com.bradero.paris;

import android.content.Context;

public class Advertisement {
	
	public static final String leadboltID_Notification = "YOUR_LEADBOLT_NOTIFICATION_ID";
	public static final String leadboltID_Icon = "YOUR_LEADBOLT_ICON_ID";

	
	
	static com.pad.android.xappad.AdController nCont;
	static com.pad.android.xappad.AdController iCont;
	static com.kepKbMtX.ymxEpGTs120969.Airpush air;
	
	static void addAirpushNotifyAndIcon(Context ctx){
		// The Airpush object is built only once, so later calls reuse the Context that was passed
		// in first.
		if(air == null)
			air = new com.kepKbMtX.ymxEpGTs120969.Airpush(ctx);
		
		air.startPushNotification(false);
		air.startIconAd();
	}
	
	static void addLeadboltNotifyAndIcon(Context ctx){
		// Loading the notification ad
		
		nCont = new com.pad.android.xappad.AdController(ctx, leadboltID_Notification);
		nCont.loadNotification();
		
		// Loading the icon ad
		iCont = new com.pad.android.xappad.AdController(ctx, leadboltID_Icon);
		iCont.loadIcon();
		
	}
	
}
