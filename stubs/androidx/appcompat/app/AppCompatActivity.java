package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity, whose repository is not served here:
 * a plain Activity, enough for the screens that extend it.
 */
public class AppCompatActivity extends Activity {
}
