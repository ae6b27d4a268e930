/*
 * A background task fetches the update page with Jsoup and reads one text value from it as the
 * latest version. On the main thread it compares that value with the version passed to the
 * constructor, and if they differ the listener receives the update link. latestVersion is the only
 * state passed from doInBackground to onPostExecute.
 */
package com.callevex.playfit2021.smart;

import android.os.AsyncTask;

import com.callevex.playfit2021.smart.data.remote.ServerUrl;
import com.callevex.playfit2021.smart.firebase.ForceUpdateHelper;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class GetLatestVersion extends AsyncTask<String, String, JSONObject> {

    private String latestVersion;
    private String currentVersion;
    ForceUpdateHelper.OnUpdateNeededListener onUpdateNeededListener;

    public GetLatestVersion(String currentVersion,ForceUpdateHelper.OnUpdateNeededListener onUpdateNeededListener) {
        this.currentVersion = currentVersion;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            //It retrieves the latest version by scraping the content of the update page at runtime
            Document doc = Jsoup.connect(ServerUrl.resolve(ForceUpdateHelper.UPDATE_URL)).get();
            if (doc.getElementsByClass("htlgb").size()>0) {
                // Takes the seventh element with class htlgb. If there are only one to six, get(6)
                // throws, the catch logs it and latestVersion stays null.
                latestVersion = doc.getElementsByClass("htlgb").get(6).text();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        if(latestVersion != null) {
            // Any difference, ignoring case, triggers the listener: a latest "2.10.1" against a
            // current "2.10.0" triggers it, and so would an older latest.
            if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                if(onUpdateNeededListener!=null) {
                    onUpdateNeededListener.onUpdateNeeded(ForceUpdateHelper.UPDATE_URL);
                }
            }
        } else {
            super.onPostExecute(jsonObject);
        }
    }
}
