/*
 * ActiveAndroid content provider that adds only a public content URI constant pointing at its data
 * path.
 */
package com.galvinex.solat.service.account;

import android.net.Uri;

import com.activeandroid.content.ContentProvider;

public class AccountProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.galvinex.solat.account.provide"
            + "/data");
}
