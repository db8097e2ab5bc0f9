/*
 * Hosts a contact picker for a calling fragment and returns the chosen employees as its result.
 * The static starter packs the tenant id, three employee lists and a selection limit into the
 * intent; onBindView unpacks them, passes everything except the limit to the fragment routed at
 * "/base/contactselect", and places that fragment in the container. The limit is checked only
 * here, when a selection comes back through onUserResult.
 */
package com.zennomex.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.banner.CommonDialog;
import com.zennomex.pluginlibrary.R;

import java.util.ArrayList;

public class ContactSelectActivity extends BaseActivity implements IContactSelectActivity {
    private String tenantId;
    private ArrayList <UnitInfo.Employee> unSelectAbleList;//不可操作的对象
    private ArrayList <UnitInfo.Employee> defaultEmployeeList;//默认选择的对象
    private ArrayList <UnitInfo.Employee> selectList;
    /**
     * Starts this screen from a fragment so the result reaches that fragment's onActivityResult
     * with requestCode; the extra keys must match the ones read in readIntent.
     */
    public static void startActivityForResult(Fragment fragment, String tenantId, ArrayList <UnitInfo.Employee> unSelectAbleList, ArrayList <UnitInfo.Employee> defaultSelectList,
                                              ArrayList <UnitInfo.Employee> selectList, int limitNum,
                                              int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactSelectActivity.class);
        intent.putExtra("tenantId", tenantId);
        intent.putParcelableArrayListExtra("unselectablelist", unSelectAbleList);
        intent.putParcelableArrayListExtra("default_select_list", defaultSelectList);
        intent.putParcelableArrayListExtra("select_list", selectList);
        intent.putExtra("limitNum", limitNum);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Object setLayout() {
        return R.layout.plugin_activity_contact_select;
    }

    /**
     * Maximum number of employees that may be returned; zero or a negative value, including the -1
     * default when the extra is missing, means no limit.
     */
    private int limitNum;//选择限制

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        //解析上个页面传递来的数据
        readIntent(getIntent());
        // The lists are forwarded under the same keys this activity received them with; readIntent
        // must run first, or the fragment gets null lists and a null tenant id.
        BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/base/contactselect")
                .withParcelableArrayList("default_select_list", defaultEmployeeList)
                .withParcelableArrayList("unselectablelist", unSelectAbleList)
                .withParcelableArrayList("select_list", selectList)
                .withString("tenantId", tenantId)
                .navigation();
        loadRootFragment(R.id.flt_container, fragment);
    }

    /**
     * 解析跳转页传递过来的参数
     *
     * @param intent
     */
    private void readIntent(Intent intent) {
        tenantId = intent.getStringExtra("tenantId");
        limitNum = intent.getIntExtra("limitNum", -1);
        // Any list the caller left out comes back as null and is forwarded unchanged.
        unSelectAbleList = intent.getParcelableArrayListExtra("unselectablelist");
        defaultEmployeeList = intent.getParcelableArrayListExtra("default_select_list");
        selectList = intent.getParcelableArrayListExtra("select_list");
    }

    @Override
    public void onUserResult(ArrayList<UnitInfo.Employee> employees) {
        // With limitNum 3, a selection of 4 shows the limit dialog and leaves the screen open so
        // the user can adjust it; a selection of 3, or of any size when limitNum is -1, is
        // returned.
        if (limitNum > 0 && employees.size() > limitNum) {
            CommonDialog.newInstance(this, String.format(Utils.getString(R.string.base_num_member_only), limitNum)).show();
            return;
        }
        Intent intent = new Intent();
        // The caller reads the chosen employees from the "result" extra under RESULT_OK, and the
        // screen then closes.
        intent.putParcelableArrayListExtra("result", employees);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override hands the activity to Callback before calling the superclass
        // method.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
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
        Callback.onStop(this);
        super.onStop();
    }
}
