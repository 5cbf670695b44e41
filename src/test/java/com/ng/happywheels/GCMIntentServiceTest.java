package com.ng.happywheels;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	/**
	 * JUnit builds a new instance for each test, so these two fields are fresh for every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));

	// Plays GCM and the service start; returns the last log.
	private String deliver(String action, String... extras) {
		Intent gcm = new Intent("com.google.android.c2dm.intent." + action);
		// Extras come as key and value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			gcm.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(gcm);
		// Runs the receiver, which queues the service start but does not run the service.
		ShadowLooper.idleMainLooper();
		// Robolectric does not create started services itself, so the test builds one from the
		// queued intent.
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// IntentService handles the intent on its own worker looper, so every looper is idled, not
		// only the main one.
		ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
		var logs = ShadowLog.getLogs();
		// Only the newest entry is returned, so the checked message must be the last one logged.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void registrationIdReachesGame() {
		assertEquals("NotifManager.RegisterAndroidDevice(reg-1)", deliver("REGISTRATION", "registration_id", "reg-1"));
	}

	@Test
	public void unregistrationReachesGame() {
		assertEquals("NotifManager.UnregisterDevice(reg-1)", deliver("REGISTRATION", "unregistered", "reg-1"));
	}

	@Test
	public void eachPushReplacesNotification() {
		deliver("RECEIVE", "price", "first");
		deliver("RECEIVE", "price", "second");
		// Two pushes leave one notification, so the second replaced the first.
		assertEquals(1, nm.size());
		Notification n = nm.getNotification(0);
		// Comparing lists reports every mismatched field in a single failure.
		assertEquals(List.of("Happy Wheel", "second", app.getApplicationInfo().icon, Notification.FLAG_AUTO_CANCEL, 1000L, 1000L,
				0xFF00FF00, 3000, 3000, "com.unity3d.player.UnityPlayerActivity"),
				List.of(shadowOf(n).getContentTitle(), shadowOf(n).getContentText(), n.icon, n.flags & Notification.FLAG_AUTO_CANCEL,
						n.vibrate[0], n.vibrate[1], n.ledARGB, n.ledOnMS, n.ledOffMS,
						shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName()));
	}

	@Test
	public void deletedMessagesAreLoggedWithoutNotification() {
		assertEquals("Received deleted messages notification",
				deliver("RECEIVE", "message_type", "deleted_messages", "total_deleted", "3"));
		assertEquals(0, nm.size());
	}

	@Test
	public void onlyServiceNotAvailableRegistersAgain() {
		deliver("REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
		assertEquals("#Intent;action=com.google.android.c2dm.intent.REGISTER;package=com.google.android.gsf;S.sender=;end",
				shadowOf(app).getNextStartedService().toUri(0));
		assertEquals("Received error: ACCOUNT_MISSING", deliver("REGISTRATION", "error", "ACCOUNT_MISSING"));
		// ACCOUNT_MISSING starts no REGISTER intent.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void manifestDeclaresPermission() throws Exception {
		assertNotNull(app.getPackageManager().getPermissionInfo(com.ng.happywheelss.Manifest.permission.C2D_MESSAGE, 0));
	}

	@Test
	public void launcherOpensGame() {
		assertEquals("com.unity3d.player.UnityPlayerActivity",
				app.getPackageManager().getLaunchIntentForPackage("com.ng.happywheels").getComponent().getClassName());
	}
}
