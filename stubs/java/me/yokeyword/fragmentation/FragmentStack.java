// Part of the Fragmentation stand-in (me.yokeyword.fragmentation): the fragment stack kept on an
// androidx FragmentManager. Each started fragment is added on top of its container with a unique
// tag, the one below is hidden, and the transaction goes on the back stack under that tag.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

final class FragmentStack {

    static final String KEY_REQUEST_CODE = "fragmentation:request_code";
    static final String KEY_RESULT_TARGET = "fragmentation:result_target";
    static final String KEY_RESULT_CODE = "fragmentation:result_code";
    static final String KEY_RESULT_DATA = "fragmentation:result_data";

    private FragmentStack() {
    }

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }

    static void loadRoot(FragmentManager fm, int containerId, Fragment root) {
        if (fm.isDestroyed()) {
            return;
        }
        commit(fm, fm.beginTransaction().add(containerId, root, tagOf(root)));
    }

    /**
     * Adds {@code to} on top of the container that {@code from} lives in.
     */
    static void start(Fragment from, Fragment to) {
        FragmentManager fm = from.getParentFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        int containerId = from.getId();
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction();
        if (to instanceof SupportFragment) {
            FragmentAnimator animator = ((SupportFragment) to).fragmentAnimator();
            if (animator.getEnter() != 0 || animator.getExit() != 0
                    || animator.getPopEnter() != 0 || animator.getPopExit() != 0) {
                ft.setCustomAnimations(animator.getEnter(), animator.getExit(),
                        animator.getPopEnter(), animator.getPopExit());
            }
        }
        ft.add(containerId, to, tag);
        for (Fragment f : fm.getFragments()) {
            if (f != to && f.getId() == containerId && !f.isHidden()) {
                ft.hide(f);
            }
        }
        ft.addToBackStack(tag);
        commit(fm, ft);
    }

    static void pop(FragmentManager fm) {
        if (fm.isDestroyed() || fm.isStateSaved() || fm.getBackStackEntryCount() == 0) {
            return;
        }
        fm.popBackStack();
        executePending(fm);
    }

    /**
     * Pops every fragment above the last one of {@code target}'s class in {@code fragment}'s
     * container, and that one too when {@code includeTarget}.
     */
    static void popTo(Fragment fragment, Class<?> target, boolean includeTarget) {
        FragmentManager fm = fragment.getParentFragmentManager();
        if (fm.isDestroyed() || fm.isStateSaved()) {
            return;
        }
        List<Fragment> stack = stackOf(fm, fragment.getId());
        int index = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == target) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        int first = includeTarget ? index : index + 1;
        if (first >= stack.size()) {
            return;
        }
        Fragment bottom = stack.get(first);
        if (hasBackStackEntry(fm, bottom.getTag())) {
            fm.popBackStack(bottom.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // bottom is a root: everything started over it goes, then the root itself
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            fm.beginTransaction().remove(bottom).commitAllowingStateLoss();
        }
        executePending(fm);
    }

    /**
     * The last added fragment of the stack, or null.
     */
    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && !f.isRemoving()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    static ISupportFragment preOf(Fragment fragment) {
        FragmentManager fm = fragment.getParentFragmentManager();
        List<Fragment> stack = stackOf(fm, fragment.getId());
        int index = stack.indexOf(fragment);
        return index > 0 ? (ISupportFragment) stack.get(index - 1) : null;
    }

    /**
     * Offers the back press to the visible fragment, its visible children first.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && ((ISupportFragment) f).isSupportVisible()) {
                if (f.isAdded() && dispatchBackPressed(f.getChildFragmentManager())) {
                    return true;
                }
                return ((ISupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }

    /**
     * Called when a fragment started for a result is destroyed after being popped.
     */
    static void deliverResult(Fragment popped) {
        Bundle args = popped.getArguments();
        if (args == null || !args.containsKey(KEY_REQUEST_CODE)) {
            return;
        }
        int requestCode = args.getInt(KEY_REQUEST_CODE);
        String targetTag = args.getString(KEY_RESULT_TARGET);
        int resultCode = args.getInt(KEY_RESULT_CODE, 0);
        Bundle data = args.getBundle(KEY_RESULT_DATA);
        args.remove(KEY_REQUEST_CODE);
        if (targetTag == null) {
            return;
        }
        Fragment target = popped.getParentFragmentManager().findFragmentByTag(targetTag);
        if (target instanceof SupportFragment) {
            ((SupportFragment) target).onFragmentResult(requestCode, resultCode, data);
        }
    }

    private static List<Fragment> stackOf(FragmentManager fm, int containerId) {
        List<Fragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ISupportFragment && f.getId() == containerId && !f.isRemoving()) {
                stack.add(f);
            }
        }
        return stack;
    }

    private static boolean hasBackStackEntry(FragmentManager fm, String name) {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name != null && name.equals(fm.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        executePending(fm);
    }

    /**
     * Runs the committed transaction now, unless the manager is busy with one already (a start
     * from inside a lifecycle callback); then it runs right after.
     */
    private static void executePending(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            if (e.getMessage() == null || !e.getMessage().contains("already executing")) {
                throw e;
            }
        }
    }
}
