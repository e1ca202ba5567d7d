/*
 * Lists the menu's categories from Util.menuModels and downloads them only when that list is
 * empty. Tapping a category builds a SingleMenuItemFragment and asks the hosting MenuPage to stack
 * it over this one. The download shows a blocking progress dialog and fills the list only on a
 * "Successful" result.
 */
package com.dravedor.mobilrestoranim.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravedor.mobilrestoranim.MenuPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.Util.Util;

/**
 * Lists the menu's categories; a tap opens that category's dishes in SingleMenuItemFragment.
 */
public class MenuPageFragment extends Fragment {
    View view;
    Context context;
    ListView listView;
    RESTInteraction restInteraction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.menu_page_layout, container, false);
        context = getActivity();
        restInteraction = RESTInteraction.getInstance(context);
        listView = (ListView) view.findViewById(R.id.menuList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The dish list gets the tapped row's position under "pos" and its category id
                // under "menuId".
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putString("menuId", Util.menuModels.get(position).getMenuId());
                // The host must be MenuPage; in any other activity the cast throws
                // ClassCastException.
                MenuPage menuPage = (MenuPage) context;
                // The field is set here as well as through onAttachFragment, so unLoadFragment2
                // finds this fragment even before the add has run.
                menuPage.singleMenuItemFragment = new SingleMenuItemFragment();
                menuPage.singleMenuItemFragment.setArguments(bundle);
                // Sets MenuPage's son to 1, so the next back press removes the dish list rather
                // than leaving the page.
                menuPage.unLoadFragment1();
                // Added, not replaced, so this fragment and its loaded list stay underneath.
                menuPage.loadFragment(R.id.fmLayout, menuPage.singleMenuItemFragment);
            }
        });

        // The menu held in Util keeps the Order tab's counts, so it is loaded only when none is held.
        if (Util.menuModels.isEmpty()) {
            new GetMenuAsync().execute();
        } else {
            // A menu already held is shown at once, with no request or dialog.
            listView.setAdapter(new MyAdapter());
        }

        return view;
    }

    public class GetMenuAsync extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return restInteraction.getMenuPage(ApiUrl.menuUrl);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (s.equals("Successful")) {
                // Any other result leaves the list empty, with no message.
                listView.setAdapter(new MyAdapter());
            }
        }
    }

    /**
     * Reads Util.menuModels on each call. Each row shows the category header and image, with no
     * placeholder while the image loads.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Util.menuModels.size();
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
            // A row is inflated only when no recycled one is given. The header and image are set
            // on every call, so a recycled row shows its new category.
            if (vi == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.menu_list_items, null);
            }
            ((TextView) vi.findViewById(R.id.tvMenuHeader)).setText(Util.menuModels.get(position).getMenuHeader());
            Util.loadImage((ImageView) vi.findViewById(R.id.dishImage), Util.menuModels.get(position).getMenuImage(), 0);
            return vi;
        }
    }
}
