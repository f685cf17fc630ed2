package com.galvinex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ftstkmb.solat.R;
import com.galvinex.solat.storage.GeneralStorage;

import galvinex.com.common.account.BaseLoginActivity;
import galvinex.com.mplus.HomepageActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.ArraysKt;
import unnamed.StatusBarHelper;
import unnamed.UserInfo;

public final class LoginActivity extends BaseLoginActivity {

	public static final class Launcher {
		public Launcher(DefaultConstructorMarker constructorMarker) {
			this();
		}

		private Launcher() {
		}

		public final void start(Context context, boolean z) {
			// Devices at API 24 or lower get the simpler login screen; newer ones get this one
			// with the scrolling background.
			Intent intent = new Intent(context, Build.VERSION.SDK_INT <= 24 ? LoginSimpleActivity.class : LoginActivity.class);
			// returnToHome and goNext open the next screen only when this extra is true.
			intent.putExtra("fromGuide", z);
			context.startActivity(intent);
		}
	}

	private View btnClose;
	public Map<Integer, View> viewCache = new LinkedHashMap();
	public static final Launcher launcher = new Launcher(null);
	private final float designWidth = 640.0f;
	private final float designHeight = 2272.0f;
	private RecyclerView recyclerView;
	private View btnSkip;

	/**
	 * Closing only finishes this screen and never opens the homepage, unlike skip.
	 */
	private static final void onCloseClicked(LoginActivity loginActivity, View view) {
		loginActivity.finish();
	}

	// Swallows all touches so the background list cannot be scrolled by hand.
	private static final boolean consumeTouch(View view, MotionEvent motionEvent) {
		return true;
	}


	@Override
	public int getLayoutResId() {
		return R.layout.fragment_guide_login;
	}

	private static final void onSkipClicked(LoginActivity loginActivity, View view) {
		loginActivity.returnToHome();
	}

	/**
	 * Stretches the list to the design aspect ratio, 2272/640 = 3.55 times the screen height, so
	 * there is plenty to scroll. For example, a 1920 px tall screen gives 6816 px. The cast
	 * truncates, and -1 makes the width match the parent.
	 */
	private final void adjustRecyclerHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int i = (int) ((displayMetrics.heightPixels * this.designHeight) / this.designWidth);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, i);
		RecyclerView recyclerView = this.recyclerView;
		recyclerView.setLayoutParams(layoutParams);
	}

	@Override
	public void onUserLoggedIn(UserInfo userInfo) {
		// 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, R.string.login_succeed, 0).show();
		returnToHome();
	}

	public final void returnToHome() {
		Intent intent = getIntent();
		// Only a launch from the guide opens the homepage; any other launch only closes this screen.
		if (intent != null && intent.getBooleanExtra("fromGuide", false)) {
			HomepageActivity.LAUNCHER.startHomepage(this);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		View findViewById = findViewById(R.id.btn_skip);
		this.btnSkip = findViewById;

		View findViewById2 = findViewById(R.id.btn_close);
		this.btnClose = findViewById2;

		View findViewById3 = findViewById(R.id.recyclerView);
		this.recyclerView = (RecyclerView) findViewById3;

		// The first-time flag is cleared as soon as this screen opens, whether or not the user
		// logs in.
		new GeneralStorage(this).setNotFirstTime();
		Intent intent = getIntent();
		// Coming from the guide shows skip (0 = VISIBLE) and hides close (8 = GONE); otherwise the
		// reverse.
		if (intent != null && intent.getBooleanExtra("fromGuide", false)) {
			View view = this.btnSkip;
			view.setVisibility(0);
			View view2 = this.btnClose;
			view2.setVisibility(8);
		} else {
			View view3 = this.btnSkip;
			view3.setVisibility(8);
			View view4 = this.btnClose;
			view4.setVisibility(0);
		}

		StatusBarHelper.apply(this);

		View view5 = this.btnClose;
		view5.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view6) {
				LoginActivity.onCloseClicked(LoginActivity.this, view6);
			}
		});

		View view6 = this.btnSkip;
		view6.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view7) {
				LoginActivity.onSkipClicked(LoginActivity.this, view7);
			}
		});

		// This runs after recyclerView is assigned, because it sets that view's layout params.
		adjustRecyclerHeight();

		RecyclerView recyclerView = this.recyclerView;
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view7, MotionEvent motionEvent) {
				return LoginActivity.consumeTouch(view7, motionEvent);
			}
		});

		RecyclerView recyclerView2 = this.recyclerView;
		// 1 is vertical and false is not reversed.
		recyclerView2.setLayoutManager(new LinearLayoutManager(this, 1, false));

		// The 1000 entries are all null. The adapter ignores item values, so only the count
		// matters, and it bounds how far the auto-scroll can go.
		final LoginAdapter liveAdapter = new LoginAdapter(ArraysKt.toList(new Integer[1000]));
		RecyclerView recyclerView3 = this.recyclerView;
		recyclerView3.setAdapter(liveAdapter);

		// Slowly auto-scrolls the background list until the activity is destroyed.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (LoginActivity.this.isDestroyed()) {
					return;
				}
				RecyclerView xRecyclerView = LoginActivity.getRecyclerView(LoginActivity.this);
				// 2 px every 14 ms after a 300 ms start delay is about 143 px per second.
				xRecyclerView.scrollBy(0, 2);
				handler.postDelayed(this, 14L);
			}
		}, 300);
	}

	public static final RecyclerView getRecyclerView(LoginActivity loginActivity) {
		return loginActivity.recyclerView;
	}
}
