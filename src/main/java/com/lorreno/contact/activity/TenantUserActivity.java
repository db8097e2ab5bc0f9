/*
 * Shows one tenant entry, picked by index from a parcelled list, and lets a joined user edit its
 * properties, join the tenant or open the master-tenant setting. The display list is built from
 * the entry's properties, with each "unit" property split into a primary row plus one row per
 * non-primary value. Edits go out through the text editor screen, a date picker or a choice sheet.
 * The last two send the change through the presenter, and the result lands in onUpdateResponse.
 * Each successful change is written into both the parcelled list and the display list, and sets a
 * flag that makes back navigation return the list as the result.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.contact.R;
import com.lorreno.contact.adapter.OnItemClickListener;
import com.lorreno.contact.adapter.TenantUserActAdapter;
import com.lorreno.contact.presenter.TenantUserActPresenter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ChoiceItem;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.WatermarkView;
import com.zennomex.baselibrary.widget.datepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own view interface, so presenter callbacks arrive on the Override methods below.
 */
public class TenantUserActivity extends BaseActivity<TenantUserActPresenter, ITenantUserActivity> implements ITenantUserActivity{

    private static final String TAG = "TenantUserActivity";
    public static final String TENANT_USER_INFOS="tenantUserInfos";
    /**
     * Intent key for the index into the list; it is private, so callers pass the index through
     * startActivity.
     */
    private static final String TENANT_USER_INFO_POSITION="tenantUserInfoPosition";
    @BindView(R.id.catl_header_bar)
    HeaderBar headerBar;
    /**
     * The list received from the caller and handed back on back press; its entry at position is
     * the copy that updates are written to.
     */
    private ArrayList<TenantUserInfo> tenantUserInfos;
    @BindView(R.id.catl_tv_company)
    TextView tvCompany;
    @BindView(R.id.catl_tv_master_flag)
    TextView tvMasterFlag;
    @BindView(R.id.catl_tv_join_tenant)
    TextView tvJoinTenant;
    @BindView(R.id.catl_rcv_tenant_user)
    RecyclerView rcvTenantUser;
    private TenantUserInfo tenantUserInfo;
    /**
     * Index of the shown entry in tenantUserInfos, fixed for the life of the screen.
     */
    private int position;
    /**
     * Rows handed to the adapter. Unlike the entry's own property list, it holds the expanded unit
     * rows, so adapter positions index this list only.
     */
    private ArrayList<TenantUserInfo.Property> properties = new ArrayList<>();
    private TenantUserActAdapter tenantUserActAdapter;
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick( int position) {
            // This position is the adapter row in properties, and it shadows the field of the same
            // name.
            TenantUserInfo.Property property=properties.get(position);
            // Editing needs both an editable flag of exactly 1 and a joined entry; otherwise the
            // tap does nothing.
            if(1 == property.getEditableFlag()&&
                    "Y".equals(tenantUserInfo.getHaveJoin()))
            {
                if("EXTRATTR".equals(property.getPropertyType())){
                    // Extra attributes pick an editor by value type. An empty type counts as
                    // single text, and any other unlisted type is ignored.
                    if("singleText".equals(property.getValueType())||StringUtils.isEmpty(property.getValueType()))
                    {
                        onSingleValueUpdate(property);
                    }
                    else if("singleChoice".equals(property.getValueType()))
                    {
                        onSingleChoiceUpdate(property);
                    }
                    else if("time".equals(property.getValueType()))
                    {
                        onTimeValueUpdate(property);
                    }
                }
                else {
                    // Every non-extra property uses the text editor.
                    onSingleValueUpdate(property);
                }
            }
        }
    };
    private CustomDatePicker customDatePicker;
    /**
     * Formatted current time. It is computed only when the picker is first built and reused as the
     * start value on each later show.
     */
    private String now;
    /**
     * Property awaiting a presenter update. It must be set before updateProperty is requested,
     * because onUpdateResponse reads it to patch both lists.
     */
    private TenantUserInfo.Property needUpdateProperty;
    private BottomSheetListDialog bottomSheetListDialog;
    /**
     * Set by any successful change; it decides whether back navigation returns a result.
     */
    private boolean updateFlag=false;


    /**
     * Launches with request code 7, so the caller receives the possibly changed list in its
     * onActivityResult after this screen finishes.
     */
    public static void startActivity(Activity activity, ArrayList<TenantUserInfo> tenantUserInfos, int position){
        Intent intent=new Intent(activity,TenantUserActivity.class);
        intent.putParcelableArrayListExtra(TENANT_USER_INFOS,tenantUserInfos);
        intent.putExtra(TENANT_USER_INFO_POSITION,position);
        activity.startActivityForResult(intent,7);
    }

    @Override
    protected int setStatusBarView(){
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout(){
        return R.layout.contact_activity_tenant_user;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState){
        rcvTenantUser.setNestedScrollingEnabled(false);
        // Must run before anything below reads tenantUserInfo.
        readIntent(getIntent());
        tvJoinTenant.setVisibility("N".equals(tenantUserInfo.getHaveJoin())?View.VISIBLE:View.GONE);
        init();
    }

    private void readIntent(Intent intent){
        tenantUserInfos=intent.getParcelableArrayListExtra(TENANT_USER_INFOS);
        position=intent.getIntExtra(TENANT_USER_INFO_POSITION,0);
        // The caller must pass a non-null list with a valid index. The index defaults to 0 when no
        // extra was given, and an out-of-range index throws here.
        tenantUserInfo=tenantUserInfos.get(position);
    }

    /**
     * Builds the display rows, then wires the adapter, header fields and header right action. The
     * adapter gets the joined state once, at construction.
     */
    private void init(){
        WatermarkView.tenantId="";
        for(TenantUserInfo.Property property:tenantUserInfo.getPropertyList()){
            // A unit property with one primary and two other values yields three rows: the primary
            // row holding the property's main value, then two sub rows prefixed with the sub-unit
            // label.
            if("unit".equals(property.getKey())){
                TenantUserInfo.Property workOrgProperty=new TenantUserInfo.Property();
                workOrgProperty.setPropertyKey(property.getPropertyKey());
                workOrgProperty.addPropertyValue(property.getPropertyValue(),1);
                workOrgProperty.setKey(property.getKey());
                properties.add(workOrgProperty);
                for(TenantUserInfo.PropertyValue propertyValue : property.getPropertyValues())
                {
                    // The primary value is already shown by the row built above, so it is skipped
                    // here.
                    if(1 == propertyValue.getPrimary()){
                        continue;
                    }
                    TenantUserInfo.Property subWorkOrgProperty=new TenantUserInfo.Property();
                    subWorkOrgProperty.setPropertyKey(Utils.getString(R.string.base_sub_unit)+property.getPropertyKey());
                    subWorkOrgProperty.addPropertyValue(propertyValue.getName(),0);
                    // The "sub" suffix keeps these rows from matching the unit key in
                    // updateProperties, so an update to the unit key replaces only the primary
                    // row.
                    subWorkOrgProperty.setKey(property.getKey()+"sub");
                    properties.add(subWorkOrgProperty);
                }

                // The original unit property itself is not added, only the rows built from it.
                continue;
            }
            properties.add(property);
        }
        tenantUserActAdapter=new TenantUserActAdapter(this,properties,"Y".equals(tenantUserInfo.getHaveJoin()));
        tenantUserActAdapter.setOnItemClickListener(onItemClickListener);
        tvCompany.setText(tenantUserInfo.getTenantName());
        tvMasterFlag.setVisibility(tenantUserInfo.getMasterOrganization()==1?View.VISIBLE:View.GONE);
        rcvTenantUser.setLayoutManager(new LinearLayoutManager(this));
        rcvTenantUser.setAdapter(tenantUserActAdapter);
        headerBar.setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterTenantSetActivity.startActivity(TenantUserActivity.this,tenantUserInfos);
            }
        });
    }

    /**
     * The picker is built lazily on first use and then reused.
     */
    private void onTimeValueUpdate(TenantUserInfo.Property property) {
        this.needUpdateProperty=property;
        if(customDatePicker==null)
        {
            initDatePicker();
        }
        customDatePicker.show(now);
    }

    private void initDatePicker(){
        // The fixed locale keeps digits and layout stable, so these strings match the format the
        // picker is given for its bounds.
        SimpleDateFormat sdf   =   new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA );
        now=sdf.format(new Date());
        // latest selectable date: ten years from now
        String end=sdf.format(new Date(System.currentTimeMillis()+10L*365*24*3600*1000));
        // The ten-year bound above uses 10L, so the product, 315,360,000,000 ms, is computed in
        // long and does not overflow int. The picker range runs from the fixed earliest time to
        // that end.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                LogUtils.e(TAG,time);
                showLoading();
                needUpdateProperty.setPropertyValue(new ArrayList<>());
                // Keeps only the text before the first space, the yyyy-MM-dd day, so the stored
                // value has no time part.
                TenantUserInfo.PropertyValue propertyValue=new TenantUserInfo.PropertyValue(time.split(" ")[0]);
                ArrayList<TenantUserInfo.PropertyValue> propertyValues=new ArrayList<>();
                propertyValues.add(propertyValue);
                needUpdateProperty.setPropertyValue(propertyValues);
                getPresenter().updateProperty(tenantUserInfo.getTenantId(),tenantUserInfo.getEmployeeId(),needUpdateProperty);

            }
        }, "1900-01-01 00:00", end);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
    }

    /**
     * Hands editing to another screen without setting needUpdateProperty or showing the loading
     * indicator.
     */
    private void onSingleValueUpdate(TenantUserInfo.Property property) {
        ValueUpdateActivity.startActivity(this,tenantUserInfo.getTenantId(),tenantUserInfo.getEmployeeId(),property);
    }

    /**
     * Called by the presenter after updateProperty. The message is shown on success and failure
     * alike, but the lists are patched and the rows redrawn only on success.
     */
    @Override
    public void onUpdateResponse(boolean success, String message){
        dismissLoading();
        Toast(message);
        if(success){
            updateFlag=true;
            // Both lists must be patched: tenantUserInfos is what goes back to the caller, and
            // properties is what the adapter draws.
            ArrayList<TenantUserInfo.Property> baseProperties= tenantUserInfos.get(position).getPropertyList();
            updateProperties(needUpdateProperty,baseProperties);
            updateProperties(needUpdateProperty,properties);
            tenantUserActAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading indicator opened here is closed in onChoiceItemList.
     */
    private void onSingleChoiceUpdate(TenantUserInfo.Property property){
        showLoading();
        this.needUpdateProperty=property;
        getPresenter().getChoiceListItem(property.getLovNode());
    }

    /**
     * On failure it only closes the loading indicator, with no message, and no sheet appears.
     */
    @Override
    public void onChoiceItemList(boolean success, final ArrayList<ChoiceItem> choiceItems, String message) {
        dismissLoading();
        if(!success)
        {
            return;
        }
        // Labels keep the order of choiceItems, so the clicked position in the sheet indexes
        // straight into choiceItems.
        String[] batchStatuses=new String[choiceItems.size()];
        for(int i=0;i<choiceItems.size();i++){
            batchStatuses[i]=choiceItems.get(i).getMeaning();
        }
        bottomSheetListDialog =new BottomSheetListDialog(this,batchStatuses,(parent, view, position, id) -> {
            showLoading();
            needUpdateProperty.setPropertyValue(new ArrayList<>());
            // The stored value is the item's value field, while its meaning is the label the user
            // saw.
            TenantUserInfo.PropertyValue propertyValue=new TenantUserInfo.PropertyValue(choiceItems.get(position).getValue());
            ArrayList<TenantUserInfo.PropertyValue> propertyValues=new ArrayList<>();
            propertyValues.add(propertyValue);
            needUpdateProperty.setPropertyValue(propertyValues);
            getPresenter().updateProperty(tenantUserInfo.getTenantId(),tenantUserInfo.getEmployeeId(),needUpdateProperty);
            bottomSheetListDialog.dismiss();
            propertyValue.setName(choiceItems.get(position).getMeaning());
        });
        bottomSheetListDialog.show();
    }

    /**
     * Request code 1 replaces the whole list and refreshes the master flag. Request code 2 applies
     * one returned property. Any other code, or a result that is not OK, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1 && resultCode==Activity.RESULT_OK){
            updateFlag=true;
            // The returned list uses a different extra key from the one this screen receives and
            // returns. position still selects the same entry index in the new list.
            tenantUserInfos=data.getParcelableArrayListExtra("tenant_user_infos");
            tenantUserInfo=tenantUserInfos.get(position);
            tvMasterFlag.setVisibility(tenantUserInfo.getMasterOrganization()==1?View.VISIBLE:View.GONE);
        }
        else if(requestCode==2 && resultCode==Activity.RESULT_OK){
            updateFlag=true;
            TenantUserInfo.Property property=data.getParcelableExtra("property");
            ArrayList<TenantUserInfo.Property> baseProperties= tenantUserInfos.get(position).getPropertyList();
            updateProperties(property,baseProperties);
            updateProperties(property,properties);
            tenantUserActAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the first element whose key equals the given property's key, keeping its index.
     * With no match the list is left unchanged. The incoming property's key must be non-null.
     */
    private void updateProperties(TenantUserInfo.Property property,ArrayList<TenantUserInfo.Property> baseProperties){
        for(int b=0;b<baseProperties.size();b++){
            TenantUserInfo.Property p=baseProperties.get(b);
           if(property.getKey().equals(p.getKey())){
               baseProperties.set(b,property);
               break;
           }
        }
    }

    /**
     * The join button is visible only while the entry is not joined.
     */
    @OnClick(R.id.catl_tv_join_tenant)
    void joinTenant(View view){
        showLoading();
        getPresenter().joinTenant(tenantUserInfo.getTenantId(),tenantUserInfo.getEmployeeId());
    }

    @Override
    public void onJoinTenant(boolean success, String message) {
        dismissLoading();
        if(success)
        {
            updateFlag=true;
            tvJoinTenant.setVisibility(View.GONE);
            // tenantUserInfo was taken from this same list slot, so it now reads as joined too.
            tenantUserInfos.get(position).setHaveJoin("Y");
            Utils.restartHomeActivity();
        } else {
            Toast(message);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Without any change no result is set, so the caller gets the default cancelled result.
        if(updateFlag){
            Intent intent=new Intent();
            intent.putExtra(TENANT_USER_INFOS,tenantUserInfos);
            setResult(Activity.RESULT_OK,intent);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected TenantUserActPresenter createPresenter() {
        return new TenantUserActPresenter();
    }

    @Override
    protected ITenantUserActivity createView() {
        return this;
    }
}
