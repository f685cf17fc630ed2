/*
 * Forwards start, resume, pause and stop to Analytics after each superclass call, for activities
 * built on the fragmentation SupportActivity.
 */
package com.galvinex.solat.common;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.Analytics;

public abstract class BaseSupportActivity extends SupportActivity {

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

}
