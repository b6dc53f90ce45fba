package myapp.itstudio.interfaces;

import com.android.volley.VolleyError;

/**
 * Callback of every SharepeepApi request: the reply body as text, or the Volley error.
 */
public interface VolleyResponse {

    void onResponse(String response);

    void onErrorResponse(VolleyError error);
}
