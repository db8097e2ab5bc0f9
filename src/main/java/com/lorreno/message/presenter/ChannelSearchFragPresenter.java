/*
 * Searches subscribed channels by keyword and shows at most three of them, under a divider, as
 * search rows. search records the current key and calls the API. Replies or errors for any key
 * other than the latest one are dropped, so a slow answer cannot overwrite a newer search. The
 * reply maps names to lists of groups; group ids are rewritten with Utils.de, and the first three
 * groups in map order become channel rows. decorateMsgGroup prefers a locally stored group row for
 * the signed-in owner over the network copy.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.fragment.IChannelSearchFragment;
import com.lorreno.message.net.ApiService;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChannelSearchFragPresenter extends BasePresenter<IChannelSearchFragment> {
    private String currentKey;
    private int page = 0;
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<MsgGroupInfo> channels = new ArrayList<>();
    private String mOwnerId;
    private TMessageGroupDao mTMessageGroupDao;
    private ApiService apiService;

    public ChannelSearchFragPresenter() {
        // The owner id is read once, when the presenter is built, and is used to scope local group
        // lookups to this user.
        mOwnerId = SPConfig.getString("sp_userid", "");
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        searchChannel(false);
    }

    public void loadMore(){
        page++;
        searchChannel(true);
    }

//群组搜索
    private void searchChannel(boolean more) {
        // The key is captured at request time, so the callbacks can compare it with currentKey
        // when the reply arrives.
        final String key = currentKey;
        apiService.getSubscribedChannel(key)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pages -> onChannelSearch(pages,key),
                        throwable -> onChannelSearchError(throwable,key)
                );
    }
//解密
    private void decryptGroupIds(LinkedHashMap<String, ArrayList<MsgGroupInfo>> pages) {
        Set<String> keys = pages.keySet();
        for (String key : keys) {
            ArrayList<MsgGroupInfo> list = pages.get(key);
            for (MsgGroupInfo m : list) {
                // The id is only replaced when Utils.de returns non-null; otherwise the original
                // id is kept.
                String id = Utils.de(m.getGroupId(),"hipsmsg");
                if (id != null)
                    m.setGroupId(id);
            }
        }
    }

    private void onChannelSearch(LinkedHashMap<String, ArrayList<MsgGroupInfo>> pages, String key) {//遍历集合
        // A stale reply for an earlier keyword is ignored, and the view keeps the newer results.
        if (!currentKey.equals(key))
            return;//如果没有这key
        decryptGroupIds(pages);
        channels.clear();
        int count = 0;
        Set<String> keys = pages.keySet();
        outer:
        for (String i : keys) {
            ArrayList<MsgGroupInfo> infos = pages.get(i);
            for (MsgGroupInfo info : infos) {
                count ++;
                channels.add(info);
                if (count == 3)
                    break outer;
            }
        }

        onResult(key);
    }

    private void onChannelSearchError(Throwable throwable, String key) {
        // A stale error is ignored too; a current one clears the channels and reports an empty
        // result for the key.
        if (!currentKey.equals(key))
            return;
        channels.clear();
        onResult(key);
    }

    /**
     * The divider is only added when there is at least one channel, and the view is always told
     * this is not a load-more.
     */
    private void onResult(String key) {
        searchModels.clear();
        if (channels != null && channels.size() > 0){
            searchModels.add(SearchModel.createDivider());
            for (MsgGroupInfo channel : channels) {
                SearchModel searchModel = SearchModel.createChannel(channel);
                searchModels.add(searchModel);
            }
        }

        getView().onSearchResult(searchModels,key,false);
    }

    public MsgGroupInfo decorateMsgGroup(MsgGroupInfo msgGroupInfo) {
        // Matches on both owner id and group id. The first stored row wins and is converted to a
        // MsgGroupInfo; with no row, the input is returned with an empty LatestMessage set on it.
        List<TMessageGroup> list = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId),
                        TMessageGroupDao.Properties.GroupId.eq(msgGroupInfo.getGroupId())).list();
        if (list != null && list.size() > 0) {//判断群组信息
            return com.lorreno.message.utils.Utils.tMessageGroup2MsgGroupInfo(list.get(0));
        }
        msgGroupInfo.setLatestMessage(new MsgGroupInfo.LatestMessage());
        return msgGroupInfo;
    }
}
