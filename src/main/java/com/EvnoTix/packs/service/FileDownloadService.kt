/*
 * Declares Retrofit GET calls to caller-supplied URLs: one streams a raw response body, the other
 * converts the response to a Gson JsonObject.
 */
package com.EvnoTix.packs.service

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadService {
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
    @GET
    fun downloadSchema(@Url url: String): Call<JsonObject>
}
