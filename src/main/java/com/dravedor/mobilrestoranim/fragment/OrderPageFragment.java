/*
 * Shows the restaurant menu as an expandable list of menus and their dishes, and lets the user add
 * dishes to the cart or remove them while keeping a running total. onCreateView reads the delivery
 * hours from the "packageTime" preference. It then either shows the menu already held in Util or
 * fetches it through GetMenuAsync, which builds ExpandableListAdapter from Util.menuModels and
 * Util.menuDishesModels once the request succeeds. The adapter's plus and minus buttons update
 * those shared Util lists, Util.totalCount and the local database through DBOperations. Dishes
 * that need options go through showSpinnerDialog first, and its confirm button makes the same
 * updates. Tapping the cart counter opens BasketScreenFragment unless the counter reads "0".
 */
package com.dravedor.mobilrestoranim.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedor.mobilrestoranim.OrderPage;
import com.dravedor.mobilrestoranim.R;
import com.dravedor.mobilrestoranim.RestInteraction.ApiUrl;
import com.dravedor.mobilrestoranim.RestInteraction.MenuDishesModel;
import com.dravedor.mobilrestoranim.RestInteraction.MenuModel;
import com.dravedor.mobilrestoranim.RestInteraction.RESTInteraction;
import com.dravedor.mobilrestoranim.RestInteraction.SelectDictModel;
import com.dravedor.mobilrestoranim.RestInteraction.SelectDictModel1;
import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.adapter.CustomAdapter;
import com.dravedor.mobilrestoranim.database.DBOperations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the views, the parsed service hours and the option-dialog state that the adapter, its
 * click listeners and the option dialog share.
 */
public class OrderPageFragment extends Fragment {
    View view;
    Context context;
    TextView tvCartCount;
    Spinner spinner;
    /**
     * Service hours as hour and minute, parsed once in onCreateView from "packageTime"; suanSaat
     * and suanDakika are set to the current time on each plus click.
     */
    int acilisSaat,acilisDakika,kapanisSaat,kapanisDakika,suanSaat,suanDakika;
    RESTInteraction restInteraction;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ExpandableListView expandableListView;
    /**
     * Two strings that the option confirm joins with a comma into the last field of the dish model
     * and then resets to empty strings.
     */
    String[] spinnerItems;
    /**
     * Dish id taken from the matching option values while the option dialog is built, and written
     * to the database with the chosen options on confirm.
     */
    String dishId;
    /**
     * Number of dishes in each menu, in menu order; the plus, minus and confirm handlers append to
     * it and then sum its leading entries to find a dish's index in Util.menuDishesModels.
     */
    ArrayList<Integer> size=new ArrayList<Integer>();
    /**
     * Moved up and down together with Util.totalCount by the plus and minus buttons.
     */
    int count=0;
    int check = 0;
    FrameLayout frameLay;
    SharedPreferences sharedPreferences;
    DBOperations dbOperations;
    HashMap<String, ArrayList<String>> hashMap = new HashMap<>();
    String selectDict;
    /**
     * For the open option dialog, the option group names and the chosen value for each group,
     * index-aligned; both are cleared each time showSpinnerDialog runs.
     */
    ArrayList<String> dictType = new ArrayList<>();
    ArrayList<String> dictValues = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.place_order_layout,container,false);
        context = getActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Expects "H:MM-H:MM", so "10:00-22:30" gives 10, 0, 22 and 30; without the preference the
        // default empty string leaves nothing to parse and Integer.parseInt throws.
        String saat = sharedPreferences.getString("packageTime","");

        String[] parts = saat.split("-");
        String acilis = parts[0];
        String[] bolunenAcilis = acilis.split(":");
        acilisSaat = Integer.parseInt(bolunenAcilis[0]);
        acilisDakika = Integer.parseInt(bolunenAcilis[1]);
        String kapanis = parts[1];
        String[] bolunenKapanis = kapanis.split(":");
        kapanisSaat = Integer.parseInt(bolunenKapanis[0]);
        kapanisDakika = Integer.parseInt(bolunenKapanis[1]);
        // Both entries start empty so the option confirm can join them without nulls.
        spinnerItems = new String[2];
        spinnerItems[0]="";
        spinnerItems[1]="";
        dbOperations = new DBOperations(context);
        restInteraction = RESTInteraction.getInstance(context);
        expandableListView = (ExpandableListView)view.findViewById(R.id.lvExp);
        // Removes the separators between rows.
        expandableListView.setDivider(null);
        expandableListView.setDividerHeight(0);
        frameLay = (FrameLayout)view.findViewById(R.id.frameLay);
        tvCartCount = (TextView)view.findViewById(R.id.tvCartCount);
        ((OrderPage)context).sonSayfa("orderPageFragment");


        frameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter label is the cart check: "0" means nothing has been added, so a
                // toast asks for a dish instead of opening the basket.
                if(tvCartCount.getText().toString().equals("0")) {
                    Toast.makeText(context, "Lütfen Yemek Ekleyin", Toast.LENGTH_SHORT).show();
                }else {
                    OrderPage orderPage = (OrderPage)context;
                    // A new basket fragment is stored on the activity and loaded into
                    // R.id.fmLayout after unLoadFragment1 runs.
                    orderPage.basketScreenFragment = new BasketScreenFragment();
                    orderPage.unLoadFragment1();
                    orderPage.loadFragment(R.id.fmLayout,orderPage.basketScreenFragment);
                }
            }
        });

        // When Util.check is 1, the menu and total already held in Util are shown without a
        // network call, and the flag is cleared so the next creation of this fragment fetches
        // again.
        if(Util.check == 1) {
            tvCartCount.setText(""+Util.totalCount);
            listAdapter = new ExpandableListAdapter(context, Util.menuModels, Util.menuDishesModels);
            expandableListView.setAdapter(listAdapter);
            Util.check = 0;
        }else {
            // Otherwise the menu is fetched, and the list stays empty until onPostExecute sets the
            // adapter.
            new GetMenuAsync().execute();
        }

        return view;
    }
    /**
     * Runs the menu request off the main thread behind a progress dialog that cannot be cancelled,
     * then fills the list from the Util lists that the request populated.
     */
    public class GetMenuAsync extends AsyncTask<String,Void,String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is created here on the main thread and dismissed in onPostExecute
            // whatever the result.
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // getMenuPage returns a status string. The menu data itself is read back from Util
            // afterwards.
            return restInteraction.getMenuPage(ApiUrl.menuUrl);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
                // Only the exact "Successful" result builds the adapter; "Unsuccessful" or any
                // other value just closes the dialog and leaves the list empty.
                if (s.equals("Successful")) {
                listAdapter = new ExpandableListAdapter(context, Util.menuModels, Util.menuDishesModels);
                expandableListView.setAdapter(listAdapter);
            }else if(s.equalsIgnoreCase("Unsuccessful")) {

            }
        }
    }

    /**
     * Groups are the menus in menuModels. Children are looked up on each call in the shared
     * Util.menuDishesModels by menu id, not in the list passed to the constructor, so replacements
     * made by the click handlers show up on the next redraw.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        ArrayList<MenuModel> menuModels;
        ArrayList<MenuDishesModel> menuDishesModels;

        public ExpandableListAdapter(Context context, ArrayList<MenuModel> menuModels, ArrayList<MenuDishesModel> menuDishesModels) {
            this._context = context;
            this.menuModels = menuModels;
            this.menuDishesModels = menuDishesModels;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Filters the whole dish list on every call, so the child at childPosition is the
            // childPosition-th dish, in list order, whose menu id matches the group's.
            String menuId = menuModels.get(groupPosition).getMenuId();
            ArrayList<MenuDishesModel> DishesModels = new ArrayList<>();
            DishesModels.clear();
            for (int i=0;i<Util.menuDishesModels.size();i++) {
                if(menuId.equals(Util.menuDishesModels.get(i).getMenuId())) {
                    DishesModels.add(Util.menuDishesModels.get(i));
                }
            }
            return DishesModels.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The listeners below close over this model. Each change replaces the list entry and
            // calls notifyDataSetChanged, so redrawn rows bind the new model and its count.
            final MenuDishesModel detailInfo = (MenuDishesModel) getChild(groupPosition,childPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_list_items, null);
            }

            TextView tvItemCount = (TextView) convertView.findViewById(R.id.tvItemCount);
            TextView tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
            TextView tvItemPrice = (TextView) convertView.findViewById(R.id.tvItemPrice);
            ImageView imageViewAdd = (ImageView) convertView.findViewById(R.id.imageViewAdd);
            ImageView imageViewMinus = (ImageView) convertView.findViewById(R.id.imageViewMinus);
            tvItemName.setText(detailInfo.getDishName() + " - ");
            tvItemPrice.setText(detailInfo.getDishPrice() + " TL");
            // The count is kept as a string in the model, and the handlers parse it with
            // Integer.parseInt.
            tvItemCount.setText(detailInfo.getCount());

            imageViewAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding is allowed only within service hours, and the check works in minutes
                    // since midnight.
                    Time today = new Time(Time.getCurrentTimezone());
                    today.setToNow();
                    suanSaat = Integer.parseInt(today.format("%k").trim());  // hour, 0-23 (blank-padded)
                    suanDakika = Integer.parseInt(today.format("%M"));  // minute
                    // Example: hours "22:00-02:00" give 1320 and 120. At 01:30 the current value
                    // 90 is at most 120, so closing and current both move up a day to 1560 and
                    // 1530, which lies between 1320 and 1560: open. At 23:00 only closing moves,
                    // and 1380 is in range: open. At 10:00, 600 is below 1320: closed.
                    int sonAcilis = acilisSaat*60 + acilisDakika;
                    int sonKapanis = (kapanisSaat*60) + kapanisDakika;
                    int sonSuan = (suanSaat*60) + suanDakika;

                    // service hours that run past midnight
                    if ((sonAcilis > sonKapanis) && (sonSuan <= sonKapanis)) {
                        sonKapanis = sonKapanis + 1440;
                        sonSuan = sonSuan + 1440;
                    } else if ((sonAcilis > sonKapanis) && (sonSuan > sonKapanis)) {
                        sonKapanis = sonKapanis + 1440;
                    }

                    // Both ends are inclusive, so an order at exactly the opening or closing
                    // minute is accepted.
                    if(sonSuan < sonAcilis || sonSuan > sonKapanis) {
                        Toast.makeText(context, "Şu anda paket servis hizmeti veremiyoruz. Paket servis saatlerimiz: " + sharedPreferences.getString("packageTime", ""), Toast.LENGTH_SHORT).show();
                    }else {

                        // Records each menu's dish count into size in menu order, appending on
                        // every click.
                        for (int i = 0; i < Util.menuModels.size(); i++) {
                            String temp = Util.menuModels.get(i).getMenuId();
                            ArrayList<MenuDishesModel> Model = new ArrayList<>();
                            Model.clear();
                            for (int j = 0; j < Util.menuDishesModels.size(); j++) {
                                if (temp.equals(Util.menuDishesModels.get(j).getMenuId())) {
                                    Model.add(Util.menuDishesModels.get(j));
                                }
                            }
                            size.add(Model.size());
                        }

                        // "0" marks a dish with no options, which is counted at once; any other
                        // value goes through the option dialog, which does the counting on
                        // confirm.
                        if (detailInfo.getIsSelectable().equals("0")) {
                            count++;
                            Util.totalCount++;
                            int total = 0;

                            // Turns the group and child position into an index in
                            // Util.menuDishesModels by adding the dish counts of earlier menus.
                            // With menus of 3 and 4 dishes, group 1 child 2 gives 3 + 2 = 5. This
                            // needs each menu's dishes to sit together in that list, in the order
                            // of Util.menuModels.
                            for (int i = 0; i < groupPosition; i++) {
                                total = total + size.get(i);
                            }
                            total = total + childPosition;

                            // The entry is replaced by a copy with the count one higher and an
                            // empty last field, placed at the same index so that the grouping the
                            // offset relies on is kept.
                            MenuDishesModel menuDishesModel1 = new MenuDishesModel(Util.menuDishesModels.get(total).getMenuId(), Util.menuDishesModels.get(total).getDishId(), Util.menuDishesModels.get(total).getDishName(), Util.menuDishesModels.get(total).getDishPrice(), Util.menuDishesModels.get(total).getMenuInfo(), Util.menuDishesModels.get(total).getIsSelectable(), "" + (Integer.parseInt(Util.menuDishesModels.get(total).getCount()) + 1), "");
                            Util.menuDishesModels.remove(total);
                            Util.menuDishesModels.add(total, menuDishesModel1);

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("count", Util.menuDishesModels.get(total).getCount());
                            contentValues.put("dishId", Util.menuDishesModels.get(total).getDishId());
                            // Writes the new count to the dish's database row, keyed by dish id.
                            dbOperations.updateMenuDataToDb(Util.menuDishesModels.get(total).getDishId(), contentValues);

                            tvCartCount.setText("" + Util.totalCount);
                            // Redraws the list so the row shows the new count.
                            listAdapter.notifyDataSetChanged();
                        } else {
                            int total = 0;
                            for (int i = 0; i < groupPosition; i++) {
                                total = total + size.get(i);
                            }
                            total = total + childPosition;

                            // Collects the option groups and option values that belong to this
                            // dish, by dish id, from the full lists held in Util.
                            ArrayList<SelectDictModel1> selectDictModel1s = new ArrayList<>();
                            ArrayList<SelectDictModel> selectDictModels = new ArrayList<>();
                            selectDictModels.clear();
                            selectDictModel1s.clear();

                            String temp = Util.menuDishesModels.get(total).getDishId();

                            for (int i = 0; i < Util.selectDictModel1s.size(); i++) {
                                if (temp.equals(Util.selectDictModel1s.get(i).getDishId())) {
                                    selectDictModel1s.add(Util.selectDictModel1s.get(i));
                                }
                            }
                            for (int i = 0; i < Util.selectDictModels.size(); i++) {
                                if (temp.equals(Util.selectDictModels.get(i).getDishId())) {
                                    selectDictModels.add(Util.selectDictModels.get(i));
                                }
                            }
                            // The cart count is not changed here; only the dialog's confirm button
                            // adds the dish.
                            showSpinnerDialog(selectDictModel1s, selectDictModels, groupPosition, childPosition);
                        }
                    }
                }
            });

            imageViewMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing at zero and, unlike adding, is not limited to service hours.
                    if (Integer.parseInt(detailInfo.getCount()) > 0) {
                        count--;
                        Util.totalCount--;
                        for (int i = 0; i < Util.menuModels.size(); i++) {
                            String temp = Util.menuModels.get(i).getMenuId();
                            ArrayList<MenuDishesModel> Model = new ArrayList<>();
                            Model.clear();
                            for (int j = 0; j < Util.menuDishesModels.size(); j++) {
                                if (temp.equals(Util.menuDishesModels.get(j).getMenuId())) {
                                    Model.add(Util.menuDishesModels.get(j));
                                }
                            }
                            size.add(Model.size());
                        }

                        // Same offset as in the plus handler: the dish counts of earlier menus
                        // plus childPosition.
                        int total = 0;
                        for (int i = 0; i < groupPosition; i++) {
                            total = total + size.get(i);
                        }
                        total = total + childPosition;
                        // Same replacement as in the plus handler, with the count one lower.
                        MenuDishesModel menuDishesModel1 = new MenuDishesModel(Util.menuDishesModels.get(total).getMenuId(), Util.menuDishesModels.get(total).getDishId(), Util.menuDishesModels.get(total).getDishName(), Util.menuDishesModels.get(total).getDishPrice(), Util.menuDishesModels.get(total).getMenuInfo(), Util.menuDishesModels.get(total).getIsSelectable(), "" + (Integer.parseInt(Util.menuDishesModels.get(total).getCount()) - 1), "");
                        Util.menuDishesModels.remove(total);
                        Util.menuDishesModels.add(total, menuDishesModel1);

                        Cursor cursor = dbOperations.getDictDataByDishId(Util.menuDishesModels.get(total).getDishId());
                        if (cursor != null) {
                            String id = "";
                            // With more than one option row for the dish, the loop leaves id
                            // pointing at the last row, and that row loses one. Otherwise the
                            // dish row is updated by dish id.
                            if (cursor.getCount() > 1) {

                                for (int i=0;i<cursor.getCount();i++) {
                                    cursor.moveToPosition(i);
                                    id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                                }
                                ContentValues contentValues = new ContentValues();
                                // The cursor is still on the last row after the loop, so this
                                // reads that row's count.
                                contentValues.put("count", (Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("count"))) - 1) + "");
                                contentValues.put("dishId", Util.menuDishesModels.get(total).getDishId());
                                dbOperations.updateData(id,contentValues);
                            }else {
                                ContentValues contentValues = new ContentValues();
                                // With one row or none, the dish's row takes the count already
                                // lowered in the model.
                                contentValues.put("count", Util.menuDishesModels.get(total).getCount());
                                contentValues.put("dishId", Util.menuDishesModels.get(total).getDishId());
                                dbOperations.updateMenuDataToDb(Util.menuDishesModels.get(total).getDishId(), contentValues);
                            }
                            // The cursor is closed only when one was returned.
                            cursor.close();
                        }

                        // Updates the counter and redraws, as after an add.
                        tvCartCount.setText("" + Util.totalCount);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Same filter as getChild, returning how many dishes carry the group's menu id; a menu
            // with no matching dishes becomes a group with no children.
            String menuId = menuModels.get(groupPosition).getMenuId();
            ArrayList<MenuDishesModel> DishesModels = new ArrayList<>();
            DishesModels.clear();
            for (int i=0;i<Util.menuDishesModels.size();i++) {
                if(menuId.equals(Util.menuDishesModels.get(i).getMenuId())) {
                    DishesModels.add(Util.menuDishesModels.get(i));
                }
            }
            return DishesModels.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return menuModels.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return menuModels.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and shows the menu header in bold.
            MenuModel headerTitle = (MenuModel) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_list_header, null);
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setTypeface(null, Typeface.BOLD);

            lblListHeader.setText(headerTitle.getMenuHeader());

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Builds an option dialog with one label and one Spinner for each option group of the dish.
     * Confirm is accepted only when every group has a real choice; it then updates the database,
     * the dish's count, Util.spinnerModels and the cart total. groupPosition and childPosition
     * locate the dish in the same way as in the adapter.
     */
    void showSpinnerDialog(ArrayList<SelectDictModel1> selectDictModel1s, final ArrayList<SelectDictModel> selectDictModels, final int groupPosition, final int childPosition) {

        final Dialog dialog = new Dialog(context);
        // Drops the title bar; the window feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_dict_spinner);

        final Button btnIptal = (Button) dialog.findViewById(R.id.btnIptal);
        final Button btnOnayla = (Button) dialog.findViewById(R.id.btnOnayla);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linLay);

        // Vertical container for the generated label and spinner pairs, added to linLay just
        // before the dialog is shown.
        final LinearLayout linearLayout2 = new LinearLayout(context);
        LinearLayout.LayoutParams linLayParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout2.setLayoutParams(linLayParam);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        ArrayList<String> spinnerArray;

        final ArrayList<Integer> sizeArray = new ArrayList<>();


        // Clears the previous dialog's state so that the two lists hold exactly one entry per
        // option group of this dish.
        dictType.clear();
        dictValues.clear();
            for (int i = 0; i < selectDictModel1s.size(); i++) {
                sizeArray.add(i);
                check = 1;
                // Each group starts with the "Seciniz" placeholder, both in dictValues and as the
                // first spinner item, so confirm can tell when a group was never chosen.
                dictValues.add("Seciniz");
                spinnerArray = new ArrayList<>();
                spinnerArray.clear();
                spinnerArray.add("Seciniz");
                TextView tvSpinner = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvSpinner.setLayoutParams(layoutParams);
                tvSpinner.setText(selectDictModel1s.get(i).getSelectDict());
                dictType.add(selectDictModel1s.get(i).getSelectDict());
                spinner = new Spinner(context);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                spinner.setLayoutParams(layoutParams1);
                // Fills the spinner with the values whose option group name matches this group.
                for (int j = 0; j < selectDictModels.size(); j++) {
                    if (selectDictModel1s.get(i).getSelectDict().equals(selectDictModels.get(j).getSelectDict())) {
                        spinnerArray.add(selectDictModels.get(j).getDictValues());
                        dishId = selectDictModels.get(j).getDishId();
                    }
                }

                CustomAdapter spinnerArrayAdapter = new CustomAdapter(context, R.layout.spinner_layout, spinnerArray);
                spinner.setAdapter(spinnerArrayAdapter);
                // The group index is stored as the tag so the listener knows which dictValues slot
                // to replace.
                spinner.setTag("" + i);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = parent.getItemAtPosition(position).toString();
                        String tag = parent.getTag().toString();

                        // The placeholder is never written back. Choosing it again keeps the
                        // previous real choice, and the first selection event for position 0 is
                        // ignored in the same way.
                        if (!selectedItem.equalsIgnoreCase("Seciniz")) {
                            if (tag.equals("0")) {
                                dictValues.remove(Integer.parseInt(tag));
                                dictValues.add(Integer.parseInt(tag), selectedItem);
                            } else {
                                dictValues.remove(Integer.parseInt(tag));
                                dictValues.add(Integer.parseInt(tag), selectedItem);
                            }
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                linearLayout2.addView(tvSpinner);
                linearLayout2.addView(spinner);
            }

        btnIptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching counts or the database.
                dialog.dismiss();
            }
        });

        btnOnayla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins group names and chosen values with ", ". Groups "Size" and "Drink" with
                // the choices "Large" and "Cola" give "Size, Drink" and "Large, Cola".
                StringBuilder commaSepValueBuilder = new StringBuilder();
                for ( int i = 0; i< dictType.size(); i++){
                    commaSepValueBuilder.append(dictType.get(i));
                    if ( i != dictType.size()-1){
                        commaSepValueBuilder.append(", ");
                    }
                }
                StringBuilder commaSepValueBuilder1 = new StringBuilder();
                for ( int i = 0; i< dictValues.size(); i++){
                    commaSepValueBuilder1.append(dictValues.get(i));
                    if ( i != dictValues.size()-1){
                        commaSepValueBuilder1.append(", ");
                    }
                }

                // Confirm is refused while the lists differ in length or any value is still
                // "Seciniz". With no option groups both lists are empty, both strings are empty
                // and the dish is accepted.
                if (dictType.size() != dictValues.size()) {
                    showAlertBox("Lütfen Yemek Ekleyin..!!!");
                } else {
                    if (commaSepValueBuilder1.toString().contains("Seciniz")) {
                        showAlertBox("Lütfen Yemek Ekleyin..!!!");
                    } else {


                        // The dialog closes only once the choices pass both checks; a refused
                        // confirm leaves it open behind the alert.
                        dialog.dismiss();

                        for (int i = 0; i < Util.menuModels.size(); i++) {
                            String temp = Util.menuModels.get(i).getMenuId();
                            ArrayList<MenuDishesModel> Model = new ArrayList<>();
                            Model.clear();
                            for (int j = 0; j < Util.menuDishesModels.size(); j++) {
                                if (temp.equals(Util.menuDishesModels.get(j).getMenuId())) {
                                    Model.add(Util.menuDishesModels.get(j));
                                }
                            }
                            size.add(Model.size());
                        }
                        // Util.totalCount goes up by one here, while the count field is moved only
                        // by the plus and minus buttons.
                        Util.totalCount++;

                        // Same offset as in the adapter handlers: the dish counts of earlier menus
                        // plus childPosition.
                        int total = 0;
                        for (int i = 0; i < groupPosition; i++) {
                            total = total + size.get(i);
                        }
                        total = total + childPosition;

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("dictValues",commaSepValueBuilder1.toString());
                        contentValues.put("dishId",dishId);
                        contentValues.put("selectDict",commaSepValueBuilder.toString());

                        // The options row is looked up by the joined values string and stores the
                        // values, the dish id and the joined group names.
                        dbOperations.updateDictDataToDb(commaSepValueBuilder1.toString(),contentValues);


                        // Same replacement as in the plus handler, except that the last field is
                        // the two spinnerItems joined with a comma.
                        MenuDishesModel menuDishesModel = new MenuDishesModel(Util.menuDishesModels.get(total).getMenuId(), Util.menuDishesModels.get(total).getDishId(), Util.menuDishesModels.get(total).getDishName(), Util.menuDishesModels.get(total).getDishPrice(), Util.menuDishesModels.get(total).getMenuInfo(), Util.menuDishesModels.get(total).getIsSelectable(), "" + (Integer.parseInt(Util.menuDishesModels.get(total).getCount()) + 1), spinnerItems[0] + "," + spinnerItems[1]);
                        Util.menuDishesModels.remove(total);
                        Util.menuDishesModels.add(total, menuDishesModel);

                        // Each confirmed choice appends another model to Util.spinnerModels.
                        Util.spinnerModels.add(menuDishesModel);

                        tvCartCount.setText("" + Util.totalCount);
                        listAdapter.notifyDataSetChanged();
                        // Reset so that the next confirm starts from empty strings.
                        spinnerItems[0] = "";
                        spinnerItems[1] = "";
                    }
                }
            }
        });

        // Adds the generated spinners to the layout before the dialog is shown.
        linearLayout.addView(linearLayout2);
        dialog.show();
    }
    /**
     * Shows a modal warning that only its "Tamam" button closes.
     */
    void showAlertBox(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setNeutralButton("Tamam", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
