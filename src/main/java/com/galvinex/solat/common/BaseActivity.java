/*
 * Provides a shared base activity. It creates a GeneralStorage in onCreate and reports start,
 * resume, pause and stop to Analytics. It also disposes all Rx subscriptions in onDestroy and
 * keeps at most one loading dialog.
 */
package com.galvinex.solat.common;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvinex.solat.storage.GeneralStorage;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.Logger;
import unnamed.Analytics;

public class BaseActivity extends AppCompatActivity {

  protected ProgressDialog progressDialog;

  /**
   * Subclasses add their subscriptions here. Once onDestroy disposes it, RxJava's
   * CompositeDisposable disposes anything added afterwards at once.
   */
  protected CompositeDisposable disposables = new CompositeDisposable();

  protected GeneralStorage storage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    storage = new GeneralStorage(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.onResume(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.onStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Analytics.onStop(this);
  }

  /**
   * Exceptions from dismiss are logged and swallowed, and the field is cleared either way so the
   * next showProgress creates a new dialog.
   */
  protected void dismissProgress() {
    if (progressDialog != null) {
      try {
        progressDialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
      progressDialog = null;
    }
  }

  protected void logMessage(String message) {
    if (message != null) Logger.log(this.getClass().getSimpleName(), message);
  }
  /**
   * Nothing happens while a dialog is already shown; the new one is indeterminate and cannot be
   * cancelled.
   */
  protected void showProgress() {
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
    }
  }
}
