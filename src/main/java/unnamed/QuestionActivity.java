package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ftstkmb.solat.R;

/**
 * Answers about the prayer times: where they come from and why they can differ.
 */
public class QuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ((TextView) findViewById(R.id.question_text)).setText(R.string.pray_time_question);
    }
}
