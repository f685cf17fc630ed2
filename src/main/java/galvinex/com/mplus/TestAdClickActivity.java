/*
 * Shows a single button labelled GO. Each tap starts another instance of this same activity with
 * FLAG_ACTIVITY_NEW_TASK, so repeated taps keep opening fresh copies of the screen.
 */
package galvinex.com.mplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galvinex.solat.common.BaseActivity;

public final class TestAdClickActivity extends BaseActivity {
    private static final void restartSelf(TestAdClickActivity activity, View view) {
        activity.startActivity(new Intent(activity, TestAdClickActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btGo = new Button(this, null);
        btGo.setText("GO");
        btGo.setOnClickListener((view) -> restartSelf(this, view));
        // The button itself is the content view, so it fills the window.
        setContentView(btGo);
    }
}
