package com.zennomex.api;

import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.bean.PluginIMGroupInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Requests the web plugins make themselves.
 */
public interface ApiService {

    // an IM group of the given members, created for a page
    @POST("hipsmsg/v1/im/groups?platform=Jpush")
    Observable<PluginIMGroupInfo> createGroup(@Body GroupCreateInfo groupCreateInfo);
}
