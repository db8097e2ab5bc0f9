package com.zennomex.baselibrary.filemanager;

import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * The file browser's view; its presenter answers synchronously.
 */
public interface IFileSelectFragment extends IBaseFragment {
}
