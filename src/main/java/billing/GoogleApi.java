package billing;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The app's backend check of a Play purchase: any answer but 2xx refuses it.
 */
public interface GoogleApi {
    /**
     * Every verify request carries this fixed header along with the three form-encoded fields.
     */
    @FormUrlEncoded
    @Headers("api: subs_verify")
    @POST("subscription/verify")
    Call<ResponseBody> verify(@Field("packageName") String packageName, @Field("sku") String sku,
            @Field("purchaseToken") String purchaseToken);
}
