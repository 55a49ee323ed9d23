/*
 * Loads a public profile and sums the likes of its posts newer than the 2018 cutoff. loadProfile
 * resets shared state, takes a new load number and fetches the profile page HTML. From it, it
 * pulls the rhx_gis value and the window._sharedData JSON, shows a preview and starts
 * fetchMediaPage. fetchMediaPage pages through a GraphQL query 100 posts at a time. It signs each
 * request with the MD5 of rhxGis, a colon and the variables; the OkHttp interceptor sends that
 * value in a header. Each page adds to the like total and collects photos. Paging stops at the
 * cutoff or the last page, and then publishResults shows the top posts and writes the raw profile
 * data to Firebase.
 */
package com.telnelia.bestogram;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.telnelia.bestogram.media.ProfilePreview;
import com.telnelia.bestogram.media.ProfileStats;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfileLoader {

    /**
     * Static, so shared by every instance. fetchMediaPage sets gisHeader just before each enqueue,
     * and the interceptor reads it when the request goes out.
     */
    private static String rhxGis = "";
    private static String gisHeader = "";
    /**
     * Rebuilt on every loadProfile call, with a fresh OkHttp client.
     */
    private InstagramService service;

    // Last second of 2018 (UTC); older posts are not counted
    private final int cutoffTimestamp = 1546300799;
    /**
     * Once set, no further page is requested and the results are published.
     */
    private boolean reachedCutoff = false;

    /**
     * Photos only. Videos add to totalLikes but never become items.
     */
    private List<MediaItem> mediaItems = new ArrayList<>();
    private int totalLikes = 0;

    /**
     * Cleared by cancel. Each callback checks it, so responses that arrive after a cancel do
     * nothing.
     */
    private boolean active;
    /**
     * Counts loads. Each callback keeps the number of the load that sent its request, so a late
     * response of an earlier load is dropped as well.
     */
    private int loadNumber;
    private ProfileView view;

    /**
     * Collects the username, the page's shared JSON, the load time and every raw edge from every
     * page, for the Firebase upload. reset replaces it with an object holding only an empty
     * "edges" array.
     */
    private JSONObject profileData;

    public ProfileLoader(ProfileView view) {
        this.view = view;
    }

    /**
     * Requests up to 100 posts after endCursor (an empty string for the first page). On success it
     * either recurses with the next cursor or publishes.
     */
    private void fetchMediaPage(String queryHash, String userId, String endCursor) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", userId);
            jsonObject.put("first", 100);
            jsonObject.put("after", endCursor);

            String variables = jsonObject.toString();
            // The signature has to be stored before enqueue, because the interceptor reads
            // gisHeader when this request is actually sent.
            gisHeader = md5(rhxGis + ":" + variables);

            Log.e("rhxGisMd5", "rhxGis:" + rhxGis + " variables:" + variables);

            // Keeps the load number from when this page was requested. A later loadProfile
            // increments the field, so this page's response is then ignored.
            final int load = loadNumber;
            service.queryGraphql(queryHash, variables).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Ignores a cancelled load or a response from an older load.
                    if (!active || load != loadNumber) return;

                    try {

                        // For a non-2xx response body() is null, so this throws. The catch below
                        // then reports an unknown error.
                        JSONObject jsonResponse = new JSONObject(response.body().string());
                        // Any status other than "ok" ends the load silently: no next page, no
                        // result and no error.
                        if (jsonResponse.getString("status").equals("ok")) {
                            JSONObject timeline = jsonResponse
                                    .getJSONObject("data")
                                    .getJSONObject("user")
                                    .getJSONObject("edge_owner_to_timeline_media");
                            int count = timeline.getInt("count");
                            JSONObject pageInfo = timeline.getJSONObject("page_info");
                            boolean hasNextPage = pageInfo.getBoolean("has_next_page");
                            String endCursor = pageInfo.getString("end_cursor");

                            JSONArray nodeArray = timeline.getJSONArray("edges");
                            for (int i = 0; i < nodeArray.length(); i++) {
                                // Appends every raw edge of the page to profileData, including
                                // videos and posts past the cutoff.
                                profileData.getJSONArray("edges").put(nodeArray.get(i));
                            }

                            for (int i = 0; i < nodeArray.length(); i++) {
                                JSONObject node = nodeArray
                                        .getJSONObject(i)
                                        .getJSONObject("node");

                                String thumbnail = node.getString("thumbnail_src");
                                int likeCount = node.getJSONObject("edge_media_preview_like").getInt("count");
                                int commentCount = node.getJSONObject("edge_media_to_comment").getInt("count");
                                int timestamp = node.getInt("taken_at_timestamp");
                                boolean isVideo = node.getBoolean("is_video");

                                // A post taken at or before the cutoff ends the whole scan. For
                                // example, a post at 1546300799 sets reachedCutoff, and the break
                                // skips the rest of this page.
                                if (timestamp <= cutoffTimestamp) {
                                    reachedCutoff = true;
                                    break;
                                }

                                // Likes count for videos too, even though only photos are kept as
                                // items.
                                totalLikes += likeCount;

                                if (!isVideo) {
                                    mediaItems.add(new MediaItem(likeCount, commentCount, thumbnail, timestamp, node));
                                }
                            }

                            // Reports the running total after each page, before any next page is
                            // requested.
                            view.showLikes(totalLikes);

                            // Publishes after hitting the cutoff or when no page remains.
                            // Otherwise it requests the next page with the cursor from this one.
                            if (reachedCutoff) {
                                publishResults();
                            } else {
                                if (hasNextPage) {
                                    fetchMediaPage(queryHash, userId, endCursor);
                                } else {
                                    publishResults();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Covers missing JSON fields, a null body and JSONException from
                        // publishResults. Any of these shows an unknown error.
                        Crashlytics.logException(e);
                        if (view != null) {
                            view.hideProgress();
                            view.showError(R.string.error_unknown);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (active && load == loadNumber && view != null) {
                        view.hideProgress();
                        view.showError(R.string.error_find_profile);
                    }
                }
            });
        } catch (JSONException e) {
            // Only building the variables object reaches this catch. Response failures are handled
            // inside the callback.
            Crashlytics.logException(e);
            if (view != null) {
                view.hideProgress();
                view.showError(R.string.error_unknown);
            }
        }
    }

    static String getRhxGis() {
        return rhxGis;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters.
     */
    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (byte aMessageDigest : messageDigest) {
                // Masking gives the unsigned value 0 to 255, so byte -1 becomes 255 and prints as
                // "ff". Values below 0x10 get a leading zero, so 0x0a prints as "0a" instead of
                // "a".
                int h = aMessageDigest & 0xFF;
                if (h < 0x10)
                    hexString.append("0");

                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * Throws JSONException if profileData lacks a field. Its one caller, the page callback,
     * catches that.
     */
    private void publishResults() throws JSONException {
        int size = mediaItems.size();
        // With no photos it reports empty and writes nothing to Firebase.
        if (size == 0) {
            view.onEmpty();
            return;
        }

        Comparator<MediaItem> comparator = MediaItem.comparator(
                MediaItem.SortOrder.LIKE_DESCENDING_SORT);

        Collections.sort(mediaItems, comparator);

        // Shows 9 items when there are 9 or more photos. Otherwise it shows the largest square
        // count not above size: 7 photos give 4, and 3 give 1. The count passed is photos only,
        // while totalLikes also includes videos.
        view.showResult(new ProfileStats(
                mediaItems.subList(0, size < 9 ? Utils.floorToSquare(size) : 9),
                size,
                totalLikes
        ));

        Map<String, Object> data = new HashMap<>();
        data.put("username", profileData.getString("username"));
        data.put("created_at", profileData.getString("created_at"));
        data.put("profile", profileData.getString("profile"));
        // getString turns the edges array into its JSON text, and the numeric created_at into its
        // decimal string.
        data.put("edges", profileData.getString("edges"));

        DatabaseReference profileRef = FirebaseDatabase.getInstance()
                .getReference("users/2019/" + Utils.toFirebaseKey(profileData.getString("username")));
        // The completion listener is empty, so the write's outcome is never reported.
        profileRef.setValue(data, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
            }
        });
    }

    private Retrofit createRetrofit() {
        HttpLoggingInterceptor httpInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, including the profile HTML.
        httpInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(httpInterceptor)
                .addInterceptor(new Interceptor() {
                    // Signs every request with the x-instagram-gis header
                    @Override
                    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {

                        Log.e("request", chain.request().toString());

                        Request newRequest = chain.request().newBuilder()
                                .header("x-instagram-gis", gisHeader)
                                .build();

                        Log.e("rhxGis:" + ProfileLoader.getRhxGis() + " x-instagram-gis", gisHeader + "\n\n\n");

                        // Logs the headers of the original request, before the signature header is
                        // added.
                        Object[] names = chain.request().headers().names().toArray();
                        for(int i = 0; i < chain.request().headers().size(); i++) {
                            Log.e(names[i].toString(), chain.request().headers().value(i));
                        }

                        return chain.proceed(newRequest);
                    }
                }).build();

        return new Retrofit.Builder()
                .client(httpClient)
                // A run or a test points this at another site with -Dbestogram.site=URL
                .baseUrl(System.getProperty("bestogram.site", "https://www.instagram.com/"))
                .build();
    }

    /**
     * Clears per-load state, including the static signing values, so nothing from an earlier load
     * carries over.
     */
    private void reset() {
        mediaItems.clear();
        totalLikes = 0;
        reachedCutoff = false;
        rhxGis = "";
        gisHeader = "";

        profileData = new JSONObject();
        try {
            // publishResults and each page's response rely on this "edges" array existing.
            profileData.put("edges", new JSONArray());
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Only marks the load inactive. loadNumber stays the same, so a later loadProfile still
     * invalidates this load's callbacks by incrementing it.
     */
    public void cancel() {
        active = false;
        view.onCancelled();
    }

    /**
     * reset and the load-number increment happen before the request, so responses from earlier
     * loads see the mismatch and stop. loadProfile must be called before fetchMediaPage, because
     * it creates the service.
     */
    public void loadProfile(final String username) {

        reset();
        active = true;
        final int load = ++loadNumber;

        service = createRetrofit().create(InstagramService.class);
        service.getUserPage(username).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!active || load != loadNumber) return;
                // Progress is hidden on any current response, including non-200 ones, before the
                // page is parsed.
                view.hideProgress();
                if (response.code() == 200) {

                    String responseHTML = null;
                    try {
                        if (response.body() != null) {
                            responseHTML = response.body().string();
                        }
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                    }

                    // A missing or unreadable body ends the load with no error shown.
                    if (responseHTML == null) return;

                    // The group is greedy, so the value runs to the last ,"nonce" on the same
                    // line. If nothing matches, rhxGis stays empty from reset.
                    Matcher matcher = Pattern.compile(",\"rhx_gis\":\"(.*)\",\"nonce\"").matcher(responseHTML);
                    if (matcher.find()) {
                        rhxGis = matcher.group(1);
                    }

                    // The non-greedy group stops at the first ";</script>" after the assignment.
                    matcher = Pattern.compile("<script type=\"text/javascript\">window._sharedData = (.*?);</script>")
                            .matcher(responseHTML);

                    // A page without the shared data script ends the load with no error shown.
                    if (!matcher.find()) return;
                    String data = matcher.group(1);

                    try {

                        JSONObject jsonObject = new JSONObject(data);
                        profileData.put("username", username);
                        profileData.put("profile", jsonObject);
                        // Stored in milliseconds. publishResults later writes it as a string.
                        profileData.put("created_at", System.currentTimeMillis());

                        // The user object sits under entry_data, then the first ProfilePage, then
                        // graphql. Any missing step throws JSONException and shows an unknown
                        // error.
                        JSONObject user = jsonObject
                                .getJSONObject("entry_data")
                                .getJSONArray("ProfilePage")
                                .getJSONObject(0)
                                .getJSONObject("graphql")
                                .getJSONObject("user");

                        boolean isPrivate = user.getBoolean("is_private");
                        String id = user.getString("id");
                        String profilePicUrlHd = user.getString("profile_pic_url_hd");
                        JSONObject timeline = user.getJSONObject("edge_owner_to_timeline_media");

                        int count = timeline.getInt("count");

                        JSONObject pageInfo = timeline.getJSONObject("page_info");
                        boolean hasNextPage = pageInfo.getBoolean("has_next_page");
                        String endCursor = pageInfo.getString("end_cursor");

                        // A private profile stops here, after the error, without requesting any
                        // media.
                        if (isPrivate) {
                            if (view != null)
                                view.showError(R.string.error_private_profile);
                            return;
                        }

                        if (view != null) {
                            view.showProfile(new ProfilePreview(profilePicUrlHd, username, count));
                            // The first page starts from an empty cursor. Paging runs only while a
                            // view is attached.
                            fetchMediaPage("5b0222df65d7f6659c9b82246780caa7", id, "");
                        }

                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        if (view == null) return;
                        view.showError(R.string.error_unknown);
                    }
                } else {
                    if (view == null) return;
                    // Any non-200 status is reported as a user that can't be found.
                    view.showError(R.string.error_not_find_user);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (active && load == loadNumber && view != null) {
                    // Covers network-level failures, for example no connection.
                    view.hideProgress();
                    view.showError(R.string.error_find_profile);
                }
            }
        });
    }
}
