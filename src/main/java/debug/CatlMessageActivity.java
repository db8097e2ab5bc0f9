/*
 * An AppCompatActivity with no content of its own. Every lifecycle override passes this activity
 * to the matching Callback method before calling the superclass.
 */
package debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dynatrace.android.callback.Callback;

public class CatlMessageActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);

        // Nothing follows the superclass call, so no layout is set and the saved state is handled
        // only by the superclass.
        super.onCreate( savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Callback hears of the stop before the superclass handles it, the same order as in the
        // other overrides.
        Callback.onStop(this);
        super.onStop();
    }

}
