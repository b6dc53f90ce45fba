/*
 * Puts activity_policy into the content_frame container and sets the header title and the status
 * bar colour.
 */
package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.view.ViewGroup;

import com.mydream786.ringtones.R;

import myapp.itstudio.utils.UtilsAnees;

/**
 * Shows the app's privacy policy text (drawer entry 12).
 */
public class PolicyActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating into content_frame throws, the policy layout becomes the whole content view
        // instead.
        try {
            ViewGroup content = findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_policy, content, true);
        } catch (Exception e) {
            setContentView(R.layout.activity_policy);
        }
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        mTitle.setText(getString(R.string.privacy_policy));
    }
}
