package com.zennomex.baselibrary.net.download;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface DownloadApi {

    /**
     * range "bytes=N-" asks for the file from byte N on; null for the whole file.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Header("Range") String range, @Url String url);
}
