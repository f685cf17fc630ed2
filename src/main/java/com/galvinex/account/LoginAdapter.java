package com.galvinex.account;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ftstkmb.solat.R;

import java.util.List;

/**
 * Adapter for the decorative background list behind the login screen.
 */
public final class LoginAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

	LoginAdapter(List<Integer> list) {
		super(R.layout.layout_item_login_bcg, list);
	}

	// Items only show the static background layout; there is nothing to bind.
	@Override
	protected void convert(BaseViewHolder helper, Integer integer) {
	}
}
