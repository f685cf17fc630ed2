/*
 * Shows a login dialog whose title and message depend on the int "from" extra, matched against the
 * LoginSource.Companion type values one after another. The first equal value wins; a value
 * matching none keeps the generic login title with empty content. The button with id btn_skip only
 * closes the dialog, and a successful login also just finishes, with no toast and no next screen.
 */
package com.galvinex.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ftstkmb.solat.R;

import galvinex.com.common.account.BaseLoginActivity;

import unnamed.LoginSource;
import unnamed.UserInfo;

public final class LoginDialogActivity extends BaseLoginActivity {

	private static final void onCloseClicked(LoginDialogActivity loginDialogActivity, View view) {
		loginDialogActivity.finish();
	}


	@Override
	public int getLayoutResId() {
		return R.layout.dialog_login;
	}


	@Override
	public void onUserLoggedIn(UserInfo userInfo) {
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		String title;
		String content;
		// A missing extra reads as 0, which then takes whichever branch, if any, compares equal to
		// 0, else the final default.
		int from = getIntent().getIntExtra("from", 0);
		// Most branches share the generic login title and differ only in content; follow and doa
		// have their own titles.
		if (from == LoginSource.Companion.commentType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_comment);
		} else if (from == LoginSource.Companion.followType()) {
			title = getString(R.string.login_follow_title);
			content = getString(R.string.login_follow_content);
		} else if (from == LoginSource.Companion.doaType()) {
			title = getString(R.string.login_doa_title);
			content = getString(R.string.login_doa_content);
		} else if (from == LoginSource.Companion.notificationsType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_view_notifications);
		} else if (from == LoginSource.Companion.myPostsType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_check_my_posts);
		} else if (from == LoginSource.Companion.createPostType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_create_your_post);
		} else if (from == LoginSource.Companion.balanceType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_check_balance);
		} else if (from == LoginSource.Companion.contributeType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_contribute);
		} else if (from == LoginSource.Companion.topUpType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_top_up);
		} else if (from == LoginSource.Companion.payType()) {
			title = getString(R.string.login);
			content = getString(R.string.login_to_pay);
		} else {
			title = getString(R.string.login);
			content = "";
		}
		((TextView) findViewById(R.id.login_title)).setText(title);
		((TextView) findViewById(R.id.login_content)).setText(content);
		findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				LoginDialogActivity.onCloseClicked(LoginDialogActivity.this, view);
			}
		});
	}
}
