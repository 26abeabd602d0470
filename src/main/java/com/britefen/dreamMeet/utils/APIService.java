/*
 * Retrofit interface with one call: sendNotification posts a Sender as the JSON body to the path
 * fcm/send, relative to the client's base URL, with fixed Content-Type and Authorization headers,
 * returning a Call of MyResponse.
 */
package com.britefen.dreamMeet.utils;

import com.britefen.dreamMeet.Notifications.MyResponse;
import com.britefen.dreamMeet.Notifications.Sender;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {

    @Headers(
            {
                    "Content-Type:application/json",
                    "Authorization:key=YOUR_FCM_SERVER_KEY"
            }
    )
    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body Sender body);
}
