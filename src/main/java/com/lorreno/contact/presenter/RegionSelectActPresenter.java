/*
 * Loads country and region lists for a selection screen and can save the chosen region to the
 * user's profile. Each list is turned into a flat list in which header rows, carrying only a quick
 * index, come before the rows they group. Countries arrive already grouped by the server, while
 * regions arrive flat and are grouped here by initial letter. Each request runs on the IO
 * scheduler and reports to the activity view on the main thread. Both list paths end in
 * onRegionSelectList.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.activity.IRegionSelectActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.CountryGroup;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

public class RegionSelectActPresenter extends BasePresenter<IRegionSelectActivity> {
    /**
     * This is the fixed order of header letters for regions: '#' first, then A to Z. Regions whose
     * quick index is not one of these 27 values never reach the view.
     */
    private String[] abcs = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getCountryList(){
        apiService.getCountryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountryList,this::onCountryListError);
    }
    private void onCountryList(ArrayList<CountryGroup> countryGroups){
        ArrayList<Region> regions = countryGroups2Regions(countryGroups);
        getView().onRegionSelectList(true,regions,null);
    }
    private void onCountryListError(Throwable t){
        String[] error = getError(t);
        getView().onRegionSelectList(false,null,error[1]);
    }
    /**
     * Example: groups [A: Angola, Austria] and [B: Brazil] become five rows: header A, Angola,
     * Austria, header B, Brazil.
     */
    private ArrayList<Region> countryGroups2Regions(ArrayList<CountryGroup> countryGroups){
        ArrayList<Region> regions = new ArrayList<>();
        for (CountryGroup countryGroup : countryGroups) {
            // A group with a null country list is skipped entirely, header included. An empty list
            // still yields a lone header row.
            if(countryGroup.getCountryList() == null)continue;
            Region region = new Region();
            region.setQuickIndex(countryGroup.getIndex());
            regions.add(region);
            for (CountryGroup.Country country : countryGroup.getCountryList()) {
                Region region1 = new Region();
                region1.setQuickIndex(country.getQuickIndex());
                region1.setCountryId(country.getCountryId());
                region1.setCountryName(country.getCountryName());
                regions.add(region1);
            }
        }
        return regions;
    }
    public void getRegionList(String countryId,String parentRegionId){
        apiService.getRegionList(countryId,parentRegionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegionList,this::onRegionError);
    }
    /**
     * Walking the letters in order sorts the output by header whatever order the server used.
     * Within one letter, the server's order is kept.
     */
    private void onRegionList(ArrayList<Region> regions){
        ArrayList<Region> regionsHasTitle = new ArrayList<>();
        for (String abc : abcs) {
            ArrayList<Region> regionsByABC = getRegionsByABC(abc, regions);
            // Letters that match no region get no header row.
            if(regionsByABC.size()>0){
                Region region = new Region();
                region.setQuickIndex(abc);
                regionsHasTitle.add(region);
                regionsHasTitle.addAll(regionsByABC);
            }
        }
        getView().onRegionSelectList(true,regionsHasTitle,null);
    }
    private void onRegionError(Throwable t){
        String[] error = getError(t);
        getView().onRegionSelectList(false,null,error[1]);
    }
    /**
     * Matches are moved out of the given list rather than copied, so the caller's list shrinks on
     * each call. As a result, a region can appear under one header at most.
     */
    private ArrayList<Region> getRegionsByABC(String quickIndex, ArrayList<Region> regions){
        ArrayList<Region> regionsByQuickIndex = new ArrayList<>();
        for (Iterator<Region> iterator = regions.iterator(); iterator.hasNext(); ) {
            Region region = iterator.next();
            if(quickIndex.equals(region.getQuickIndex())){
                regionsByQuickIndex.add(region);
                iterator.remove();
            }
        }
        return regionsByQuickIndex;
    }
    /**
     * Only the regionId field is sent. The reply is reported through onUpdateResponse.
     */
    public void updateRegion(String regionId){
        apiService.updateUserInfo(new KeyValue("regionId",regionId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateKeyValueAccept,this::onUpdateKeyValueError);
    }
    /**
     * A reply that arrives but is marked failed still passes its message to the view, with the
     * flag set to false.
     */
    private void onUpdateKeyValueAccept(Response response) {
        if (!(response.isFailed())) {
            getView().onUpdateResponse(true,response.getMessage());
        }else{
            getView().onUpdateResponse(false,response.getMessage());
        }
    }
    private void onUpdateKeyValueError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onUpdateResponse(false,error[1]);
    }
}
