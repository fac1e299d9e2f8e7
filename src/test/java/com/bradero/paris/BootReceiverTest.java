/*
 * Checks under Robolectric that a boot-completed broadcast leads to a logged notification ad
 * request that carries Advertisement.leadboltID_Notification.
 */
package com.bradero.paris;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootLoadsLeadboltNotification() {
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// sendBroadcast only queues the delivery. Idling the main looper runs the receiver before
		// the log is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowLog.getLogsForTag("Leadbolt").stream().anyMatch(l ->
				l.msg.equals("notification ad requested: " + Advertisement.leadboltID_Notification)));
	}
}
