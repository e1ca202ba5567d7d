/*
 * Fetches the news on a background thread as soon as the screen is created, then lists the items
 * RESTInteraction stored in Util.newsModels. While the request runs, a progress dialog that cannot
 * be cancelled blocks the screen. Only a result of "Successful" attaches the adapter; any other
 * result leaves the list empty and shows no message.
 */
package com.dravedor.mobilrestoranim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;

/**
 * News tab: loads the news and lists each item's header, detail, time and image.
 */
public class NewsPage extends Activity {

	ListView listView;
	RESTInteraction restInteraction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);

		restInteraction = RESTInteraction.getInstance(getBaseContext());
		listView = (ListView) findViewById(R.id.newsList);

		new GetNewsAsync().execute();
	}

	/**
	 * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it. The
	 * dialog and the list are therefore touched only on the main thread.
	 */
	public class GetNewsAsync extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(NewsPage.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return restInteraction.getNewsPage(ApiUrl.newsUrl);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result.equals("Successful")) {
				listView.setAdapter(new NewsAdapter());
			}
		}
	}

	/**
	 * Reads Util.newsModels on every call, so the rows follow whatever the last load left there.
	 * The item and its id are both just the position.
	 */
	public class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Util.newsModels.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// A recycled row keeps its inflated views, and every field is set again below, so no
			// text or image from its previous item remains.
			if (vi == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.news_list_items, null);
			}
			((TextView) vi.findViewById(R.id.tvNewsHeader)).setText(Util.newsModels.get(position).getNewsHeader());
			((TextView) vi.findViewById(R.id.tvNewsDetail)).setText(Util.newsModels.get(position).getNewsDetail());
			((TextView) vi.findViewById(R.id.tvNewsTime)).setText(Util.newsModels.get(position).getNewsTime());
			Util.loadImage((ImageView) vi.findViewById(R.id.ivNewsImage), Util.newsModels.get(position).getNewsImage(), 0);
			return vi;
		}
	}
}
