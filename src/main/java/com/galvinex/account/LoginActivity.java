/*
 * Shows the login screen over a background list that scrolls by itself and ignores touches, and
 * the nested launcher picks this screen or LoginSimpleActivity depending on the platform version.
 * The boolean fromGuide extra set by the launcher drives two things. In onCreate it shows the skip
 * button and hides close, or the reverse. In returnToHome it decides whether the homepage opens
 * before the screen finishes. Skip and a successful login both go through returnToHome, while
 * close only finishes. The recyclerView field is set in onCreate before adjustRecyclerHeight, the
 * touch blocker and the scrolling runnable use it, so those steps must stay after its findViewById
 * call.
 */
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.ArraysKt;
import unnamed.StatusBarHelper;
import unnamed.UserInfo;

public final class LoginActivity extends BaseLoginActivity {

	public static final class Launcher {
		/**
		 * The marker argument is ignored; it only gives a public constructor that the static
		 * launcher field can call.
		 */
		public Launcher(DefaultConstructorMarker constructorMarker) {
			this();
		}

		private Launcher() {
		}

		public final void start(Context context, boolean fromGuide) {
			// API level 24 and below get LoginSimpleActivity, which has no scrolling background;
			// later versions get this class.
			Intent intent = new Intent(context, Build.VERSION.SDK_INT <= 24 ? LoginSimpleActivity.class : LoginActivity.class);
			// returnToHome and goNext open the next screen only when this extra is true.
			intent.putExtra("fromGuide", fromGuide);
			context.startActivity(intent);
		}
	}

	private View btnClose;
	public static final Launcher launcher = new Launcher(null);
	/**
	 * Only the ratio of these two values, 2272 / 640 = 3.55, is used, by adjustRecyclerHeight.
	 */
	private final float designWidth = 640.0f;
	private final float designHeight = 2272.0f;
	private RecyclerView recyclerView;
	private View btnSkip;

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

	private final void adjustRecyclerHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Makes the list far taller than the screen: a 1920 px tall display gives 1920 * 2272 /
		// 640 = 6816 px, and the int cast truncates any fraction of the float product.
		int height = (int) ((displayMetrics.heightPixels * this.designHeight) / this.designWidth);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		this.recyclerView.setLayoutParams(layoutParams);
	}

	@Override
	public void onUserLoggedIn(UserInfo userInfo) {
		Toast.makeText(this, R.string.login_succeed, Toast.LENGTH_SHORT).show();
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

		this.btnSkip = findViewById(R.id.btn_skip);

		this.btnClose = findViewById(R.id.btn_close);

		this.recyclerView = findViewById(R.id.recyclerView);

		// Runs on every creation, whatever the launch source.
		new GeneralStorage(this).setNotFirstTime();
		Intent intent = getIntent();
		// Coming from the guide shows skip and hides close; otherwise the reverse.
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
				LoginActivity.onCloseClicked(LoginActivity.this, view);
			}
		});

		this.btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				LoginActivity.onSkipClicked(LoginActivity.this, view);
			}
		});

		adjustRecyclerHeight();

		this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view, MotionEvent motionEvent) {
				return LoginActivity.consumeTouch(view, motionEvent);
			}
		});

		this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

		// The list holds 1000 null Integers; convert ignores them, so only the count matters,
		// giving 1000 copies of the background item to scroll through.
		final LoginAdapter liveAdapter = new LoginAdapter(ArraysKt.toList(new Integer[1000]));
		this.recyclerView.setAdapter(liveAdapter);

		// Slowly auto-scrolls the background list until the activity is destroyed.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops the loop once the activity is destroyed; without this check the runnable
				// would repost itself forever and keep the activity referenced.
				if (LoginActivity.this.isDestroyed()) {
					return;
				}
				RecyclerView xRecyclerView = LoginActivity.getRecyclerView(LoginActivity.this);
				// Scrolling 2 px every 14 ms gives about 143 px per second, starting 300 ms after
				// onCreate.
				xRecyclerView.scrollBy(0, 2);
				handler.postDelayed(this, 14L);
			}
		}, 300);
	}

	public static final RecyclerView getRecyclerView(LoginActivity loginActivity) {
		return loginActivity.recyclerView;
	}
}
