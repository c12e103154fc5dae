/*
 * Retrofit service declaring the backend calls: three form-encoded POSTs resolved against the base
 * URL, each carrying a sokey header and a dkey field, plus two GETs to caller-supplied URLs.
 */
package com.valdara.dailyexercise.network;

import com.valdara.dailyexercise.mainapp.store_model_splash;
import com.valdara.dailyexercise.mainapp.store_model_video_link;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HttpApis {

    /**
     * Its result is parsed into store_model_splash, so the Retrofit instance needs a JSON
     * converter such as Gson.
     */
    @FormUrlEncoded
    @POST("aiapp/splsh")
    Call<store_model_splash> getConfig(@Header("sokey") String signature,
                                   @Field("stamp") long time,
                                   @Field("dkey") int key);

    /**
     * Returns the raw body as a String, which the scalars converter handles.
     */
    @FormUrlEncoded
    @POST("aiapp/listwbprox")
    Call<String> ListProx(@Header("sokey") String signature,
                          @Field("pkg") String pkgName,
                          @Field("dkey") int key);

    /**
     * The pkgName parameter is sent as link_type, not pkg.
     */
    @FormUrlEncoded
    @POST("aiapp/listvideolinks")
    Call<store_model_video_link> ListVideoLinks(@Header("sokey") String signature,
                                                @Field("stamp") long stamp,
                                                @Field("link_site") String link,
                                                @Field("link_enc") String enc,
                                                @Field("link_type") String pkgName,
                                                @Field("dkey") int key);

    /**
     * The absolute URL passed here overrides the base URL.
     */
    @GET
    Call<String> findLocalVideo(@Url String url);

    /**
     * Same request, with a caller-chosen User-Agent header.
     */
    @GET
    Call<String> findLocalVideoH(@Header("User-Agent") String userag, @Url String url);


}
