/*
 * Retrofit interface for one endpoint path, configs: GET returns the list answer, POST uploads a
 * single config.
 */
package inc.trilokia.pubgfxtool.my_interface;

import app.model.CloudConfigResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The shared-configs service: the list of shared configs, and the upload of one.
 */
public interface GetNoticeDataService {

    @GET("configs")
    Call<CloudConfigResponse> getNoticeData();

    /**
     * Sent as a form-encoded body with three fields; the settings go as a single JSON string, and
     * the reply is parsed into the same response type.
     */
    @FormUrlEncoded
    @POST("configs")
    Call<CloudConfigResponse> savePost(@Field("settingName") String settingName,
                                       @Field("submittedBy") String submittedBy,
                                       @Field("settings") String settingsJson);
}
