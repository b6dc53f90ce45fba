/*
 * Shows a searchable list of reciters, drawn from a cached JSON reply in shared preferences and
 * refreshed from a network endpoint whose URL comes from a cached list of API links. State is
 * shared through static lists on SelectRecitersListActivity: reciterArrayList holds the full list,
 * array_sort holds the filtered view that the adapter and click handler index into, and
 * favoritesListModelArrayList holds favorites decoded from the "OfflineDataList" preference. Each
 * keystroke in the search box rebuilds array_sort. A row click either toggles a favorite or, once
 * an interstitial ad closes, opens QiratActivity for that row. Banner and in-house app ads are
 * hidden when the "is_purchased" preference is "yes".
 */
package myapp.itstudio.ringtones;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import myapp.itstudio.Model.AllApisLinksResponse.AllApisLinksResponse;
import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.AppAdsResponse.PublishAppsDatum;
import myapp.itstudio.Model.RecitersResponse.Reciter;
import myapp.itstudio.Model.RecitersResponse.ReciterseListResponse;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.interfaces.admobCloseEvent;
import myapp.itstudio.utils.UtilsAnees;

public class SelectTranslationsActivity extends ParentActivity  {
     EditText ed_search;
     RecitersListAdapter recitersListAdapter;
     ListView listview;
     /**
      * Created only in onCreate when no cached reply exists, so the network callbacks check it for
      * null before dismissing it.
      */
     ProgressDialog progress;
     /**
      * Length of the raw search text at the last keystroke, spaces included, used to skip names
      * shorter than the query.
      */
     int textlength = 0;
     
	/**
	 * Order matters: the layout is inflated before any findViewById, the static lists are reset
	 * before cached data fills them, and the text watcher is attached before array_sort is
	 * replaced again further down.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into the parent's content_frame container; if that throws, the layout becomes
		// the whole window instead.
		try {
			if (isTablet(SelectTranslationsActivity.this)) {
				ViewGroup vg =
		        		(ViewGroup) findViewById(R.id.content_frame);
					getLayoutInflater().inflate(R.layout.activity_select_translations, vg, true);
			} else {
				ViewGroup vg =
		        		(ViewGroup) findViewById(R.id.content_frame);
				getLayoutInflater().inflate(R.layout.activity_select_translations, vg, true);
			}
		} catch (Exception e) {
			setContentView(R.layout.activity_select_translations);
		}
		showAdmobBanner();
		UtilsAnees.setStatusBarColor(SelectTranslationsActivity.this, R.color.headerColor);
		AdmobAdsClass admobAdsClass = new AdmobAdsClass();
		admobAdsClass.loadIntrestrialAds(this);
		// Resets the shared lists so reciters left by another screen are not searched or shown
		// before this screen's data loads.
		SelectRecitersListActivity.array_sort = new ArrayList<Reciter>();
		SelectRecitersListActivity.reciterArrayList = new ArrayList<Reciter>();
		// retrieving the data
		listview = (ListView) findViewById(R.id.listview);
		Gson gson = new Gson();
		String json = retrivePreferencesValues(
				"OfflineDataList");
		// Favorites are decoded only when the preference holds text; otherwise the static
		// favorites list keeps whatever value it already had.
		if (!(json == null || json.isEmpty())) {

			Type userType = new TypeToken<ArrayList<Reciter>>() {
			}.getType();
			SelectRecitersListActivity.favoritesListModelArrayList = new ArrayList<Reciter>();
			SelectRecitersListActivity.favoritesListModelArrayList = gson.fromJson(json,
					userType);
		}

		mTitle.setText("Listen Quran");
		ed_search = (EditText) findViewById(R.id.ed_search);
		// The bundled typeface is applied only on API 13 and earlier.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/me_quran_volt_newmet.ttf");
			ed_search.setTypeface(typeface);
		}

		// filtering of listview code
		ed_search.addTextChangedListener(new TextWatcher() {

			@SuppressWarnings("unchecked")
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A reciter is kept when its lowercased, trimmed name contains the lowercased,
				// trimmed query, but only after the length check passes on the raw query; e.g. the
				// query "Ali " (length 4) skips the name "Ali" (length 3).
				textlength = ed_search.getText().length();
				SelectRecitersListActivity.array_sort.clear();
				for (int i = 0; i < SelectRecitersListActivity.reciterArrayList.size(); i++) {
					if (textlength <= SelectRecitersListActivity.reciterArrayList.get(i).getName()
							.length()) {

						Log.d("ertyyy", SelectRecitersListActivity.reciterArrayList.get(i).getName()
								.toLowerCase().trim());

						if (SelectRecitersListActivity.reciterArrayList
								.get(i)
								.getName()
								.toLowerCase()
								.trim()
								.contains(
										ed_search.getText().toString()
												.toLowerCase().trim())) {
							SelectRecitersListActivity.array_sort.add(SelectRecitersListActivity.reciterArrayList.get(i));
						}
					}
				}
				// A new adapter over array_sort is bound on every keystroke, so click positions
				// always refer to the filtered list.
				recitersListAdapter = new RecitersListAdapter(
						SelectTranslationsActivity.this, SelectRecitersListActivity.array_sort,
						SelectRecitersListActivity.favoritesListModelArrayList);
				listview.setAdapter(recitersListAdapter);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Until data arrives, array_sort is empty and the list shows nothing.
		SelectRecitersListActivity.array_sort = new ArrayList<>();

		// Online, a usable cache is shown at once, and with no cache a cancelable loading dialog
		// appears; either way a fresh fetch follows. Offline, only the cache is shown, with no
		// dialog and no request.
		if (isConnected()) {
			String translationsResp = retrivePreferencesValues(
					"translations_response");
			// A stored literal "null" counts as no cache, the same as null or empty.
			if (translationsResp == null || translationsResp.isEmpty() || translationsResp.equals("null")) {
				progress = new ProgressDialog(context);
				progress.setMessage("Loading...");
				progress.setCancelable(true);
				progress.show();
			} else {
				Gson gson1 = new Gson();
				SelectRecitersListActivity.reciterArrayList = new ArrayList<>();
				SelectRecitersListActivity.array_sort = new ArrayList<>();
				ReciterseListResponse reciterseListResponse = gson1.fromJson(translationsResp, ReciterseListResponse.class);
				SelectRecitersListActivity.reciterArrayList.addAll(reciterseListResponse.getReciters());
				SelectRecitersListActivity.array_sort.addAll(reciterseListResponse.getReciters());
				recitersListAdapter = new RecitersListAdapter(this, SelectRecitersListActivity.array_sort, SelectRecitersListActivity.favoritesListModelArrayList);
				listview.setAdapter(recitersListAdapter);
			}
			getRecitersList();
		} else {
			String translationsResp = retrivePreferencesValues(
					"translations_response");
			if (!(translationsResp == null || translationsResp.isEmpty() || translationsResp.equals("null"))) {
				Gson gson1 = new Gson();
				SelectRecitersListActivity.reciterArrayList = new ArrayList<>();
				SelectRecitersListActivity.array_sort = new ArrayList<>();
				ReciterseListResponse reciterseListResponse = gson1.fromJson(translationsResp, ReciterseListResponse.class);
				SelectRecitersListActivity.reciterArrayList.addAll(reciterseListResponse.getReciters());
				SelectRecitersListActivity.array_sort.addAll(reciterseListResponse.getReciters());
				recitersListAdapter = new RecitersListAdapter(this, SelectRecitersListActivity.array_sort, SelectRecitersListActivity.favoritesListModelArrayList);
				listview.setAdapter(recitersListAdapter);
			}
		}

		// favorite icon toggles the favorite, any other click opens the reciter
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Branches on the id of the clicked view: the favorite icon id toggles the
				// favorite, and any other id opens the reciter.
				switch (view.getId()) {
					case R.id.iv_fevorite:
						final String rcitersId = SelectRecitersListActivity.array_sort.get(position).getId();
						// Copies id, server, count, name, rewaya and suras into a fresh Reciter,
						// so the favorite is stored as its own object.
						Reciter reciter_new = new Reciter();
						reciter_new.setId(SelectRecitersListActivity.array_sort.get(position).getId());
						reciter_new.setServer(SelectRecitersListActivity.array_sort.get(position).getServer());
						reciter_new.setCount(SelectRecitersListActivity.array_sort.get(position).getCount());
						reciter_new.setName(SelectRecitersListActivity.array_sort.get(position).getName());
						reciter_new.setRewaya(SelectRecitersListActivity.array_sort.get(position).getRewaya());
						reciter_new.setSuras(SelectRecitersListActivity.array_sort.get(position).getSuras());
						addToFavoritesData(rcitersId, reciter_new);
						// Rebinding lets the rows pick up the new favorites list.
						refreshAdapter();
						break;
					default:
						try {
							// The next screen is opened from the ad-closed callback, so it appears
							// only after the interstitial is dismissed; if showing the ad throws,
							// the screen opens directly.
							admobAdsClass.showIntrestrialAds(context, new admobCloseEvent() {
								@Override
								public void setAdmobCloseEvent() {
									Intent i = new Intent(context, QiratActivity.class);
									// The position is sent as a string and indexes array_sort, the
									// filtered list, not the full reciter list.
									i.putExtra("pos", position + "");
									i.putExtra("title", SelectRecitersListActivity.array_sort.get(position).getName() + "");
									context.startActivity(i);

								}
							});
						} catch (Exception e) {
							Intent i = new Intent(context, QiratActivity.class);
							i.putExtra("pos", position + "");
							i.putExtra("title", SelectRecitersListActivity.array_sort.get(position).getName() + "");
							context.startActivity(i);
						}
				}
			}
		});

	}



	/**
	 * Builds a new adapter over the current array_sort and favorites, then scrolls back to the
	 * previous first visible row so the list does not jump to the top. Any exception is ignored.
	 */
	public void refreshAdapter() {
		try {
			int index = listview.getFirstVisiblePosition();
			recitersListAdapter = new RecitersListAdapter(this, SelectRecitersListActivity.array_sort, SelectRecitersListActivity.favoritesListModelArrayList);
			listview.setAdapter(recitersListAdapter);
			listview.setSelection(index);
		} catch (Exception e){

		}
	}

	/**
	 * Reloads favorites from the preference so changes made while this screen was stopped show up,
	 * and drops any search filter by refilling array_sort with the full reciter list.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			Gson gson = new Gson();
			String json = retrivePreferencesValues(
					"OfflineDataList");
			if (!(json == null || json.isEmpty())) {
				Type userType = new TypeToken<ArrayList<Reciter>>() {
				}.getType();
				SelectRecitersListActivity.favoritesListModelArrayList = new ArrayList<Reciter>();
				SelectRecitersListActivity.favoritesListModelArrayList = gson.fromJson(json,
						userType);
			}
			SelectRecitersListActivity.array_sort = new ArrayList<>();
			SelectRecitersListActivity.array_sort.addAll(SelectRecitersListActivity.reciterArrayList);
			refreshAdapter();
		}catch (Exception e){}
	}

	/**
	 * Both branches decode the cached "all_apis_response" into
	 * SelectBayansActivity.allApisLinksResponses and write the same string back. The first entry
	 * named "quran_translations_api" then supplies the URL. With no usable cache, an earlier
	 * static list is still searched. With no URL, no request is made, and a dialog shown by
	 * onCreate stays until the user cancels it.
	 */
	public void getRecitersList(){
		String url = "";
		if (isConnected()) {
			String allApisLinks = retrivePreferencesValues(
					"all_apis_response");
			if (!(allApisLinks == null || allApisLinks.isEmpty() || allApisLinks.equals("null"))) {
				Gson gsonallApis = new Gson();
				setSharedPreferences("all_apis_response", allApisLinks);
				SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
				AllApisLinksResponse allApisLinksResponse = gsonallApis.fromJson(allApisLinks, AllApisLinksResponse.class);
				SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
			}
		} else {
			String allApisLinks = retrivePreferencesValues(
					"all_apis_response");
			if (!(allApisLinks == null || allApisLinks.isEmpty() || allApisLinks.equals("null"))) {
				Gson gsonallApis = new Gson();
				setSharedPreferences("all_apis_response", allApisLinks);
				SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
				AllApisLinksResponse allApisLinksResponse = gsonallApis.fromJson(allApisLinks, AllApisLinksResponse.class);
				SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
			}
		}

		// The size check covers an empty list, so url stays empty.
		if (SelectBayansActivity.allApisLinksResponses != null && SelectBayansActivity.allApisLinksResponses.size() > 0) {
			for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
				String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
				if (name != null && !name.isEmpty()) {
					if (name.equals("quran_translations_api")) {
						url = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
						break;
					}
				}
			}
		}

		if (!(url == null || url.isEmpty())) {
			SharepeepApi.getTranslationsList(SelectTranslationsActivity.this, url, new VolleyResponse() {

				@Override
				public void onResponse(String response) {
					try {
						// The dialog is dismissed before parsing, so it closes even when the reply
						// fails to parse.
						if (progress != null) {
							if (progress.isShowing()) {
								progress.dismiss();
							}
						}
						Gson gson = new Gson();
						ReciterseListResponse reciterseListResponse = gson.fromJson(response, ReciterseListResponse.class);
						// A reply that is no reciter list throws here, so the lists and the cache
						// stay as they were.
						SelectRecitersListActivity.reciterArrayList = new ArrayList<>(reciterseListResponse.getReciters());
						setSharedPreferences("translations_response", response);
						// array_sort is replaced with the full list, so search text typed before
						// the reply arrived no longer applies until the next keystroke.
						SelectRecitersListActivity.array_sort = new ArrayList<>();
						SelectRecitersListActivity.array_sort.addAll(SelectRecitersListActivity.reciterArrayList);
						recitersListAdapter = new RecitersListAdapter(SelectTranslationsActivity.this, SelectRecitersListActivity.array_sort, SelectRecitersListActivity.favoritesListModelArrayList);
						listview.setAdapter(recitersListAdapter);
					} catch (Exception e) {

					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// On error only the dialog is closed; the list keeps its cached contents.
					if (progress != null) {
						if (progress.isShowing()) {
							progress.dismiss();
						}
					}
					String err = error.toString();

				}
			});
		}
	}

	/**
	 * Serializes the whole list to JSON and overwrites the "OfflineDataList" preference with it.
	 */
	public void saveArrayToFavorites(ArrayList<Reciter> array) {
		Gson gson = new Gson();
		String dataList = gson.toJson(array);
		setSharedPreferences("OfflineDataList",
				dataList);
	}

	/**
	 * Toggles a favorite by id. It reloads favorites from the preference rather than trusting the
	 * static list, scans every entry, removes the match if there is one and appends the model if
	 * not, then saves the JSON and shows a toast. If ids repeat, the last match is removed.
	 * Example: favorites [A, B] with id "B" removes index 1 and saves [A].
	 */
	public void addToFavoritesData(String data, Reciter model){
		int valPositon = 0;
		boolean alreadyExists = false;
		Gson gson = new Gson();
		String json = retrivePreferencesValues(
				"OfflineDataList");
		if (!(json == null || json.isEmpty())) {

			Type userType = new TypeToken<ArrayList<Reciter>>() {
			}.getType();
			SelectRecitersListActivity.favoritesListModelArrayList = new ArrayList<Reciter>();
			SelectRecitersListActivity.favoritesListModelArrayList = gson.fromJson(json,
					userType);
		} else {
			SelectRecitersListActivity.favoritesListModelArrayList = new ArrayList<Reciter>();
		}

		for (int i = 0; i < SelectRecitersListActivity.favoritesListModelArrayList.size(); i++) {

			if (data.equals(SelectRecitersListActivity.favoritesListModelArrayList.get(i).getId())) {
				alreadyExists = true;
				valPositon = i;
			}
		}

		if (alreadyExists) {
			// The name is read before removal because remove shifts the later entries down.
			String productTitle = SelectRecitersListActivity.favoritesListModelArrayList.get(valPositon).getName();
			SelectRecitersListActivity.favoritesListModelArrayList.remove(valPositon);
			setSharedPreferences("OfflineDataList",
					gson.toJson( SelectRecitersListActivity.favoritesListModelArrayList));
			showToast(productTitle + " Successfully Removed from Fevorites", "long");
		} else {
			showToast(model.getName() + " Successfully Added to Fevorites", "long");
			SelectRecitersListActivity.favoritesListModelArrayList.add(model);
			setSharedPreferences("OfflineDataList",
					gson.toJson( SelectRecitersListActivity.favoritesListModelArrayList));
		}

	}

	/**
	 * After this, loads see an empty string and start from an empty favorites list.
	 */
	public void clearCartData(){
		Gson gson = new Gson();
		setSharedPreferences("OfflineDataList",
				"");
		String json = retrivePreferencesValues(
				"OfflineDataList");
		SelectRecitersListActivity.favoritesListModelArrayList = new ArrayList<Reciter>();

	}

	/**
	 * Removes entries whose id equals data, rewriting the preference after each removal. The toast
	 * appears only if at least one entry was removed.
	 */
	public void removeToCartData(String data){
		boolean alreadyExists = false;
		Gson gson = new Gson();
		String json = retrivePreferencesValues(
				"OfflineDataList");
		if (!(json == null || json.isEmpty())) {

			Type userType = new TypeToken<ArrayList<Reciter>>() {
			}.getType();
			SelectRecitersListActivity.favoritesListModelArrayList = new ArrayList<Reciter>();
			SelectRecitersListActivity.favoritesListModelArrayList = gson.fromJson(json,
					userType);
		} else {
			SelectRecitersListActivity.favoritesListModelArrayList = new ArrayList<Reciter>();
		}

		for (int i = 0; i < SelectRecitersListActivity.favoritesListModelArrayList.size(); i++) {

			if (data.equals(SelectRecitersListActivity.favoritesListModelArrayList.get(i).getId())) {
				SelectRecitersListActivity.favoritesListModelArrayList.remove(i);
				setSharedPreferences("OfflineDataList",
						gson.toJson( SelectRecitersListActivity.favoritesListModelArrayList));
				alreadyExists = true;
			}
		}

		if (alreadyExists) {
			showToast("Product has been removed from favorites", "long");
		}

	}

	/**
	 * Starts StartActivity with a "finish" extra set to true, then finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, StartActivity.class);
		intent.putExtra("finish", true);
		// start StartActivity in a fresh task, clearing the existing activities
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Hides the banner when the purchase flag is "yes". Otherwise it requests an ad, shows the
	 * view when the ad loads and hides it when loading fails.
	 */
	public void showAdmobBanner() {
		admob_banner = getString(R.string.admob_banner);

		final AdView mAdView = (AdView) findViewById(R.id.adView);

		String is_purchased = retrivePreferencesValues(
				"is_purchased");
		if (!(is_purchased == null || is_purchased.isEmpty())){
			if (is_purchased.equals("yes")) {
				mAdView.setVisibility(View.GONE);
				return;
			}
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mAdView.setVisibility(View.GONE);
			}

		});

	}

	/**
	 * Reads the whole asset into a byte array and decodes it as UTF-8; returns null on any
	 * IOException.
	 */
	public String loadAdsJSONFromAsset(String filename) {
		String json = null;
		try {
			InputStream is = getAssets().open(filename);
			// available() is taken as the full file size, and the file is filled by one read call.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A missing service, a missing array or
	 * any exception gives false.
	 */
	public boolean isNetworkAvailable(Context ctx) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
				if (netInfoArray != null) {
					for (int i = 0; i < netInfoArray.length; i++) {
						if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * When purchased, hides the ads panel and stops. When the "appAdsData" preference is an empty
	 * string, it is seeded from the bundled appAds.json and shown. In both connectivity branches
	 * the stored ads are decoded again and shown, so on a first run showAds runs twice, the second
	 * time over a freshly decoded list.
	 */
	public void OnlineOffline() {
		String is_purchased = retrivePreferencesValues(
				"is_purchased");
		if (!(is_purchased == null || is_purchased.isEmpty())){
			if (is_purchased.equals("yes")) {
				RelativeLayout ly_ads = (RelativeLayout) findViewById(R.id.ly_adds);
				ly_ads.setVisibility(View.GONE);
				return;
			}
		}
		final Gson gson = new Gson();
		String appAdsResponse = retrivePreferencesValues(
				"appAdsData");
		if (appAdsResponse.equals("")) {
			String jsonfilename = "appAds.json";
			String response = loadAdsJSONFromAsset(jsonfilename);
			ParentActivity1.appAdsResponse = gson.fromJson(response, AppAdsResponse.class);
			setSharedPreferences("appAdsData", response);
			showAds();
		}

		if (isNetworkAvailable(SelectTranslationsActivity.this)) {
			String adsResponse = retrivePreferencesValues(
					"appAdsData");
			ParentActivity1.appAdsResponse = gson.fromJson(adsResponse, AppAdsResponse.class);
			showAds();
		} else {
			String adsResponse = retrivePreferencesValues(
					"appAdsData");
			ParentActivity1.appAdsResponse = gson.fromJson(adsResponse, AppAdsResponse.class);
			showAds();
		}
	}

	/**
	 * Picks a random entry when there are two or more. If that app is installed, it removes the
	 * entry from the shared ads list and calls itself again, so each pass shrinks the list by one.
	 * Example: 3 entries, index 1 installed, leaves 2 to pick from. A single entry is shown if it
	 * is not installed; otherwise it is removed and the panel hidden. No entries hides the panel.
	 */
	public void showAds() {
		final ImageView img_icon = (ImageView) findViewById(R.id.img_icon);
		final TextView tv_appName = (TextView) findViewById(R.id.tv_appName);
		RatingBar rt_rating = (RatingBar)findViewById(R.id.rt_rating);
		final ImageView img_download = (ImageView) findViewById(R.id.img_download);
		ImageView img_close = (ImageView) findViewById(R.id.img_close);
		final RelativeLayout ly_ads = (RelativeLayout) findViewById(R.id.ly_adds);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ly_ads.setVisibility(View.GONE);
			}
		});
			// The shared list stays mutated, so installed apps are left out of later calls until
			// the ads JSON is decoded again.
			int size = ParentActivity1.appAdsResponse.getPublishAppsData().size();
			if (size > 1) {
				Random random = new Random();
				int position = random.nextInt(size);
				String pkg = ParentActivity1.appAdsResponse.getPublishAppsData().get(position).getAppPackage();
				boolean isInstaled = isAppInstaled(pkg);
				if (isInstaled) {
					// skip apps that are already installed and pick another one
					ly_ads.setVisibility(View.GONE);
					ParentActivity1.appAdsResponse.getPublishAppsData().remove(position);
					showAds();
				} else {
					ly_ads.setVisibility(View.VISIBLE);
					final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(position);
					tv_appName.setText(publishAppsDatum.getAppName());
					Picasso.with(SelectTranslationsActivity.this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_playstore).into(img_icon);
					ly_ads.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the store app by its market scheme; if no activity handles
							// that, falls back to the store's web page for the same package.
							Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
							Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(goMarket);
							} catch (ActivityNotFoundException e) {
								Intent viewIntent =
										new Intent(Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
								startActivity(viewIntent);
							}
						}
					});
				}
			} else {
				// With one entry, an installed app is removed without a retry, leaving the list
				// empty for the next call.
				if (ParentActivity1.appAdsResponse.getPublishAppsData().size() > 0) {
					String pkg = ParentActivity1.appAdsResponse.getPublishAppsData().get(0).getAppPackage();
					boolean isInstaled = isAppInstaled(pkg);
					if (isInstaled) {
						ly_ads.setVisibility(View.GONE);
						ParentActivity1.appAdsResponse.getPublishAppsData().remove(0);
					} else {
						ly_ads.setVisibility(View.VISIBLE);
						final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(0);
						tv_appName.setText(publishAppsDatum.getAppName());
						Picasso.with(SelectTranslationsActivity.this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_android_black_24dp).into(img_icon);
						ly_ads.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
								Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
								try {
									startActivity(goMarket);
								} catch (ActivityNotFoundException e) {
									Intent viewIntent =
											new Intent(Intent.ACTION_VIEW,
													Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
									startActivity(viewIntent);
								}
							}
						});
					}
				} else {
					ly_ads.setVisibility(View.GONE);
				}

			}

	}

	/**
	 * Scans the installed applications for an exact package-name match and stops at the first hit.
	 * An empty list or no match gives false, and null or empty package names never match.
	 */
	public boolean isAppInstaled(String packageName) {
		final PackageManager pm = getPackageManager();
		boolean app_installed = false;
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (int i = 0; i < packages.size(); i++) {
			String pkg = packages.get(i).packageName;
			if (!(pkg == null || pkg.isEmpty())){
				if (pkg.equals(packageName)){
					app_installed = true;
					break;
				} else {
					app_installed = false;
				}
			} else {
				app_installed = false;
			}
		}
		return app_installed;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
