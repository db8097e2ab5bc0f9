// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation): what the stack and
// the app's activities call on a stacked fragment.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /**
     * True when the fragment consumed the back press.
     */
    boolean onBackPressedSupport();

    boolean isSupportVisible();
}
