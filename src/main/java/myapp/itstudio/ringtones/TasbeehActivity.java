/*
 * Restores the count from preferences each time the screen is created and writes it back on every
 * change, so the stored value, the field and the text are kept in step.
 */
package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import myapp.itstudio.utils.UtilsAnees;

/**
 * Tasbeeh counter: each tap on the counter raises it by one, reset brings it back to 0. The count
 * is kept under "tasbeeh_count" in the personaldata preferences, so it survives reopening.
 */
public class TasbeehActivity extends ParentActivity {
    TextView tv_count;
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while inflating into content_frame falls back to making this layout the
        // whole screen.
        try {
            ViewGroup content = findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_tasbeeh, content, true);
        } catch (Exception e) {
            setContentView(R.layout.activity_tasbeeh);
        }
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        mTitle.setText(getString(R.string.tasbeeh));

        tv_count = findViewById(R.id.tv_tasbeeh_count);
        String saved = retrivePreferencesValues("tasbeeh_count");
        // An empty value means nothing was saved yet and gives 0; a stored value that is not a
        // number makes parseInt throw.
        count = saved.isEmpty() ? 0 : Integer.parseInt(saved);
        tv_count.setText(String.valueOf(count));

        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // int arithmetic wraps, so one tap past 2147483647 would give -2147483648.
                showCount(count + 1);
            }
        });
        Button btn_reset = findViewById(R.id.btn_tasbeeh_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCount(0);
            }
        });
    }

    void showCount(int newCount) {
        count = newCount;
        // Saving comes before showing, so every tap costs one preferences write.
        setSharedPreferences("tasbeeh_count", String.valueOf(count));
        tv_count.setText(String.valueOf(count));
    }
}
