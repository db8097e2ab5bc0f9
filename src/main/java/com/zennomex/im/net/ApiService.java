package com.zennomex.im.net;

import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The chat endpoints of the message service.
 */
public interface ApiService {

    /**
     * Messages of one conversation (type 1 a single chat with targetId, 2 the group targetId)
     * whose text contains param (all for an empty param), newest first, page from 0.
     */
    @POST("hipsmsg/v1/im/histories/detail?platform=Jpush")
    Observable<ArrayList<SearchMessage>> searchHistory(@Query("targetId") String targetId, @Query("type") int type,
                                                       @Query("param") String param, @Query("page") int page,
                                                       @Query("size") int size);
}
