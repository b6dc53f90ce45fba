package myapp.itstudio.Model.AllApisLinksResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The all_apis_links list: the named links the screens fetch their lists from.
 */
public class AllApisLinksResponse {

    @SerializedName("api_links")
    @Expose
    private List<ApiLink> apiLinks;

    public List<ApiLink> getApiLinks() {
        return apiLinks;
    }
}
