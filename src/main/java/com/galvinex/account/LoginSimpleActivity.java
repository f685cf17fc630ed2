/*
 * Offers a simpler login screen, without the scrolling background, that LoginActivity.Launcher
 * opens on API level 24 and below. Like LoginActivity it marks storage as not first time and uses
 * the fromGuide extra to show skip and hide close, or the reverse. Close only finishes, while skip
 * and a successful login both call goNext(false), which for a guide launch opens the splash screen
 * or the homepage before finishing.
 */
package com.galvinex.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ftstkmb.solat.R;
import com.galvinex.solat.storage.GeneralStorage;

import galvinex.com.common.account.BaseLoginActivity;
import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.splash.SplashActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DeviceHelper;
import unnamed.Logger;
import unnamed.StatusBarHelper;
import unnamed.UserInfo;

public final class LoginSimpleActivity extends BaseLoginActivity {

	public static final class Companion {
		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}

		private Companion() {
		}
	}

	private View btnSkip;
	private View btnClose;
	public static final Companion launcher = new Companion(null);

	private static final void onCloseClicked(LoginSimpleActivity loginSimpleActivity, View view) {
		loginSimpleActivity.finish();
	}


	@Override
	public int getLayoutResId() {
		return R.layout.fragment_guide_login_simple;
	}

	private static final void onSkipClicked(LoginSimpleActivity loginSimpleActivity, View view) {
		loginSimpleActivity.goNext(false);
	}


	@Override
	public void onUserLoggedIn(UserInfo userInfo) {
		// Unlike LoginActivity, no success toast is shown before leaving.
		goNext(false);
	}

	/**
	 * The direct parameter is not read. Only a launch with "fromGuide" true moves on to another
	 * screen, and any other caller simply finishes this one.
	 */
	public final void goNext(boolean direct) {
		Logger.log("Login", "letsGo");
		Intent intent = getIntent();
		if (intent != null && intent.getBooleanExtra("fromGuide", false)) {
			// Without a device id the splash screen opens instead of the homepage; either way
			// finish() still runs below.
			if (!new DeviceHelper().hasDeviceId()) {
				SplashActivity.startSplash(this);
			} else {
				startActivity(new Intent(this, HomepageActivity.class));
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.btnClose = findViewById(R.id.btn_close);
		this.btnSkip = findViewById(R.id.btn_skip);
		new GeneralStorage(this).setNotFirstTime();
		Intent intent = getIntent();
		// The same check as in goNext, so the skip button appears exactly on launches that skip
		// would move onward from.
		if (intent != null && intent.getBooleanExtra("fromGuide", false)) {
			this.btnSkip.setVisibility(View.VISIBLE);
			this.btnClose.setVisibility(View.GONE);
		} else {
			this.btnSkip.setVisibility(View.GONE);
			this.btnClose.setVisibility(View.VISIBLE);
		}
		StatusBarHelper.apply(this);
		this.btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				LoginSimpleActivity.onCloseClicked(LoginSimpleActivity.this, view);
			}
		});

		this.btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				LoginSimpleActivity.onSkipClicked(LoginSimpleActivity.this, view);
			}
		});
	}
}
