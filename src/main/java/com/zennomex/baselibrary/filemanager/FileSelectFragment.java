/*
 * Shows one directory through FileSelectAdapter and lets the user filter by keyword, walk into
 * subdirectories, go back up, and open files. Each listing comes from the presenter's
 * getFileList(dir, keyword). It is copied into the single mFiles list the adapter shares, then the
 * adapter is refreshed and the empty view toggled. Entering a directory pushes its parent onto
 * fileStack, and a back press pops and relists it until the stack is empty. Selected files build
 * up in the adapter and are read through getSelectedList.
 */
package com.zennomex.baselibrary.filemanager;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class FileSelectFragment
        extends BaseFragment<FileSelectFragPresenter, IFileSelectFragment>
        implements IFileSelectFragment {

    private static final String TAG = "FileSelectFragment";

    private static final String ARG_FILE = "arg_file";

    /**
     * The adapter holds this same object, so it is always refilled with clear/addAll and never
     * reassigned.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Holds the directory currently listed; searches and relisting read it.
     */
    private File file;
    private FileSelectAdapter mAdapter;
    // parent directories for back navigation
    private Stack<File> fileStack = new Stack<>();

    private SearchBar.Callback callback = new SearchBar.Callback() {
        @Override
        public void onSearch(String keyword) {
            // An empty keyword becomes null for both the presenter and the adapter, so an empty
            // search shows the full listing without highlighting.
            ArrayList<File> tmp = getPresenter().getFileList(file,
                    StringUtils.isEmpty(keyword) ? null : keyword);
            mFiles.clear();
            mFiles.addAll(tmp);
            mAdapter.notifyDataSetChanged(StringUtils.isEmpty(keyword) ? null : keyword);
            emptyView.setVisibility(tmp.size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick() {

        }

        @Override
        public void onCancel() {

        }
    };

    @BindView(R2.id.seb_bar)
    SearchBar searchBar;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.emv_view)
    EmptyView emptyView;

    public static FileSelectFragment newInstance(File file) {
        FileSelectFragment fragment = new FileSelectFragment();
        Bundle bundle = new Bundle();
        // File is Serializable, which lets readArguments get it back from the arguments bundle.
        bundle.putSerializable(ARG_FILE, file);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_fileselect;
    }

    @Override
    protected FileSelectFragPresenter createPresenter() {
        return new FileSelectFragPresenter();
    }

    @Override
    protected IFileSelectFragment createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // This must run first; until it does, file is null and the presenter would be asked to
        // list null.
        readArguments();
        ArrayList<File> tmp = getPresenter().getFileList(file, null);
        emptyView.setVisibility(tmp.size() == 0 ? View.VISIBLE : View.GONE);
        mFiles.addAll(tmp);
        // The adapter is built only once, here, around the shared mFiles list.
        mAdapter = new FileSelectAdapter(getContext(), mFiles);
        mAdapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        searchBar.setCallback(callback);
    }

    private void readArguments() {
        file = (File) getArguments().getSerializable(ARG_FILE);
    }

    private void onItemClick(int position) {
        File selectedFile = mFiles.get(position);
        if (selectedFile.isDirectory()) {
            // The search text is cleared so the field matches the unfiltered listing (keyword
            // null) loaded below.
            searchBar.setSearchText("");
            file = selectedFile;
            ArrayList<File> tmp = getPresenter().getFileList(file, null);
            mFiles.clear();
            mFiles.addAll(tmp);
            mAdapter.notifyDataSetChanged(null);
            emptyView.setVisibility(tmp.size() == 0 ? View.VISIBLE : View.GONE);
            // Pushes the parent of the entered directory: entering /a/b pushes /a, which a back
            // press then relists.
            fileStack.push(selectedFile.getParentFile());
        } else {
            OpenFileUtil.openFileByPath(getContext(), selectedFile.getAbsolutePath());
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // An empty stack means no directory has been entered, so the press goes to the base class
        // instead.
        if (!fileStack.empty()) {
            searchBar.setSearchText("");
            file = fileStack.pop();
            ArrayList<File> tmp = getPresenter().getFileList(file, null);
            mFiles.clear();
            mFiles.addAll(tmp);
            mAdapter.notifyDataSetChanged(null);
            emptyView.setVisibility(tmp.size() == 0 ? View.VISIBLE : View.GONE);
            // Returning true consumes the back press, so the fragment stays open.
            return true;
        }
        return super.onBackPressedSupport();
    }

    public ArrayList<File> getSelectedList() {
        // This needs onBindView to have run first, since mAdapter is created in init.
        return mAdapter.getSelectedFile();
    }
}
