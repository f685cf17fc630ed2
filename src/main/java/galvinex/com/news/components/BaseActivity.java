/*
 * Base activity that reports each start, stop, resume and pause to Analytics, always after the
 * framework's own lifecycle call has run, so subclasses get the reporting just by extending it.
 */
package galvinex.com.news.components;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Analytics;

public class BaseActivity extends AppCompatActivity {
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

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }
}
