package com.galvinex.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ftstkmb.solat.R;

import galvinex.com.common.account.BaseLoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.LoginSource;
import unnamed.UserInfo;

public final class LoginDialogActivity extends BaseLoginActivity {

	public Map<Integer, View> viewCache = new LinkedHashMap();

	private static final void onCloseClicked(LoginDialogActivity loginDialogActivity, View view) {
		loginDialogActivity.finish();
	}


	@Override
	public int getLayoutResId() {
		return R.layout.dialog_login;
	}


	@Override
	public void onUserLoggedIn(UserInfo userInfo) {
		// A successful login just closes the dialog, returning to whatever screen opened it.
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		String str;
		String str2;
		// A missing "from" extra reads as 0. Any value matching none of the sources below gets the
		// generic title and empty content.
		int intExtra = getIntent().getIntExtra("from", 0);
		// The checks run in order, so if two source constants were equal, the earlier branch would
		// win.
		if (intExtra == LoginSource.Companion.commentType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_comment);
		} else if (intExtra == LoginSource.Companion.followType()) {
			str = getString(R.string.login_follow_title);
			str2 = getString(R.string.login_follow_content);
		} else if (intExtra == LoginSource.Companion.doaType()) {
			str = getString(R.string.login_doa_title);
			str2 = getString(R.string.login_doa_content);
		} else if (intExtra == LoginSource.Companion.notificationsType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_view_notifications);
		} else if (intExtra == LoginSource.Companion.myPostsType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_check_my_posts);
		} else if (intExtra == LoginSource.Companion.createPostType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_create_your_post);
		} else if (intExtra == LoginSource.Companion.balanceType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_check_balance);
		} else if (intExtra == LoginSource.Companion.contributeType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_contribute);
		} else if (intExtra == LoginSource.Companion.topUpType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_top_up);
		} else if (intExtra == LoginSource.Companion.payType()) {
			str = getString(R.string.login);
			str2 = getString(R.string.login_to_pay);
		} else {
			str = getString(R.string.login);
			str2 = "";
		}
		((TextView) findViewById(R.id.login_title)).setText(str);
		((TextView) findViewById(R.id.login_content)).setText(str2);
		// In this dialog the skip button only dismisses it and leads nowhere else.
		findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				LoginDialogActivity.onCloseClicked(LoginDialogActivity.this, view);
			}
		});
	}
}
