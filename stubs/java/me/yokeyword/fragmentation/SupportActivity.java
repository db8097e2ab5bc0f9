// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, androidx flavour): an
// AppCompatActivity holding a fragment stack on its FragmentManager (see FragmentStack).
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private boolean restored;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
    }

    /**
     * Puts the first fragment of the stack into the container. After a recreation the manager has
     * brought the old stack back, so nothing is added again.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (restored && fm.findFragmentById(containerId) != null) {
            return;
        }
        FragmentStack.loadRoot(fm, containerId, (Fragment) toFragment);
    }

    public ISupportFragment getTopFragment() {
        return FragmentStack.top(getSupportFragmentManager());
    }

    /**
     * The visible fragment may consume the back press; otherwise onBackPressedSupport runs.
     */
    @Override
    public void onBackPressed() {
        if (FragmentStack.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Pops the top fragment if one was started over the root, else finishes the activity.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentStack.pop(fm);
        } else {
            finish();
        }
    }

    /**
     * The animations fragments of this activity use unless they set their own; none by default.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }
}
