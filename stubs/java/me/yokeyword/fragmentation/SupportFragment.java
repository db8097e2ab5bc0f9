// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, androidx flavour): a
// Fragment that starts and pops fragments of its container's stack, passes results between them
// and reports when it becomes visible or hidden to the user.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean resumed;
    private boolean supportVisible;
    private FragmentAnimator fragmentAnimator;

    /**
     * Adds the fragment on top of this one, in the same container, and hides this one.
     */
    public void start(ISupportFragment toFragment) {
        FragmentStack.start(this, (Fragment) toFragment);
    }

    /**
     * Like start; when the started fragment is popped, its setFragmentResult values come back
     * to this one's onFragmentResult.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(FragmentStack.KEY_REQUEST_CODE, requestCode);
        args.putString(FragmentStack.KEY_RESULT_TARGET, getTag());
        FragmentStack.start(this, to);
    }

    /**
     * Sets what the fragment that started this one for a result gets when this one is popped.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(FragmentStack.KEY_REQUEST_CODE)) {
            return;
        }
        args.putInt(FragmentStack.KEY_RESULT_CODE, resultCode);
        args.putBundle(FragmentStack.KEY_RESULT_DATA, bundle);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Pops the top fragment of this fragment's stack.
     */
    public void pop() {
        FragmentStack.pop(getParentFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.popTo(this, targetFragmentClass, includeTargetFragment);
    }

    /**
     * The fragment below this one in its container, or null for the root.
     */
    public ISupportFragment getPreFragment() {
        return FragmentStack.preOf(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        Activity activity = getActivity();
        if (activity instanceof SupportActivity) {
            FragmentAnimator a = ((SupportActivity) activity).onCreateFragmentAnimator();
            return new FragmentAnimator(a.getEnter(), a.getExit(), a.getPopEnter(), a.getPopExit());
        }
        return new FragmentAnimator();
    }

    FragmentAnimator fragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        View focus = activity != null ? activity.getCurrentFocus() : null;
        SupportHelper.hideSoftInput(focus != null ? focus : getView());
    }

    protected void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRemoving()) {
            FragmentStack.deliverResult(this);
        }
    }

    /**
     * Visible means resumed, not hidden, the current page of a pager and inside a visible parent.
     */
    private void updateSupportVisible() {
        boolean visible = resumed && !isHidden() && getUserVisibleHint() && parentVisible();
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).supportVisible;
        }
        return parent.isResumed() && !parent.isHidden();
    }
}
