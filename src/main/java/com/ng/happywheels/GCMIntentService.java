/*
 * Receives push messages from the GCM client library and bridges them to the Unity game. The
 * registration and unregistration callbacks pass the device's registration id to the Unity object
 * NotifManager through UnitySendMessage. Each incoming message has its "price" extra shown as a
 * system notification, which opens the Unity player activity when tapped. The error callbacks only
 * log.
 */
package com.ng.happywheels;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.unity3d.player.UnityPlayer;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	private static final String SENDER_ID = "";
	private static final String NOTIFICATION_TITLE = "Happy Wheel";
	private Handler handler = new Handler();
	public static String message = "";

	public GCMIntentService() {

	}

	@Override
	protected String[] getSenderIds(Context context) {
		// The library registers with every sender id in this array, and here it holds the single
		// constant.
		return new String[] { SENDER_ID };
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Unity is called by object and method name, so renaming either one in the scene stops
		// registration ids from arriving without any error here.
		UnityPlayer.UnitySendMessage("NotifManager",
				"RegisterAndroidDevice", registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		UnityPlayer.UnitySendMessage("NotifManager",
				"UnregisterDevice", registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");

		Bundle extras = intent.getExtras();
		// Only the "price" extra is read and it becomes the notification's body text; this local
		// shadows the static field of the same name.
		String message = extras.getString("price");

		generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The base implementation's return value decides whether the library retries, so this
		// override only adds logging.
		return super.onRecoverableError(context, errorId);
	}

	private void generateNotification(Context context, String message) {

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		try {

			// TODO Need to setup the name of UnityPlayerActivity as per the
			// project namespace.

			String unityClass = "com.unity3d.player.UnityPlayerActivity";
			boolean useSound = true;
			// Whether or not to use sound.

			String soundName = "";
			// name of the sound resource. It should exist inside res/raw/
			// folder

			boolean useVibration = true;
			// Whether or not to use vibration.
			int id = 0;

			// A missing activity class throws ClassNotFoundException, which is caught below, so no
			// notification is posted.
			Class<?> unityClassActivity = Class.forName(unityClass);

			// The request code and the notification id both use id 0, so each new notification
			// replaces the previous one instead of stacking.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					id, new Intent(context, unityClassActivity), 0);

			NotificationCompat.Builder ncb = new NotificationCompat.Builder(
					context);
			ncb.setAutoCancel(true);
			ncb.setContentTitle(NOTIFICATION_TITLE);
			ncb.setContentText(message);
			ncb.setContentIntent(contentIntent);

			int imageResource = context.getResources().getIdentifier(
					"ic_launcher", "drawable", context.getPackageName());

			ncb.setSmallIcon(imageResource);

			// A named raw resource plays when soundName is set; otherwise the default notification
			// sound plays on the system stream.
			if (useSound && !soundName.equals("")) {
				int idRaw = context.getResources().getIdentifier(soundName,
						"raw", context.getPackageName());
				ncb.setSound(Uri.parse("android.resource://"
						+ context.getPackageName() + "/" + idRaw));
			} else if (useSound) {
				ncb.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
						AudioManager.STREAM_SYSTEM);
			}

			if (useVibration) {
				// Android reads this pattern as a 1000 ms delay followed by 1000 ms of vibration.
				ncb.setVibrate(new long[] { 1000, 1000 });
			}
			// 3000 ms on and 3000 ms off.
			ncb.setLights(Color.GREEN, 3000, 3000);

			nm.notify(id, ncb.build());
		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		}
	}
	
	
}
