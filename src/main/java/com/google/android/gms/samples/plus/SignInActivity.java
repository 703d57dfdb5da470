/*
 * On create, fetches a client through a.b. Any Throwable is printed, and with no client the
 * activity does nothing more; otherwise it calls b() then a().
 */
package com.google.android.gms.samples.plus;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.a.a.a;
import com.google.android.gms.a.a.b;

/**
 * 
 * sign activity
 *
 */
public class SignInActivity extends Activity {
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		b client = null;
		try {
			client = a.b(getApplicationContext());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		if (client == null) {
			return;
		}
		client.b();
		client.a();
	}
}
