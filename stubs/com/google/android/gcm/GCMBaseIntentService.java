// Stand-in for the GCM client library: hands each GCM intent to its callback.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	protected abstract String[] getSenderIds(Context context);
	protected abstract void onRegistered(Context context, String registrationId);
	protected abstract void onUnregistered(Context context, String registrationId);
	protected abstract void onMessage(Context context, Intent intent);
	protected abstract void onDeletedMessages(Context context, int total);
	protected abstract void onError(Context context, String errorId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String error = intent.getStringExtra("error");
		if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
			onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
		} else if (!"com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			onMessage(context, intent);
		} else if (intent.hasExtra("registration_id")) {
			onRegistered(context, intent.getStringExtra("registration_id"));
		} else if (intent.hasExtra("unregistered")) {
			onUnregistered(context, intent.getStringExtra("unregistered"));
		} else if (!"SERVICE_NOT_AVAILABLE".equals(error)) {
			onError(context, error);
		} else if (onRecoverableError(context, error)) {
			// Registers again at once; the GCM library instead schedules the retry with a backoff
			// through an alarm.
			startService(new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf")
					.putExtra("sender", String.join(",", getSenderIds(context))));
		}
	}
}
