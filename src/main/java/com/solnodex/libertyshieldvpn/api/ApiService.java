/*
 * Declares the two Retrofit calls. Each is a form-urlencoded POST whose JSON reply Gson turns into
 * a response model, and the caller runs the returned Call with execute() or enqueue().
 */
package com.solnodex.libertyshieldvpn.api;

import com.solnodex.libertyshieldvpn.model.LoginResponse;
import com.solnodex.libertyshieldvpn.model.SignUpResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("signup")
    Call<SignUpResponse> signup(@Field("firstname") String firstname, @Field("lastname") String lastname,
                                @Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("change_subscription_country")
    Call<LoginResponse> changeSubscriptionCountry(@Field("username") String username, @Field("vpnGatewayId") String vpnGatewayId,
                                                  @Field("countryCode") String countryCode);
}
