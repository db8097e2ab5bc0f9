package com.net;

import com.zennomex.baselibrary.dto.RegisterPush;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Requests of the push client.
 */
public interface ApiService {

    /**
     * The push channel and token of this device (by the id the server gave it) for the signed-in
     * user. The body holds "failed": true when the server refuses it.
     */
    @POST("hipsmsg/v1/push/devices")
    Observable<Response<ResponseBody>> registerDevice(@Body RegisterPush registerPush);

    /**
     * The ids (plain) of the user's messages that a recall push for messageId takes back.
     */
    @GET("hipsmsg/v1/appMessages/user/revertMessages/{messageId}")
    Observable<ArrayList<String>> getRecallMessageIds(@Path("messageId") String messageId);
}
